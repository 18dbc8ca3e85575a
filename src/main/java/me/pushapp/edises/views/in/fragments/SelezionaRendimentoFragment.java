/*
 * Shows the list of books (Libro) whose performance can be viewed, loaded through
 * RendimentoPresenter. setup starts the loading animation and requests the books, and a
 * swipe-to-refresh requests them again. The presenter reports back through onRendiLoaded, which
 * refills the list and shows either the list or the empty state, or through onError, which shows a
 * dialog or the error panel. Tapping a book opens RendimentoActivity_ for it.
 */
package me.pushapp.edises.views.in.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.RendimentoContract;
import me.pushapp.edises.managers.in.RendimentoManager;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.presenters.RendimentoPresenter;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.views.in.activities.RendimentoActivity_;
import me.pushapp.edises.views.in.adapters.SelezionaRendimentoAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_selezionarendimento)
public class SelezionaRendimentoFragment extends Fragment implements RendimentoContract.View, SelezionaRendimentoAdapter.RendimentoListener {

    @ViewById RecyclerView recycler_selezionarendimento;
    @ViewById SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById ImageView no_rendimenti;
    @ViewById LottieAnimationView animation_view;
    @ViewById TextView nessunrendimento;
    @ViewById RelativeLayout error;

    /**
     * Injected before init(), which hands it to the presenter.
     */
    @Bean RendimentoManager manager;
    ArrayList<Libro> lib;
    RendimentoPresenter presenter;
    SelezionaRendimentoAdapter selezionaRendimentoAdapter;

    @AfterInject
    public void init() {
        // The adapter keeps this list, so later loads refill it rather than replacing it.
        lib  = new ArrayList<>();
        presenter = new RendimentoPresenter(this, manager);
        selezionaRendimentoAdapter = new SelezionaRendimentoAdapter(lib, getContext());
        selezionaRendimentoAdapter.setListener(this);
    }

    @AfterViews
    public void setup() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getBaseContext());
        recycler_selezionarendimento.setLayoutManager(llm);
        recycler_selezionarendimento.setAdapter(selezionaRendimentoAdapter);
        // Shows the animation and hides the empty state before the first request.
        inizioCaricamento();
        presenter.onLoadLibri();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                presenter.onLoadLibri();
            }
        });
    }

    @UiThread
    @Override
    public void onRendiLoaded(List<Libro> list) {
        // Views may already be released when a result arrives, hence the null checks here and
        // below.
        if(mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        lib.clear();
        lib.addAll(list);
        selezionaRendimentoAdapter.notifyDataSetChanged();
        // Passes the incoming list rather than lib. Calling isEmpty on it means the list must not
        // be null.
        checkEmpty(list);
    }

    /**
     * Always ends the loading animation and hides the error panel, then shows either the
     * empty-state image and text or the list.
     */
    void checkEmpty(List<Libro> list) {
        fineCaricamento();
        if(error != null) error.setVisibility(View.GONE);
        if(list.isEmpty()) {
            if(no_rendimenti != null) no_rendimenti.setVisibility(View.VISIBLE);
            if(nessunrendimento != null) nessunrendimento.setVisibility(View.VISIBLE);
            if(recycler_selezionarendimento != null) recycler_selezionarendimento.setVisibility(View.GONE);
        } else {
            if(no_rendimenti != null) no_rendimenti.setVisibility(View.GONE);
            if(nessunrendimento != null) nessunrendimento.setVisibility(View.GONE);
            if(recycler_selezionarendimento != null) recycler_selezionarendimento.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void onError(int code, String error) {
        // Code 0 ends the loading and is reported in a dialog. Any other code replaces the loading
        // and empty views with the error panel.
        if(code == 0) {
            fineCaricamento();
            new GenericDialog("Errore", error, false)
                    .showDialog(getActivity());
        } else {
            if(animation_view != null) animation_view.setVisibility(View.GONE);
            if(this.error != null) this.error.setVisibility(View.VISIBLE);
            if(no_rendimenti != null) no_rendimenti.setVisibility(View.GONE);
            if(nessunrendimento != null) nessunrendimento.setVisibility(View.GONE);
        }
        // The refresh spinner stops for both kinds of error.
        if(mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClicked(Libro libro) {
        // Opens the performance screen with the tapped book.
        RendimentoActivity_.intent(getContext())
                .from(libro)
                .start();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero-length animation for every transition, entering or leaving, so the fragment
        // appears and disappears without a visible animation.
        Animation anim = new Animation(){};
        anim.setDuration(0);
        return anim;
    }

    void fineCaricamento() {
        if(animation_view != null) animation_view.setVisibility(View.GONE);
    }

    /**
     * Hides the empty state so it does not show under the animation during a reload.
     */
    void inizioCaricamento() {
        if(animation_view != null) animation_view.setVisibility(View.VISIBLE);
        if(no_rendimenti != null) no_rendimenti.setVisibility(View.GONE);
        if(nessunrendimento != null) nessunrendimento.setVisibility(View.GONE);
    }

}
