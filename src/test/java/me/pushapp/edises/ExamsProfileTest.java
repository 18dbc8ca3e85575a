/*
 * Drives the exam, results, notification and profile tabs of Home end to end against the stub
 * server held in `server`. Each test signs in with a seeded account, opens a tab through openTab,
 * and acts only through clicks and typed text. It then checks the visible views, the error
 * dialogs, the intents Home starts and what the server recorded. The `home` field always holds the
 * activity from the latest openTab call, so a test that calls openTab a second time switches the
 * helpers to a fresh Home for the second account.
 */
package me.pushapp.edises;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.views.SplashActivity_;
import me.pushapp.edises.views.in.activities.EsameActivity_;
import me.pushapp.edises.views.in.activities.HomeActivity_;
import me.pushapp.edises.views.out.activities.WelcomeActivity2;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Esame, Rendimento, Notifiche and Profilo tabs of Home, reached from the launcher. */
public class ExamsProfileTest extends ServerTest {

    /**
     * Compared whole, embedded newline included, against the error dialog's subtitle when a
     * non-anonymous exam is started from a profile that lacks data.
     */
    private static final String INCOMPLETE = "La prova richiede che il profilo sia completo\npuoi inserire i dati mancanti nella sezione Profilo.";

    /**
     * Set only by openTab; shown, waitForStart and every test body read it, so openTab must run
     * first.
     */
    private HomeActivity_ home;

    /** Signs in, starts the launcher (which opens Home) and taps a tab of the bottom bar. */
    private void openTab(String email, String password, int tab) throws Exception {
        // Sign-in runs before launch so that the launcher finds a stored session and goes on to
        // Home.
        signIn(email, password);
        home = launch();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the starts made on the way here
        home.findViewById(tab).performClick();
        // Idling after the click lets the tab's fragment swap and post its first request before
        // the caller looks at it.
        idle();
    }

    private boolean shown(int id) {
        // An id that is not in the current tab's layout counts as not shown instead of throwing;
        // isShown also needs every ancestor visible.
        View view = home.findViewById(id);
        return view != null && view.isShown();
    }

    private Intent waitForStart() throws InterruptedException {
        // It peeks, which does not consume, and then takes the start, so each call returns exactly
        // one start and the next call waits for a new one.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void examByCodeStartsAndHandsIn() throws Exception {
        openTab("luca.verdi@example.com", "verdi2024", R.id.tab_esame);
        type(home, R.id.matr_prof, " ANAT ");           // 4 characters: not sent
        home.findViewById(R.id.button_insertcodice).performClick();
        idle();
        // After idling, the selection panel is still hidden, so a four-character code is refused
        // before any request.
        assertFalse(shown(R.id.sel_lay));
        // Spaces and lower case are accepted: the started intent later carries "ANAT1", so the
        // code is trimmed and upper-cased before use.
        type(home, R.id.matr_prof, " anat1 ");
        home.findViewById(R.id.button_insertcodice).performClick();
        waitFor(() -> shown(R.id.sel_lay));
        assertFalse(shown(R.id.ll2));
        assertNull(ShadowDialog.getLatestDialog());     // the short code was never sent
        assertEquals("Anatomia umana", text(home, R.id.examSel));
        assertEquals("Prof. Luca Esposito", text(home, R.id.nomedocente));
        // Joining the six fields with spaces lets one assertion report every mismatch at once: 6
        // questions, 15 for the duration, then the four yes/no flags.
        assertEquals("6 15 Si Si No No", text(home, R.id.numdom) + " " + text(home, R.id.durataprova) + " " + text(home, R.id.navigazionelibera)
                + " " + text(home, R.id.risultatiallafine) + " " + text(home, R.id.risultatianonimi) + " " + text(home, R.id.rispimmediata));

        // The code stays in the field after going back, so pressing insert again reloads the same
        // exam without retyping.
        home.findViewById(R.id.cambia).performClick();  // back to the code
        assertTrue(shown(R.id.ll2));
        assertFalse(shown(R.id.sel_lay));
        home.findViewById(R.id.button_insertcodice).performClick();
        waitFor(() -> shown(R.id.sel_lay));

        home.findViewById(R.id.iniziaprova).performClick();
        Intent started = waitForStart();
        assertEquals("me.pushapp.edises.views.in.activities.EsameActivity_", started.getComponent().getClassName());
        // Each boolean is read with the default opposite to its expected value, so a missing extra
        // fails instead of passing. Here duration 15 comes before question count 6, the reverse of
        // the screen order.
        assertEquals("ESAME ANAT1 15 6 true true false false", started.getSerializableExtra("Tipologia") + " "
                + started.getStringExtra("code") + " " + started.getIntExtra("DURATA", 0) + " " + started.getIntExtra("NUMERO_DOMANDE", 0)
                + " " + started.getBooleanExtra("NAVIGAZIONE_LIBERA", false) + " " + started.getBooleanExtra("RISULTATI_ALLA_FINE", false)
                + " " + started.getBooleanExtra("RISULTATI_ANONIMI", true) + " " + started.getBooleanExtra("ID", true));
        // The questions travel in the intent as one string; only one known question text is
        // checked.
        assertTrue(started.getStringExtra("datas").contains("Quante ossa compongono lo scheletro"));

        // handing in through the runner: six pages, then the confirmation
        Activity exam = Robolectric.buildActivity(EsameActivity_.class, started).setup().get();
        // Six presses of avanti match the exam's six questions.
        for (int i = 0; i < 6; i++) exam.findViewById(R.id.txt_avanti).performClick();
        dialogClick(R.id.button_exit);
        // The hand-in reaches the server asynchronously; the user, the code and a question count
        // of 6 are then checked together.
        waitFor(() -> !server.examAnswers().isEmpty());
        JsonObject answers = server.examAnswers().get(0);
        assertEquals("luca.verdi@example.com ANAT1 6", answers.get("user").getAsString() + " "
                + answers.get("code").getAsString() + " " + answers.getAsJsonArray("questions").size());
        // the side channel: the runner's messages reach the log address
        waitFor(() -> server.logs().stream().anyMatch(m -> m.equals("Esame con codice ANAT1 inviato correttamente")));
        // Both the success message and a start record carrying the code must reach the log.
        assertTrue(server.logs().stream().anyMatch(m -> m.startsWith("START_ESAME") && m.contains("code: ANAT1")));
    }

    @Test
    public void examRefusedForUnknownCodeAndIncompleteProfile() throws Exception {
        openTab("giulia.bianchi@example.com", "bianchi2024", R.id.tab_esame);
        type(home, R.id.matr_prof, "NOPE99");
        home.findViewById(R.id.button_insertcodice).performClick();
        // Passing null waits for any dialog; later calls pass the previous dialog so they wait for
        // a different one.
        Dialog error = waitForDialog(null);
        assertEquals("Nessun esame trovato con il codice NOPE99", dialogText(R.id.custom_dialog_subtitle));
        // An unknown code leaves the selection panel hidden.
        assertFalse(shown(R.id.sel_lay));

        type(home, R.id.matr_prof, "ANAT1");            // not anonymous: giulia has no matricola
        home.findViewById(R.id.button_insertcodice).performClick();
        waitFor(() -> shown(R.id.sel_lay));
        home.findViewById(R.id.iniziaprova).performClick();
        error = waitForDialog(error);
        assertEquals(INCOMPLETE, dialogText(R.id.custom_dialog_subtitle));
        // With the profile incomplete, starting the exam opens the error dialog and no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Going back first makes the code field reachable again.
        home.findViewById(R.id.cambia).performClick();
        type(home, R.id.matr_prof, "BIO22");            // anonymous: her profile is enough
        home.findViewById(R.id.button_insertcodice).performClick();
        // Waiting on the title rather than on the panel tells the new exam apart from the one
        // loaded before.
        waitFor(() -> "Biologia generale".equals(text(home, R.id.examSel)));
        home.findViewById(R.id.iniziaprova).performClick();
        Intent started = waitForStart();
        // For this anonymous exam the flags differ from ANAT1 (free navigation off, anonymous
        // results and ID on); defaults are again the opposite values.
        assertEquals("BIO22 5 false true true", started.getStringExtra("code") + " " + started.getIntExtra("NUMERO_DOMANDE", 0)
                + " " + started.getBooleanExtra("NAVIGAZIONE_LIBERA", true) + " " + started.getBooleanExtra("RISULTATI_ANONIMI", false)
                + " " + started.getBooleanExtra("ID", false));

        home.findViewById(R.id.info).performClick();
        // The info button starts a separate activity, which next returns.
        Activity info = next(home);
        assertEquals("me.pushapp.edises.views.in.activities.InfoEsame_", info.getClass().getName());
    }

    @Test
    public void examHistoryNewestFirstWithRefreshAndEmptyState() throws Exception {
        openTab("mario.rossi@example.com", "rossi2024", R.id.tab_esame);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        RecyclerView list = home.findViewById(R.id.recycler_storico);
        waitFor(() -> list.getChildCount() == 2);
        // The later exam comes first even though both belong to the same account.
        assertEquals(List.of("Biologia generale (appello di maggio)", "Anatomia umana (prova intermedia)"), column(list, R.id.nome_esame));
        assertEquals(List.of("20/5/2024", "15/1/2024"), column(list, R.id.data_esame_storico));
        assertEquals("Prof. Marco Ferrari", column(list, R.id.nome_docente_storico).get(0));
        assertFalse(shown(R.id.emptystate_storico_testo));
        SwipeRefreshLayout refresh = home.findViewById(R.id.mSwipeRefreshLayout);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        // A pull-to-refresh replaces the rows rather than appending, so the count stays at 2.
        assertEquals(2, list.getChildCount());

        // The second account has no history, so the empty-state text replaces the list.
        openTab("giulia.bianchi@example.com", "bianchi2024", R.id.tab_esame);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        waitFor(() -> shown(R.id.emptystate_storico_testo));
        assertFalse(shown(R.id.recycler_storico));
    }

    @Test
    public void resultsListOpensTheBooksResults() throws Exception {
        openTab("mario.rossi@example.com", "rossi2024", R.id.tab_rendimento);
        RecyclerView list = home.findViewById(R.id.recycler_selezionarendimento);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Anatomia umana: quiz commentati", column(list, R.id.txt_selectrend_nome).get(0));
        assertEquals("Medicina", column(list, R.id.txt_selectrend_cat).get(0));
        // The refresh layout is the list's direct parent.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        pullToRefresh(refresh);
        // stepUntil stops as soon as the refresh ends, before the list is laid out again, so the
        // tap below lands on a stale row and must start nothing.
        stepUntil(() -> !refresh.isRefreshing());
        list.getChildAt(0).performClick(); // tapped as the list comes back, before it is laid out again
        assertNull(shadowOf(home).getNextStartedActivity());
        idle();
        // Once idle, the same tap opens the results screen for the book with id 101.
        list.getChildAt(0).performClick();
        Intent started = waitForStart();
        assertEquals("me.pushapp.edises.views.in.activities.RendimentoActivity_", started.getComponent().getClassName());
        assertEquals("101", ((Libro) started.getSerializableExtra("from")).getId());

        openTab("giulia.bianchi@example.com", "bianchi2024", R.id.tab_rendimento);
        // An account with no results sees the empty-state view.
        waitFor(() -> shown(R.id.nessunrendimento));
    }

    @Test
    public void notificationsRemoveAndOpen() throws Exception {
        openTab("mario.rossi@example.com", "rossi2024", R.id.tab_notifiche);
        RecyclerView list = home.findViewById(R.id.recycler_notifiche);
        waitFor(() -> list.getChildCount() == 3);       // first page of four
        assertEquals(List.of("Nuovo esame disponibile", "Offerta speciale", "Esame di Biologia generale"),
                column(list, R.id.txt_selectrend_nome));
        assertEquals(List.of("Inizio Esame", "Offerta Speciale", "Inizio Esame"), column(list, R.id.txt_selectrend_cat));
        // The time is formatted in the device's zone, so only its day/month/year and hour:minute
        // shape is checked.
        String sent = column(list, R.id.txt_notification_hour).get(1); // 30/12/2024, noon UTC
        assertTrue(sent, sent.matches("30/12/2024 \\d\\d:\\d\\d"));
        // A notification without a send time shows an empty time field.
        assertEquals("", column(list, R.id.txt_notification_hour).get(2));
        synchronized (server) {                         // pulled down, the reload on its way: no rows left to tap
            pullToRefresh(home.findViewById(R.id.mSwipeRefreshLayout));
            // During the reload no row is laid out, so the tap has nothing to open and the list
            // stays empty.
            tap(list, 0);                               // on a row not yet laid out again: ignored
            idleFor(100);
            assertEquals(0, list.getChildCount());
        }
        waitFor(() -> list.getChildCount() == 3);
        // Reloading the list twice must not stack a second swipe helper on it.
        assertEquals(1, list.getItemDecorationCount()); // one swipe helper, however many loads

        View first = list.getChildAt(0);                // swiped away to the left
        // The drag runs from near the row's right edge to the left, 20 px below its top, which
        // dismisses the row: the count drops to 2.
        drag(list, first.getWidth() - 10, first.getY() + 20, 10, first.getY() + 20);
        waitFor(() -> list.getChildCount() == 2);
        home.findViewById(R.id.tab_profilo).performClick();
        idle();
        home.findViewById(R.id.tab_notifiche).performClick();
        idle();
        RecyclerView again = home.findViewById(R.id.recycler_notifiche);
        // Leaving the tab and coming back reloads the list: the dismissed notification stays gone
        // and the fourth one fills the page back to three.
        waitFor(() -> again.getChildCount() == 3 && column(again, R.id.txt_selectrend_nome).contains("Novit\u00e0 in vetrina"));
        assertFalse(column(again, R.id.txt_selectrend_nome).contains("Nuovo esame disponibile"));

        tap(again, 0);                                  // the offer of book 103
        Intent started = waitForStart();
        // An offer notification opens the book screen for the book it names, 103.
        assertEquals("me.pushapp.edises.views.in.activities.BookActivity_", started.getComponent().getClassName());
        assertEquals("103", ((Libro) started.getSerializableExtra("libro")).getId());
        tap(again, 1);                                  // the exam BIO22
        // An exam notification switches Home to the exam tab with the code filled in.
        waitFor(() -> "BIO22".equals(text(home, R.id.matr_prof)));
        assertTrue(home.findViewById(R.id.tab_esame).isSelected());
    }

    @Test
    public void profileEditDataPasswordCoursesSettingsLogout() throws Exception {
        openTab("mario.rossi@example.com", "rossi2024", R.id.tab_profilo);
        // The profile loads asynchronously, so the test waits for the email before reading the
        // other fields.
        waitFor(() -> "mario.rossi@example.com".equals(text(home, R.id.email)));
        assertEquals("N86001234 Mario Rossi", text(home, R.id.matricola_profilo) + " " + text(home, R.id.nome_profilo)
                + " " + text(home, R.id.cognome_profilo));

        home.findViewById(R.id.confirmedit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.editdata_nome)).setText("");
        edit.findViewById(R.id.saveData_button).performClick();
        // An empty name gives the error dialog, and the edit dialog stays open behind it.
        Dialog error = waitForDialog(edit);
        assertEquals("Uno dei campi \u00e8 vuoto", dialogText(R.id.custom_dialog_subtitle));
        ((TextView) edit.findViewById(R.id.editdata_nome)).setText("Mario Luigi");
        ((TextView) edit.findViewById(R.id.editdata_matricola)).setText("");
        edit.findViewById(R.id.saveData_button).performClick();
        error = waitForDialog(error);
        assertEquals("Uno dei campi \u00e8 vuoto", dialogText(R.id.custom_dialog_subtitle));
        assertTrue(edit.isShowing());
        // A failed save leaves the shown matricola unchanged.
        assertEquals("N86001234", text(home, R.id.matricola_profilo));
        ((TextView) edit.findViewById(R.id.editdata_matricola)).setText("N86009999");
        edit.findViewById(R.id.saveData_button).performClick();
        waitFor(() -> "Mario Luigi".equals(text(home, R.id.nome_profilo)));
        assertEquals("N86009999", text(home, R.id.matricola_profilo));
        // A successful save also updates the user stored on the device.
        assertTrue(LocalStorage2.getUser().contains("N86009999"));

        home.findViewById(R.id.linearLayout2).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.oldpassword)).setText("rossi2024");
        ((TextView) password.findViewById(R.id.newpassword1)).setText("nuova2025");
        password.findViewById(R.id.saveNewPassword_button).performClick();
        error = waitForDialog(password);
        // A missing confirmation is reported as an empty field before any other check.
        assertEquals("Uno dei campi \u00e8 vuoto", dialogText(R.id.custom_dialog_subtitle));
        ((TextView) password.findViewById(R.id.newpassword2)).setText("nuova2026");
        password.findViewById(R.id.saveNewPassword_button).performClick();
        error = waitForDialog(error);
        // The mismatch is reported while the old password is still correct, so matching is checked
        // first.
        assertEquals("Le due password non concidono", dialogText(R.id.custom_dialog_subtitle));
        ((TextView) password.findViewById(R.id.oldpassword)).setText("sbagliata");
        ((TextView) password.findViewById(R.id.newpassword2)).setText("nuova2025");
        password.findViewById(R.id.saveNewPassword_button).performClick();
        error = waitForDialog(error);
        // A wrong old password is caught once both new passwords match.
        assertEquals("La vecchia password non \u00e8 corretta", dialogText(R.id.custom_dialog_subtitle));

        home.findViewById(R.id.linearLayout2).performClick();
        password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.oldpassword)).setText("rossi2024");
        ((TextView) password.findViewById(R.id.newpassword1)).setText("rossi2024");
        ((TextView) password.findViewById(R.id.newpassword2)).setText("rossi2024");
        password.findViewById(R.id.saveNewPassword_button).performClick();
        // The dialog closes at once on save; the success dialog follows after the reply.
        assertFalse(password.isShowing());
        waitForDialog(password);
        assertEquals("Password modificata\ncorrettamente", dialogText(R.id.custom_dialog_subtitle));

        home.findViewById(R.id.linearLayout).performClick();
        assertEquals("me.pushapp.edises.views.in.activities.CorsiDocentiActivity_",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.action_settings).performClick();
        Activity settings = next(home);
        assertEquals("me.pushapp.edises.views.in.activities.PPActivity_", settings.getClass().getName());
        ViewGroup page = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        // The page's first content child holds the title in its second child.
        assertTrue(((TextView) page.getChildAt(1)).getText().toString().startsWith("Impostazioni e privacy"));

        // the data were stored by the server too: they come back at the next sign-in
        home.findViewById(R.id.alogout).performClick();
        assertEquals(WelcomeActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout clears the token and resets the stored user to "{}".
        assertFalse(LocalStorage2.tokenExists());
        assertEquals("{}", LocalStorage2.getUser());
        signIn("mario.rossi@example.com", "rossi2024");
        // The new name comes back from the server on the next sign-in, so the edit was saved
        // remotely and not only on the device.
        assertTrue(LocalStorage2.getUser().contains("Mario Luigi"));
    }

    @Test
    public void sessionExpiryLeadsBackToSignIn() throws Exception {
        openTab("mario.rossi@example.com", "rossi2024", R.id.tab_esame);
        // The server restarts on the same port, so the app's address still reaches it, but the new
        // instance no longer knows the session's token.
        int port = server.port();                       // the server restarts and forgets its tokens
        server.stop();
        server = StubServer.start(port, Paths.get("stubs/server/seed.json"));
        type(home, R.id.matr_prof, "ANAT1");
        home.findViewById(R.id.button_insertcodice).performClick();
        waitForDialog(null);
        assertEquals("Sessione scaduta, effettua di nuovo l'accesso", dialogText(R.id.custom_dialog_subtitle));
        // The expired session removes the token.
        assertFalse(LocalStorage2.tokenExists());
        Activity splash = next(home);
        assertEquals(SplashActivity_.class, splash.getClass());
        // Home then restarts at the splash, which goes on to the welcome screen now that there is
        // no token.
        assertEquals(WelcomeActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
