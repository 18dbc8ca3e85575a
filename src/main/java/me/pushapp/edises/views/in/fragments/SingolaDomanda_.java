/*
 * Subclass that performs the wiring the annotations on SingolaDomanda ask for. The builder stores
 * six arguments in a Bundle; onCreate copies them into the fields and then calls init, all before
 * super.onCreate, so the answer and question lists exist early. onCreateView inflates the layout,
 * onViewCreated fires the notifier, and onViewChanged binds the scroll view and both RecyclerViews
 * before calling setup. onDestroyView nulls those references, which the delayed colouring tasks in
 * SingolaDomanda check for before painting.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import me.pushapp.edises.R;
import me.pushapp.edises.views.in.activities.StatoCorrezioneDomanda;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingolaDomanda_ extends SingolaDomanda implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_; each pair must use
     * the same key for the value to be read back.
     */
    public final static String INDICE_ARG = "indice";

    public final static String JSON_RISPOSTE_ARG = "jsonRisposte";

    public final static String JSON_DOMANDE_ARG = "jsonDomande";

    public final static String STATO_CORREZIONE_IMMEDIATA_ARG = "stato_correzione_immediata";

    public final static String ID_ARG = "id";

    public final static String AVANZ_AUTOM_ARG = "avanzAutom";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers on it, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_singoladomanda only when the superclass supplies no view; the fragment
        // manager attaches it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_singoladomanda, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recycler_risposte is null, so colouring tasks still pending on the Handler
        // skip their work.
        contentView_ = null;
        scrollino = null;
        recycler_risposte = null;
        recycler_domanda = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // init runs right after injection, so the lists exist before any view or adapter is
        // created.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollino = hasViews.internalFindViewById(R.id.scrollino);
        recycler_risposte = hasViews.internalFindViewById(R.id.recycler_risposte);
        recycler_domanda = hasViews.internalFindViewById(R.id.recycler_domanda);
        // setup needs all three views, so it runs only after every lookup above.
        setup();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(INDICE_ARG)) {
                // Only read when the key is present; otherwise indice keeps the default 0 and the
                // activity's answer for question 0 is used.
                indice = args_.getInt(INDICE_ARG);
            }
            if (args_.containsKey(JSON_RISPOSTE_ARG)) {
                jsonRisposte = args_.getString(JSON_RISPOSTE_ARG);
            }
            if (args_.containsKey(JSON_DOMANDE_ARG)) {
                jsonDomande = args_.getString(JSON_DOMANDE_ARG);
            }
            if (args_.containsKey(STATO_CORREZIONE_IMMEDIATA_ARG)) {
                // The enum travels as a Serializable and is cast back; a missing key leaves the
                // field null, so a tap never matches ASKING.
                stato_correzione_immediata = ((StatoCorrezioneDomanda) args_.getSerializable(STATO_CORREZIONE_IMMEDIATA_ARG));
            }
            if (args_.containsKey(ID_ARG)) {
                id = args_.getString(ID_ARG);
            }
            if (args_.containsKey(AVANZ_AUTOM_ARG)) {
                // Stored as a Serializable so a boxed value, including null, survives; a missing
                // key leaves the field null.
                avanzAutom = (Boolean) args_.getSerializable(AVANZ_AUTOM_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SingolaDomanda> {

        @Override
        public SingolaDomanda build() {
            // Builds the generated subclass so injection and view binding run when the fragment is
            // created.
            SingolaDomanda_ fragment_ = new SingolaDomanda_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the matching key and returns the builder for
         * chaining.
         */
        public FragmentBuilder_ indice(int indice) {
            args.putInt(INDICE_ARG, indice);
            return this;
        }

        public FragmentBuilder_ jsonRisposte(String jsonRisposte) {
            args.putString(JSON_RISPOSTE_ARG, jsonRisposte);
            return this;
        }

        public FragmentBuilder_ jsonDomande(String jsonDomande) {
            args.putString(JSON_DOMANDE_ARG, jsonDomande);
            return this;
        }

        /**
         * Stored with putSerializable, which is why injection reads it back with getSerializable
         * and a cast.
         */
        public FragmentBuilder_ stato_correzione_immediata(StatoCorrezioneDomanda stato_correzione_immediata) {
            args.putSerializable(STATO_CORREZIONE_IMMEDIATA_ARG, stato_correzione_immediata);
            return this;
        }

        public FragmentBuilder_ id(String id) {
            args.putString(ID_ARG, id);
            return this;
        }

        public FragmentBuilder_ avanzAutom(Boolean avanzAutom) {
            args.putSerializable(AVANZ_AUTOM_ARG, avanzAutom);
            return this;
        }
    }
}
