/*
 * Shows a list of past exams in a pull-to-refresh RecyclerView, switching to an empty-state image
 * and text when the list is empty and to an error panel when loading fails. The presenter is built
 * from the injected manager and asked for page 1 right after injection, before any views exist.
 * Its results come back through onStoricoLoaded or onError. storicoList is the one list shared
 * with the adapter, so callbacks change it in place and then notify the adapter. check() settles
 * which of the list and the empty state is visible after each successful load.
 */
package me.pushapp.edises.views.in.fragments;

import android.view.View;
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
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.managers.in.StoricoEsamiManager;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.presenters.StoricoEsamiPresenter;
import me.pushapp.edises.views.in.adapters.StoricoAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_storico)
public class StoricoEsamiFragment extends Fragment implements EsamiContract.StoricoView {


    @Bean
    StoricoEsamiManager manager;
    StoricoEsamiPresenter presenter;

    /**
     * Created once in init() and handed to the adapter in setup(); keep changing it in place,
     * because a new list object would never reach the adapter.
     */
    List<Esame> storicoList;

    StoricoAdapter mAdapter;

    @ViewById
    RecyclerView recycler_storico;

    @ViewById
    TextView emptystate_storico_testo;

    @ViewById
    ImageView emptystate_storico;

    @ViewById
    LottieAnimationView animation_view;

    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewById
    RelativeLayout error;


    @AfterInject
    public void init() {
        // manager must already be assigned here, because the presenter keeps it for every later
        // load.
        presenter = new StoricoEsamiPresenter(manager, this);
        // The list must exist before the load request below, since the result may be added to it
        // before setup() runs.
        storicoList = new ArrayList<>();
        presenter.loadPastEsami(1);
    }

    @AfterViews
    public void setup() {

        // Built over the same list the first load may already have filled, so exams that arrived
        // before the views existed are shown here.
        mAdapter = new StoricoAdapter(storicoList, getContext());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getBaseContext());
        recycler_storico.setLayoutManager(manager);
        recycler_storico.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Reloads page 1; the spinner is stopped again in onStoricoLoaded or
                        // onError.
                        presenter.loadPastEsami(1);
                    }
                }
        );

    }

    @UiThread
    @Override
    public void onStoricoLoaded(List<Esame> exami) {

        // Views can still be null here because the first load is requested before they are bound,
        // and they are null again once the view is torn down.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Clearing and then adding replaces the contents while keeping the list object the adapter
        // holds.
        if(storicoList != null){
            storicoList.clear();
        }

        storicoList.addAll(exami);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (emptystate_storico != null || emptystate_storico_testo != null || recycler_storico != null) {
            emptystate_storico.setVisibility(View.GONE);
            emptystate_storico_testo.setVisibility(View.GONE);
            recycler_storico.setVisibility(View.GONE);
        }

        // When all three views are bound, check() sets the final visibility of the list and the
        // empty state from storicoList, overriding the GONE calls above.
        check();
    }
    @UiThread
    @Override
    public void onError(int code, String message) {
        //Tab Storico
        if(animation_view != null) {
            animation_view.setVisibility(View.GONE);
        }
        if(error != null) {
            error.setVisibility(View.VISIBLE);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    // Storico Effects
    public void check() {
        if (emptystate_storico != null && emptystate_storico_testo != null && recycler_storico != null) {
            // Example: zero exams shows the image and text and hides the list; one or more exams
            // does the opposite.
            if (storicoList.isEmpty()) {
                emptystate_storico.setVisibility(View.VISIBLE);
                emptystate_storico_testo.setVisibility(View.VISIBLE);
                recycler_storico.setVisibility(View.GONE);

            } else {
                emptystate_storico.setVisibility(View.GONE);
                emptystate_storico_testo.setVisibility(View.GONE);
                recycler_storico.setVisibility(View.VISIBLE);

            }
            if(animation_view != null) {
                animation_view.setVisibility(View.GONE);
            }
        }
        // A successful load hides the error panel even when the views checked above are unbound.
        if(error != null) {
            error.setVisibility(View.GONE);
        }
    }


}
