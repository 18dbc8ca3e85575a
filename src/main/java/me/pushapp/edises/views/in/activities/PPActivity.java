/*
 * Shows the activity_pp screen with toolbar_settings as its action bar and an up arrow.
 */
package me.pushapp.edises.views.in.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import me.pushapp.edises.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pp)
public class PPActivity extends AppCompatActivity
{
    @ViewById
    Toolbar toolbar_settings;

    /**
     * Runs after toolbar_settings is bound. The arrow calls onBackPressed rather than finish, so
     * any back handling the activity has applies before it closes.
     */
    @AfterViews
    public void init()
    {
        setSupportActionBar(toolbar_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_settings.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }
}
