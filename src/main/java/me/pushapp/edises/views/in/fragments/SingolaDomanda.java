/*
 * Shows one quiz question and its answers in two RecyclerViews, both filled from JSON passed as
 * fragment arguments. The chosen answer for question indice is kept in the host EsameActivity:
 * setup reads it back to repaint a previous choice yellow, and a tap saves a new one only while
 * stato_correzione_immediata is ASKING and answered is false. The public colouring methods let the
 * host repaint rows white, red or green; each posts its work with a short delay, and the delays
 * set the order in which calls made together take effect. The lists are created in init, the
 * adapters wrap them in setup, and the populate steps fill those same lists.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Domanda2;
import me.pushapp.edises.models.Risposta;
import me.pushapp.edises.utils.ButtonColorEsameHelper;
import me.pushapp.edises.utils.ClickListener;
import me.pushapp.edises.utils.RecyclerViewClickHelper;
import me.pushapp.edises.utils.ScrollingLinearLayoutManager;
import me.pushapp.edises.views.in.activities.EsameActivity;
import me.pushapp.edises.views.in.activities.StatoCorrezioneDomanda;
import me.pushapp.edises.views.in.adapters.DomandeAdapter;
import me.pushapp.edises.views.in.adapters.RisposteAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

//Questo fragment rappresenta la singola domanda nell' esercitazione
@EFragment(R.layout.fragment_singoladomanda)
public class SingolaDomanda extends Fragment {

    /**
     * Exactly this many answers are copied from jsonRisposte, so the JSON must hold at least five
     * items; any beyond the fifth are ignored.
     */
    private static final int NUMERO_DI_RISPOSTE = 5;
    /**
     * Key into the host activity's per-question answer store, used by both getSingolaRiposta and
     * setSingolaRiposta.
     */
    @FragmentArg
    int indice;
    @FragmentArg
    String jsonRisposte;
    @FragmentArg
    String jsonDomande;
    @ViewById
    RecyclerView recycler_risposte;
    @ViewById
    RecyclerView recycler_domanda;
    /**
     * Checked on every tap, so a change made through setstato_correzione_immediata takes effect on
     * the next tap.
     */
    @FragmentArg
    StatoCorrezioneDomanda stato_correzione_immediata;
    @FragmentArg
    String id;
    @FragmentArg
    Boolean avanzAutom;
    RisposteAdapter mAdapter;
    DomandeAdapter domandeAdapter;
    /**
     * Adapter position of the chosen answer, or EsameActivity.RISPOSTA_NON_CONSEGNATA when none
     * has been given.
     */
    int rispostaSelezionata;
    List<Risposta> rispostaList;
    List<Domanda2> domanda2List;
    /**
     * While true, taps on answers are not saved even in the ASKING state.
     */
    public boolean answered = false;
    @ViewById
    NestedScrollView scrollino;
    ScrollingLinearLayoutManager llm_risposte = null;
    LinearLayoutManager llm_domande = null;

    public SingolaDomanda() {

    }

    @AfterInject
    public void init() {
        // Created after argument injection and before view binding, so the adapters built in setup
        // wrap these exact lists that the populate steps fill.
        this.rispostaList = new ArrayList<>();
        this.domanda2List = new ArrayList<>();
    }


    @AfterViews
    public void setup() {
        // The adapters must exist before the populate steps, which call notifyDataSetChanged on
        // them.
        initRisposte();
        initDomande();
        popolaDomanda();
        popolaRisposte();
        // Throws if the fragment is detached, and the cast requires the host to be an
        // EsameActivity.
        this.rispostaSelezionata = ((EsameActivity) Objects.requireNonNull(getActivity())).getSingolaRiposta(this.indice);
        recycler_risposte.addOnItemTouchListener(new RecyclerViewClickHelper(getContext(), recycler_risposte,
                new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Any exception thrown while saving a tap is swallowed, so a failed save
                        // leaves no visible effect.
                        try {
                            if (!answered && stato_correzione_immediata == StatoCorrezioneDomanda.ASKING) {
                                salvaRispostanellaActivity(position);
                            }
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        try {
            // Only repaints when an answer was saved earlier, for example when the fragment's view
            // is recreated.
            if (rispostaSelezionata != EsameActivity.RISPOSTA_NON_CONSEGNATA) {
                coloraIesimoElemento(rispostaSelezionata);
            }
        } catch (Exception e) {

        }
    }

    private void popolaDomanda() {
        // A null question JSON leaves the question list empty.
        if (jsonDomande == null || domanda2List == null)
            return;
        Gson gson = new Gson();
        Type type = new TypeToken<List<Domanda2>>() {
        }.getType();
        List<Domanda2> domandas = gson.fromJson(jsonDomande, type);
        // Items are appended rather than the list replaced, because the adapter keeps a reference
        // to domanda2List.
        for (int i = 0; i < domandas.size(); i++) {
            domanda2List.add(domandas.get(i));
        }
        domandeAdapter.notifyDataSetChanged();
    }

    private void coloraIesimoElemento(int rispostaSelezionata) {
        // The 100 ms delay lets the RecyclerView lay out its rows first; getChildAt counts
        // laid-out children, so rispostaSelezionata 2 paints the third visible row, and an index
        // with no row paints nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View view = recycler_risposte.getChildAt(rispostaSelezionata);
                    if (view != null) {
                        ButtonColorEsameHelper.toGiallo(view.findViewById(R.id.risposta_lettera));
                        ButtonColorEsameHelper.selezionaFotoGialla(view.findViewById(R.id.foto_risposta));
                    }
                } catch (Exception exception) {

                }
            }
        }, 100);
    }


    private void initRisposte() {
        // Keeps a single selection: every answer is cleared, the tapped one is marked, and the
        // whole list is redrawn.
        mAdapter = new RisposteAdapter(rispostaList, getContext(), this.id, new RisposteAdapter.onClickRisposta() {
            @Override
            public void onClickRisposta(Risposta risposta) {
                for (Risposta elemento : rispostaList) {
                    elemento.setSelected(false);
                }
                risposta.setSelected(true);
                mAdapter.notifyDataSetChanged();
            }
        });
        llm_risposte = new ScrollingLinearLayoutManager(getActivity().getBaseContext());
        recycler_risposte.setLayoutManager(llm_risposte);
        recycler_risposte.setAdapter(mAdapter);
    }

    private void initDomande() {
        domandeAdapter = new DomandeAdapter(domanda2List, getContext(), this.id);
        llm_domande = new LinearLayoutManager(getActivity().getBaseContext());
        recycler_domanda.setLayoutManager(llm_domande);
        recycler_domanda.setAdapter(domandeAdapter);
    }

    private void popolaRisposte() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Risposta>>() {
        }.getType();
        List<Risposta> rispostas = gson.fromJson(jsonRisposte, type);
        // With seven answers in the JSON, positions 0 to 4 are added and 5 and 6 are dropped; with
        // four, get(4) throws.
        for (int i = 0; i < NUMERO_DI_RISPOSTE; i++) {
            rispostaList.add(rispostas.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void salvaRispostanellaActivity(int position) {
        ((EsameActivity) getActivity()).setSingolaRiposta(this.indice, position);
        this.rispostaSelezionata = position;
    }


    /**
     * Paints the answer at index indiceRisposta red. An index outside the laid-out rows paints
     * nothing.
     */
    public void coloraDiRossoIesimaRisposta(final int indiceRisposta) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed during the delay, which nulls
                // recycler_risposte, so the delayed work is skipped.
                if (recycler_risposte != null) {
                    int childCount = recycler_risposte.getChildCount();
                    View viewToPaint = null;
                    // Scanning only the laid-out children means an index of 5 or more, or a
                    // negative one, finds no row and paints nothing.
                    for (int i = 0; i < childCount; i++) {
                        View child = recycler_risposte.getChildAt(i);
                        if (i == indiceRisposta) {
                            viewToPaint = child;
                        }
                    }
                    if (viewToPaint != null) {
                        ButtonColorEsameHelper.toRosso(viewToPaint.findViewById(R.id.risposta_lettera));
                        // The answer image is tinted only when its row actually shows one.
                        if (viewToPaint.findViewById(R.id.foto_risposta).getVisibility() != View.GONE)
                            ButtonColorEsameHelper.selezionaFotoRossa(viewToPaint.findViewById(R.id.foto_risposta));
                    }
                }
            }
        }, 110);
    }

    /**
     * Resets every row to white, then paints indiceRisposta green and scrolls it into view.
     */
    public void coloraDiVerdeIesimaRisposta(final int indiceRisposta) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recycler_risposte != null) {
                    int childCount = recycler_risposte.getChildCount();
                    View viewToPaint = null;
                    // aggiustiamo la risposta in bella vista
                    for (int i = 0; i < childCount; i++) {
                        View child = recycler_risposte.getChildAt(i);
                        // Every row is reset to white and its yellow image cleared first, so a
                        // previous yellow choice does not stay next to the green answer.
                        ButtonColorEsameHelper.toBianco(child.findViewById(R.id.risposta_lettera));
                        ButtonColorEsameHelper.deselezionaFotoGialla(child.findViewById(R.id.foto_risposta));
                        if (i == indiceRisposta) {
                            viewToPaint = child;
                        }
                    }
                    if (viewToPaint != null) {
                        ButtonColorEsameHelper.toVerde(viewToPaint.findViewById(R.id.risposta_lettera));
                        if (viewToPaint.findViewById(R.id.foto_risposta).getVisibility() != View.GONE)
                            ButtonColorEsameHelper.selezionaFotoVerde(viewToPaint.findViewById(R.id.foto_risposta));
                        // scrolla l'unfuncioning scrollview
                        scrollino.smoothScrollTo(0, (int) viewToPaint.getY());
                    }
                }
            }
        }, 100);
    }


    /**
     * The 99 ms delay makes this reset run before a 100 ms green or yellow paint posted at the
     * same time, and the red paint uses 110 ms so it lands after the green pass, which resets
     * every row first and would otherwise erase it.
     */
    public void deselezionaTutteLeRisposte() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recycler_risposte != null) {
                    int childCount = recycler_risposte.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = recycler_risposte.getChildAt(i);
                        ButtonColorEsameHelper.toBianco(child.findViewById(R.id.risposta_lettera));
                        ButtonColorEsameHelper.deselezionaFotoGialla(child.findViewById(R.id.foto_risposta));
                    }
                }
            }
        }, 99);
    }

    /**
     * Used by the host to change the correction state after creation; tap handling reads the new
     * value on the next tap.
     */
    public void setstato_correzione_immediata(StatoCorrezioneDomanda statoCorrezioneDomanda) {
        this.stato_correzione_immediata = statoCorrezioneDomanda;
    }
}
