/*
 * Subclass used at runtime that binds AcquistatiFragment's views and manager and routes its
 * annotated methods to the right threads. onCreate runs init_, which sets the manager and calls
 * init. onViewCreated then triggers onViewChanged, which looks up each view by id in the inflated
 * layout and calls setup. onError and onAcquistatiLoaded are posted to the UI thread and
 * startDownload runs on a background executor, each delegating to the superclass body.
 * onDestroyView clears the view fields, which is why the superclass null-checks them.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.AcquistatiManager_;
import me.pushapp.edises.models.Acquistati;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AcquistatiFragment_
        extends AcquistatiFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the duration of init_, so the listener registration there
        // goes to this instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so view lookups outside that
        // window yield null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_acquistati when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_acquistati, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recycler_acquistati = null;
        nessunacquistato = null;
        no_acquistati = null;
        animation_view = null;
        mSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The manager has to be set before init, because init passes it to the presenter's
        // constructor.
        manager = AcquistatiManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so setup sees bound views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AcquistatiFragment_.FragmentBuilder_ builder() {
        return new AcquistatiFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_acquistati = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_acquistati);
        nessunacquistato = (TextView) hasViews.internalFindViewById(R.id.nessunacquistato);
        no_acquistati = (ImageView) hasViews.internalFindViewById(R.id.no_acquistati);
        animation_view = (LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.mSwipeRefreshLayout);
        setup();
    }

    @Override
    public void onError(final int code, final String message) {
        // Posts the superclass body to the main thread with no delay, so presenter callbacks from
        // background threads still update views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AcquistatiFragment_.super.onError(code, message);
            }
        }, 0L);
    }

    @Override
    public void onAcquistatiLoaded(final List<Acquistati> libriAcquistati) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AcquistatiFragment_.super.onAcquistatiLoaded(libriAcquistati);
            }
        }, 0L);
    }

    @Override
    public void startDownload(final Acquistati acquistati) {
        // Anything thrown by the background body goes to the default uncaught-exception handler
        // instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AcquistatiFragment_.super.startDownload(acquistati);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<AcquistatiFragment_.FragmentBuilder_, AcquistatiFragment> {

        @Override
        public AcquistatiFragment build() {
            // Creates the subclass and attaches the builder's argument bundle.
            AcquistatiFragment_ fragment_ = new AcquistatiFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
