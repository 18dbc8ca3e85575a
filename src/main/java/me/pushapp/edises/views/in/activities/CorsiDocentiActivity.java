/*
 * Puts a newly built ListaCorsoDocenteFragment_ into the frame_layout_argo container. The
 * generated CorsiDocentiActivity_ subclass calls setup once setContentView has run.
 */
package me.pushapp.edises.views.in.activities;

import androidx.appcompat.app.AppCompatActivity;

import me.pushapp.edises.R;
import me.pushapp.edises.views.in.fragments.ListaCorsoDocenteFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Hosts the teacher course screen; the fragment brings its own toolbar.
 */
@EActivity(R.layout.activity_corsi_docenti)
public class CorsiDocentiActivity extends AppCompatActivity {

    @AfterViews
    public void setup() {
        // replace removes whatever fragment the container already holds, so a repeated setup call
        // does not stack a second copy.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout_argo, ListaCorsoDocenteFragment_.builder().build()).commit();
    }
}
