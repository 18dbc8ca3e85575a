/*
 * Robolectric tests that drive the practice, exam and demo screens against a stub server. They
 * check what the user sees, what the server receives and what is backed up. setUp parses the seed
 * once into the static served map, so helpers can look up a question's answers by its displayed
 * text. row and colour find and inspect answer rows by that text, because the on-screen order need
 * not match the served order. Each test signs in, opens a screen through startPractice, startExam
 * or a book button, keeps it in esame, and steps through the questions with tap and avanti.
 * lastAnswers and backedUp compare the server's records with the expected hand-in.
 */
package me.pushapp.edises;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.roughike.bottombar.BottomBar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.pushapp.edises.managers.DownloaderManager_;
import me.pushapp.edises.managers.background.ExamSavedMicroDatabase;
import me.pushapp.edises.managers.background.UploadEsercitazioneForegroundService;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.views.SplashActivity_;
import me.pushapp.edises.views.in.activities.BookActivity_;
import me.pushapp.edises.views.in.activities.EsercitazioniActivity_;
import me.pushapp.edises.views.in.activities.RisultatiEsami_;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EsameTest extends ServerTest {

    /**
     * Static, so the seed file is read by the first setUp only and then shared by every test in
     * the class.
     */
    private static Map<String, List<String>> served;
    private Application app;
    /**
     * The screen under test. It is reassigned by startPractice, startExam and the demo test, so
     * helpers such as rows and answers always read the latest one.
     */
    private Activity esame;
    /**
     * Read from the app's own resources, so the assertions compare against the same colour ints
     * the app paints.
     */
    private int green, red;

    /** The seed's answers by question text, in the order the server serves them (the right one first). */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        green = ContextCompat.getColor(app, R.color.green);
        red = ContextCompat.getColor(app, R.color.red);
        // Colours are fetched on every setUp, but the seed is parsed only once.
        if (served != null) return;
        served = new HashMap<>();
        // The path is relative to the working directory. Decoding as UTF-8 keeps accented question
        // text equal to what the screen shows.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getAsJsonObject();
        // Books without chapters are skipped. Tags are stripped from keys so they match the
        // displayed text, for example "<b>Cuore</b>?" becomes "Cuore?". If two questions have the
        // same text, the later one overwrites the earlier.
        for (JsonElement b : seed.getAsJsonArray("books"))
            if (b.getAsJsonObject().has("chapters"))
                for (JsonElement c : b.getAsJsonObject().getAsJsonArray("chapters"))
                    for (JsonElement p : c.getAsJsonObject().getAsJsonArray("paragraphs"))
                        for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions"))
                            served.put(q.getAsJsonObject().get("domanda").getAsString().replaceAll("<[^>]+>", ""),
                                    new Gson().fromJson(q.getAsJsonObject().get("risposte"), List.class));
    }

    private RecyclerView rows() {
        return esame.findViewById(R.id.recycler_risposte);
    }

    /**
     * Returns the child index of the row whose text equals the answer exactly, for use with tap
     * and colour. Only rows currently laid out are searched. If no row matches, it fails with the
     * answer itself as the message.
     */
    private int row(String answer) {
        for (int k = 0; k < rows().getChildCount(); k++)
            if (((TextView) rows().getChildAt(k).findViewById(R.id.risposta)).getText().toString().equals(answer)) return k;
        throw new AssertionError(answer);
    }

    private int colour(int k) {
        // Reads the fill of the row's letter badge. The cast fails if that background is not a
        // plain ColorDrawable.
        return ((ColorDrawable) rows().getChildAt(k).findViewById(R.id.risposta_lettera).getBackground()).getColor();
    }

    private List<String> answers() {
        // Keyed by the question currently on screen, so the result changes after each avanti. It
        // is null if that text is not in the seed.
        return served.get(text(esame, R.id.domanda_txt));
    }

    /** AVANTI; the correction colours are painted 100-110 ms later. */
    private void avanti() {
        esame.findViewById(R.id.txt_avanti).performClick();
        // Waiting 200 ms leaves a margin beyond that delay before the colours are checked.
        idleFor(200);
    }

    /** Back, confirm leaving, close the "Prova Annullata" notice: what is answered so far is handed in. */
    private void cancel() throws InterruptedException {
        esame.onBackPressed();
        dialogClick(R.id.button_exit);
        // The latest dialog here is the notice shown after the exit confirmation.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /** Downloads book 101 as AcquistatiPresenter starts it and opens a practice on all its paragraphs. */
    private void startPractice() throws Exception {
        // Book 101 is passed with a long id, the same type the download intent carries.
        DownloaderManager_.intent(app).action("START_DOWNLOAD").extra("id", 101L).extra("name", "Anatomia umana").start();
        runDownload();
        // The database file under dbs/101 shows the download has finished; opening the book
        // earlier would find no questions.
        waitFor(() -> new File(app.getFilesDir(), "dbs/101/101").exists());
        // Parsed with Gson, so the Libro has the same fields the app's own parsing would give it;
        // the id is a string here.
        Libro libro = new Gson().fromJson("{\"id\":\"101\",\"title\":\"Anatomia umana: quiz commentati\",\"area\":\"Medicina\"}", Libro.class);
        Activity book = Robolectric.buildActivity(EsercitazioniActivity_.class, EsercitazioniActivity_.intent(app).libro(libro).get()).setup().get();
        book.findViewById(R.id.esercitazioniperargobutton).performClick();
        idle();
        // Starts a practice of 10 questions with a five-minute timer, as the first test asserts.
        esame = clickAndOpen(book, R.id.procediButton);
    }

    /** Clicks the button and opens the activity that the click starts. */
    private static Activity clickAndOpen(Activity from, int button) throws Exception {
        while (shadowOf(from).getNextStartedActivity() != null) ;
        // After the loop above empties the queue of started activities, the first one peeked after
        // this click belongs to it. waitFor polls because the start may happen later than the
        // click.
        from.findViewById(button).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Enters the code on Home's exam tab and starts the exam, as a student does. */
    private void startExam(String code) throws Exception {
        // The home screen opened by launch hosts the exam tab and its code field.
        Activity home = launch();
        ((BottomBar) home.findViewById(R.id.navigation)).selectTabWithId(R.id.tab_esame);
        idle();
        type(home, R.id.matr_prof, code);
        home.findViewById(R.id.button_insertcodice).performClick();
        // The exam name appears only once the code is accepted, and iniziaprova is clicked after
        // that.
        waitFor(() -> !text(home, R.id.examSel).isEmpty());
        esame = clickAndOpen(home, R.id.iniziaprova);
    }

    /**
     * Posts are scanned in order and the last match is kept, so this returns the user's most
     * recent hand-in as a list. For a user with two posts, [2,-1] then [1,0], it gives [1,0]. With
     * none, it returns null.
     */
    private static List<Integer> lastAnswers(List<JsonObject> posted, String user) {
        List<Integer> last = null;
        for (JsonObject o : posted)
            if (o.get("user").getAsString().equals(user)) last = Arrays.asList(new Gson().fromJson(o.get("answers"), Integer[].class));
        return last;
    }

    /**
     * Text match on the backup JSON. The answers are written as "1, 2, 3" and the backup holds
     * "risp: {1, 2, 3, }", with a trailing comma.
     */
    private static boolean backedUp(String key, String answers) {
        for (JsonObject b : server.backups())
            if (b.get("key").getAsString().equals(key) && b.toString().contains("risp: {" + answers + ", }")) return true;
        return false;
    }

    /**
     * Over 10 questions, q%3==2 leaves q=2, 5 and 8 unanswered. Even q picks served index 0, the
     * right one, so q=0, 4 and 6 are correct. Odd q picks 1+q%4: q=1→2, 3→4, 7→4, 9→2, all wrong.
     * That gives 3 correct, 4 wrong and 3 not given, and outcomes [1,0,-1,0,1,-1,1,0,-1,0].
     */
    @Test
    public void practiceCorrectsLiveAndPostsOutcomes() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        startPractice();
        assertEquals("04:59", text(esame, R.id.time));
        assertEquals(View.GONE, esame.findViewById(R.id.txt_indietro).getVisibility());
        List<Integer> outcomes = new ArrayList<>();
        for (int q = 0; q < 10; q++) {
            assertEquals("Domanda " + (q + 1) + " di 10", text(esame, R.id.titolo_esame));
            if (q % 3 == 2) {
                outcomes.add(-1);
            } else {
                int mine = row(answers().get(q % 2 == 0 ? 0 : 1 + q % 4)), right = row(answers().get(0));
                tap(rows(), mine);
                // For an answered question, the first AVANTI shows the correction and the second,
                // at the end of the loop, moves on. A skipped question shows no correction, so one
                // press is enough.
                avanti();
                assertEquals("Correzione n." + (q + 1), text(esame, R.id.titolo_esame));
                assertEquals(green, colour(right));
                if (mine != right) assertEquals(red, colour(mine));
                outcomes.add(mine == right ? 1 : 0);
            }
            avanti();
        }
        waitFor(esame::isFinishing);
        assertEquals(outcomes, lastAnswers(server.exercises(), "mario.rossi@example.com"));
        Activity results = next(esame);
        assertEquals("ESERCITAZIONE COMPLETATA!", text(results, R.id.titolo));
        assertEquals("3", text(results, R.id.corrette_txt));
        assertEquals("4", text(results, R.id.sbagliate_txt));
        assertEquals("RISPOSTE NON DATE: 3", text(results, R.id.nulle_text));
        // The list's toString is "[1, 0, -1, ...]". Removing the brackets turns it into the
        // backup's comma-separated form.
        waitFor(() -> backedUp("esami_backup_Exercise_101", outcomes.toString().replaceAll("[\\[\\]]", "")));
    }

    @Test
    public void practiceRecreatedMidwayIsHandedInOnce() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        startPractice();
        int before = server.exercises().size();
        // One minute passes on the first screen before it is recreated.
        idleFor(60_000);
        esame.recreate(); // the screen turned: a new one starts over
        idle();
        // Five minutes and five seconds have now passed since the practice started.
        idleFor(4 * 60_000 + 5_000); // the first screen's time would be up
        // Real-time pauses give background uploads a chance to reach the server before counting.
        Thread.sleep(500);
        assertEquals(before, server.exercises().size());
        // The new screen started at one minute, so its five minutes end at six; the clock now
        // stands at six minutes five seconds.
        idleFor(60_000); // the new screen's time is up
        waitFor(() -> server.exercises().size() == before + 1);
        Thread.sleep(500);
        assertEquals(before + 1, server.exercises().size());
    }

    @Test
    public void examMapsAnswersBackToTheServedOrder() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        startExam("ANAT1");
        List<Integer> expected = new ArrayList<>();
        for (int q = 0; q < 6; q++) {
            assertEquals("Domanda " + (q + 1) + " di 6", text(esame, R.id.titolo_esame));
            if (q == 3) {
                expected.add(-1);
            } else {
                tap(rows(), row(answers().get(q % 5)));
                expected.add(q % 5 + 1);
            }
            assertEquals(q == 5 ? "CONSEGNA" : "AVANTI", text(esame, R.id.txt_avanti));
            avanti();
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Sei sicuro di voler consegnare l'esame?", dialogText(R.id.testo));
        // Choosing to stay keeps the exam open. Pressing CONSEGNA again brings back the
        // confirmation, and exit hands the exam in.
        confirm.findViewById(R.id.button_remain).performClick();
        assertFalse(esame.isFinishing());
        avanti();
        dialogClick(R.id.button_exit);
        waitFor(esame::isFinishing);
        assertEquals(expected, lastAnswers(server.examAnswers(), "mario.rossi@example.com"));
        Activity results = next(esame);
        assertEquals("ESAME COMPLETATO!", text(results, R.id.titolo));
        assertEquals("2", text(results, R.id.corrette_txt));
        assertEquals("3", text(results, R.id.sbagliate_txt));
        assertEquals("RISPOSTE NON DATE: 1", text(results, R.id.nulle_text));
        waitFor(() -> backedUp("esami_backup_ANAT1", "1, 2, 3, -1, 5, 1"));
    }

    @Test
    public void examWithoutFreeNavigationGoesBackAndEndsWhenTimeIsUp() throws Exception {
        signIn("luca.verdi@example.com", "verdi2024");
        startExam("BIO22");
        assertEquals("09:59", text(esame, R.id.time));
        assertEquals(View.VISIBLE, esame.findViewById(R.id.txt_indietro).getVisibility());
        int mine = row(answers().get(2)), right = row(answers().get(0));
        tap(rows(), mine);
        avanti();
        assertEquals("Correzione n.1", text(esame, R.id.titolo_esame));
        assertEquals(red, colour(mine));
        assertEquals(green, colour(right));
        avanti();
        assertEquals("Domanda 2 di 5", text(esame, R.id.titolo_esame));
        // Going back from question 2 leads to question 1, not to its correction.
        esame.findViewById(R.id.txt_indietro).performClick();
        assertEquals("Domanda 1 di 5", text(esame, R.id.titolo_esame));
        idleFor(90_000);
        assertTrue(text(esame, R.id.time).startsWith("08:"));
        idleFor(9 * 60_000);
        waitFor(esame::isFinishing);
        assertEquals(Arrays.asList(3, -1, -1, -1, -1), lastAnswers(server.examAnswers(), "luca.verdi@example.com"));
        assertEquals(RisultatiEsami_.class.getName(), shadowOf(esame).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs the upload service that the app started (a queued hand-in, the app's start), brings the connection back
     * and waits until the condition holds.
     */
    private ServiceController<UploadEsercitazioneForegroundService> uploadWhenOnline(ConnectivityManager cm, NetworkInfo online, BooleanSupplier done) throws Exception {
        Intent started;
        do started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(UploadEsercitazioneForegroundService.class.getName()));
        ServiceController<UploadEsercitazioneForegroundService> service =
                Robolectric.buildService(UploadEsercitazioneForegroundService.class, started).create().startCommand(0, 1);
        shadowOf(cm).setActiveNetworkInfo(online);
        // the service looks at the connection every 3 s
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
        return service;
    }

    /** The server has what is looked for and the queue has everything marked as sent. */
    private static BooleanSupplier uploaded(BooleanSupplier onServer) {
        // Both conditions are needed: data can reach the server before the queue records it as
        // sent.
        return () -> onServer.getAsBoolean() && !ExamSavedMicroDatabase.areThereTestsToUploadToTheServer();
    }

    @Test
    public void offlineHandInsAreQueuedAndUploadedWhenOnline() throws Exception {
        signIn("giulia.bianchi@example.com", "bianchi2024");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        startExam("BIO22");
        tap(rows(), row(answers().get(1)));
        // Setting the network to null makes the hand-in in cancel find no connection, so it is
        // saved locally.
        shadowOf(cm).setActiveNetworkInfo(null);
        cancel();
        assertTrue(esame.isFinishing());
        assertEquals("Il tuo esame è stato salvato in locale e verrà caricato sul server appena la connesione ad internet tornerà.",
                ShadowToast.getTextOfLatestToast());
        uploadWhenOnline(cm, online, uploaded(() -> lastAnswers(server.examAnswers(), "giulia.bianchi@example.com") != null));
        assertEquals(Arrays.asList(2, -1, -1, -1, -1), lastAnswers(server.examAnswers(), "giulia.bianchi@example.com"));

        // two practices later in the same session go the same way; their upload meets an expired session (the
        // server restarted): the app goes back to its start once and the service stops; signed in again, the
        // app's start sends each once
        int before = server.exercises().size();
        for (int answer = 0; answer < 2; answer++) {
            // The network is restored for each start, because the book download needs it; it is
            // removed again before each hand-in.
            shadowOf(cm).setActiveNetworkInfo(online);
            startPractice();
            tap(rows(), row(answers().get(answer)));
            shadowOf(cm).setActiveNetworkInfo(null);
            cancel();
            assertTrue(esame.isFinishing());
        }
        // The same port lets the app's configured address reach the new server. The fresh server
        // knows none of the earlier sessions.
        int port = server.port();
        server.stop();
        server = StubServer.start(port, Paths.get("stubs/server/seed.json"));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop above empties the queue, so the first activity peeked afterwards is the one the
        // service starts when the session is refused.
        ServiceController<UploadEsercitazioneForegroundService> service = uploadWhenOnline(cm, online, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SplashActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither queued practice reached the server, and both are still waiting locally.
        assertEquals(before, server.exercises().size());
        assertTrue(ExamSavedMicroDatabase.areThereTestsToUploadToTheServer());
        // The stopped service is destroyed, so the launch after signing in starts a new one for
        // uploadWhenOnline to find.
        service.destroy();
        signIn("giulia.bianchi@example.com", "bianchi2024");
        launch();
        uploadWhenOnline(cm, online, uploaded(() -> server.exercises().size() >= before + 2));
        List<Integer> right = Arrays.asList(1, -1, -1, -1, -1, -1, -1, -1, -1, -1), wrong = Arrays.asList(0, -1, -1, -1, -1, -1, -1, -1, -1, -1);
        List<List<Integer>> sent = new ArrayList<>();
        for (JsonObject o : server.exercises().subList(before, server.exercises().size()))
            sent.add(Arrays.asList(new Gson().fromJson(o.get("answers"), Integer[].class)));
        assertEquals(2, sent.size());
        // Compared as sets, because the two queued practices may reach the server in either order.
        assertEquals(new HashSet<>(Arrays.asList(right, wrong)), new HashSet<>(sent));
    }

    @Test
    public void demoFromBookLeavesOnConfirm() throws Exception {
        signIn("luca.verdi@example.com", "verdi2024");
        Libro libro = new Gson().fromJson("{\"id\":\"102\",\"title\":\"Biologia: test di ammissione\",\"area\":\"Biologia\",\"price\":24.5}", Libro.class);
        Activity book = Robolectric.buildActivity(BookActivity_.class, BookActivity_.intent(app).libro(libro).get()).setup().get();
        esame = clickAndOpen(book, R.id.button_demo);
        assertEquals("Domanda 1 di 5", text(esame, R.id.titolo_esame));
        tap(rows(), row(answers().get(0)));
        esame.onBackPressed();
        assertEquals("Annulla demo", dialogText(R.id.titolo));
        dialogClick(R.id.button_exit);
        // isFinishing is true straight after the click, with no waitFor, unlike the exam and
        // practice hand-ins above.
        assertTrue(esame.isFinishing());
        Activity results = next(esame);
        assertEquals("DEMO COMPLETATA!", text(results, R.id.titolo));
        assertEquals("1", text(results, R.id.corrette_txt));
        assertEquals("RISPOSTE NON DATE: 4", text(results, R.id.nulle_text));
    }
}
