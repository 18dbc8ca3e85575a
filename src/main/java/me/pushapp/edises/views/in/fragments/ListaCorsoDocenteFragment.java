/*
 * Fragment where a teacher sees the courses linked to them and links new ones, with two panels
 * swapped by `stato`: a list panel (`scroll_profile`, holding the recycler) and an add panel
 * (`scroll_aggiungi`, holding the university → subject → teacher pickers). Every data request goes
 * through `presenter`, and results come back through the `CorsiContract.View` callbacks. Those
 * callbacks fill the shared lists that the adapters and pickers read. `onDocentiLoaded` and
 * `checkEmpty` decide whether the recycler or the empty placeholder is shown. The single `button`
 * toggles the panels, and in the add panel it also submits `corsoSelezionato`.
 */
package me.pushapp.edises.views.in.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.CorsiContract;
import me.pushapp.edises.managers.in.CorsiManager;
import me.pushapp.edises.models.Corso;
import me.pushapp.edises.presenters.CorsiPresenter;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.KeyboardManager;
import me.pushapp.edises.views.in.adapters.CorsoDocenteAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lista_docenti)
public class ListaCorsoDocenteFragment extends Fragment implements CorsiContract.View {

    /**
     * Injected before `init` runs, so the presenter built there always receives a manager.
     */
    @Bean
    CorsiManager manager;

    CorsiPresenter presenter;

    @ViewById
    RecyclerView recycler_corsidocenti;

    @ViewById
    TextView nessuncorso;

    @ViewById
    ImageView no_corsi;

    @ViewById
    Toolbar toolbar_profilo;

    @ViewById
    LottieAnimationView animation_view;

    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewById
    ScrollView scroll_profile, scroll_aggiungi;

    @ViewById
    Button button;

    /**
     * Records which panel is visible; `onClickBtnadd` and `switchCorsoDocente` branch on it.
     */
    private statoDocente stato;
    @ViewById
    public AutoCompleteTextView universita, materia, docente, classe;

    private ArrayAdapter<String> uniadp, matadp, docadp;

    /**
     * These hold the last items picked from the dropdowns, not the typed text; the subject search
     * sends `universitaSelezionata` as it stands at that moment.
     */
    private String universitaSelezionata = "", materiaSelezionata = "";
    /**
     * `corsoSelezionato` is set only by a teacher pick; the add button stays hidden after entering
     * the add panel until such a pick makes it visible again.
     */
    private Long corsoSelezionato = null, classeSelezionata = null;

    private ArrayList<String> unis = new ArrayList<>();
    private ArrayList<String> corsis = new ArrayList<>();
    private ArrayList<String> docentiTrovati = new ArrayList<>();
    private ArrayList<String> classiTrovate = new ArrayList<>();
    private List<Corso> corsi = new ArrayList<>();
    /**
     * `finalSel` and `docentiTrovati` are parallel lists: entry i of `docentiTrovati` names the
     * teachers of course id `finalSel.get(i)`, so both must be cleared and filled together.
     */
    private ArrayList<Long> finalSel = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so it is refilled in place rather than replaced.
     */
    private List<Corso> corsoDocenteList = new ArrayList<Corso>();

    CorsoDocenteAdapter corsoDocenteAdapter;

    @AfterInject
    public void init() {
        presenter = new CorsiPresenter(this, manager);
    }

    @AfterViews
    public void setup() {
        // The screen always starts in the list panel with the button labelled for adding.
        stato = statoDocente.ListaCorsoDocente;
        hideAllViewFromFather(scroll_aggiungi);
        button.setText("Aggiungi Nuovo Corso");
        showAllViewFromFather(scroll_profile);

        inizioCaricamento();

        presenter.loadDocenti();

        corsoDocenteAdapter = new CorsoDocenteAdapter(corsoDocenteList, getContext());
        corsoDocenteAdapter.setListener(new CorsoDocenteAdapter.DocenteListener() {
            @Override
            public void onDocenteDeleted(Corso corso) {
                // The row disappears locally at once, before the presenter's delete is known to
                // have succeeded.
                corsoDocenteList.remove(corso);

                presenter.deleteDocente(corso.getId());

                corsoDocenteAdapter.notifyDataSetChanged();
                checkEmpty();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        recycler_corsidocenti.setLayoutManager(manager);

        recycler_corsidocenti.setAdapter(corsoDocenteAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inizioCaricamento();
                presenter.loadDocenti();
            }
        });

        universita.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change starts a university search; its results arrive in
                // `onUniInsered`.
                presenter.searchUni(editable.toString());
            }
        });

        universita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                universitaSelezionata = (String) adapterView.getItemAtPosition(i);
            }
        });

        materia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Subject search is scoped to the university last picked from the dropdown;
                // results arrive in `onDocInsered`.
                presenter.searchDoc(universitaSelezionata, editable.toString());
            }
        });

        materia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                materiaSelezionata = (String) adapterView.getItemAtPosition(i);

                // Both lists are reset together so their indexes stay aligned for the newly picked
                // subject.
                finalSel.clear();
                docentiTrovati.clear();

                // Teachers of courses sharing the same id are joined into one entry
                for (Corso corso : corsi) {
                    if (corso.getCourse().equals(materiaSelezionata)) {
                        if (finalSel.contains(corso.getId())) {
                            // Example: with `finalSel` [7] and `docentiTrovati` ["Rossi"], a
                            // further course with id 7 and teacher "Bianchi" turns the entry into
                            // "Bianchi, Rossi", the newest name first.
                            docentiTrovati.set(finalSel.indexOf(corso.getId()), corso.getDoc().concat(", ").concat(docentiTrovati.get(finalSel.indexOf(corso.getId()))));
                        } else {
                            finalSel.add(corso.getId());
                            docentiTrovati.add(corso.getDoc());
                        }
                    }
                }
            }
        });

        docente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked text's position in `docentiTrovati` selects the matching course id
                // from the parallel `finalSel`.
                corsoSelezionato = finalSel.get(docentiTrovati.indexOf(adapterView.getItemAtPosition(i)));
                button.setVisibility(View.VISIBLE);
                KeyboardManager.hideSoftKeyboard(getActivity());

            }
        });

        classe.setOnItemClickListener((adapterView, view, i, l) -> {
        });
    }

    @Click(R.id.button)
    public void onClickBtnadd() {
        // In the add panel the press submits the chosen course and clears the form; in either
        // panel it then toggles panels and reloads the list.
        if (stato == statoDocente.AggiungiCorsoDocente) {
            presenter.addDocente(corsoSelezionato.intValue());

            pulisciCampi();
        }

        switchCorsoDocente();

        presenter.loadDocenti();
    }

    @Click
    public void classe() {
        // The class chooser only opens when there are classes to show; the item index picks the
        // course id from `finalSel`.
        if (classiTrovate.size() > 0) {

            KeyboardManager.hideSoftKeyboard(getActivity());

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Seleziona una classe");
            builder.setItems(docentiTrovati.toArray(new String[0]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    corsoSelezionato = finalSel.get(item);
                    button.setVisibility(View.VISIBLE);
                    classe.setText(classiTrovate.get(item));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Non \u00e9 presente", (dialog, id) -> dialog.dismiss());

            builder.show();
        }
    }

    @Click
    public void docente() {
        // The chooser lists the joined teacher entries, so the tapped index maps straight to the
        // course id at the same index in `finalSel`.
        if (docentiTrovati.size() > 0) {

            KeyboardManager.hideSoftKeyboard(getActivity());

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Seleziona un docente");
            builder.setItems(docentiTrovati.toArray(new String[0]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    corsoSelezionato = finalSel.get(item);
                    button.setVisibility(View.VISIBLE);
                    docente.setText(docentiTrovati.get(item));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Non \u00e9 presente", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * Ends the loading animation, then shows either the empty placeholder or the recycler; the
     * null checks cover callbacks that arrive after the views were released.
     */
    private void checkEmpty() {
        fineCaricamento();

        if (corsoDocenteList.isEmpty()) {

            if (no_corsi != null) {
                no_corsi.setVisibility(View.VISIBLE);
            }

            if (nessuncorso != null) {
                nessuncorso.setVisibility(View.VISIBLE);
            }

            if (recycler_corsidocenti != null) {
                recycler_corsidocenti.setVisibility(View.GONE);
            }
        } else {
            if (no_corsi != null) {
                no_corsi.setVisibility(View.GONE);
            }

            if (nessuncorso != null) {
                nessuncorso.setVisibility(View.GONE);
            }

            if (recycler_corsidocenti != null) {
                recycler_corsidocenti.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Entering the add panel hides the button until a teacher is chosen; returning to the list
     * panel shows it again with its original label.
     */
    private void switchCorsoDocente() {
        if (stato == statoDocente.ListaCorsoDocente) {
            hideAllViewFromFather(scroll_profile);
            button.setText("Aggiungi");
            button.setVisibility(View.GONE);
            showAllViewFromFather(scroll_aggiungi);

            stato = statoDocente.AggiungiCorsoDocente;

        } else {
            hideAllViewFromFather(scroll_aggiungi);
            button.setVisibility(View.VISIBLE);
            button.setText("Aggiungi Nuovo Corso");
            showAllViewFromFather(scroll_profile);

            stato = statoDocente.ListaCorsoDocente;
        }

        KeyboardManager.hideSoftKeyboard(getActivity());
    }

    /**
     * Takes a `FrameLayout` so both `ScrollView` panels can be passed.
     */
    private void hideAllViewFromFather(FrameLayout father) {
        father.setVisibility(View.GONE);
    }

    private void showAllViewFromFather(FrameLayout father) {
        father.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the picker state and the fields; setting `universita` to empty text also fires its
     * watcher, which starts a university search for the empty string.
     */
    private void pulisciCampi() {
        finalSel.clear();
        docentiTrovati.clear();
        corsi.clear();
        corsis.clear();

        universita.setText("");
        materia.setText("");
        docente.setText("");
        classe.setText("");
    }

    @Override
    @UiThread
    public void onDocentiLoaded(List<Corso> data) {
        // The list is cleared and refilled in place because the adapter reads this same instance.
        if (this.corsoDocenteList != null) {
            this.corsoDocenteList.clear();
            this.corsoDocenteList.addAll(data);
        }

        if (this.corsoDocenteAdapter != null)
            this.corsoDocenteAdapter.notifyDataSetChanged();

        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);

        // Everything is hidden first and `checkEmpty` then reveals the right view for the new
        // data.
        if (no_corsi != null) {
            no_corsi.setVisibility(View.GONE);
        }

        if (nessuncorso != null) {
            nessuncorso.setVisibility(View.GONE);
        }

        if (recycler_corsidocenti != null) {
            recycler_corsidocenti.setVisibility(View.GONE);
        }

        checkEmpty();
    }

    @Override
    @UiThread
    public void onError(int errorCode, String message) {
        // Stops both loading indicators, and shows the message dialog only while the fragment is
        // attached to an activity.
        fineCaricamento();
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        if (getActivity() != null)
            new GenericDialog("Errore!", message, false).showDialog(getActivity());
    }

    @Override
    @UiThread
    public void onUniInsered(List<String> unis) {
        this.unis.clear();
        this.unis.addAll(unis);
        // A fresh adapter is built from an array copy on each result, so the dropdown shows
        // exactly the latest search.
        this.uniadp = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_dropdown_item_1line, this.unis.toArray(new String[this.unis.size()]));
        this.universita.setAdapter(this.uniadp);
        this.uniadp.notifyDataSetChanged();
    }

    @Override
    @UiThread
    public void onDocInsered(List<Corso> data) {
        corsi.clear();
        corsis.clear();

        corsi.addAll(data);
        // `corsis` gets each course name once, in first-seen order, while `corsi` keeps every
        // entry so the subject click can gather all teachers for a name.
        for (Corso corso : corsi) {
            if (!corsis.contains(corso.getCourse())) {
                corsis.add(corso.getCourse());
            }
        }

        matadp = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, corsis);
        materia.setAdapter(matadp);
        matadp.notifyDataSetChanged();
    }

    void fineCaricamento() {
        if (animation_view != null) {
            animation_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading animation and hides the empty placeholder while a load is running;
     * `fineCaricamento` or `checkEmpty` ends it.
     */
    void inizioCaricamento() {
        if (animation_view != null) {
            animation_view.setVisibility(View.VISIBLE);
        }

        if (no_corsi != null) {
            no_corsi.setVisibility(View.GONE);
        }

        if (nessuncorso != null) {
            nessuncorso.setVisibility(View.GONE);
        }
    }
}
