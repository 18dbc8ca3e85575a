/*
 * Lets the user enter an exam code, shows the settings of the exam it resolves to, and starts that
 * exam. A code longer than four characters after trimming enables the confirm button. Tapping it
 * asks the presenter for an exam token, and onTokenAccepted then hides the entry panel, copies the
 * exam settings into the par_ fields and shows the summary panel. Tapping iniziaprova checks the
 * stored profile unless results are anonymous, shows a loading dialog and asks the presenter to
 * start the exam. onExamStarted then opens the exam screen with those settings and the questions
 * as JSON; an exam found in local storage at setup goes straight to the summary.
 */
package me.pushapp.edises.views.in.fragments;

import android.app.Service;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.managers.in.EsamiManager;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.Questions;
import me.pushapp.edises.models.User;
import me.pushapp.edises.presenters.EsamiPresenter;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.LoadingDialog;
import me.pushapp.edises.views.in.activities.EsameActivity_;
import me.pushapp.edises.views.in.activities.HomeActivity;
import me.pushapp.edises.views.in.activities.InfoEsame_;
import me.pushapp.edises.views.in.activities.Tipologia;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_nuovo_esame)
public class NuovoEsameFragment extends Fragment implements EsamiContract.NuovoView {

    @ViewById
    ImageView sendcode;


    @ViewById
    TextView examSel, nomedocente, numdom, durataprova, cambia, risultatiallafine, risultatianonimi, rispimmediata,navigazionelibera;
    @ViewById
    Button iniziaprova, button_insertcodice;

    @ViewById
    ScrollView selLay;

    /**
     * Bound to the matr_prof view id, not to a view named after this field.
     */
    @ViewById(R.id.matr_prof)
    EditText codice_esame;
    @Bean
    EsamiManager manager;
    EsamiPresenter presenter;
    Esame selected;
    @ViewById
    LinearLayout ll2;


    /**
     * Set by the text watcher; startEsamioFromButton does nothing while it is false.
     */
    boolean codice_valido = false;


    /**
     * Created in setup, shown when the exam is started, and dismissed by onExamStarted or onError.
     */
    LoadingDialog alert;
    /**
     * Code of the accepted exam, forwarded to the exam screen.
     */
    String code;

    @AfterInject
    public void init() {

        presenter = new EsamiPresenter(this, manager);

    }

    @AfterViews
    public void setup() {

        alert = new LoadingDialog();

        // A stored exam is shown at once, skipping code entry.
        if (LocalStorage2.localExamExists()) {
            onTokenAccepted(presenter.loadLocalExam());
        }



        codice_esame.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the trimmed length counts: "ABCDE" enables the button, while " ABCD "
                // leaves it disabled.
                if (s.toString().trim().length() > 4) {
                    codice_valido = true;
                    sendcode.setImageResource(R.drawable.confirm_code_active);
                    // Background tint lists are available from Lollipop on; older versions get a
                    // plain background colour instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        button_insertcodice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f5b538")));
                    } else {
                        button_insertcodice.setBackgroundColor(Color.parseColor("#f5b538"));
                    }
                } else {
                    codice_valido = false;
                    sendcode.setImageResource(R.drawable.confirm_code_default);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        button_insertcodice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#48919ca2")));
                    } else {
                        button_insertcodice.setBackgroundColor(Color.parseColor("#48919ca2"));
                    }
                }
            }
        });

        codice_esame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                try {
                    // Enter on key down only hides the soft keyboard and consumes the event; it
                    // does not submit the code.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(codice_esame.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    // Any exception lets the key event continue to default handling.
                    return false;
                }
            }
        });



        // A pending code held by the host activity pre-fills the field, which also runs the text
        // watcher. The activity's value is then reset to empty so the code is used only once.
        String codice = ((HomeActivity) getActivity()).getExm();
        if (!codice.trim().equals("")) {
            codice_esame.setText(codice);
        }
        ((HomeActivity) getActivity()).setExm("");

    }



    @Click(R.id.iv_info)
    void startInfo() {
        InfoEsame_.intent(getContext()).start();
    }




    @Click(R.id.sendcode)
    void startEsamioFromButton() {

        if (codice_valido) {
            // Sends the trimmed code; the answer arrives through onTokenAccepted or onError.
            presenter.getExamToken(codice_esame.getText().toString().trim());
        }

    }

    /**
     * Settings copied by buildExam and forwarded to the exam screen; -1 for duration and question
     * count means no exam has been built yet.
     */
    boolean par_risultati_anonimi;
    boolean par_live_correction;
    boolean par_navigazione_libera;
    int par_durata_esame = -1;
    int par_numero_domande = -1;
    boolean par_show_risultati_alla_fine;


    @Override
    @UiThread
    public void onError(int err_code, String errMessage) {

        if (alert != null) {
            alert.dismiss();
        }

        // Shows both presenter errors and the incomplete-profile message from clickiniziaprova.
        GenericDialog dialog = new GenericDialog("Errore!", errMessage, false);
        dialog.showDialog(getActivity());

    }

    @Override
    @UiThread
    public void onExamStarted(List<Questions> questions) {


        // alert is created in setup, which runs before any start request can reach this callback.
        alert.dismiss();

        // The questions travel as a JSON string, and the flag suppresses the activity transition
        // animation.
        EsameActivity_.intent(getContext())
                .extra("esame", selected)
                .tipologia(Tipologia.ESAME)
                .code(code)
                .datas(new Gson().toJson(questions))
                .correzione_immediata(par_live_correction)
                .risultati_anonimi(par_risultati_anonimi)
                .showRisultatiAllaFine(par_show_risultati_alla_fine)
                .durata_esame(par_durata_esame)
                .numero_domande(par_numero_domande)
                .navigazioneLibera(par_navigazione_libera)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .start();

    }

    @Override
    @UiThread
    public void onTokenAccepted(Esame exam) {

        code = exam.getCod();
        if (ll2 != null) ll2.setVisibility(View.GONE);
        buildExam(exam);

        if (selLay != null) selLay.setVisibility(View.VISIBLE);

    }


    /**
     * Stores each setting twice: in the par_ fields read by clickiniziaprova and onExamStarted,
     * and as text in the summary, with booleans shown as "Si" or "No".
     */
    public void buildExam(Esame e) {
        par_durata_esame = e.getSettings().getTime();
        par_numero_domande = e.getSettings().getNquestion();
        par_navigazione_libera = e.getSettings().isFreenav();
        par_show_risultati_alla_fine = e.getSettings().isHasResults();
        par_risultati_anonimi = e.getSettings().isAnonymous();
        par_live_correction = e.getSettings().isLiveCorrection();


        if (examSel != null) examSel.setText(e.getSubject());
        if (nomedocente != null) nomedocente.setText(e.getDoc());
        if (numdom != null) numdom.setText(String.valueOf(e.getSettings().getNquestion()));
        if (durataprova != null) durataprova.setText(String.valueOf(e.getSettings().getTime()));
        if (navigazionelibera != null) navigazionelibera.setText(e.getSettings().isFreenav() ? "Si" : "No");
        if (risultatiallafine != null) risultatiallafine.setText(e.getSettings().isHasResults() ? "Si" : "No");
        if (risultatianonimi != null) risultatianonimi.setText(e.getSettings().isAnonymous() ? "Si" : "No");
        if (rispimmediata != null) rispimmediata.setText(e.getSettings().isLiveCorrection() ? "Si" : "No");

    }

    @Click(R.id.iniziaprova)
    void clickiniziaprova() {
        try {
            User user = new Gson().fromJson(LocalStorage2.getUser(), User.class);
            // Identity fields are required only when results are not anonymous. For an anonymous
            // exam, an empty profile passes; otherwise a blank name, last name or matricola blocks
            // the start.
            if (!par_risultati_anonimi && (user.getName().trim().length() <= 0 || user.getLastname().trim().length() <= 0 || user.getMatricola().trim().length() <= 0)) {
                onError(1, "La prova richiede che il profilo sia completo\npuoi inserire i dati mancanti nella sezione Profilo.");
            } else {
                alert.showDialog(getActivity()).show();
                presenter.startExam(presenter.getExm());
                // Clears the stored exam and returns to the entry panel right after the start
                // request, while the loading dialog stays up until onExamStarted or onError.
                clickcambia();
                if (codice_esame != null) codice_esame.setText("");
            }
        }catch (Exception e){
            // Any exception while reading the profile or starting the exam is reported with a
            // short toast instead of the dialog.
            Toast.makeText(getContext(),"Errore nel caricamento del tuo profilo, prova ad effettuare di nuovo l\'accesso oppure prova a disinstallare e reinstallare l\'app.",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Discards the stored exam and shows the code entry panel in place of the summary.
     */
    @Click(R.id.cambia)
    void clickcambia() {

        LocalStorage2.removeLocalExam();
        if (ll2 != null) ll2.setVisibility(View.VISIBLE);
        if (selLay != null) selLay.setVisibility(View.GONE);

    }


}
