/*
 * Subclass that feeds `EsercitazioneArgomentoFragment` its arguments, binds its views and wires
 * its clicks. `onCreate` registers the view notifier and copies the bundle into the argument
 * fields before `super.onCreate`. `onCreateView` inflates `fragment_esercitazioniperargo`, and
 * `onViewCreated` triggers `onViewChanged`. That method assigns the view fields and attaches click
 * listeners to the proceed button and the three topic views. It calls `init()` last, so `init`
 * sees both the arguments and the views. The builder's setters write the same keys that the
 * injection reads back.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.pushapp.edises.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public final class EsercitazioneArgomentoFragment_ extends EsercitazioneArgomentoFragment implements HasViews, OnViewChangedListener {

  /**
   * Bundle keys shared by the builder setters and `injectFragmentArguments_`, which keeps writing
   * and reading in step.
   */
  public static final String ID_ARG = "id";

  public static final String IS_ESAME_ARG = "isEsame";

  public static final String MAX_ARG = "max";

  public static final String MAX_DOMANDE_ARG = "maxDomande";

  public static final String MIN_ARG = "min";

  public static final String MIN_DOMANDE_ARG = "minDomande";

  public static final String NOME_ESERCITAZIONE_ARG = "nomeEsercitazione";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current while `init_` registers the listener, then restores
    // the previous notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null outside the span from `onCreateView` to `onDestroyView`.
    return (contentView_==null?null:(T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Falls back to inflating the layout here, without attaching it, when the base supplies no
    // view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_esercitazioniperargo, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Every bound view field is cleared so a fragment kept on the back stack does not hold the
    // destroyed views. They are bound again on the next `onViewCreated`.
    contentView_ = null;
    seekbar = null;
    numeroDomade = null;
    constraintLayout3 = null;
    constraintLayout2 = null;
    switch1 = null;
    switch2 = null;
    constraintLayout = null;
    mainc = null;
    titolo = null;
    numbofmin = null;
    numbofq = null;
    procediButton = null;
    mstb_multi_id = null;
    numero_argomenti = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are injected during `onCreate`, before any view is bound, so `id`, `isEsame` and
    // `nomeEsercitazione` are set by the time `init()` runs.
    injectFragmentArguments_();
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
    seekbar = hasViews.internalFindViewById(R.id.seekbar);
    numeroDomade = hasViews.internalFindViewById(R.id.numeroDomade);
    constraintLayout3 = hasViews.internalFindViewById(R.id.constraintLayout3);
    constraintLayout2 = hasViews.internalFindViewById(R.id.constraintLayout2);
    switch1 = hasViews.internalFindViewById(R.id.switch1);
    switch2 = hasViews.internalFindViewById(R.id.switch2);
    constraintLayout = hasViews.internalFindViewById(R.id.constraintLayout);
    mainc = hasViews.internalFindViewById(R.id.mainc);
    titolo = hasViews.internalFindViewById(R.id.textView20);
    numbofmin = hasViews.internalFindViewById(R.id.numbofmin);
    numbofq = hasViews.internalFindViewById(R.id.numbofq);
    procediButton = hasViews.internalFindViewById(R.id.procediButton);
    mstb_multi_id = hasViews.internalFindViewById(R.id.mstb_multi_id);
    numero_argomenti = hasViews.internalFindViewById(R.id.textView22);
    // These two views are only click targets, so they are kept in locals rather than fields.
    View view_imageView13 = hasViews.internalFindViewById(R.id.imageView13);
    View view_textView21 = hasViews.internalFindViewById(R.id.textView21);
    // A view missing from the layout just gets no listener. Each click forwards to the matching
    // base method.
    if (procediButton != null) {
      procediButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EsercitazioneArgomentoFragment_.this.procedi();
        }
      });
    }
    if (view_imageView13 != null) {
      view_imageView13.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EsercitazioneArgomentoFragment_.this.selectArgs2();
        }
      });
    }
    // The same view as `numero_argomenti`, looked up again to attach the topic-selection click.
    View view_textView22 = hasViews.internalFindViewById(R.id.textView22);
    if (view_textView22 != null) {
      view_textView22.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EsercitazioneArgomentoFragment_.this.selectArgs();
        }
      });
    }
    if (view_textView21 != null) {
      view_textView21.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EsercitazioneArgomentoFragment_.this.selectArgs3();
        }
      });
    }
    // Called after all views and listeners are in place, since `init` reads the views and sets
    // their listeners.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // A missing bundle or key leaves the field at its Java default (false, 0 or null). For
    // example, building without `.id(...)` leaves `id` null.
    if (args_ != null) {
      if (args_.containsKey(IS_ESAME_ARG)) {
        isEsame = args_.getBoolean(IS_ESAME_ARG);
      }
      if (args_.containsKey(MAX_ARG)) {
        max = args_.getInt(MAX_ARG);
      }
      if (args_.containsKey(MIN_ARG)) {
        min = args_.getInt(MIN_ARG);
      }
      if (args_.containsKey(MIN_DOMANDE_ARG)) {
        minDomande = args_.getInt(MIN_DOMANDE_ARG);
      }
      if (args_.containsKey(MAX_DOMANDE_ARG)) {
        maxDomande = args_.getInt(MAX_DOMANDE_ARG);
      }
      if (args_.containsKey(NOME_ESERCITAZIONE_ARG)) {
        nomeEsercitazione = args_.getString(NOME_ESERCITAZIONE_ARG);
      }
      if (args_.containsKey(ID_ARG)) {
        id = args_.getString(ID_ARG);
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EsercitazioneArgomentoFragment> {

    @Override
    public EsercitazioneArgomentoFragment build() {
      // Always creates the subclass, so the view binding and argument injection above take part,
      // and hands it the bundle filled by the setters.
      EsercitazioneArgomentoFragment_ fragment_ = new EsercitazioneArgomentoFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Each setter writes one key into the shared bundle and returns the builder for chaining. A
     * later call with the same key overwrites the earlier value.
     */
    public FragmentBuilder_ isEsame(boolean isEsame) {
      args.putBoolean(IS_ESAME_ARG, isEsame);
      return this;
    }

    public FragmentBuilder_ max(int max) {
      args.putInt(MAX_ARG, max);
      return this;
    }

    public FragmentBuilder_ min(int min) {
      args.putInt(MIN_ARG, min);
      return this;
    }

    public FragmentBuilder_ minDomande(int minDomande) {
      args.putInt(MIN_DOMANDE_ARG, minDomande);
      return this;
    }

    public FragmentBuilder_ maxDomande(int maxDomande) {
      args.putInt(MAX_DOMANDE_ARG, maxDomande);
      return this;
    }

    public FragmentBuilder_ nomeEsercitazione(String nomeEsercitazione) {
      args.putString(NOME_ESERCITAZIONE_ARG, nomeEsercitazione);
      return this;
    }

    public FragmentBuilder_ id(String id) {
      args.putString(ID_ARG, id);
      return this;
    }
  }
}
