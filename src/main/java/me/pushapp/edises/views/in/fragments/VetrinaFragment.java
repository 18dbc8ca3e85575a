/*
 * A showcase screen with two lists: a horizontal carousel of areas and a vertical, paged list of
 * books inside a NestedScrollView. Both loads start in setup(). onAreasLoaded and onBooksLoaded
 * each call loadData(), which counts callbacks in stato and reveals the content once the second
 * one has arrived. Scrolling to the end of the book list asks for the next page while next is true
 * and no page is in flight, with loado as the in-flight flag. Tapping an area opens a search
 * filtered by that area, tapping a book opens its detail screen, and pull to refresh starts again
 * from page 1.
 */
package me.pushapp.edises.views.in.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.managers.in.VetrinaManager;
import me.pushapp.edises.models.Area;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.presenters.VetrinaPresenter;
import me.pushapp.edises.utils.ClickListener;
import me.pushapp.edises.utils.RecyclerViewClickHelper;
import me.pushapp.edises.views.in.activities.BookActivity_;
import me.pushapp.edises.views.in.activities.SearchActivity_;
import me.pushapp.edises.views.in.adapters.AreaAdapter;
import me.pushapp.edises.views.in.adapters.BookAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vetrina)
public class VetrinaFragment extends Fragment implements EsercitazioniContract.VetrinaArticle.View {

    @Bean
    VetrinaManager manager;

    BookAdapter bookAdapter;
    AreaAdapter areaAdapter;
    VetrinaPresenter presenter;

    List<Libro> booksList;
    List<Area> areaList;

    /**
     * Counts load callbacks; loadData() acts only when this reaches exactly 2.
     */
    int stato = 0;


    /**
     * Whether the last page received reported another page after it; set in onBooksLoaded.
     */
    boolean next = false;

    /**
     * Last book page requested; setup() and refresh set it back to 1, and only the scroll listener
     * raises it.
     */
    private int current_page = 1;

    /**
     * True while a book page request is outstanding, which blocks further scroll-triggered
     * requests until onBooksLoaded clears it.
     */
    private boolean loado = false;

    @ViewById
    NestedScrollView nested;

    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewById
    RecyclerView recyclerVetrina;

    @ViewById
    RelativeLayout error;

    @ViewById
    RecyclerView recyclerCarosello;

    @ViewById
    View view1;
    @ViewById
    View view2;

    @ViewById
    TextView textView_esplora;
    @ViewById
    TextView textView_consigliati;

    @ViewById
    LottieAnimationView animation_view;




    @AfterInject
    public void init() {
        booksList = new ArrayList<>();
        areaList = new ArrayList<>();
        // manager is already set here, since it is assigned before init() runs.
        presenter = new VetrinaPresenter(this, this.manager);
    }

    @AfterViews
    public void setup(){

        //recycler Vetrina
        bookAdapter = new BookAdapter(booksList, getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getBaseContext());

        recyclerVetrina.setLayoutManager(manager);
        recyclerVetrina.setAdapter(bookAdapter);

        //recycler Carosello
        areaAdapter = new AreaAdapter(areaList, getContext());
        // Horizontal orientation, not reversed, makes the area list scroll sideways as a carousel.
        LinearLayoutManager areaLayoutManager = new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerCarosello.setLayoutManager(areaLayoutManager);
        recyclerCarosello.setAdapter(areaAdapter);

        // Loading starts here rather than in init(), so it begins only once the views and adapters
        // exist. It reruns from page 1 whenever the view is recreated.
        current_page = 1;
        // Clearing before the first request keeps books from an earlier view instance from
        // appearing twice once pages are appended again.
        booksList.clear();
        presenter.onLoadBooks(current_page);
        presenter.onLoadAreas();

        bookAdapter.notifyDataSetChanged();

        recyclerCarosello.addOnItemTouchListener(new RecyclerViewClickHelper(getContext(), recyclerCarosello, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position comes from the touch helper and indexes areaList in the same order
                // the adapter shows it.
                Area area = areaList.get(position);
                SearchActivity_.intent(getContext())
                        .area(area.getId())
                        .areaname(area.getTitle())
                        .start();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        recyclerVetrina.addOnItemTouchListener(new RecyclerViewClickHelper(getContext(), recyclerVetrina, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Any exception while reading the book or starting the detail screen is shown as a
                // short toast rather than being thrown.
                try{
                    Libro libro = booksList.get(position);
                    BookActivity_.intent(getContext())
                            .extra("libro", libro)
                            .start();
                }catch (Exception e){
                    Toast.makeText(getContext(), "Errore, riprova..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        nested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires when a downward scroll reaches the book list's height minus the visible
                // height. Example: with a 3000 px list in a 1200 px scroll view, scrolling down to
                // 1800 requests the next page.
                if (scrollY >= (recyclerVetrina.getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                    if(next && !loado) {
                        loado = true;
                        // Pre-increment sends the new page number: after page 1 this asks for page
                        // 2.
                        presenter.onLoadBooks(++current_page);
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        current_page = 1;
                        // The list is cleared and redrawn before loading, so page 1 is not
                        // appended after older pages.
                        booksList.clear();
                        bookAdapter.notifyDataSetChanged();
                        // Marks a load as in flight, so scrolling cannot request page 2 while page
                        // 1 is reloading.
                        loado = true;
                        presenter.onLoadBooks(current_page);
                        presenter.onLoadAreas();
                    }
                }
        );
    }

    @UiThread
    @Override
    public void onError(int code, String message) {

        //Tab Vetrina
        if(animation_view != null) {
            animation_view.setVisibility(View.GONE);
        }
        // error stands in for the whole layout: all these views are bound and nulled together, so
        // this one check covers the rest.
        if(error != null) {
            error.setVisibility(View.VISIBLE);
            textView_consigliati.setVisibility(View.GONE);
            textView_esplora.setVisibility(View.GONE);
            recyclerCarosello.setVisibility(View.GONE);
            recyclerVetrina.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @UiThread
    @Override
    public void onAreasLoaded(List<Area> list) {
        // Cleared first so that a refresh replaces the areas instead of appending to them.
        areaList.clear();
        if(error != null) {
            error.setVisibility(View.GONE);
            textView_consigliati.setVisibility(View.VISIBLE);
            textView_esplora.setVisibility(View.VISIBLE);
            recyclerCarosello.setVisibility(View.VISIBLE);
            recyclerVetrina.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }

        areaList.addAll(list);
        areaAdapter.notifyDataSetChanged();
        loadData();
    }

    @UiThread
    @Override
    public void onBooksLoaded(List<Libro> list, boolean next) {

        // A null page is treated as empty, so the steps below still run and loado is still
        // cleared.
        if(list == null){
            list = new ArrayList<>();
        }
        // Appended, not replaced, because each call delivers one page; setup() and refresh clear
        // the list before page 1.
        booksList.addAll(list);
        this.next = next;
        // Clearing the flag lets the scroll listener request the following page.
        loado = false;
        bookAdapter.notifyDataSetChanged();

        if(animation_view != null) {
            animation_view.setVisibility(View.GONE);
        }
        loadData();

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if(error != null) {
            error.setVisibility(View.GONE);
            textView_consigliati.setVisibility(View.VISIBLE);
            textView_esplora.setVisibility(View.VISIBLE);
            recyclerCarosello.setVisibility(View.VISIBLE);
            recyclerVetrina.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }

    }

    void loadData(){
        // Pre-increment: the first callback takes stato to 1 and does nothing, and the second
        // takes it to 2 and reveals the content. Later callbacks take it to 3 and beyond and skip
        // this block, as nothing here resets stato.
        if(++stato==2) {
            if (recyclerVetrina != null) {
                recyclerVetrina.setVisibility(View.VISIBLE);
            }
            if (recyclerCarosello != null) {
                recyclerCarosello.setVisibility(View.VISIBLE);
            }
            if (view1 != null) {
                view1.setVisibility(View.VISIBLE);

            }
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);

            }
            if (textView_esplora != null) {
                textView_esplora.setVisibility(View.VISIBLE);
            }
            if (textView_consigliati != null) {
                textView_consigliati.setVisibility(View.VISIBLE);
            }
            if(animation_view != null) {
                animation_view.setVisibility(View.GONE);
            }
        }
    }
}
