/*
 * Subclass of RendimentoActivity that sets up what its parent expects to find ready. It injects
 * the manager and the "from" extra before the parent's onCreate runs, binds view fields once a
 * layout is set, and moves manager callbacks onto the UI thread. Control runs from onCreate to
 * init_ (listener registration, manager lookup, extras, init), then super.onCreate, then
 * setContentView, then onViewChanged (one lookup per view field), and finally setUp. The nested
 * IntentBuilder_ lets callers build and launch the intent from a Context, a platform Fragment or
 * an AndroidX Fragment.
 */
package me.pushapp.edises.views.in.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.RendiDetailManager_;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.Resoconto;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RendimentoActivity_
    extends RendimentoActivity
    implements HasViews, OnViewChangedListener
{

    public final static String FROM_EXTRA = "from";
    /**
     * Per-instance notifier; the setContentView overrides fire it, so onViewChanged only runs once
     * a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier so that registerOnViewChangedListener
        // in init_ attaches this activity to onViewChangedNotifier_. The previous notifier is
        // restored after super.onCreate, so listeners registered later are not bound to this
        // activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so manager and from are already set when the parent's
        // onCreate and init execute.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, and through it onViewChanged and setUp;
        // every view field is null until this call.
        setContentView(R.layout.activity_rendimento);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews; an id absent from the current layout yields
        // null, which leaves the matching field null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = RendiDetailManager_.getInstance_(this);
        // Extras are injected before init, so init can already read from.
        injectExtras_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so swapping the layout repeats all view lookups
        // and calls setUp again.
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

    public static RendimentoActivity_.IntentBuilder_ intent(Context context) {
        return new RendimentoActivity_.IntentBuilder_(context);
    }

    public static RendimentoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RendimentoActivity_.IntentBuilder_(fragment);
    }

    public static RendimentoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RendimentoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with the matching widget type; a different
        // type throws ClassCastException here.
        recycler_resoconto = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_resoconto));
        containeto = ((NestedScrollView) hasViews.internalFindViewById(R.id.containeto));
        empty = ((RelativeLayout) hasViews.internalFindViewById(R.id.empty));
        error = ((RelativeLayout) hasViews.internalFindViewById(R.id.error));
        graph = ((RecyclerView) hasViews.internalFindViewById(R.id.graph));
        toolbar_rendi = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar_rendi));
        corr = ((TextView) hasViews.internalFindViewById(R.id.corr));
        sbagl = ((TextView) hasViews.internalFindViewById(R.id.sbagl));
        noesamio = ((TextView) hasViews.internalFindViewById(R.id.noesamio));
        riepilogo_giornaliero = ((LinearLayout) hasViews.internalFindViewById(R.id.riepilogo_giornaliero));
        animationView = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
        monthSelecter = ((Spinner) hasViews.internalFindViewById(R.id.month_selecter));
        // setUp runs only after every field has been assigned, although any field may still be
        // null if its id is missing.
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated first; the parent's return value then decides whether it is shown.
        getMenuInflater().inflate(R.menu.menu_rendimento, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FROM_EXTRA)) {
                // from is overwritten only when the key is present; otherwise it keeps its earlier
                // value, which is null on first creation. A Serializable that is not a Libro makes
                // the cast throw.
                from = (Libro) extras_.getSerializable(FROM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so from follows the new intent; neither init nor setUp runs again.
        injectExtras_();
    }

    @Override
    public void onTimeLoaded(final List<Resoconto> data) {
        // The parent's handler is posted to the main thread with zero delay and an empty id, so a
        // manager reply that arrives on another thread still updates views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches RendimentoActivity's implementation; an
                // unqualified call would re-enter this override and post again without end.
                RendimentoActivity_.super.onTimeLoaded(data);
            }

        }, 0);
    }

    @Override
    public void onArgsLoaded(final List<Resoconto> data) {
        // Same UI-thread handoff as onTimeLoaded, for the second data list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RendimentoActivity_.super.onArgsLoaded(data);
            }

        }, 0);
    }

    @Override
    public void onError(final int code, final String msg) {
        // Error code and message are captured as finals and handed unchanged to the parent on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RendimentoActivity_.super.onError(code, msg);
            }

        }, 0);
    }

    /**
     * Builder for intents that target RendimentoActivity_; it remembers which fragment, if any,
     * should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RendimentoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the intent.
            super(fragment.getActivity(), RendimentoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RendimentoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is AndroidX fragment, then platform fragment, then an Activity
            // context. The AndroidX branch does not pass lastOptions. A non-Activity context
            // cannot receive a result, so it starts the activity plainly and requestCode is
            // ignored.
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
         * Stores the book under FROM_EXTRA, the same key injectExtras_ reads back into from.
         */
        public RendimentoActivity_.IntentBuilder_ from(Libro from) {
            return super.extra(FROM_EXTRA, from);
        }

    }

}
