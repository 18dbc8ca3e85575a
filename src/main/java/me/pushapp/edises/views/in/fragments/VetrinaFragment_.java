/*
 * Wires VetrinaFragment into the fragment lifecycle. During onCreate it resolves the manager and
 * runs init(). It inflates fragment_vetrina, binds the ten view fields and calls setup() once the
 * view exists, and it nulls them again in onDestroyView. Because setup() starts the loads, each
 * new view issues fresh requests from page 1. The three presenter callbacks are forwarded to the
 * parent on the UI thread, so the presenter may deliver them from a background thread.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.VetrinaManager_;
import me.pushapp.edises.models.Area;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VetrinaFragment_
    extends VetrinaFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ runs, so the registration there
        // lands on this instance; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of super.onCreate, so the lists and the presenter exist before any view
        // callback can need them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Returns null until the layout is inflated and again after onDestroyView, so the bound
        // fields are null at those times.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_vetrina only when the parent supplies no view; false leaves
            // attaching to the container to the fragment system.
            contentView_ = inflater.inflate(R.layout.fragment_vetrina, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        nested = null;
        mSwipeRefreshLayout = null;
        recyclerVetrina = null;
        error = null;
        recyclerCarosello = null;
        view1 = null;
        view2 = null;
        textView_esplora = null;
        textView_consigliati = null;
        // With every view nulled, callbacks that arrive after the view is gone take their
        // null-check branches instead of updating a detached layout.
        animation_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must be assigned before init(), which hands it to the presenter.
        manager = VetrinaManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this instance, which binds the views and then calls setup().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nested = ((NestedScrollView) hasViews.internalFindViewById(R.id.nested));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.mSwipeRefreshLayout));
        // The field names differ from the layout ids here (recyclerVetrina binds
        // recycler_vetrina), so renaming either side means changing this lookup.
        recyclerVetrina = ((androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById(R.id.recycler_vetrina));
        error = ((RelativeLayout) hasViews.internalFindViewById(R.id.error));
        recyclerCarosello = ((androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById(R.id.recycler_carosello));
        // view1 and view2 are plain View fields, so no cast is needed.
        view1 = hasViews.internalFindViewById(R.id.view1);
        view2 = hasViews.internalFindViewById(R.id.view2);
        textView_esplora = ((TextView) hasViews.internalFindViewById(R.id.textView_esplora));
        textView_consigliati = ((TextView) hasViews.internalFindViewById(R.id.textView_consigliati));
        animation_view = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
        // setup() attaches listeners to nested, both lists and mSwipeRefreshLayout without null
        // checks, so all of them must exist in the layout.
        setup();
    }

    @Override
    public void onError(final int code, final String message) {
        // Runs the parent's error handling on the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VetrinaFragment_.super.onError(code, message);
            }
        }, 0L);
    }

    @Override
    public void onAreasLoaded(final List<Area> list) {
        // Moves the area update onto the UI thread before the parent clears and refills areaList.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VetrinaFragment_.super.onAreasLoaded(list);
            }
        }, 0L);
    }

    /**
     * The parameter named hasnext is passed on as the parent's next argument.
     */
    @Override
    public void onBooksLoaded(final List<Libro> list, final boolean hasnext) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VetrinaFragment_.super.onBooksLoaded(list, hasnext);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VetrinaFragment>
    {


        @Override
        public VetrinaFragment build() {
            VetrinaFragment_ fragment_ = new VetrinaFragment_();
            // args holds whatever was set through the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
