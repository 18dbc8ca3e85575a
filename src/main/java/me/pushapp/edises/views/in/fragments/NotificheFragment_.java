/*
 * Subclass of NotificheFragment that provides its lifecycle wiring. In onCreate it injects the
 * manager and calls init while this instance's notifier is installed. onCreateView inflates
 * fragment_notifiche if the parent returns no view, and onViewCreated triggers onViewChanged,
 * which looks up each view field by id and then calls setup. onDestroyView nulls the root and
 * every view field, which is why the parent null-checks its views. onLoadNotifs and onError post
 * the parent's handlers to the main thread, so the presenter can call them from any thread.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.NotificheManager_;
import me.pushapp.edises.models.Notifica;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificheFragment_
    extends NotificheFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier only while init_ and super.onCreate run, so the
        // registration in init_ lands here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates with attachToRoot false because the fragment manager adds the returned view
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_notifiche, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recycler_notifiche = null;
        mSwipeRefreshLayout = null;
        no_notifiche = null;
        nessunanotifica = null;
        error = null;
        animation_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // manager must be assigned before init(), because init builds the presenter from it.
        manager = NotificheManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so setup always runs with the views
        // bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_notifiche = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_notifiche));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.mSwipeRefreshLayout));
        no_notifiche = ((ImageView) hasViews.internalFindViewById(R.id.no_notifiche));
        nessunanotifica = ((TextView) hasViews.internalFindViewById(R.id.nessunanotifica));
        error = ((RelativeLayout) hasViews.internalFindViewById(R.id.error));
        animation_view = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
        // setup runs only after all six view fields have been looked up.
        setup();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NotificheFragment>
    {


        @Override
        public NotificheFragment build() {
            // Builds this subclass rather than NotificheFragment, so the wiring above applies to
            // the fragment that is created.
            NotificheFragment_ fragment_ = new NotificheFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onLoadNotifs(final List<Notifica> notifs) {
        // Posts the parent's handler to the UI thread with no delay, so the caller does not run
        // view code on its own thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificheFragment_.super.onLoadNotifs(notifs);
            }
        }
        , 0);
    }

    @Override
    public void onError(final int err_code, final String errMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificheFragment_.super.onError(err_code, errMessage);
            }
        }
        , 0);
    }

}
