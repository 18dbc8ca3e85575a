/*
 * Subclass that connects EsercitazioniFragment to AndroidAnnotations: it injects the manager,
 * binds views, registers the search text watcher and posts presenter callbacks to the main thread.
 * onCreate makes this fragment's notifier current while init_ registers with it. After
 * onCreateView has set the root view, onViewCreated fires that notifier, and onViewChanged looks
 * up views and calls setup. onDestroyView nulls every view field, so they are null until the next
 * view is created. builder() returns a FragmentBuilder_ whose build creates this subclass and
 * applies its argument bundle.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.EsercitazioniManager_;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.utils.NonSwipeableViewPager;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EsercitazioniFragment_
    extends EsercitazioniFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view that internalFindViewById searches; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EsercitazioniFragment_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it;
        // the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // Without a root view, every lookup yields null.
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may return no view, in which case the layout is inflated here;
        // attachToRoot is false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_esercitazioni, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references means the old view hierarchy is not held after its view is
        // destroyed, while the fragment object may live on.
        contentView_ = null;
        viewpager = null;
        app_bar_layout = null;
        tabLayout = null;
        toolbar = null;
        search_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before init(), which passes manager to the presenter.
        manager = EsercitazioniManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now that contentView_ is set, so the lookups find the inflated
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EsercitazioniFragment_.FragmentBuilder_ builder() {
        return new EsercitazioniFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout.
        viewpager = ((NonSwipeableViewPager) hasViews.internalFindViewById(R.id.viewpager));
        app_bar_layout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        search_view = ((EditText) hasViews.internalFindViewById(R.id.search_view));
        {
            // Looks up the same id again as a TextView, passed to afterTextChanged as its second
            // argument; no watcher is added if the view is missing.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.search_view));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable ediTxt) {
                        EsercitazioniFragment_.this.afterTextChanged(ediTxt, view);
                    }

                });
            }
        }
        // Runs last because setup dereferences every view field assigned above.
        setup();
    }

    @Override
    public void onError(final int error, final String msg) {
        // Posts the parent's body to the main thread with no delay, so callers on any thread can
        // safely show dialogs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EsercitazioniFragment_.super.onError(error, msg);
            }

        }, 0);
    }

    @Override
    public void onCouponAnswer(final int code, final String msg) {
        // Same posting as onError, so the coupon result dialog opens on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EsercitazioniFragment_.super.onCouponAnswer(code, msg);
            }

        }, 0);
    }

    @Override
    public void onSearchResult(final List<Libro> books) {
        // Same posting again; books is captured as a final local for the posted task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EsercitazioniFragment_.super.onSearchResult(books);
            }

        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EsercitazioniFragment_.FragmentBuilder_, EsercitazioniFragment>
    {


        @Override
        public EsercitazioniFragment build() {
            // Builds this subclass rather than the parent, so injection, view binding and
            // main-thread posting all apply to fragments made here.
            EsercitazioniFragment_ fragment_ = new EsercitazioniFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
