/*
 * Subclass that performs the wiring the annotations on SelezionaTipoEsercitazioneFragment ask for.
 * The builder stores the four string arguments in a Bundle under fixed keys; onCreate installs
 * this fragment's notifier and copies those arguments back into the fields before super.onCreate.
 * onCreateView inflates the layout, then onViewCreated fires the notifier, whose onViewChanged
 * looks up the views, attaches the two click listeners and only then calls init. onDestroyView
 * drops every view reference, so a fragment kept on the back stack holds no stale views until the
 * next onCreateView.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.pushapp.edises.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelezionaTipoEsercitazioneFragment_ extends SelezionaTipoEsercitazioneFragment implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_; a value is only
     * read back if both sides use the same key.
     */
    public final static String IMGSRC_ARG = "imgsrc";

    public final static String TITLE_ARG = "title";

    public final static String CATEGORIA_ARG = "categoria";

    public final static String ID_ARG = "id";
    /**
     * Per-instance notifier; init_ registers this fragment on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so registerOnViewChangedListener in
        // init_ lands on it, then restores the previous notifier so later registrations go
        // elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup made outside the
        // view's lifetime yields null instead of a stale view.
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the annotated layout only when the superclass supplies no view; attachToRoot is
        // false because the fragment manager attaches the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sel_tipo_esercitazione, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are dropped when the fragment is replaced and kept on the back stack;
        // onViewChanged rebinds them when the view is recreated.
        contentView_ = null;
        simulazioneesamebutton = null;
        esercitazioniperargobutton = null;
        imageView9 = null;
        categoria_txt = null;
        title_txt = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration lands on onViewChangedNotifier_ because onCreate installed it as the
        // current notifier just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier runs onViewChanged once per created view, so views are rebound each
        // time the fragment returns from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its resource id; categoria_txt comes from textView12 and
        // title_txt from textView19.
        simulazioneesamebutton = hasViews.internalFindViewById(R.id.simulazioneesamebutton);
        esercitazioniperargobutton = hasViews.internalFindViewById(R.id.esercitazioniperargobutton);
        imageView9 = hasViews.internalFindViewById(R.id.imageView9);
        categoria_txt = hasViews.internalFindViewById(R.id.textView12);
        title_txt = hasViews.internalFindViewById(R.id.textView19);
        // A listener is attached only when the layout contains the button; a missing id leaves the
        // field null and the button unwired.
        if (esercitazioniperargobutton != null) {
            esercitazioniperargobutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelezionaTipoEsercitazioneFragment_.this.onClickArgo();
                }
            });
        }
        if (simulazioneesamebutton != null) {
            simulazioneesamebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelezionaTipoEsercitazioneFragment_.this.onClickSimEsame();
                }
            });
        }
        // init runs last because it uses categoria_txt, title_txt and imageView9, which are only
        // assigned by the lookups above.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys that are absent leave the fields at their current values, which are null on a
        // freshly built instance.
        if (args_ != null) {
            if (args_.containsKey(IMGSRC_ARG)) {
                imgsrc = args_.getString(IMGSRC_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(CATEGORIA_ARG)) {
                categoria = args_.getString(CATEGORIA_ARG);
            }
            if (args_.containsKey(ID_ARG)) {
                id = args_.getString(ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelezionaTipoEsercitazioneFragment> {

        @Override
        public SelezionaTipoEsercitazioneFragment build() {
            // Builds the generated subclass, not the base class, so the argument injection and
            // view binding above actually run.
            SelezionaTipoEsercitazioneFragment_ fragment_ = new SelezionaTipoEsercitazioneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the matching key and returns the builder, so calls
         * can be chained before build.
         */
        public FragmentBuilder_ imgsrc(String imgsrc) {
            args.putString(IMGSRC_ARG, imgsrc);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ categoria(String categoria) {
            args.putString(CATEGORIA_ARG, categoria);
            return this;
        }

        public FragmentBuilder_ id(String id) {
            args.putString(ID_ARG, id);
            return this;
        }
    }
}
