/*
 * Shows the fields of one Libro passed in by intent and, on request, starts a demo exam for it.
 * Injection and view binding come first: init builds the presenter once the manager exists, and
 * setup fills the screen once the views are bound. The demo click goes through the presenter,
 * which answers with onDemoStart or onError.
 */
package me.pushapp.edises.views.in.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.BookContract;
import me.pushapp.edises.managers.in.BookManager;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.Questions;
import me.pushapp.edises.presenters.BookPresenter;
import me.pushapp.edises.utils.GenericDialog;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Details of one Libro. The demo button loads the book's demo questions and starts them as a DEMO
 * exam.
 */
@EActivity(R.layout.activity_book)
public class BookActivity extends AppCompatActivity implements BookContract.View {

    /**
     * Minutes given to a demo.
     */
    static final int DURATA_DEMO = 30;

    /**
     * Filled from the intent's extras before init and setup run.
     */
    @Extra
    Libro libro;
    @ViewById
    Toolbar toolbar_book;
    @ViewById
    TextView book_title, book_area, book_price, book_desc;
    @ViewById
    ImageView book_img;
    @Bean
    BookManager manager;
    BookPresenter presenter;

    /**
     * Runs after the manager is injected, so the presenter is built with that manager.
     */
    @AfterInject
    public void init() {
        presenter = new BookPresenter(this, manager);
    }

    @AfterViews
    public void setup() {
        setSupportActionBar(toolbar_book);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        toolbar_book.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        book_title.setText(libro.getTitle());
        book_area.setText(libro.getArea());
        // The price is formatted in the currency of the device locale: in Locale.US a price of
        // 12.5 shows as $12.50.
        book_price.setText(NumberFormat.getCurrencyInstance().format(libro.getPrice()));
        book_desc.setText(libro.getDesc());
        // If the image cannot be loaded, the exam_manager_logo drawable is shown in its place.
        Glide.with(this)
                .load(libro.getImg())
                .apply(new RequestOptions().error(R.drawable.exam_manager_logo))
                .into(book_img);
    }

    @Click(R.id.button_demo)
    void startDemo() {
        presenter.onDemoClick(libro);
    }

    /**
     * A demo runs like a practice: free navigation, immediate correction, results at the end.
     */
    @UiThread
    @Override
    public void onDemoStart(List<Questions> list) {
        // The questions travel as a JSON string, and numero_domande is taken from the list size,
        // so an empty list passes 0.
        EsameActivity_.intent(this)
                .tipologia(Tipologia.DEMO)
                .id(libro.getId())
                .datas(new Gson().toJson(list))
                .numero_domande(list.size())
                .durata_esame(DURATA_DEMO)
                .navigazioneLibera(true)
                .correzione_immediata(true)
                .showRisultatiAllaFine(true)
                .risultati_anonimi(true)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .start();
    }

    @UiThread
    @Override
    public void onError(int code, String message) {
        // The error code is not shown; only the message appears, in a dialog titled Errore!.
        GenericDialog dialog = new GenericDialog("Errore!", message, false);
        dialog.showDialog(this);
    }
}
