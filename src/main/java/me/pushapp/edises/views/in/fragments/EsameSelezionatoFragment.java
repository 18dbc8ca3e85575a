/*
 * Shows a selected exam with two actions: starting the exam activity with no transition animation,
 * or laying a NuovoEsameFragment over the const_new_exame container to pick a different one.
 */
package me.pushapp.edises.views.in.fragments;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.views.in.activities.EsameActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_esameselezionato)
public class EsameSelezionatoFragment extends Fragment {

    /**
     * Filled from the "esame" argument in onCreate, before any view exists.
     */
    @FragmentArg
    Esame esame;

    @ViewById
    Button iniziaprova;

    @ViewById
    TextView cambia;

    @ViewById
    ConstraintLayout costr2;

    @Click(R.id.iniziaprova)
    void clickiniziaprova(){
        EsameActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).start();
    }

    @Click(R.id.cambia)
    void clickcambia(){
        Fragment nuovoesame = NuovoEsameFragment_.builder().build();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // add, not replace, so this fragment stays underneath; the transaction adds no back-stack
        // entry.
        transaction.add(R.id.const_new_exame, nuovoesame);
        transaction.commit();
    }
}
