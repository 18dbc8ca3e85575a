/*
 * AndroidAnnotations subclass of SearchActivity that fills its injected fields and views and
 * builds launch intents carrying area, areaname and query. onCreate registers this activity with
 * its own notifier, then init_ sets the manager, copies the intent extras into fields and calls
 * init, all before super.onCreate. setContentView then triggers onViewChanged, which looks up the
 * views and calls setup, so setup sees both the extras and the views. onSearchResult moves the
 * result onto the UI thread before the base class handles it, and IntentBuilder_ writes the extras
 * under the same keys that injectExtras_ reads.
 */
package me.pushapp.edises.views.in.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.EsercitazioniManager_;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchActivity. It injects the manager and the area, areaname and query extras,
 * binds the views and builds launch intents.
 */
public final class SearchActivity_
    extends SearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys are matched exactly and case matters, so writing extras through the builder methods
     * below keeps the sender and injectExtras_ in step.
     */
    public final static String AREA_EXTRA = "area";
    public final static String AREANAME_EXTRA = "areaname";
    public final static String QUERY_EXTRA = "QUERY";
    /**
     * Current only during init_, so that it, and no other notifier, collects this activity's
     * registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Manager, extras and init() are ready before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which binds the views and then calls setup.
        setContentView(R.layout.activity_area);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The order matters: the manager and extras are assigned before init runs, so init can read
     * manager, area, areaname and query.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getInstance_ builds the manager with this activity as its context.
        manager = EsercitazioniManager_.getInstance_(this);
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

    public static SearchActivity_ .IntentBuilder_ intent(Context context) {
        return new SearchActivity_ .IntentBuilder_(context);
    }

    public static SearchActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SearchActivity_ .IntentBuilder_(fragment);
    }

    public static SearchActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SearchActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups must run before setup, because setup uses these fields; an id missing from
        // activity_area leaves its field null.
        toolbar_area = ((TextView) hasViews.internalFindViewById(R.id.toolbar_area));
        recycler_vetrina = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_vetrina));
        error = ((RelativeLayout) hasViews.internalFindViewById(R.id.error));
        animation_view = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
        empty_state_search = ((ImageView) hasViews.internalFindViewById(R.id.empty_state_search));
        empty_state_search_txt = ((TextView) hasViews.internalFindViewById(R.id.empty_state_search_txt));
        setup();
    }

    /**
     * A field is overwritten only when its key is present.
     */
    private void injectExtras_() {
        // With no extras at all, the fields keep their defaults.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(AREA_EXTRA)) {
                // Stored as an int: a sender must put an int under "area", as the builder's area
                // method does.
                area = extras_.getInt(AREA_EXTRA);
            }
            if (extras_.containsKey(AREANAME_EXTRA)) {
                areaname = extras_.getString(AREANAME_EXTRA);
            }
            if (extras_.containsKey(QUERY_EXTRA)) {
                query = extras_.getString(QUERY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSearchResult(final List<Libro> vetrina) {
        // The manager answers on a background thread, so the base handling is posted to the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches SearchActivity's handler rather than this
                // override, which would only post the task again.
                SearchActivity_.super.onSearchResult(vetrina);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Each method stores one extra under the key that injectExtras_ reads and returns the
         * builder for chaining, for example intent(ctx).area(3).areaname(name).query(q).start().
         */
        public SearchActivity_ .IntentBuilder_ area(int area) {
            return super.extra(AREA_EXTRA, area);
        }

        public SearchActivity_ .IntentBuilder_ areaname(String areaname) {
            return super.extra(AREANAME_EXTRA, areaname);
        }

        public SearchActivity_ .IntentBuilder_ query(String query) {
            return super.extra(QUERY_EXTRA, query);
        }

    }

}
