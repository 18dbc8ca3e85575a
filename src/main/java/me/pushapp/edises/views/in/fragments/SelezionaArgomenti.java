/*
 * Lets the user pick the chapters and paragraphs to practise on, keeping the choice in a single
 * map keyed by paragraph id. init loads the chapters for the id argument and fills that map from
 * the JSON in dati, and setup then wires a horizontal chapter index and a vertical list. The list
 * shows either one row per chapter with its count of chosen paragraphs, or one row per paragraph
 * of the chapter picked in the index. Each toggle updates the map, passes it to
 * EsercitazioniActivity and refreshes the select-all icon.
 */
package me.pushapp.edises.views.in.fragments;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Argomenti;
import me.pushapp.edises.models.DB.Capitoli;
import me.pushapp.edises.models.DB.Paragrafi;
import me.pushapp.edises.presenters.EsecuzionePresenter;
import me.pushapp.edises.views.in.activities.EsercitazioniActivity;
import me.pushapp.edises.views.in.adapters.ArgomentiAdapter;
import me.pushapp.edises.views.in.adapters.IndiceAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_selezionaargo)
public class SelezionaArgomenti extends Fragment implements IndiceAdapter.IndiceListener, ArgomentiAdapter.ArgumentListener {


    @ViewById RecyclerView recycler_indice;
    @ViewById RecyclerView recycler_argomenti;
    @ViewById TextView numero_indice;
    @ViewById TextView indextitle;
    @ViewById ImageView selezionatutti;
    @FragmentArg String id;
    @FragmentArg String capitoli;
    @FragmentArg String dati;

    private IndiceAdapter indiceAdapter;
    private ArgomentiAdapter argomentiAdapter;
    /**
     * Holds the current choice across both list modes, so switching between the chapter rows and a
     * chapter's paragraphs keeps what was picked. A duplicate id simply overwrites the same entry.
     */
    private final Map<Long, Paragrafi> selezionati = new HashMap<>();
    /**
     * Works as a flag: onIndexClicked raises it and numeroIndice only acts while it is above zero,
     * so the exact count is never read.
     */
    private int page = 0;

    ArrayList<Capitoli> capitoliList;

    private List<Argomenti> argomenti;

    @AfterInject
    public void init() {
        // A null result shows the toast and leaves argomenti null as well, and initRecycleViews
        // and selezionatutti both check for that.
        capitoliList = EsecuzionePresenter.getArgomenti(getContext(), id);
        if(capitoliList == null) {
            Toast.makeText(getContext(),"Errore nella lettura del database locale, prova a disinstallare e a reinstallare l'app.",Toast.LENGTH_LONG).show();
            return;
        }

        this.argomenti = new ArrayList<>();

        ArrayList<Paragrafi> parini = new Gson().fromJson(dati,
                new TypeToken<ArrayList<Paragrafi>>(){}.getType());
        // Seeds the choice from the JSON list in dati, keyed by each paragraph's id.
        for(Paragrafi p : parini) selezionati.put(p.getId(),p);
    }

    @AfterViews
    public void setup() {
        initRecycleViews();
    }

    private void initRecycleViews() {
        if(capitoliList == null) {
            Toast.makeText(getContext(),"Errore nel caricamento dati, riprova.",Toast.LENGTH_SHORT).show();
            return;
        }

        indiceAdapter = new IndiceAdapter(capitoliList,getContext());
        indiceAdapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        recycler_indice.setLayoutManager(layoutManager);
        recycler_indice.setAdapter(indiceAdapter);

        argomentiAdapter = new ArgomentiAdapter(argomenti,getContext());
        argomentiAdapter.setListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recycler_argomenti.setLayoutManager(llm);
        recycler_argomenti.setAdapter(argomentiAdapter);

        // Passing null shows the chapter rows, which is the starting view.
        populateArgomenti(null);
    }

    @Override
    public void onIndexClicked(Capitoli capitoli) {
        // Only one chapter is highlighted in the index at a time, so every flag is cleared before
        // the clicked one is set.
        for(Capitoli c : capitoliList) {
            c.setSelectedinIndex(false);
        }
        indextitle.setText(capitoli.getNome());
        capitoli.setSelectedinIndex(true);
        indiceAdapter.notifyDataSetChanged();
        numero_indice.setBackgroundColor(Color.parseColor("#adb4b9"));
        page++;
        // Switches the list to the paragraphs of the clicked chapter.
        populateArgomenti(capitoli.getChapid());
    }

    @Click
    public void numeroIndice() {
        // Does nothing while the chapter rows are already shown.
        if(page > 0) {
            indextitle.setText("Indice");
            numero_indice.setBackgroundColor(Color.parseColor("#eab744"));
            page = 0;
            for (Capitoli c : capitoliList) {
                c.setSelectedinIndex(false);
            }
            indiceAdapter.notifyDataSetChanged();
            populateArgomenti(null);
        }
    }

    /**
     * Rebuilds the shared argomenti list in place, because the adapter holds that same list.
     * Paragraph rows are marked selected when their id is in the map. A chapter row is selected
     * when at least one of its paragraphs is chosen, and it carries that count.
     */
    private void populateArgomenti(List<Paragrafi> paragrafi) {
        argomenti.clear();
        if (paragrafi != null) {
            // Paragrafi del capitolo
            for (Paragrafi par : paragrafi) {
                Argomenti a = new Argomenti();
                a.setPar(par);
                a.setSelected(selezionati.containsKey(par.getId()));
                a.setTitle(par.getNome());
                argomenti.add(a);
            }
        } else {
            // Resto
            if (capitoliList != null) {
                for (Capitoli c : capitoliList) {
                    Argomenti a = new Argomenti();
                    a.setChap(c);
                    if (getTotalOfChap(a.getChap()) > 0) {
                        a.setSelected(true);
                        a.setNumbSelected(getTotalOfChap(a.getChap()));
                    } else {
                        a.setSelected(false);
                    }
                    a.setTitle(c.getNome());
                    argomenti.add(a);
                }
            }
        }

        // Scanner stops at the first unselected row, so it equals the size only when all rows are
        // selected. An empty list counts as all selected and shows the active icon.
        int scanner = 0;
        while (scanner < argomenti.size() && argomenti.get(scanner).isSelected()) {
            scanner++;
        }

        if (scanner == argomenti.size()){
            selezionatutti.setImageResource(R.drawable.check_argomenti_active);
        } else {
            selezionatutti.setImageResource(R.drawable.check_capitolo_default);
        }

        argomentiAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the chapter's paragraphs whose id is a key of selezionati. For example, a chapter
     * with paragraphs 4, 5 and 6 and a map holding 5 and 6 gives 2.
     */
    private int getTotalOfChap(Capitoli chap) {
        int numb = 0;
        for (Paragrafi par : chap.getChapid()) {
            for (Long i : selezionati.keySet()) {
                if (par.getId().equals(i)) numb++;
            }
        }

        return numb;
    }

    @Click
    public void selezionatutti() {
        if (argomenti == null) return;

        // The all-selected test runs once, before the loop, so every row gets the same decision
        // even though onClickArgument changes the flags as it goes.
        int scanner = 0;
        while (scanner < argomenti.size() && argomenti.get(scanner).isSelected()) {
            scanner++;
        }

        // Each row is first forced into the opposite state, and onClickArgument then toggles it.
        // When all rows were selected they are filled and then cleared, so the net effect is to
        // deselect everything. Otherwise they are cleared and then filled, which selects
        // everything.
        for (Argomenti a : argomenti) {
            if (scanner == argomenti.size()) {
                // Tutti selezionati: onClickArgument li deseleziona
                if(a.getChap() != null) {
                    for (Paragrafi par : a.getChap().getChapid()) {
                        selezionati.put(par.getId(), par);
                    }
                } else {
                    selezionati.put(a.getPar().getId(),a.getPar());
                }
            } else {
                // Non tutti selezionati: onClickArgument li seleziona

                if (a.getChap() != null) {
                    for (Paragrafi par : a.getChap().getChapid()) {
                        selezionati.remove(par.getId());
                    }
                } else {
                    selezionati.remove(a.getPar().getId());
                }
            }

            // The position argument is not read by onClickArgument.
            onClickArgument(1,a,a.getChap() != null);
        }

    }

    @Override
    public void onClickArgument(int position, Argomenti argomento, boolean isChap) {
        // A paragraph toggles on whether its id is in the map.
        if (!isChap) {
            // Paragrafi
            if(!selezionati.containsKey(argomento.getPar().getId())) {
                argomento.setSelected(true);
                selezionati.put(argomento.getPar().getId(),argomento.getPar());
            } else {
                argomento.setSelected(false);
                selezionati.remove(argomento.getPar().getId());
            }
        } else {
            // Capitoli
            if (getTotalOfChap(argomento.getChap()) == 0 || getTotalOfChap(argomento.getChap()) < argomento.getChap().getChapid().size()) {
                argomento.setSelected(true);
                for(Paragrafi p : argomento.getChap().getChapid()) {
                    selezionati.put(p.getId(),p);
                }
            } else {
                argomento.setSelected(false);
                for(Paragrafi p : argomento.getChap().getChapid()) {
                    selezionati.remove(p.getId());
                }
            }
            argomento.setNumbSelected(getTotalOfChap(argomento.getChap()));
        }

        ((EsercitazioniActivity) Objects.requireNonNull(getActivity()))
                .setSelected(selezionati);

        // Same all-selected test as in populateArgomenti, run again because this click may have
        // changed a row's flag.
        int scanner = 0;
        while (scanner < argomenti.size() && argomenti.get(scanner).isSelected()) {
            scanner++;
        }

        if (scanner == argomenti.size()){
            selezionatutti.setImageResource(R.drawable.check_argomenti_active);
        } else {
            selezionatutti.setImageResource(R.drawable.check_capitolo_default);
        }

        argomentiAdapter.notifyDataSetChanged();
    }
}
