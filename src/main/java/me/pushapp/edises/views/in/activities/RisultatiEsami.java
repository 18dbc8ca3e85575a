/*
 * Results screen for a finished quiz. It receives the counts of correct, wrong and unanswered
 * answers, plus a Tipologia, as intent extras, and writes them into four text views once the
 * layout is bound. Tapping the numero_indice view closes the screen.
 */
package me.pushapp.edises.views.in.activities;

import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.pushapp.edises.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows answers results.
 */
@EActivity(R.layout.fragment_risultatiesami)
public class RisultatiEsami extends AppCompatActivity {
    /**
     * These keys must match the ones callers use when building the intent, or the fields keep
     * their defaults.
     */
    private static final String CORRETTE = "CORRETTE";
    private static final String SBAGLIATE = "SBAGLIATE";
    private static final String NULLE = "NULLE";
    private static final String TIPOLOGIA = "Tipologia";
    @Extra(NULLE)
    int nulle;
    @Extra(CORRETTE)
    int corrette;
    @Extra(SBAGLIATE)
    int sbagliate;
    @ViewById
    TextView corrette_txt;
    @ViewById
    TextView sbagliate_txt;
    @ViewById
    TextView nulle_text;
    @ViewById
    TextView titolo;
    @Extra(TIPOLOGIA)
    Tipologia tipologia;

    @AfterInject
    public void init() {
        Log.d("DEV", "ciap");
    }

    @AfterViews
    public void setup() {

        // Each view is checked for null, so a layout without one of these ids skips that text
        // instead of failing.
        if (corrette_txt != null)
            corrette_txt.setText(corrette + "");
        if (sbagliate_txt != null)
            sbagliate_txt.setText(sbagliate + "");
        setNulle(nulle);
        if (titolo != null)
            try {
                // If tipologia is null, the comparison is false and the else branch calls name()
                // on null, which throws. The catch then shows "FINITO!" instead.
                if (tipologia == Tipologia.ESAME)
                    titolo.setText(tipologia.name() + " COMPLETATO!");
                else titolo.setText(tipologia.name() + " COMPLETATA!");
            } catch (Exception e) {
                titolo.setText("FINITO!");
            }
    }

    private void setNulle(int nulle) {
        if (nulle_text != null)
            nulle_text.setText("RISPOSTE NON DATE: " + nulle);
    }


    @Click(R.id.numero_indice)
    public void finished() {
        finish();
    }
}
