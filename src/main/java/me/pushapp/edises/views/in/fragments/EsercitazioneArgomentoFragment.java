/*
 * Practice-session setup screen. Two sliders set the question count and the duration, a side
 * fragment chooses the topics, and in exam mode extra switches and a three-state toggle appear.
 * `procedi` reads these settings together with the paragraphs selected in the hosting
 * `EsercitazioniActivity`. It asks `EsecuzionePresenter` for local questions, serializes them with
 * Gson and starts `EsameActivity_`. The host must be an `EsercitazioniActivity`, since several
 * methods cast `getActivity()` to it. `onResume` refreshes the topic count label after returning
 * from the topic selection.
 */
package me.pushapp.edises.views.in.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.util.ArrayList;

import me.pushapp.edises.R;
import me.pushapp.edises.models.DB.Paragrafi;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.ExecutionSettings;
import me.pushapp.edises.presenters.EsecuzionePresenter;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.TwoButtonsDialog;
import me.pushapp.edises.views.in.activities.EsameActivity_;
import me.pushapp.edises.views.in.activities.EsercitazioniActivity;
import me.pushapp.edises.views.in.activities.Tipologia;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.honorato.multistatetogglebutton.MultiStateToggleButton;

@EFragment(R.layout.fragment_esercitazioniperargo)
public class EsercitazioneArgomentoFragment extends Fragment {

    @ViewById SeekBar seekbar;
    @ViewById SeekBar numeroDomade;
    @ViewById ConstraintLayout constraintLayout3;
    @ViewById ConstraintLayout constraintLayout2;
    @ViewById Switch switch1;
    @ViewById Switch switch2;
    @ViewById ConstraintLayout constraintLayout;
    @ViewById ConstraintLayout mainc;
    @ViewById(R.id.textView20) TextView titolo;
    @ViewById TextView numbofmin;
    @ViewById TextView numbofq;
    @ViewById Button procediButton;
    @ViewById MultiStateToggleButton mstb_multi_id;
    @ViewById(R.id.textView22) TextView numero_argomenti;

    /**
     * Built once in `init` and reused by all three topic click handlers, so every click shows the
     * same instance.
     */
    SelezionaArgomenti selezionaArgomenti;

    @FragmentArg boolean isEsame;
    @FragmentArg int max;
    @FragmentArg int min;
    @FragmentArg int minDomande;
    @FragmentArg int maxDomande;
    @FragmentArg String nomeEsercitazione;

    int numerodionresume = 0;

    /**
     * The defaults equal the slider values at progress 0. The listeners rewrite them as progress +
     * 10 questions and progress + 5 for the duration.
     */
    int numd = 10;
    int numm = 5;
    @FragmentArg String id;

    @AfterViews
    public void init() {

        setHasOptionsMenu(false);

        // The topics fragment receives the activity's paragraph list as JSON, serialized once at
        // this moment.
        selezionaArgomenti = SelezionaArgomenti_.builder().id(id)
                .dati(new Gson().toJson(((EsercitazioniActivity) getActivity()).getArrayList())).build();

        titolo.setText(nomeEsercitazione);

        numeroDomade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 15 gives `numd` 25, and 25 is shown in `numbofq`.
                numd = progress + 10;
                numbofq.setText(String.valueOf(numd));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 0 gives `numm` 5, which `procedi` passes on as `durata_esame`.
                numm = progress + 5;
                numbofmin.setText(String.valueOf(numm));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Starts with the middle state selected, which procedi maps to sale = 2.
        mstb_multi_id.setStates(new boolean[] {
                false, true, false, });

        // Both sliders sit inside a parent that would otherwise capture their drags as scrolls.
        disabilitaScrollingVerticale(seekbar);
        disabilitaScrollingVerticale(numeroDomade);

        EsecuzionePresenter.getArgomenti(getContext(), id);

        // Exam mode also reveals the switches and the toggle that `procedi` reads.
        if (isEsame) {
            showParteEsame();
        }

    }

    // Keeps the parent from intercepting touches while the view is being dragged
    private void disabilitaScrollingVerticale(final View view) {

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP change the parent's interception flag. The event is still
                // forwarded to the view's own `onTouchEvent`, and returning true marks it
                // consumed.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

                view.onTouchEvent(event);

                return true;
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Click(R.id.procediButton)
    public void procedi() {

        Esame esame = new Esame();

        // The switches count only in exam mode. In practice mode both options are forced to true
        // below.
        boolean navigazionelibera = switch1.isChecked();
        boolean correzioneimmediata = switch2.isChecked();

        if (!isEsame) {
            correzioneimmediata = true;
            navigazionelibera = true;
        }

        final boolean finalCorrezioneImmediata = correzioneimmediata;
        final boolean finalNavigazioneLibera = navigazionelibera;

        ArrayList<Paragrafi> dat = ((EsercitazioniActivity) getActivity()).getArrayList();
        // `sale` is null in practice mode. In exam mode it is the first checked toggle position
        // plus one, and null if none is checked; for example, states {false, true, false} give 2.
        final Integer sale;

        if (!isEsame) {
            sale = null;
        } else {

            if (mstb_multi_id.getStates()[0]) {
                sale = 1;
            } else if (mstb_multi_id.getStates()[1]) {
                sale = 2;
            } else if (mstb_multi_id.getStates()[2]) {
                sale = 3;
            } else
                sale = null;

        }

        // With no paragraph selected, only an error dialog is shown and no session starts.
        if (dat.size() <= 0) {

            GenericDialog dialog = new GenericDialog("Errore", "Nessun paragrafo selezionato, ", false);

            dialog.showDialog(getActivity());
            dialog.onDismiss(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

        } else {

            // Asks for `numd` questions from the selected paragraphs using the chosen `sale`. The
            // returned list can be shorter than requested.
            final ArrayList arr = EsecuzionePresenter.getQuestionsLocal(dat, getContext(), id,
                    new ExecutionSettings(numd), sale);

            final String datas = new Gson().toJson(arr);

            // Example: `numd` is 25 but only 18 questions come back. A warning is shown, and the
            // session starts with 18 questions only after the dialog is dismissed. The final
            // copies exist because the dismiss listener captures them.
            if (arr.size() < numd) {

                final TwoButtonsDialog avviso = new TwoButtonsDialog("Attenzione",
                        "Il numero di domande disponibili per i parametri inseriti é diverso da quello specificato.");

                avviso.setListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        EsameActivity_.intent(getActivity()).extra("esame", esame)
                                .tipologia(Tipologia.ESERCITAZIONE).correzione_immediata(finalCorrezioneImmediata).risultati_anonimi(true)
                                .id(id).datas(datas).showRisultatiAllaFine(true).durata_esame(numm).numero_domande(arr.size())
                                .navigazioneLibera(finalNavigazioneLibera).flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).start();

                        avviso.dismiss();

                    }
                });

                avviso.showDialog(getActivity());

            } else {

                // Here `arr` holds at least `numd` questions, so the count passed is the requested
                // `numd`, not `arr.size()`.
                EsameActivity_.intent(getActivity()).extra("esame", esame).tipologia(Tipologia.ESERCITAZIONE)
                        .correzione_immediata(correzioneimmediata).risultati_anonimi(true).id(id).datas(datas)
                        .showRisultatiAllaFine(true).durata_esame(numm).numero_domande(numd)
                        .navigazioneLibera(navigazionelibera).flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).start();

            }

        }

    }

    /**
     * Anchors the proceed button below `constraintLayout2` and sets a 16 dp top margin, so it sits
     * under the exam options that are made visible below.
     */
    void showParteEsame() {

        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(mainc);
        constraintSet.connect(procediButton.getId(), ConstraintSet.TOP, constraintLayout2.getId(),
                ConstraintSet.BOTTOM);
        constraintSet.applyTo(mainc);

        ((ConstraintLayout.LayoutParams) procediButton.getLayoutParams()).topMargin = convertDpToPixels(16,
                getContext());
        constraintLayout2.setVisibility(View.VISIBLE);
        constraintLayout3.setVisibility(View.VISIBLE);

    }

    public static int convertDpToPixels(float dp, Context context) {
        // Example: 16 dp on a screen with density 2.0 gives 32 px. The cast truncates any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Click(R.id.imageView13)
    public void selectArgs2() {
        addToStackFragment(selezionaArgomenti);
    }

    @Click(R.id.textView22)
    public void selectArgs() {
        addToStackFragment(selezionaArgomenti);
    }

    @Click(R.id.textView21)
    public void selectArgs3() {
        addToStackFragment(selezionaArgomenti);
    }

    private void addToStackFragment(Fragment targetFragment) {

        // The class name serves as both the tag and the back-stack entry name, so pressing back
        // pops the topic screen and returns here.
        String backStateName = targetFragment.getClass().getName();

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // Replaces the content of `frame_layout_argo` in the activity's fragment manager, not in
        // this fragment's child manager.
        ft.replace(R.id.frame_layout_argo, targetFragment, backStateName);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(backStateName);

        ft.commit();

    }

    @Override public void onResume() {
        super.onResume();

        // Runs again when the user comes back from the topic selection, so the label shows the
        // current selection size.
        setNumeroArgomenti(((EsercitazioniActivity) getActivity()).getSizeParagrafo());
    }

    public void setNumeroArgomenti(int num) {

        // This local `max` hides the `max` field. The total comes from the activity.
        int max = ((EsercitazioniActivity) getActivity()).getNumeroTotaleDiParagrafi();

        // Example: 0 shows "Nessuno", a count equal to the total shows "Tutti", and 7 out of 20
        // shows "7". When the total is also 0, "Nessuno" wins because it is checked first.
        if (num == 0) {
            numero_argomenti.setText("Nessuno");
        } else if (num == max) {
            numero_argomenti.setText("Tutti");
        } else {
            numero_argomenti.setText(String.valueOf(num));
        }

    }

}
