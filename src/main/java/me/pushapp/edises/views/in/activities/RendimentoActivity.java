/*
 * Shows performance statistics for the book passed in the from extra: a vertical list of reports
 * per topic and a horizontal bar chart of reports per day, filtered by month through a spinner.
 * init creates the presenter and the empty lists; setUp checks from, asks the presenter for topic
 * and time data, and wires the adapters and listeners. Results return on the UI thread through
 * onArgsLoaded and onTimeLoaded. onTimeLoaded and onItemSelected refill currentMonth, select its
 * first day and scale the bars to the largest daily total.
 */
package me.pushapp.edises.views.in.activities;

import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.RendDetailContract;
import me.pushapp.edises.managers.in.RendiDetailManager;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.Resoconto;
import me.pushapp.edises.presenters.RendiDetailPresenter;
import me.pushapp.edises.views.in.adapters.ResocontiArgomentoAdapter;
import me.pushapp.edises.views.in.adapters.ResocontiTemporaliAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_rendimento)
@OptionsMenu(R.menu.menu_rendimento)
public class RendimentoActivity extends AppCompatActivity implements RendDetailContract.View,
        AdapterView.OnItemSelectedListener
{
    @ViewById
    NestedScrollView containeto;
    @ViewById
    LinearLayout riepilogo_giornaliero;
    @ViewById
    TextView corr, sbagl, noesamio;
    @ViewById
    RelativeLayout error, empty;
    @ViewById
    RecyclerView graph, recycler_resoconto;
    @ViewById
    LottieAnimationView animationView;
    @ViewById
    Toolbar toolbar_rendi;
    @ViewById
    Spinner monthSelecter;
    @Extra
    Libro from;
    @Bean
    RendiDetailManager manager;

    /**
     * Gates the rescaling done in the graph's scroll listener; it starts false.
     */
    private boolean inRL = false;
    RendiDetailPresenter presenter;

    List<Resoconto> resocontiTemporaleList;
    List<Resoconto> resocontiArgomentoList;
    /**
     * The day adapter holds this list, so it is refilled in place with clear and addAll rather
     * than replaced. visible is a scratch list used to find the largest total.
     */
    List<Resoconto> currentMonth;
    List<Resoconto> visible;

    /**
     * Maps a month key to that month's days. A date split on '/' into d/m/y gives the key m/y, and
     * that key is also the spinner label.
     */
    HashMap<String, ArrayList<Resoconto>> mesi;

    ResocontiArgomentoAdapter resocontiArgomentoAdapter;
    ResocontiTemporaliAdapter resocontiTemporaliAdapter;

    ArrayAdapter spinnerAdapter;

    LinearLayoutManager  graphLayoutManager;

    @AfterInject
    public void init()
    {
        presenter = new RendiDetailPresenter(this, manager);
        resocontiArgomentoList = new ArrayList<>();
        resocontiTemporaleList = new ArrayList<>();
        currentMonth = new ArrayList<>();
        visible = new ArrayList<>();
        mesi = new HashMap<>();

    }

    @AfterViews
    public void setUp()
    {
        // Without a book or its id there is nothing to load, so the screen shows a toast and
        // closes; the return stops the rest of setUp.
        if (from == null || from.getId() == null)
        {
            Toast.makeText(this, "Errore nel caricamento dati", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Both loads start before the adapters below are created, and onTimeLoaded and
        // onArgsLoaded write to those adapters.
        presenter.onLoadArgs(from.getId());
        presenter.onLoadTime(from.getId());
        setSupportActionBar(toolbar_rendi);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_rendi.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Kept as a field so that the scroll listener can ask which day positions are on screen.
        graphLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false);
        resocontiTemporaliAdapter = new ResocontiTemporaliAdapter(currentMonth, this);
        // A tap on a day clears the selected flag on every day of the month, marks the tapped day,
        // redraws all bars and shows its correct and wrong counts.
        resocontiTemporaliAdapter.setListener(new ResocontiTemporaliAdapter.DayClickListener()
        {
            @Override
            public void onDaySelected(Resoconto res)
            {
                for (Resoconto resoconto : currentMonth)
                {
                    resoconto.setSelected(false);
                }
                res.setSelected(true);
                resocontiTemporaliAdapter.notifyDataSetChanged();
                caricaGiorno(res.getCorrects(), res.getWrong());
            }
        });

        // Used to defer notifyItemRangeChanged to a later pass of the UI thread's message loop
        // instead of running it inside the scroll callback.
        final Handler handler = new Handler();

        // Starts empty; onTimeLoaded fills it with the month keys.
        spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line);
        monthSelecter.setAdapter(spinnerAdapter);

        graph.setLayoutManager(graphLayoutManager);
        graph.setAdapter(resocontiTemporaliAdapter);

        // View.setOnScrollChangeListener exists only from API 23, so older devices keep the scale
        // set at load time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            graph.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    if (inRL)
                    {
                        int start = graphLayoutManager.findFirstVisibleItemPosition();
                        int end = graphLayoutManager.findLastVisibleItemPosition();

                        visible.clear();

                        visible.addAll(currentMonth.subList(start, end));
                        if (start == end)
                            visible.add(currentMonth.get(0));

                        // rescale the bars to the highest total among the visible days
                        Resoconto max = visible.get(0);

                        for (Resoconto resoconto : visible)
                        {
                            if (max.getTotal() < resoconto.getTotal())
                                max = resoconto;
                        }
                        resocontiTemporaliAdapter.setMax(max.getTotal());

                        // The lambda needs final copies. The range covers end minus start items
                        // from start, so 2 and 5 refresh 3 bars from position 2.
                        final int finalStart = start;
                        final int finalEnd = end;
                        Runnable newRunnable = () -> resocontiTemporaliAdapter.notifyItemRangeChanged(finalStart, finalEnd - finalStart);

                        handler.post(newRunnable);
                    }
                }
            });
        }
        // Android spinners also report their first selection, so once onTimeLoaded fills the
        // adapter, onItemSelected usually runs for position 0 as well.
        monthSelecter.setOnItemSelectedListener(this);

        resocontiArgomentoAdapter = new ResocontiArgomentoAdapter(resocontiArgomentoList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recycler_resoconto.setLayoutManager(mLayoutManager);
        recycler_resoconto.setAdapter(resocontiArgomentoAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_esercizi)
        {
            EsercitazioniActivity_.intent(this)
                    .libro(from).start();
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the noesamio placeholder and shows the daily summary with the given counts.
     */
    private void caricaGiorno(int corretti, int sbagliati)
    {
        noesamio.setVisibility(View.GONE);
        riepilogo_giornaliero.setVisibility(View.VISIBLE);
        sbagl.setText(String.valueOf(sbagliati));
        corr.setText(String.valueOf(corretti));
    }

    @UiThread
    @Override
    public void onTimeLoaded(List<Resoconto> resoconti)
    {
        // Days are appended to the accumulated list, and the grouping loop below walks that whole
        // list, not just the new batch.
        resocontiTemporaleList.addAll(resoconti);
        if (resoconti.size() > 0)
        {

            // group the reports by month, keyed on the month/year part of the date
            for (Resoconto res : resocontiTemporaleList)
            {
                // Each date needs at least three '/'-separated parts. Days with the same key are
                // appended to one list in arrival order.
                String key = res.getDate().split("/")[1] + "/" + res.getDate().split("/")[2];
                if (mesi.containsKey(key))
                    mesi.get(key).add(res);
                else
                {
                    ArrayList<Resoconto> mese = new ArrayList<>();
                    mese.add(res);
                    mesi.put(key, mese);
                }
            }
            // Spinner entries follow the HashMap's key order, so position 0 is whichever key comes
            // first, not the earliest or latest month.
            spinnerAdapter.addAll(mesi.keySet());

            ArrayList<Resoconto> meseSelected = mesi.get(spinnerAdapter.getItem(0));

            currentMonth.clear();
            currentMonth.addAll(meseSelected);

            // The first day of the chosen month is shown and selected by default.
            caricaGiorno(currentMonth.get(0).getCorrects(), currentMonth.get(0).getWrong());
            currentMonth.get(0).setSelected(true);

            visible.clear();
            visible.addAll(currentMonth);

            // Bars are scaled to the month's largest total: totals 4, 9 and 6 give a max of 9,
            // against which every bar is drawn.
            Resoconto max = visible.get(0);

            for (Resoconto resoconto : visible)
            {
                if (max.getTotal() < resoconto.getTotal())
                    max = resoconto;
            }
            resocontiTemporaliAdapter.setMax(max.getTotal());
            resocontiTemporaliAdapter.notifyDataSetChanged();
            spinnerAdapter.notifyDataSetChanged();
            containeto.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            graph.setVisibility(View.VISIBLE);

        } else
        {
            // With no daily data, the empty state replaces both the chart and the scroll
            // container.
            empty.setVisibility(View.VISIBLE);
            graph.setVisibility(View.GONE);
            containeto.setVisibility(View.GONE);
        }
        // The loading animation is hidden in both branches.
        animationView.setVisibility(View.GONE);
    }

    @UiThread
    @Override
    public void onArgsLoaded(List<Resoconto> resoconti)
    {
        // An empty result hides the topic list; otherwise the results are appended and the adapter
        // redraws.
        if (resoconti.size() > 0)
        {
            resocontiArgomentoList.addAll(resoconti);
            resocontiArgomentoAdapter.notifyDataSetChanged();
        } else
            recycler_resoconto.setVisibility(View.GONE);

    }

    @UiThread
    @Override
    public void onError(int code, String error)
    {
        // The null checks guard the view fields; code and error are not shown, only the error
        // panel.
        if (animationView != null)
            animationView.setVisibility(View.GONE);
        if (this.error != null)
            this.error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The spinner label is the mesi key, so the lookup finds that month's list. The same
        // Resoconto objects sit in mesi and currentMonth, so selected flags from an earlier visit
        // carry over, which is why every day is cleared first.
        ArrayList<Resoconto> meseSelected = mesi.get(spinnerAdapter.getItem(position));

        currentMonth.clear();
        currentMonth.addAll(meseSelected);

        // Only the first day, whose counts are shown, stays selected.
        for (Resoconto resoconto : currentMonth)
        {
            resoconto.setSelected(false);
        }
        caricaGiorno(currentMonth.get(0).getCorrects(), currentMonth.get(0).getWrong());
        currentMonth.get(0).setSelected(true);

        visible.clear();
        visible.addAll(currentMonth);

        // As in onTimeLoaded, the bars are rescaled to the chosen month's highest total before the
        // full redraw.
        Resoconto max = visible.get(0);

        for (Resoconto resoconto : visible)
        {
            if (max.getTotal() < resoconto.getTotal())
                max = resoconto;
        }
        resocontiTemporaliAdapter.setMax(max.getTotal());
        resocontiTemporaliAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
