/*
 * Shows the activity_info_esame screen with toolbar_info as its action bar, and closes the screen
 * when the toolbar's navigation arrow is tapped.
 */
package me.pushapp.edises.views.in.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import me.pushapp.edises.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_info_esame)
public class InfoEsame extends AppCompatActivity
{
    @ViewById
    Toolbar toolbar_info;

    /**
     * Runs once toolbar_info is bound. setSupportActionBar comes first so that getSupportActionBar
     * returns the bar built from that toolbar.
     */
    @AfterViews
    void metodoinutile()
    {
        setSupportActionBar(toolbar_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar_info.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
