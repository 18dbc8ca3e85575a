/*
 * Screen that lists a book's exercise topics. After injection it prepares an empty paragraph map
 * and the fragment manager. Once views exist it loads the book's chapters, indexes every paragraph
 * by id and shows a selection fragment built from the book's image, title, area and id. The libro
 * extra must be set before setup runs, because setup reads it for both the chapter lookup and the
 * fragment. The paragraph map is shared state, read as a list through getArrayList and replaced
 * through setSelected, while the total count stays as setup computed it.
 */
package me.pushapp.edises.views.in.activities;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.pushapp.edises.R;
import me.pushapp.edises.models.DB.Capitoli;
import me.pushapp.edises.models.DB.Paragrafi;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.presenters.EsecuzionePresenter;
import me.pushapp.edises.views.in.fragments.SelezionaTipoEsercitazioneFragment;
import me.pushapp.edises.views.in.fragments.SelezionaTipoEsercitazioneFragment_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_esercitazioni)
public class EsercitazioniActivity extends AppCompatActivity{

    @ViewById TextView tulbar;
    @ViewById Toolbar toolbar_esercitazioni;
    @Extra Libro libro;

    /**
     * Keyed by paragraph id, so an id listed twice is stored once. It starts out holding every
     * paragraph of the book.
     */
    Map<Long, Paragrafi> paragrafiConsegnati;
    /**
     * Counts every paragraph visited in setup, duplicates included. For example, chapters with 3
     * and 2 paragraphs give 5, and the map also holds 5 entries only if all the ids differ.
     */
    int numeroTotaleDiParagrafi = 0;
    SelezionaTipoEsercitazioneFragment selezionaTipoEsercitazioneFragment;
    FragmentManager fragmentManager;

    @AfterInject
    public void init(){
        // Created here, before views exist, so setup can fill it.
        paragrafiConsegnati = new HashMap<>();
        fragmentManager = getSupportFragmentManager();
    }

    @AfterViews
    void setup(){
        setSupportActionBar(toolbar_esercitazioni);

        ArrayList<Capitoli> argomenti = EsecuzionePresenter.getArgomenti(this, libro.getId());

        setTitle("Esercizi");

        // A null or empty result leaves the map empty and the count at zero, and the fragment is
        // still shown.
        if(argomenti != null && argomenti.size() > 0){
            for(Capitoli capitolo : argomenti){
                for(Paragrafi p : capitolo.getChapid()){
                    paragrafiConsegnati.put(p.getId(), p);
                    numeroTotaleDiParagrafi ++ ;
                }
            }
        }

        selezionaTipoEsercitazioneFragment = SelezionaTipoEsercitazioneFragment_.builder()
                .imgsrc(libro.getImg()).title(libro.getTitle()).categoria(libro.getArea()).id(libro.getId()).build();

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar_esercitazioni.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fragmentManager.beginTransaction().replace(R.id.frame_layout_argo, selezionaTipoEsercitazioneFragment).commit();

    }

    /**
     * Overload taking a String: calls with a String argument reach this one and set the custom
     * toolbar text instead of the activity title.
     */
    public void setTitle(String title){
        tulbar.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Opens the performance screen for the same book with a left-to-right transition and
        // finishes this one.
        if (itemId == R.id.action_rendimento) {
            RendimentoActivity_.intent(this).from(libro).start();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    public int getSizeParagrafo(){
        return paragrafiConsegnati.size();
    }

    public ArrayList<Paragrafi> getArrayList(){
        // Returns a fresh copy of the values. HashMap gives no defined order, so the list order is
        // not stable.
        return new ArrayList<>(paragrafiConsegnati.values());
    }

    /**
     * Replaces the map reference itself, so later edits to p by the caller show up here.
     * numeroTotaleDiParagrafi is not updated.
     */
    public void setSelected(Map<Long, Paragrafi> p){
        paragrafiConsegnati = p;
    }

    public int getNumeroTotaleDiParagrafi(){
        return numeroTotaleDiParagrafi;
    }
}
