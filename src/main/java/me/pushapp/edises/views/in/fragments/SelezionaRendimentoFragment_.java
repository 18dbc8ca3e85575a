/*
 * Subclass that gives SelezionaRendimentoFragment its lifecycle wiring. onCreate registers for
 * view changes, fetches the RendimentoManager instance and calls init() before the base onCreate.
 * onCreateView inflates the layout, and onViewCreated leads to onViewChanged, which binds the six
 * views and then calls setup(). The two presenter callbacks are moved onto the UI thread before
 * the base methods run, and onDestroyView clears the view references that those methods
 * null-check.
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
import me.pushapp.edises.managers.in.RendimentoManager_;
import me.pushapp.edises.models.Libro;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelezionaRendimentoFragment_
    extends SelezionaRendimentoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ runs, so the registration goes to
        // it, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, either before creation or after destruction.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_selezionarendimento, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the base class's null checks skip the released views if a presenter result
        // comes in late.
        contentView_ = null;
        recycler_selezionarendimento = null;
        mSwipeRefreshLayout = null;
        no_rendimenti = null;
        animation_view = null;
        nessunrendimento = null;
        error = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The manager must be set before init() builds the presenter with it.
        manager = RendimentoManager_.getInstance_(getActivity());
        init();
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
        recycler_selezionarendimento = hasViews.internalFindViewById(R.id.recycler_selezionarendimento);
        mSwipeRefreshLayout = hasViews.internalFindViewById(R.id.mSwipeRefreshLayout);
        no_rendimenti = hasViews.internalFindViewById(R.id.no_rendimenti);
        animation_view = hasViews.internalFindViewById(R.id.animation_view);
        nessunrendimento = hasViews.internalFindViewById(R.id.nessunrendimento);
        error = hasViews.internalFindViewById(R.id.error);
        // setup() needs every view above to be bound, since it configures the recycler and swipe
        // layout directly.
        setup();
    }

    @Override
    public void onRendiLoaded(final List<Libro> libri) {
        // Hands the call to the UI thread through AndroidAnnotations' executor, with no delay and
        // an empty task id, so the presenter may call this from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelezionaRendimentoFragment_.super.onRendiLoaded(libri);
            }
        }, 0L);
    }

    @Override
    public void onError(final int code, final String error) {
        // Forwarded the same way as onRendiLoaded, keeping the code and message unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelezionaRendimentoFragment_.super.onError(code, error);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelezionaRendimentoFragment>
    {


        @Override
        public SelezionaRendimentoFragment build() {
            // Builds this subclass rather than the base class, so the wiring above applies, and
            // attaches the builder's argument bundle.
            SelezionaRendimentoFragment_ fragment_ = new SelezionaRendimentoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
