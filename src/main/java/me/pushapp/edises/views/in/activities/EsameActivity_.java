/*
 * Subclass of EsameActivity that performs its injection and view binding and offers a typed intent
 * builder for launching it. In onCreate, this instance's view notifier is swapped in first. Then
 * init_ registers the activity as a listener, fetches the EsecuzioneManager_ instance, copies
 * intent extras into the inherited fields and calls init(), all before super.onCreate. The later
 * setContentView fires the notifier, so onViewChanged binds the four text views, attaches the
 * forward and back click handlers and finally calls setUp(). IntentBuilder_ writes extras under
 * the same key constants that injectExtras_ reads, so a value set on the builder arrives in the
 * matching field.
 */
package me.pushapp.edises.views.in.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.EsecuzioneManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EsameActivity_
    extends EsameActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key constant is used both by a builder setter and by injectExtras_. Changing one string
     * changes both sides together, but intents built elsewhere with literal keys would no longer
     * match.
     */
    public final static String SHOW_RISULTATI_ALLA_FINE_EXTRA = "RISULTATI_ALLA_FINE";
    public final static String ID_EXTRA = "CORREZIONE_IMMEDIATA";
    public final static String CODE_EXTRA = "code";
    public final static String TIPOLOGIA_EXTRA = "Tipologia";
    public final static String CORREZIONE_IMMEDIATA_EXTRA = "ID";
    public final static String RISULTATI_ANONIMI_EXTRA = "RISULTATI_ANONIMI";
    public final static String NUMERO_DOMANDE_EXTRA = "NUMERO_DOMANDE";
    public final static String DATAS_EXTRA = "datas";
    public final static String DURATA_ESAME_EXTRA = "DURATA";
    public final static String NAVIGAZIONE_LIBERA_EXTRA = "NAVIGAZIONE_LIBERA";
    /**
     * Notifier owned by this activity. onCreate installs it as the current one while init_ runs,
     * so listeners registered in that window, this activity included, attach here and not to
     * whichever notifier was active before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so any outer injection
        // keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. Through the setContentView override below it triggers
        // onViewChanged, so setUp() runs after init() and after the extras are in place.
        setContentView(R.layout.activity_esame);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through this activity, as HasViews requires.
        return findViewById(id);
    }

    /**
     * Order matters: the manager and the extras are set before init() runs, so init() can read
     * them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = EsecuzioneManager_.getInstance_(this);
        injectExtras_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is set, so setting content again
        // re-binds the view fields and calls setUp() again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for callers. The overload chosen records what starts the activity, and that
     * decides how startForResult launches it.
     */
    public static EsameActivity_ .IntentBuilder_ intent(Context context) {
        return new EsameActivity_ .IntentBuilder_(context);
    }

    public static EsameActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new EsameActivity_ .IntentBuilder_(fragment);
    }

    public static EsameActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EsameActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are cast from the views of the current layout. A view missing from that layout
        // leaves its field null.
        txt_avanti = ((TextView) hasViews.internalFindViewById(R.id.txt_avanti));
        txt_indietro = ((TextView) hasViews.internalFindViewById(R.id.txt_indietro));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        titolo_esame = ((TextView) hasViews.internalFindViewById(R.id.titolo_esame));
        // Click handlers are attached only when the view was found, so a layout without the back
        // or forward text simply gets no handler.
        if (txt_indietro != null) {
            txt_indietro.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EsameActivity_.this.indietro();
                }

            });
        }
        if (txt_avanti != null) {
            txt_avanti.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EsameActivity_.this.avanti();
                }

            });
        }
        // setUp() runs even when some views were not found, so it has to cope with null fields.
        setUp();
    }

    private void injectExtras_() {
        // Each field is written only when its key is present. An absent key leaves the field at
        // its current value, and a missing extras Bundle changes nothing.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DURATA_ESAME_EXTRA)) {
                durata_esame = extras_.getInt(DURATA_ESAME_EXTRA);
            }
            if (extras_.containsKey(NUMERO_DOMANDE_EXTRA)) {
                numero_domande = extras_.getInt(NUMERO_DOMANDE_EXTRA);
            }
            if (extras_.containsKey(NAVIGAZIONE_LIBERA_EXTRA)) {
                navigazioneLibera = extras_.getBoolean(NAVIGAZIONE_LIBERA_EXTRA);
            }
            if (extras_.containsKey(SHOW_RISULTATI_ALLA_FINE_EXTRA)) {
                showRisultatiAllaFine = extras_.getBoolean(SHOW_RISULTATI_ALLA_FINE_EXTRA);
            }
            if (extras_.containsKey(TIPOLOGIA_EXTRA)) {
                // Read back with getSerializable and cast, so a value stored under this key as
                // another type would fail the cast.
                tipologia = ((Tipologia) extras_.getSerializable(TIPOLOGIA_EXTRA));
            }
            if (extras_.containsKey(RISULTATI_ANONIMI_EXTRA)) {
                risultati_anonimi = extras_.getBoolean(RISULTATI_ANONIMI_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getString(ID_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
            if (extras_.containsKey(CORREZIONE_IMMEDIATA_EXTRA)) {
                correzione_immediata = extras_.getBoolean(CORREZIONE_IMMEDIATA_EXTRA);
            }
            if (extras_.containsKey(DATAS_EXTRA)) {
                datas = extras_.getString(DATAS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces the extras and the fields are re-read, but init() and setUp() do
        // not run again, so anything they derived earlier keeps its old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onError(final int status, final String message) {
        // Whatever thread calls this, the parent handler is posted to the UI thread with no delay,
        // so it runs after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EsameActivity_.super.onError(status, message);
            }

        }, 0L);
    }

    /**
     * Fluent builder: setters add extras and return the builder, and start or startForResult
     * launches the activity. The two fragment fields record which kind of fragment, if any,
     * created it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EsameActivity_ .IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EsameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context used for the intent.
            super(fragment.getActivity(), EsameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EsameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is a support fragment, then a platform fragment, then an Activity
            // context, each starting for a result. A non-Activity context can only start the
            // activity plainly, so requestCode is dropped there. The support-fragment path passes
            // no launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for follow-up calls on the same context, such as transition animations.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads into the field of
         * the same name.
         */
        public EsameActivity_ .IntentBuilder_ durata_esame(int durata_esame) {
            return super.extra(DURATA_ESAME_EXTRA, durata_esame);
        }

        public EsameActivity_ .IntentBuilder_ numero_domande(int numero_domande) {
            return super.extra(NUMERO_DOMANDE_EXTRA, numero_domande);
        }

        public EsameActivity_ .IntentBuilder_ navigazioneLibera(boolean navigazioneLibera) {
            return super.extra(NAVIGAZIONE_LIBERA_EXTRA, navigazioneLibera);
        }

        public EsameActivity_ .IntentBuilder_ showRisultatiAllaFine(boolean showRisultatiAllaFine) {
            return super.extra(SHOW_RISULTATI_ALLA_FINE_EXTRA, showRisultatiAllaFine);
        }

        public EsameActivity_ .IntentBuilder_ tipologia(Tipologia tipologia) {
            return super.extra(TIPOLOGIA_EXTRA, tipologia);
        }

        public EsameActivity_ .IntentBuilder_ risultati_anonimi(boolean risultati_anonimi) {
            return super.extra(RISULTATI_ANONIMI_EXTRA, risultati_anonimi);
        }

        public EsameActivity_ .IntentBuilder_ id(String id) {
            return super.extra(ID_EXTRA, id);
        }

        public EsameActivity_ .IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

        public EsameActivity_ .IntentBuilder_ correzione_immediata(boolean correzione_immediata) {
            return super.extra(CORREZIONE_IMMEDIATA_EXTRA, correzione_immediata);
        }

        public EsameActivity_ .IntentBuilder_ datas(String datas) {
            return super.extra(DATAS_EXTRA, datas);
        }

    }

}
