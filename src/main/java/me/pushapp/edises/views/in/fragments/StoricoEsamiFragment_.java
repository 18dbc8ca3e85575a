/*
 * Wires StoricoEsamiFragment into the fragment lifecycle. During onCreate it injects the manager
 * and calls init(). It inflates fragment_storico, binds the view fields and calls setup() once the
 * view exists, and it clears those fields when the view is destroyed. Its onStoricoLoaded and
 * onError overrides run the parent's handling on the UI thread, so the presenter may call them
 * from any thread. builder() returns this subclass rather than the bare parent, so all of this
 * wiring is present.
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
import me.pushapp.edises.managers.in.StoricoEsamiManager_;
import me.pushapp.edises.models.Esame;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoricoEsamiFragment_
    extends StoricoEsamiFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and then
     * every lookup below returns null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only around init_, so the listener registered
        // there attaches to this fragment; whatever notifier was active before is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the manager, the presenter and the first load request are
        // in place before the Fragment itself is created.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_storico only when the parent supplies no view; passing false
            // leaves attaching to the container to the fragment system.
            contentView_ = inflater.inflate(R.layout.fragment_storico, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling every bound view lets late load callbacks see null and skip their view work
        // instead of touching a detached layout.
        contentView_ = null;
        recycler_storico = null;
        emptystate_storico_testo = null;
        emptystate_storico = null;
        animation_view = null;
        mSwipeRefreshLayout = null;
        error = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before init(), which passes it into the presenter.
        manager = StoricoEsamiManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this instance, which binds the views and then runs setup().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_storico = ((androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById(R.id.recycler_storico));
        emptystate_storico_testo = ((TextView) hasViews.internalFindViewById(R.id.emptystate_storico_testo));
        emptystate_storico = ((ImageView) hasViews.internalFindViewById(R.id.emptystate_storico));
        animation_view = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.mSwipeRefreshLayout));
        error = ((RelativeLayout) hasViews.internalFindViewById(R.id.error));
        // setup() must come after all the bindings above, since it uses recycler_storico and
        // mSwipeRefreshLayout without null checks.
        setup();
    }

    @Override
    public void onStoricoLoaded(final List<Esame> exami) {
        // Hands the parent's handling to the UI thread with no delay, so a result delivered on a
        // background thread still touches views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoricoEsamiFragment_.super.onStoricoLoaded(exami);
            }
        }, 0L);
    }

    @Override
    public void onError(final int code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoricoEsamiFragment_.super.onError(code, message);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StoricoEsamiFragment>
    {


        @Override
        public StoricoEsamiFragment build() {
            StoricoEsamiFragment_ fragment_ = new StoricoEsamiFragment_();
            // args carries whatever was set through the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
