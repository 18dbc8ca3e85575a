/*
 * Subclass of EsercitazioniActivity that injects the libro extra, binds the toolbar views and
 * offers a typed intent builder. In onCreate, the activity's own notifier is installed while init_
 * registers this listener, reads the extras and calls init(). The earlier notifier is restored
 * after super.onCreate. The final setContentView triggers onViewChanged, which binds tulbar and
 * toolbar_esercitazioni and then calls setup(), so the extras are read before setup uses libro.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EsercitazioniActivity_
    extends EsercitazioniActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's libro setter and injectExtras_.
     */
    public final static String LIBRO_EXTRA = "libro";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the override below, this runs onViewChanged and therefore setup().
        setContentView(R.layout.activity_esercitazioni);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before init(), so both init() and the later setup() see libro.
        injectExtras_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-binds the views and re-runs setup(), which adds the paragraphs
        // to the total count again.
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

    public static EsercitazioniActivity_ .IntentBuilder_ intent(Context context) {
        return new EsercitazioniActivity_ .IntentBuilder_(context);
    }

    public static EsercitazioniActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new EsercitazioniActivity_ .IntentBuilder_(fragment);
    }

    public static EsercitazioniActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EsercitazioniActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before setup() so it can install the support action bar and set the
        // title text.
        tulbar = ((TextView) hasViews.internalFindViewById(R.id.tulbar));
        toolbar_esercitazioni = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar_esercitazioni));
        setup();
    }

    private void injectExtras_() {
        // Without extras, or without the libro key, libro keeps its previous value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LIBRO_EXTRA)) {
                libro = ((Libro) extras_.getSerializable(LIBRO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads libro from a new intent without re-running setup(), so the fragment already
        // shown keeps the old book.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EsercitazioniActivity_ .IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EsercitazioniActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EsercitazioniActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EsercitazioniActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is a support fragment, then a platform fragment, then an Activity context
            // for a result, and otherwise a plain start without the request code.
            if (fragmentSupport_ != null) {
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
         * Read back with getSerializable in injectExtras_.
         */
        public EsercitazioniActivity_ .IntentBuilder_ libro(Libro libro) {
            return super.extra(LIBRO_EXTRA, libro);
        }

    }

}
