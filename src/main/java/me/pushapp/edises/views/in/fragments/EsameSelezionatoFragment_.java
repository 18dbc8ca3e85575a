/*
 * Subclass used at runtime that restores the esame argument, binds the three views and connects
 * their click listeners. FragmentBuilder_ puts the exam in the argument bundle under ESAME_ARG,
 * and onCreate reads it back through injectFragmentArguments_ before calling super.onCreate. After
 * the view is created, onViewChanged looks up each view by id and wires clicks to clickiniziaprova
 * and clickcambia. onDestroyView clears the view fields.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Esame;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EsameSelezionatoFragment_
        extends EsameSelezionatoFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder's esame setter and injectFragmentArguments_, so both sides read
     * and write the same entry.
     */
    public static final String ESAME_ARG = "esame";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier receives the registration made in init_; the previous notifier is
        // restored once creation finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_esameselezionato when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_esameselezionato, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view so stale widgets are not kept past the view's
        // lifetime.
        contentView_ = null;
        iniziaprova = null;
        cambia = null;
        costr2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EsameSelezionatoFragment_.FragmentBuilder_ builder() {
        return new EsameSelezionatoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iniziaprova = (Button) hasViews.internalFindViewById(R.id.iniziaprova);
        cambia = (TextView) hasViews.internalFindViewById(R.id.cambia);
        costr2 = (ConstraintLayout) hasViews.internalFindViewById(R.id.costr2);
        {
            // A click listener is set only when the view exists in the layout; a missing id leaves
            // that action unwired.
            View view = hasViews.internalFindViewById(R.id.iniziaprova);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EsameSelezionatoFragment_.this.clickiniziaprova();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cambia);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EsameSelezionatoFragment_.this.clickcambia();
                    }
                });
            }
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no bundle or no key, esame keeps its current value, null on a fresh instance.
        if (args != null) {
            if (args.containsKey(ESAME_ARG)) {
                esame = ((Esame) args.getSerializable(ESAME_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<EsameSelezionatoFragment_.FragmentBuilder_, EsameSelezionatoFragment> {

        @Override
        public EsameSelezionatoFragment build() {
            EsameSelezionatoFragment_ fragment_ = new EsameSelezionatoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EsameSelezionatoFragment_.FragmentBuilder_ esame(Esame esame) {
            // Stored with putSerializable, so the Esame is read back with getSerializable and a
            // cast.
            args.putSerializable(ESAME_ARG, esame);
            return this;
        }
    }
}
