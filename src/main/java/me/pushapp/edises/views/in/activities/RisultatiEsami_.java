/*
 * Subclass of RisultatiEsami that fills its extras and views. onCreate registers the activity for
 * view notifications, reads the four extras, calls init, and then sets the layout. Setting the
 * layout triggers onViewChanged, which binds the text views, attaches the close click and calls
 * setup. IntentBuilder_ offers one typed setter per extra, writing under the same keys
 * injectExtras_ reads.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RisultatiEsami_
    extends RisultatiEsami
    implements HasViews, OnViewChangedListener
{

    /**
     * Values equal the parent's private keys, so builder setters and injectExtras_ address the
     * same bundle entries the annotations declare.
     */
    public final static String CORRETTE_EXTRA = "CORRETTE";
    public final static String NULLE_EXTRA = "NULLE";
    public final static String SBAGLIATE_EXTRA = "SBAGLIATE";
    public final static String TIPOLOGIA_EXTRA = "Tipologia";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes onViewChangedNotifier_ the static current notifier so init_ registers
        // this activity on it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which leads to onViewChanged and then setup.
        setContentView(R.layout.fragment_risultatiesami);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before init and long before setup, which uses the counts and tipologia.
        injectExtras_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static RisultatiEsami_.IntentBuilder_ intent(Context context) {
        return new RisultatiEsami_.IntentBuilder_(context);
    }

    public static RisultatiEsami_.IntentBuilder_ intent(Fragment fragment) {
        return new RisultatiEsami_.IntentBuilder_(fragment);
    }

    public static RisultatiEsami_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RisultatiEsami_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        corrette_txt = ((TextView) hasViews.internalFindViewById(R.id.corrette_txt));
        sbagliate_txt = ((TextView) hasViews.internalFindViewById(R.id.sbagliate_txt));
        nulle_text = ((TextView) hasViews.internalFindViewById(R.id.nulle_text));
        titolo = ((TextView) hasViews.internalFindViewById(R.id.titolo));
        // numero_indice is looked up only to attach the click; if the layout lacks it, no listener
        // exists and the screen is left only by other means.
        View view_numero_indice = hasViews.internalFindViewById(R.id.numero_indice);
        if (view_numero_indice!= null) {
            view_numero_indice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RisultatiEsami_.this.finished();
                }

            });
        }
        // setup is called after all four text fields are assigned, so the counts are written into
        // existing views.
        setup();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Missing keys leave the int fields at 0 and tipologia at null. For example, an intent
            // carrying only CORRETTE = 7 shows 7 correct, 0 wrong, "RISPOSTE NON DATE: 0" and the
            // title "FINITO!".
            if (extras_.containsKey(CORRETTE_EXTRA)) {
                corrette = extras_.getInt(CORRETTE_EXTRA);
            }
            if (extras_.containsKey(SBAGLIATE_EXTRA)) {
                sbagliate = extras_.getInt(SBAGLIATE_EXTRA);
            }
            if (extras_.containsKey(NULLE_EXTRA)) {
                nulle = extras_.getInt(NULLE_EXTRA);
            }
            if (extras_.containsKey(TIPOLOGIA_EXTRA)) {
                // The cast expects a Tipologia; a different Serializable under this key throws
                // ClassCastException.
                tipologia = ((Tipologia) extras_.getSerializable(TIPOLOGIA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects the counts from the new intent; setup is not re-run, so the texts keep their
        // earlier values until the views are bound again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one fragment field is set, depending on which constructor was used; both are
         * null for a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RisultatiEsami_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RisultatiEsami_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RisultatiEsami_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the AndroidX fragment first, then the platform fragment, then an Activity
            // context. A plain Context cannot return a result, so the activity is started without
            // one.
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
            return new PostActivityStarter(context);
        }

        /**
         * Each setter puts a single extra and returns the builder, so calls chain before start.
         */
        public RisultatiEsami_.IntentBuilder_ corrette(int corrette) {
            return super.extra(CORRETTE_EXTRA, corrette);
        }

        public RisultatiEsami_.IntentBuilder_ sbagliate(int sbagliate) {
            return super.extra(SBAGLIATE_EXTRA, sbagliate);
        }

        public RisultatiEsami_.IntentBuilder_ nulle(int nulle) {
            return super.extra(NULLE_EXTRA, nulle);
        }

        /**
         * Stored as Serializable, which injectExtras_ casts back to Tipologia.
         */
        public RisultatiEsami_.IntentBuilder_ tipologia(Tipologia tipologia) {
            return super.extra(TIPOLOGIA_EXTRA, tipologia);
        }

    }

}
