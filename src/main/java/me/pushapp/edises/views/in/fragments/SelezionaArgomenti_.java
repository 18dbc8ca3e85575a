/*
 * Subclass that turns the annotations on SelezionaArgomenti into working lifecycle code. In
 * onCreate it registers itself for view changes, copies the string arguments into id, capitoli and
 * dati, and calls init() before the base onCreate. onCreateView inflates the layout, onViewCreated
 * triggers onViewChanged, and that binds the views and click handlers and then calls setup().
 * onDestroyView clears every view reference.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.pushapp.edises.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelezionaArgomenti_ extends SelezionaArgomenti
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes the arguments, and by
     * injectFragmentArguments_, which reads them.
     */
    public static final String ID_ARG = "id";
    public static final String CAPITOLI_ARG = "capitoli";
    public static final String DATI_ARG = "dati";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so the registration lands on
        // it, and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only when the base class returned no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_selezionaargo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these once the view is gone means any later callback sees null rather than a
        // detached view.
        contentView_ = null;
        recycler_indice = null;
        recycler_argomenti = null;
        numero_indice = null;
        indextitle = null;
        selezionatutti = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments must be in place before init(), which reads id and dati.
        injectFragmentArguments_();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment now that contentView_ exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_indice = hasViews.internalFindViewById(R.id.recycler_indice);
        recycler_argomenti = hasViews.internalFindViewById(R.id.recycler_argomenti);
        numero_indice = hasViews.internalFindViewById(R.id.numero_indice);
        indextitle = hasViews.internalFindViewById(R.id.indextitle);
        selezionatutti = hasViews.internalFindViewById(R.id.selezionatutti);
        {
            View view = hasViews.internalFindViewById(R.id.selezionatutti);
            // A click listener is attached only when the layout contains that view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelezionaArgomenti_.this.selezionatutti();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.numero_indice);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelezionaArgomenti_.this.numeroIndice();
                    }
                });
            }
        }
        // setup() runs after all the fields above are bound, because initRecycleViews uses them.
        setup();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves the field at its current value.
            if (args_.containsKey(CAPITOLI_ARG)) {
                capitoli = args_.getString(CAPITOLI_ARG);
            }
            if (args_.containsKey(DATI_ARG)) {
                dati = args_.getString(DATI_ARG);
            }
            if (args_.containsKey(ID_ARG)) {
                id = args_.getString(ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelezionaArgomenti>
    {


        @Override
        public SelezionaArgomenti build() {
            // Builds the subclass so that the wiring above runs, carrying the argument bundle
            // filled by the setters below.
            SelezionaArgomenti_ fragment_ = new SelezionaArgomenti_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ capitoli(String capitoli) {
            args.putString(CAPITOLI_ARG, capitoli);
            return this;
        }

        public FragmentBuilder_ dati(String dati) {
            args.putString(DATI_ARG, dati);
            return this;
        }

        public FragmentBuilder_ id(String id) {
            args.putString(ID_ARG, id);
            return this;
        }

    }

}
