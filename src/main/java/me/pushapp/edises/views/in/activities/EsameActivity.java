package me.pushapp.edises.views.in.activities;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.EsecuzioneContract;
import me.pushapp.edises.managers.background.BackgroundExam;
import me.pushapp.edises.managers.background.UploadExam2;
import me.pushapp.edises.managers.in.EsecuzioneManager;
import me.pushapp.edises.models.Domanda2;
import me.pushapp.edises.models.Questions;
import me.pushapp.edises.models.Risposta;
import me.pushapp.edises.presenters.EsecuzionePresenter;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.SilentLogger;
import me.pushapp.edises.utils.TwoButtonsDialog;
import me.pushapp.edises.views.in.fragments.SingolaDomanda;
import me.pushapp.edises.views.in.fragments.SingolaDomanda_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_esame)
public class EsameActivity extends AppCompatActivity implements EsecuzioneContract.View {

    private static final String RISULTATI_ANONIMI = "RISULTATI_ANONIMI";
    // These two keys are crossed: correzione_immediata is read under "ID" and id under
    // "CORREZIONE_IMMEDIATA", and EsameActivity_ writes them the same way.
    private static final String ID = "ID";
    private static final String CORREZIONE_IMMEDIATA = "CORREZIONE_IMMEDIATA";

    @Extra("Tipologia")
    Tipologia tipologia;
    private static final String RISULTATI_ALLA_FINE = "RISULTATI_ALLA_FINE";
    @Extra(RISULTATI_ALLA_FINE)
    boolean showRisultatiAllaFine;
    private static final String NAVIGAZIONE_LIBERA = "NAVIGAZIONE_LIBERA";
    @Extra(NAVIGAZIONE_LIBERA)
    boolean navigazioneLibera;
    @Extra
    String code;
    @Extra(RISULTATI_ANONIMI)
    boolean risultati_anonimi;
    private static final String DURATA = "DURATA";
    @Extra(DURATA)
    int durata_esame;
    private static final String NUMERO_DOMANDE = "NUMERO_DOMANDE";
    @Extra(ID)
    boolean correzione_immediata;
    @Extra(NUMERO_DOMANDE)
    int numero_domande;
    @Extra
    String datas;
    int current_page = 0;
    @ViewById
    TextView txt_avanti;
    @ViewById
    TextView txt_indietro;
    FragmentManager fragmentManager;
    int[] riposteConsegnate;
    @ViewById
    TextView time;
    SingolaDomanda[] fragmenti;
    public static int colorAttivo = Color.parseColor("#355a6c");
    public static int colorNonAttivo = Color.parseColor("#c6c6c6");
    @Extra(CORREZIONE_IMMEDIATA)
    String id;
    StatoCorrezioneDomanda stato_correzione_immediata;
    @ViewById
    TextView titolo_esame;
    private CountDownTimer timer;
    /**
     * Milliseconds per minute, used to convert durata_esame.
     */
    public static int ONE_MINUTE = 1000 * 60;
    EsecuzionePresenter presenter;
    @Bean EsecuzioneManager manager;
    /**
     * Marks an unanswered question. Both payloads send it as -1.
     */
    public static int RISPOSTA_NON_CONSEGNATA = -1;

    ArrayList<Questions> questions;
    // contiene le lettere corrispondenti
    // alle risposte numerate con 1, 2, 3, 4, 5
    private HashMap<Integer, String> let = new HashMap<>(5);

    /*
    contiene le risposte corrette, parallelo con ArrayList<question>
     */
    ArrayList<ArrayList<String>> rispostaCorretta = new ArrayList<>();

    // per ogni domanda mantiene la coppia <new_index, old_index>
    ArrayList<HashMap<Integer, Integer>> mapperOldIndex = new ArrayList<>();

    @AfterInject
    public void init() {
        /*
        inizializzo le lettere
         */
        let.put(1, "A");
        let.put(2, "B");
        let.put(3, "C");
        let.put(4, "D");
        let.put(5, "E");

        Type t = new TypeToken<ArrayList<Questions>>() {
        }.getType();
        Gson gson = new Gson();
        // The order of questions fixes the index i shared by riposteConsegnate, fragmenti,
        // rispostaCorretta and mapperOldIndex.
        questions = gson.fromJson(datas, t);

        // From here durata_esame is in milliseconds, the unit CountDownTimer takes; 30 minutes
        // becomes 1,800,000.
        durata_esame = durata_esame * ONE_MINUTE;

        // @AfterInject runs before @AfterViews, so this array already exists when setUp fills it.
        riposteConsegnate = new int[numero_domande];
        fragmentManager = getSupportFragmentManager();
        presenter = new EsecuzionePresenter(this, manager);

    }

    @AfterViews
    public void setUp() {

        txt_indietro.setTextColor(colorNonAttivo);
        txt_indietro.setVisibility(View.VISIBLE);

        startTimer();



        String currentTimestamp = Long.toString(System.currentTimeMillis() / 1000);
        SilentLogger.sendMsgOnTelegram("START_ESAME" + SilentLogger.spaces +
                "Timestamp: " + currentTimestamp + SilentLogger.spaces +
                "id: " + id + SilentLogger.spaces +
                "code: " + code + SilentLogger.spaces +
                "durata_esame: " + durata_esame + SilentLogger.spaces +
                "numero_domande: " + numero_domande + SilentLogger.spaces +
                "navigazioneLibera: " + navigazioneLibera + SilentLogger.spaces +
                "showRisultatiAllaFine: " + showRisultatiAllaFine + SilentLogger.spaces +
                "tipologia: " + tipologia + SilentLogger.spaces +
                "risultati_anonimi: " + risultati_anonimi + SilentLogger.spaces +
                "correzione_immediata: " + correzione_immediata + SilentLogger.spaces);

        // numero_domande must be at least 1, because fragmenti[0] is shown right after the loop,
        // and no greater than questions.size(). Each fragment is built once, so each question's
        // answers are shuffled only once per activity instance.
        fragmenti = new SingolaDomanda[numero_domande];
        for (int i = 0; i < numero_domande; i++) {
            riposteConsegnate[i] = RISPOSTA_NON_CONSEGNATA;
            fragmenti[i] = SingolaDomanda_.builder().indice(i).avanzAutom(navigazioneLibera).stato_correzione_immediata(StatoCorrezioneDomanda.ASKING).id(id)
                    .jsonRisposte(fromRispostaListToJson(getIesimaRisposte(i))).jsonDomande(fromDomandaListToJson(getIesimaDomande(i))).build();
        }

        // questo comando define l'oggetto che viene caricato di default nel frame layout
        // aggiorno il fragmentManager
        fragmentManager.beginTransaction().add(R.id.frame_layout_argo, fragmenti[0]).commit();


        stato_correzione_immediata = StatoCorrezioneDomanda.ASKING;
        // In this mode the back control is hidden, and indietro ignores clicks anyway.
        if (navigazioneLibera) {
            txt_indietro.setVisibility(View.GONE);
        }

        aggiornaTitolo();

    }

    @Click(R.id.txt_indietro)
    public void indietro() {

        /*avendo riposteConsegnate la risposta consegnata
        alle view già create di default non setto nulla*/

        if (!navigazioneLibera && current_page > 0) {

            // senza navigazione libera è possibile tornare alle pagine precedenti

            current_page--;

            txt_indietro.setTextColor(colorAttivo);
            txt_avanti.setTextColor(colorAttivo);
            // Any step back leaves the last page, so the label goes back to AVANTI.
            txt_avanti.setText("AVANTI");

            // se current_page è 0 allora inibisco il comando indietro
            if (this.current_page == 0) {
                txt_indietro.setTextColor(colorNonAttivo);
            }


            try {
                FragmentTransaction transazione =
                        fragmentManager.beginTransaction();
                transazione.replace(R.id.frame_layout_argo, fragmenti[current_page]);

                transazione.commit();
                // executePendingTransactions applies the replace at once. A failure is only
                // logged, and current_page has already moved.
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                Log.e("errore", e.toString());
            }

            aggiornaTitolo();

            // Going back leaves correction mode, so the next AVANTI starts from ASKING.
            if (stato_correzione_immediata == StatoCorrezioneDomanda.CORRECTED) {
                this.stato_correzione_immediata = StatoCorrezioneDomanda.ASKING;
            }
        }
    }

    /**
     * With correzione_immediata, an answered question takes two presses. The first shows the
     * correction (green for the right row, red for a wrong pick) and the second moves on. An
     * unanswered question moves on at once. On the last question, ESAME asks for confirmation and
     * other types submit directly.
     */
    @Click(R.id.txt_avanti)
    public void avanti() {

        // STATO CON CORREZIONE IMMEDIATA
        if (correzione_immediata) {

            /*
            USER ASKING ha appena selezionato la risposta alla domanda e
            adesso credo voglia sapere la correzione
             */
            if (this.stato_correzione_immediata == StatoCorrezioneDomanda.ASKING) {

                // nessuna risposta consegnata per la domanda corrente
                if (riposteConsegnate[this.current_page] == RISPOSTA_NON_CONSEGNATA) {

                    // No answer given, so the correction step is skipped and the fragment is
                    // marked unanswered before moving on.
                    fragmenti[this.current_page].answered = false;

                    this.stato_correzione_immediata = StatoCorrezioneDomanda.ASKING;

                    // allora proseguo ...
                    if (this.current_page < numero_domande - 1) {
                        this.current_page++;
                        txt_indietro.setTextColor(colorAttivo);


                        avantiTransazione();

                    }
                    // nel caso sia l'ultima domanda allora in caso di esame chiedo conferma per consegnarlo
                    else if (tipologia.equals(Tipologia.ESAME)) {
                        chiediConferma();

                    }
                    else {

                        finishEsame();

                    }

                }
                else {

                    // devo tenere conto di riposteConsegnate[current_page]
                    fragmenti[this.current_page].answered = true;

                    // aggiorno lo stato in corretto
                    this.stato_correzione_immediata = StatoCorrezioneDomanda.CORRECTED;

                    // se non ho raggiunto l'ultima domanda del quiz allora
                    // entro nell'if
                    if (this.current_page <= numero_domande) {

                        // passa alla correzione
                        fragmenti[this.current_page].setstato_correzione_immediata(this.stato_correzione_immediata);

                        // cambio il titolo col numero di correzione al posto della domanda
                        setTitleCorrected();

                        /*
                        adesso valuto la risposta data e scrivo il commento

                        le risposte sono zero based_index
                         */

                        int iesimaRispostacorretta = getIesimaRispostacorretta(current_page);

                        /*
                        if corretta -> commento verde
                        else -> commento rosso

                        riposteConsegnate[current_page] e iesimaRispostacorretta hanno stesso range
                        */
                        if (riposteConsegnate[this.current_page] == iesimaRispostacorretta) {
                            /*
                            Se la risposta data è quella corretta
                            la coloro di verde
                            */
                            fragmenti[this.current_page].coloraDiVerdeIesimaRisposta(riposteConsegnate[this.current_page]);
                        } else {
                            /*
                            Il primo è per colorare di rosso la mia risposta,
                            indicata da riposteConsegnate[current_page].

                            Il secondo è per colorare di verde la risposta corretta
                            */
                            fragmenti[this.current_page].coloraDiRossoIesimaRisposta(riposteConsegnate[this.current_page]);
                            fragmenti[this.current_page].coloraDiVerdeIesimaRisposta(iesimaRispostacorretta);
                        }

                    } else {

                        // nel caso sia l'ultima domanda allora in caso di esame chiedo conferma per consegnarlo
                        if (tipologia.equals(Tipologia.ESAME)) {
                            chiediConferma();

                        }
                        // altrimenti lo consegno e basta
                        else {

                            finishEsame();

                        }
                    }
                }
            }
            // corretto
            else {

                // This is the second press after a correction: go back to ASKING for the next
                // question.
                this.stato_correzione_immediata = StatoCorrezioneDomanda.ASKING;

                if (this.current_page < numero_domande - 1) {
                    this.current_page++;
                    txt_indietro.setTextColor(colorAttivo);

                    avantiTransazione();

                }
                // nel caso sia l'ultima domanda allora in caso di esame chiedo conferma per consegnarlo
                else if (tipologia.equals(Tipologia.ESAME)) {
                    chiediConferma();

                }
                // altrimenti lo consegno e basta
                else {

                    finishEsame();

                }
            }
        }

        // NO CORREZIONE IMMEDIATA
        else {

            // Example with 10 questions: pressing on index 8 moves to the last question and
            // relabels the button CONSEGNA, and pressing on index 9 submits. With a single
            // question, the first press submits.
            if (current_page < numero_domande - 2) {
                txt_indietro.setTextColor(colorAttivo);
                txt_avanti.setTextColor(colorAttivo);
                this.current_page++;
                avantiTransazione();

            } else if (current_page == numero_domande - 2) {
                // si passa all'ultima domanda, il pulsante diventa "CONSEGNA"
                txt_avanti.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_avanti.setText("CONSEGNA");

                this.current_page++;
                avantiTransazione();

            } else {
                if (current_page == numero_domande - 1) {

                    if (tipologia.equals(Tipologia.ESAME)) {
                        /*
                        con esame voglio la doppia conferma
                         */
                        chiediConferma();

                    } else {

                        finishEsame();

                    }
                }
            }
        }
    }

    /**
     * Submission happens only on confirm; dismissing just closes the dialog.
     */
    private void chiediConferma() {
        TwoButtonsDialog dialog;
        dialog = new TwoButtonsDialog("CONSEGNA", "Sei sicuro di voler consegnare l'esame?");
        dialog.showDialog(this);
        dialog.onExit((view) -> {
            // alla conferma corrisponde la fine dell'esame
            finishEsame();

        });

        dialog.onDismiss((view) -> {
            dialog.dismiss();
        });

    }

    private void avantiTransazione() {
        try {
            FragmentTransaction transazione =
                    fragmentManager.beginTransaction();
            transazione.replace(R.id.frame_layout_argo, fragmenti[current_page]);
            transazione.commit();
            // The caller has already advanced current_page, so a logged failure here leaves the
            // index ahead of the fragment on screen.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            Log.e("errore", e.toString());
        }

        aggiornaTitolo();
    }

    private List<Domanda2> getIesimaDomande(int i) {

        List<Domanda2> unafetta;
        unafetta = new ArrayList<>();

        // genero la domanda vera e propria
        for (String d : questions.get(i).getDomanda()) {
            unafetta.add(new Domanda2(d));
        }

        return unafetta;
    }

    /**
     * Returns the 0-based position of the row that holds the correct answer's first string, in the
     * list getRisposte returns now, or -1 if no row holds it. If the text appears in several rows,
     * the last one wins. The result lives in the same index space as riposteConsegnate.
     */
    private int getIesimaRispostacorretta(int i) {
        ArrayList<ArrayList<String>> risposte = questions.get(i).getRisposte();


        int risposta_corretta = -1;
        int k = 0;
        for (ArrayList<String> values : risposte) {
            // values : array di risposte

            // per ogni risposta confronto con la risposta corretta
            for (String r : values) {
                if (rispostaCorretta.get(i).get(0).equals(r)) {
                    // la k-esima è la risposta corretta
                    risposta_corretta = k;
                }
            }
            k++;
        }

        return risposta_corretta;
    }

    /**
     * Builds the answer cards for question i. As a side effect it appends one entry to
     * rispostaCorretta and one to mapperOldIndex. Both lists are read by question number, so this
     * must run exactly once per question, in order from 0, as the loop in setUp does. Row 0 is
     * taken as the correct answer before the shuffle.
     */
    private List<Risposta> getIesimaRisposte(int i) {

        List<Risposta> unafetta;
        unafetta = new ArrayList<>();

        ArrayList<ArrayList<String>> risposte = questions.get(i).getRisposte();

        /*
        la prima risposta è sempre la corretta
        la aggiungo alle risposte corrette
         */
        rispostaCorretta.add(risposte.get(0));

        /*
        copia delle risposte PRIMA dello shuffle, mi servirà
        per sapere qual'è la corretta secondo i miei risultati
         */
        List<ArrayList<String>> copiaRisposte = new ArrayList<>();


        // mantiene la coppia <new_index, old_index>
        HashMap<Integer, Integer> helperMapping = new HashMap<>();

        // copia le risposte, PRIMA dello shuffle
        copiaRisposte.addAll(risposte);

        // mischio le risposte
        long seed = System.nanoTime();
        // Shuffles the answer rows in place with a time-based seed, so each run shows a different
        // order. From here on, the correct row is found by its text or through mapperOldIndex,
        // never by its position.
        Collections.shuffle(risposte, new Random(seed));

        // mantengo la coppia <new_index, old_index>
        // dopo lo shuffle
        for (int k=0; k<copiaRisposte.size(); k++) {
            ArrayList<String> ris = copiaRisposte.get(k);
            // Records shown position -> original position. For example, if original row 0 ends up
            // third, the entry is 2 -> 0. indexOf matches by content, so two rows with equal text
            // share one key and the later row wins.
            helperMapping.put(risposte.indexOf(ris), k);
        }
        // aggiungo ad ArrayList il mio mapping nuovo->vecchio
        mapperOldIndex.add(helperMapping);

        /*
        x mantenere la numerazione delle lettere sincronizzata con
        le risposte ho bisogno di una variabile
         */
        int riga = 1;

        // riga numbers the rows from 1 and picks the letter from let, which holds keys 1 to 5
        // only. Every string in a row gets that row's letter.
        for (ArrayList<String> value : risposte) {

            for (String r : value) {
                // gestisco qui il tipo di esame
                if (tipologia == Tipologia.DEMO || tipologia == Tipologia.ESAME) {

                    // propagare il link e basta
                    if (r.trim().startsWith("http")) {
                        unafetta.add(new Risposta("" + questions.get(i).getId(), let.get(riga), null, null, r));
                    } else {
                        unafetta.add(new Risposta("" + questions.get(i).getId(), let.get(riga), r, null, null));
                    }
                }
                // if Exercise
                else {
                    // qualsiasi immagine che non sia link è da scaricarsi
                    if (r.trim().startsWith("/images")) {
                        unafetta.add(new Risposta("" + questions.get(i).getId(), let.get(riga), null, r, null));

                    } else {
                        unafetta.add(new Risposta("" + questions.get(i).getId(), let.get(riga), r, null, null));
                    }
                }
            }

            riga++;
        }

        return unafetta;
    }

    /**
     * super is not called, so Back leaves only through the dialog's confirm. Confirming still runs
     * finishEsame, which submits the answers recorded so far for ESAME and ESERCITAZIONE.
     */
    @Override
    public void onBackPressed() {

        String titolo;
        String messaggio;

        if (tipologia.equals(Tipologia.DEMO)) {
            titolo = "Annulla demo";
            messaggio = "Con conferma lascerai la demo, potrai riaccedervi in ogni momento gratuitamente";
        } else if (tipologia.equals(Tipologia.ESERCITAZIONE)) {
            titolo = "Annulla esercitazione";
            messaggio = "Se annulli l'esercitazione le tue risposte non verranno sincronizzate, sei sicuro?";
        } else {
            titolo = "Annulla esame";
            messaggio = "Così facendo consegnerai il foglio in bianco e non potrai ricominciare la prova daccapo. Sei sicuro?";
        }

        // per uscire dall'evento devo confermare
        TwoButtonsDialog dialog;
        dialog = new TwoButtonsDialog(titolo, messaggio);

        dialog.showDialog(this);

        dialog.onExit((view) -> {
            if (!tipologia.equals(Tipologia.DEMO)) {
                // Outside DEMO a second dialog is shown, and submission waits until it is
                // dismissed.
                GenericDialog annullataDialog = new GenericDialog("Prova Annullata", "Andrà meglio la prossima volta", false);
                annullataDialog.showDialog(this);
                annullataDialog.onDismiss(dialogInterface -> finishEsame());
            }
            else {
                finishEsame();
            }

        });

        dialog.onDismiss((view) -> {
            dialog.dismiss();
        });
    }

    void startTimer() {
        timer = new CountDownTimer(durata_esame, 1000) {

            public void onTick(long millisUntilFinished) {
                // Formats the time as mm:ss. For example, 125,000 ms left gives 125 s, which is 2
                // min 5 s, shown as 02:05. Above 99 minutes the minutes take three digits.
                long secondsRemaining = millisUntilFinished / 1000;
                long mins = secondsRemaining / 60;
                long seconds = secondsRemaining % 60;

                String extraZero = seconds < 10 ? ":" + "0" : ":";
                String extraZeroMin = mins < 10 ? "" + "0" : "";
                time.setText(extraZeroMin + mins + extraZero + seconds);

            }

            public void onFinish() {
                // qui non chiedo conferma!!!
                // nessuna condizione nel caso scada il timer

                // consegnami tutto quello che hai risposto !!!!
                finishEsame();
            }
        }.start();
    }

    private void finishEsame() {

        ArrayList<Long> ids = new ArrayList<>();
        ArrayList<Integer> ans = new ArrayList<>();

        for (int i=0; i<numero_domande; i++) {
            ids.add(i, Long.parseLong(questions.get(i).getId()));
            ans.add(i, riposteConsegnate[i]);
        }

        // For an exam, shown indices are translated back to their pre-shuffle positions, because
        // the server gets answers in the original order. For example, the user picks the third
        // shown row (2), mapperOldIndex maps it to row 0, and 1 is sent.
        if (tipologia.equals(Tipologia.ESAME)) {

            // svuoto la lista, vedo se devo consegnare la
            // risposta alla domanda oppure no
            ans.clear();

            for (int i = 0; i < numero_domande; i++) {

                Integer mappedRisposta;
                if (riposteConsegnate[i] == RISPOSTA_NON_CONSEGNATA) {

                    ans.add(i, RISPOSTA_NON_CONSEGNATA);

                }
                else {

                    try {
                        // conosco la mia risposta
                        int myAnswer = riposteConsegnate[i];

                        // grazie alla mappa so quale corrisponde
                        // alla mia risposta subito PRIMA dello shuffle
                        mappedRisposta = mapperOldIndex.get(i).get(myAnswer);

                        ans.add(i, mappedRisposta);
                    } catch (Exception e) {
                        // fatal: out-of-bound
                        ans.add(i, 0);
                    }
                }

            }

            // modifico i valori in ans prima
            // di consegnarli al server:
            // le risposte date partono da 1, rispettivamente A, B, C, ...

            ArrayList<Integer> ansToServer = new ArrayList<>();

            for (Integer a : ans) {
                int risposta = a;
                if (risposta != RISPOSTA_NON_CONSEGNATA) {
                    // Example: original index 0 becomes 1 (A) and 2 becomes 3 (C). An unanswered
                    // -1 is sent unchanged.
                    risposta++;
                    ansToServer.add(risposta);
                }
                else {
                    ansToServer.add(a);
                }
            }


            // invio la richiesta di esame consegnato
            presenter.finishEsame(code, ids, ansToServer, this::onExamSended, new EsecuzionePresenter.onFinishError() {
                @Override
                public void onError(int tipo, String messaggio) {
                    EsameActivity.this.onError(tipo, messaggio);
                }

                @Override
                public void onNoConnection() {
                    // The queued payload uses EXAM_TAG and the code extra for an exam. The
                    // exercise branch below uses EXERCISE_TAG and id.
                    manageNoInternetConnection(ids, ansToServer, code, BackgroundExam.EXAM_TAG);
                }
            });
        } else if (tipologia.equals(Tipologia.ESERCITAZIONE)) {

            // svuoto la lista
            ans.clear();

            // An exercise sends an outcome per question instead of the choice: 1 for correct, 0
            // for wrong, -1 for unanswered. The check uses shown indices on both sides.
            for (int i = 0; i < numero_domande; i++) {
                if (riposteConsegnate[i] == RISPOSTA_NON_CONSEGNATA) {

                    ans.add(i, RISPOSTA_NON_CONSEGNATA);

                } else {
                    if (getIesimaRispostacorretta(i) == riposteConsegnate[i]) {
                        ans.add(i, 1);
                    } else {
                        ans.add(i, 0);
                    }
                }
            }

            presenter.finishExercise(ids, ans, id, this::onExerciseSended, new EsecuzionePresenter.onFinishError() {
                @Override
                public void onError(int tipo, String messaggio) {
                    EsameActivity.this.onError(tipo, messaggio);
                }

                @Override
                public void onNoConnection() {
                    manageNoInternetConnection(ids, ans, id, BackgroundExam.EXERCISE_TAG);
                }
            });
        } else {
            // A demo hands nothing in: it ends as the others do once handed in.
            onExamSended();
        }

        // Cancelling stops onFinish from calling finishEsame a second time after a manual submit.
        timer.cancel();

    }

    private void manageNoInternetConnection(ArrayList<Long> ids, ArrayList<Integer> ans, String identifier, int action) {
        // save to background manager
        UploadExam2.addToQueue(new BackgroundExam.Builder().questions(ids).risp(ans).idExam(identifier).withType(action).build());

        finish();

        Toast.makeText(this, "Il tuo esame è stato salvato in locale e verrà caricato sul server appena la connesione ad internet tornerà.", Toast.LENGTH_LONG).show();
    }

    /**
     * Counts answered questions whose shown index matches the correct one. getSbagliate counts the
     * other answered ones and getNulla the unanswered ones, so the three always add up to
     * numero_domande.
     */
    private int getCorrette() {
        int i = 0;

        int count = 0;
        for (i = 0; i < numero_domande; i++) {

            if (riposteConsegnate[i] != RISPOSTA_NON_CONSEGNATA) {
                if (riposteConsegnate[i] == getIesimaRispostacorretta(i)) {
                    count++;
                }
            }


        }
        return count;
    }

    private int getSbagliate() {
        int i = 0;
        int count = 0;
        for (i = 0; i < numero_domande; i++) {

            if (riposteConsegnate[i] != RISPOSTA_NON_CONSEGNATA) {
                if (riposteConsegnate[i] != getIesimaRispostacorretta(i)) {

                    // risposta errata
                    if (riposteConsegnate[i] != RISPOSTA_NON_CONSEGNATA) {
                        count++;
                    }
                }
            }

        }
        return count;
    }

    private int getNulla() {
        int i = 0;
        int count = 0;
        for (i = 0; i < numero_domande; i++) {

            if (riposteConsegnate[i] == RISPOSTA_NON_CONSEGNATA) {
                // risposta nulla
                count++;
            }

        }
        return count;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A screen destroyed while its exam runs (turned, for example) hands nothing in later.
        timer.cancel();
        super.onDestroy();
    }

    public int getSingolaRiposta(int i) {

        // Indices at or above numero_domande read as unanswered.
        if (i < numero_domande) {

            return this.riposteConsegnate[i];
        }

        return RISPOSTA_NON_CONSEGNATA;
    }

    public void setSingolaRiposta(int indice_domanda, int indice_risposta) {
        // indice_risposta is the 0-based position in the shuffled order, the same index space that
        // getIesimaRispostacorretta and mapperOldIndex use.
        riposteConsegnate[indice_domanda] = indice_risposta;

    }

    /*
    GESTIONE EVENTI INVIO RISPOSTA A SERVER
     */

    @UiThread
    @Override
    public void onError(int tipo, String messaggio) {
        GenericDialog dialog;
        // Only tipo 2 passes true as the dialog's third argument.
        dialog = new GenericDialog("Attenzione!", messaggio, (tipo == 2));
        dialog.showDialog(this);
    }

    @Override
    public void onExamSended() {
        // finish() only schedules the close, so the counts below can still read this activity's
        // answers. They compare shown indices with getIesimaRispostacorretta, and both are in
        // shuffled order.
        finish();
        if (showRisultatiAllaFine) {
            int corrette = getCorrette();
            int sbagliate = getSbagliate();
            int nulla = getNulla();

            RisultatiEsami_.intent(this).tipologia(this.tipologia).corrette(corrette).sbagliate(sbagliate).nulle(nulla).start();
        }
    }

    @Override
    public void onExerciseSended() {
        finish();
        if (showRisultatiAllaFine) {
            int corrette = getCorrette();
            int sbagliate = getSbagliate();
            int nulla = getNulla();

            RisultatiEsami_.intent(this).tipologia(this.tipologia).corrette(corrette).sbagliate(sbagliate).nulle(nulla).start();
        }
    }

    public void aggiornaTitolo() {
        int numeroDomanda = current_page + 1;

        String titolo = "Domanda " + numeroDomanda + " di " + numero_domande;

        titolo_esame.setText(titolo);
    }

    public void setTitleCorrected() {

        String titolo = "Correzione n." + String.valueOf(current_page + 1);
        titolo_esame.setText(titolo);
    }

    public String fromRispostaListToJson(List<Risposta> lista) {
        Gson gson = new Gson();
        return gson.toJson(lista);
    }

    public String fromDomandaListToJson(List<Domanda2> lista) {
        Gson gson = new Gson();
        return gson.toJson(lista);
    }


}
