/*
 * Lists books returned by EsercitazioniPresenter, searched by free text when a query extra is
 * present and by area id otherwise. Results are appended to booksList, which BookAdapter also
 * displays, so positions in the RecyclerView index that list directly. Tapping a row opens
 * BookActivity_ with the chosen Libro. The loading animation is hidden when a result or an error
 * arrives, and an empty-state image and text appear when no books came back.
 */
package me.pushapp.edises.views.in.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.managers.in.EsercitazioniManager;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.presenters.EsercitazioniPresenter;
import me.pushapp.edises.utils.ClickListener;
import me.pushapp.edises.utils.RecyclerViewClickHelper;
import me.pushapp.edises.views.in.adapters.BookAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_area)
public class SearchActivity extends AppCompatActivity implements EsercitazioniContract.View {
    @Extra
    int area;
    @ViewById
    TextView toolbar_area;
    @ViewById
    RecyclerView recycler_vetrina;
    @ViewById
    RelativeLayout error;
    @ViewById
    LottieAnimationView animation_view;

    /**
     * Shared with bookAdapter: init creates it, onSearchResult fills it, and the click handler
     * reads it.
     */
    List<Libro> booksList;
    @Extra
    String areaname;
    /**
     * QUERY is a compile-time constant, so it can be referenced here before its declaration.
     */
    @Extra(QUERY)
    String query;
    /**
     * Created in init, with this activity as the view and the injected manager.
     */
    EsercitazioniPresenter presenter;
    BookAdapter bookAdapter;
    @Bean
    EsercitazioniManager manager;
    @ViewById
    ImageView empty_state_search;
    @ViewById
    TextView empty_state_search_txt;
    private static final String QUERY = "QUERY";
    @AfterInject
    public void init() {
        // The list is created before setup, so the adapter wraps the same instance that
        // onSearchResult later fills.
        booksList = new ArrayList<>();
        presenter = new EsercitazioniPresenter(this, manager);
    }

    @AfterViews
    public void setup() {
        Toolbar mToolbar = findViewById(R.id.toolbar_rendi);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow closes the screen instead of relying on a parent activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        empty_state_search.setImageResource(R.drawable.acquistati_illustr);
        bookAdapter = new BookAdapter(booksList, SearchActivity.this);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        recycler_vetrina.setLayoutManager(llm);
        recycler_vetrina.setAdapter(bookAdapter);
        // A query takes precedence and is sent with area -1; without one, a null query and the
        // area id are sent. Both searches request page 1, and the toolbar and empty text show
        // whichever term was used.
        if (query != null) {
            presenter.onSearch(query, 1, -1);
            toolbar_area.setText(query);
            empty_state_search_txt.setText("NESSUN RISULTATO TROVATO PER : '"+query+"'");

        } else {
            presenter.onSearch(null, 1, area);
            toolbar_area.setText(areaname);
            empty_state_search_txt.setText("NESSUN RISULTATO TROVATO PER : '"+areaname+"'");

        }
        recycler_vetrina.addOnItemTouchListener(new RecyclerViewClickHelper(SearchActivity.this, recycler_vetrina, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes booksList directly, which matches the rows because the adapter
                // holds this same list.
                Libro libro = booksList.get(position);
                BookActivity_.intent(SearchActivity.this).
                        extra("libro", libro)
                        .start();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void fineCaricamento() {
        animation_view.setVisibility(View.GONE);
        // The empty state appears only if the list is still empty after results arrive.
        if (booksList.isEmpty()) {
            empty_state_search_txt.setVisibility(View.VISIBLE);
            empty_state_search.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void onSearchResult(List<Libro> vetrina) {
        // Results are appended rather than replacing the list, so each callback adds to what
        // earlier callbacks delivered.
        booksList.addAll(vetrina);
        bookAdapter.notifyDataSetChanged();
        fineCaricamento();
    }

    @Override
    public void onError(int code, String msg) {
        // Hides the animation and reveals the error layout; the null checks and the catch keep a
        // failure here from reaching the caller.
        try {
            if (animation_view != null)
                animation_view.setVisibility(View.GONE);
            if (error != null)
                error.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCouponAnswer(int response, String msg) {

    }

}
