/*
 * Robolectric tests that drive the app's screens against a local stub server. They cover setting
 * up a practice by topic and as a mock exam, results per topic and per day, catalogue search, book
 * pages with their demo, and the courses followed. Each test signs in, opens the home screen on a
 * tab and follows taps from there, reading the intent handed to the exam screen instead of running
 * that screen. All helpers share the application's queue of started activities, so started() is
 * called before an action whose launch is checked, leaving only that launch to be read. One test
 * stops and restarts the shared server, and another points the API address at an error page.
 */
package me.pushapp.edises;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;
import com.roughike.bottombar.BottomBar;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.TokenBearer;
import me.pushapp.edises.views.in.activities.EsameActivity_;
import me.pushapp.edises.views.in.activities.Tipologia;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice, results, search, book and demo, courses: each run from the screen that opens it. */
public class PracticeTest extends ServerTest {

    private static Application app() { return RuntimeEnvironment.getApplication(); }
    private static RecyclerView list(Activity a, int id) { return a.findViewById(id); }
    private static View row(Activity a, int list, int i) { return list(a, list).getChildAt(i); }

    /**
     * Every click made through this helper is followed by idle(), so callers read the screen only
     * after the work the click triggers.
     */
    private static void click(Activity a, int id) throws InterruptedException { a.findViewById(id).performClick(); idle(); }

    /** The activity started last (null if none); forgets the older ones. */
    private static Intent started() {
        // The first intent taken off the queue is kept, then the loop empties the rest, so a later
        // call returns null unless something new was started in between.
        Intent last = shadowOf(app()).getNextStartedActivity();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        return last;
    }

    /** Signs in and opens the home screen on the given tab. */
    private static Activity home(String email, String password, int tab) throws Exception {
        signIn(email, password);
        Activity home = launch();
        ((BottomBar) home.findViewById(R.id.navigation)).selectTabWithId(tab);
        idle();
        return home;
    }

    /** Downloads the purchase in the given row of Acquistati (running the service it starts), then opens its practice. */
    private static Activity practice(String email, String password, int index, String book) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = home(email, password, R.id.tab_esercitazioni);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The list fills asynchronously, so this waits until a row exists at the requested index.
        waitFor(() -> list(home, R.id.recycler_acquistati).getChildCount() > index);
        // The first tap on a purchase whose database is not on disk starts its download, and
        // runDownload() then runs that work.
        row(home, R.id.recycler_acquistati, index).findViewById(R.id.row).performClick();
        runDownload();
        // The download is complete once the database file exists under files/dbs/<book>/<book>,
        // for example dbs/101/101 for book 101.
        waitFor(new File(app().getFilesDir(), "dbs/" + book + "/" + book)::exists);
        idle();
        // Drops the launches from the first tap, so the launch awaited below can only come from
        // the second tap.
        started();
        // With the database now present, the same row opens the practice screen instead of
        // downloading.
        row(home, R.id.recycler_acquistati, index).findViewById(R.id.row).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(home);
    }

    /**
     * DATAS_EXTRA carries the chosen questions as one JSON array string.
     */
    private static JsonArray questions(Intent esame) { return JsonParser.parseString(esame.getStringExtra(EsameActivity_.DATAS_EXTRA)).getAsJsonArray(); }
    /**
     * The ids go into a sorted set, so comparisons ignore the order in which the questions were
     * handed over.
     */
    private static TreeSet<Integer> ids(Intent esame) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (JsonElement q : questions(esame)) ids.add(q.getAsJsonObject().get("id").getAsInt());
        return ids;
    }

    @Test
    public void practiceByTopicHandsTheChosenTopicsQuestions() throws Exception {
        Activity practice = practice("giulia.bianchi@example.com", "bianchi2024", 0, "101");
        // the menu's results of this book (none yet: the empty state), whose menu comes back here
        assertTrue(shadowOf(practice).clickMenuItem(R.id.action_rendimento));
        Activity r = next(practice);
        // No practice has been handed in for this book yet, so the results screen shows only its
        // empty panel and hides its content.
        waitFor(() -> r.findViewById(R.id.empty).getVisibility() == View.VISIBLE && r.findViewById(R.id.containeto).getVisibility() == View.GONE);
        assertTrue(shadowOf(r).clickMenuItem(R.id.action_esercizi));
        Activity a = next(r);
        assertEquals(asList("Anatomia umana: quiz commentati", "Medicina"), asList(text(a, R.id.textView19), text(a, R.id.textView12)));
        click(a, R.id.esercitazioniperargobutton);
        // Before any change, the setup screen reads Tutti for the topics, 10 questions and 5
        // minutes.
        assertEquals(asList("Tutti", "10", "5"), asList(text(a, R.id.textView22), text(a, R.id.numbofq), text(a, R.id.numbofmin)));
        assertEquals(View.GONE, a.findViewById(R.id.constraintLayout2).getVisibility()); // no exam options
        // the chapters' index, then the second chapter's paragraphs, where "Cuore" is unpicked
        click(a, R.id.textView22);
        assertEquals(asList("Apparato locomotore", "Apparato cardiovascolare"), column(list(a, R.id.recycler_argomenti), R.id.nome_argomento));
        assertEquals(asList("1", "2"), column(list(a, R.id.recycler_indice), R.id.numero_indice));
        // Tapping index entry 2 swaps the paragraph list to that chapter, and the wait covers the
        // reload.
        row(a, R.id.recycler_indice, 1).findViewById(R.id.numero_indice).performClick();
        waitFor(() -> column(list(a, R.id.recycler_argomenti), R.id.nome_argomento).equals(asList("Cuore", "Vasi sanguigni")));
        row(a, R.id.recycler_argomenti, 0).findViewById(R.id.stato_argomento).performClick();
        click(a, R.id.numero_indice);
        // The status column shows 1 for a picked paragraph and a blank for an unpicked one.
        assertEquals(asList("", "1"), column(list(a, R.id.recycler_argomenti), R.id.stato_argomento));
        a.onBackPressed();
        idle();
        // Back on the setup screen, the topic count drops from Tutti to 3, because every paragraph
        // but Cuore is picked.
        assertEquals("3", text(a, R.id.textView22));
        ((SeekBar) a.findViewById(R.id.numeroDomade)).setProgress(5);
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(25);
        // Progress 5 on the question bar shows 15, and progress 25 on the time bar shows 30. The
        // intent below must carry those same values.
        assertEquals(asList("15", "30"), asList(text(a, R.id.numbofq), text(a, R.id.numbofmin)));
        click(a, R.id.procediButton);
        // The exam screen is not run. Its intent is read in its place.
        Intent esame = started();
        assertEquals(Tipologia.ESERCITAZIONE, esame.getSerializableExtra(EsameActivity_.TIPOLOGIA_EXTRA));
        assertEquals("101", esame.getStringExtra(EsameActivity_.ID_EXTRA));
        assertEquals(15, esame.getIntExtra(EsameActivity_.NUMERO_DOMANDE_EXTRA, 0));
        assertEquals(30, esame.getIntExtra(EsameActivity_.DURATA_ESAME_EXTRA, 0));
        assertTrue(esame.getBooleanExtra(EsameActivity_.NAVIGAZIONE_LIBERA_EXTRA, false));
        assertTrue(esame.getBooleanExtra(EsameActivity_.CORREZIONE_IMMEDIATA_EXTRA, false));
        // Exactly 15 ids, matching the count asked, with 1011 to 1015 left out.
        assertEquals(new TreeSet<>(asList(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1016, 1017, 1018, 1019, 1020)), ids(esame));
    }

    @Test
    public void mockExamTakesHardnessAndSwitchesAndWarnsOfMistakes() throws Exception {
        Activity a = practice("giulia.bianchi@example.com", "bianchi2024", 1, "102");
        click(a, R.id.simulazioneesamebutton);
        ViewGroup hardness = a.findViewById(R.id.mstb_multi_id);
        // The hardness buttons sit in one group, and its middle child, Media, starts checked.
        assertTrue("Media".contentEquals(((TextView) hardness.getChildAt(1)).getText()) && ((CompoundButton) hardness.getChildAt(1)).isChecked());
        ((CompoundButton) a.findViewById(R.id.switch1)).setChecked(true);
        // Child 2 picks the hardest level.
        hardness.getChildAt(2).performClick();
        // the topic picker and back: the screen is rebuilt with Difficile still picked
        click(a, R.id.textView22);
        a.onBackPressed();
        idle();
        // The group is looked up again because the screen was rebuilt and the earlier reference
        // belongs to the old layout.
        hardness = a.findViewById(R.id.mstb_multi_id);
        assertTrue(((CompoundButton) hardness.getChildAt(2)).isChecked() && !((CompoundButton) hardness.getChildAt(1)).isChecked());
        // 4 hard questions for 10 asked: a warning first, then the exam starts with the 4
        started();
        click(a, R.id.procediButton);
        assertEquals("Il numero di domande disponibili per i parametri inseriti é diverso da quello specificato.", dialogText(R.id.testo));
        // The warning holds the launch back until it is dismissed.
        assertNull(started());
        // The dialog's exit button accepts the smaller set and starts the exam with it.
        dialogClick(R.id.button_exit);
        Intent esame = started();
        assertEquals(new TreeSet<>(asList(2004, 2008, 2012, 2016)), ids(esame));
        // The count sent follows the questions actually found, 4, not the 10 asked.
        assertEquals(4, esame.getIntExtra(EsameActivity_.NUMERO_DOMANDE_EXTRA, 0));
        assertTrue(esame.getBooleanExtra(EsameActivity_.NAVIGAZIONE_LIBERA_EXTRA, false));
        assertFalse(esame.getBooleanExtra(EsameActivity_.CORREZIONE_IMMEDIATA_EXTRA, true));
        // no topic picked: an error, nothing starts
        click(a, R.id.textView22);
        // With every paragraph picked, this tap leaves none picked, as the Nessuno label below
        // confirms.
        click(a, R.id.selezionatutti);
        a.onBackPressed();
        idle();
        assertEquals("Nessuno", text(a, R.id.textView22));
        click(a, R.id.procediButton);
        assertEquals("Nessun paragrafo selezionato, ", dialogText(R.id.custom_dialog_subtitle));
        assertNull(started());
    }

    /**
     * Months are matched by their text because the test does not fix their order in the spinner.
     * The wait then needs both the selection and the number of day bars to settle.
     */
    private static void selectMonth(Activity r, String month, int days) throws InterruptedException {
        Spinner months = r.findViewById(R.id.month_selecter);
        // Both months must be loaded before one can be chosen.
        waitFor(() -> months.getCount() == 2);
        months.setSelection(month.equals(months.getItemAtPosition(0)) ? 0 : 1);
        waitFor(() -> month.equals(months.getSelectedItem()) && list(r, R.id.graph).getChildCount() == days);
        idle();
    }

    /** Per topic; per day grouped by month, each day's bar split right/wrong within its share of the busiest day. */
    @Test
    public void resultsPerTopicAndPerDayGroupedByMonth() throws Exception {
        Activity home = home("mario.rossi@example.com", "rossi2024", R.id.tab_rendimento);
        waitFor(() -> list(home, R.id.recycler_selezionarendimento).getChildCount() == 1);
        assertEquals(asList("Anatomia umana: quiz commentati"), column(list(home, R.id.recycler_selezionarendimento), R.id.txt_selectrend_nome));
        row(home, R.id.recycler_selezionarendimento, 0).performClick();
        Activity r = next(home);
        // The results screen is ready once all four topic rows are listed.
        waitFor(() -> list(r, R.id.recycler_resoconto).getChildCount() == 4);
        assertEquals(asList("Ossa", "Muscoli", "Cuore", "Vasi sanguigni"), column(list(r, R.id.recycler_resoconto), R.id.reseconti_nome));
        assertEquals(asList("4", "2", "1", "2"), column(list(r, R.id.recycler_resoconto), R.id.num_corrette));
        assertEquals(asList("1", "0", "1", "3"), column(list(r, R.id.recycler_resoconto), R.id.num_sbagliate));
        List<Integer> progress = new ArrayList<>();
        for (int i = 0; i < 4; i++) progress.add(((SeekBar) row(r, R.id.recycler_resoconto, i).findViewById(R.id.barra_progressione)).getProgress());
        // Each topic's bar is right over right plus wrong, as a percent: Ossa 4/(4+1)=80, Muscoli
        // 2/2=100, Cuore 1/2=50, Vasi sanguigni 2/5=40.
        assertEquals(asList(80, 100, 50, 40), progress);
        selectMonth(r, "02/2024", 2);
        Spinner months = r.findViewById(R.id.month_selecter);
        // Only which two months appear is asserted, not their order.
        assertEquals(new TreeSet<>(asList("02/2024", "03/2024")), new TreeSet<>(asList(months.getItemAtPosition(0), months.getItemAtPosition(1))));
        assertEquals(asList("12", "20"), column(list(r, R.id.graph), R.id.data_resoconto));
        // With February selected, the totals show the first day's figures: 3 right and 1 wrong.
        assertEquals(asList("3", "1"), asList(text(r, R.id.corr), text(r, R.id.sbagl)));
        // 12/02: 5 questions (3 right, 1 wrong, 1 blank); 20/02: 4 (2 right, 2 wrong); 160 dp = 160 px here
        assertEquals(asList(asList(96, 32, 0), asList(64, 64, 32)), bars(r));
        View day = row(r, R.id.graph, 1).findViewById(R.id.contenitore_grafico);
        day.performClick();
        day.performClick(); // tapped twice: the bars are being laid out again
        // After the tap, the totals switch to the tapped day, 20/02: 2 right, 2 wrong.
        assertEquals(asList("2", "2"), asList(text(r, R.id.corr), text(r, R.id.sbagl)));
        selectMonth(r, "03/2024", 1);
        assertEquals(asList("05"), column(list(r, R.id.graph), R.id.data_resoconto));
        // March has a single day, 05, whose totals are 4 right and 2 wrong.
        assertEquals(asList("4", "2"), asList(text(r, R.id.corr), text(r, R.id.sbagl)));

        // a practice handed in on 25/02 with 6 questions (4 right, 1 wrong), the busiest day of February, its last
        RequestBody practice = RequestBody.create(MediaType.parse("application/json"),
                "{\"date\":\"25/02/2024\",\"questions\":[1001,1002,1003,1004,1005,1006],\"answers\":[1,1,1,1,0,-1]}");
        // The stored token is JSON; parsing it through TokenBearer yields the bare value sent in
        // the Authorization header.
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(BaseManager.API_ADDRESS + "exercises/101").post(practice)
                .header("Authorization", new Gson().fromJson(LocalStorage2.getToken(), TokenBearer.class).getToken()).build()).execute().isSuccessful());
        // The results are reopened from the home list so they load the new data.
        row(home, R.id.recycler_selezionarendimento, 0).performClick();
        Activity again = next(home);
        // March is selected first, so February is then reached through a change of selection and
        // listed with its three days.
        selectMonth(again, "03/2024", 1);
        selectMonth(again, "02/2024", 3);
        // With 25/02 now the busiest day at 6 questions, the shares shrink. 12/02 gets 5/6 of 160
        // ≈ 133: about 80 right, 27 wrong, 27 rest. 20/02 gets 4/6 ≈ 107: about 53 and 53, with
        // the rest rounded to 54. 25/02 fills 160: 4/6 ≈ 107 right, 1/6 ≈ 27 wrong, rest 0.
        assertEquals(asList(asList(80, 27, 27), asList(53, 53, 54), asList(107, 27, 0)), bars(again));
    }

    /** The heights of each day's bar parts: right, wrong, the rest of the 160 dp. */
    private static List<List<Integer>> bars(Activity r) {
        List<List<Integer>> bars = new ArrayList<>();
        for (int i = 0; i < list(r, R.id.graph).getChildCount(); i++) {
            View bar = row(r, R.id.graph, i);
            // These are the layout heights set on the three parts of each bar, read in day order.
            bars.add(asList(bar.findViewById(R.id.percgiallo).getLayoutParams().height,
                    bar.findViewById(R.id.percgrigio).getLayoutParams().height, bar.findViewById(R.id.percremn).getLayoutParams().height));
        }
        return bars;
    }

    /** Searches as the Esercitazioni tab does when the keyboard's search key is pressed. */
    private static Activity search(Activity home, String query, int rows) throws Exception {
        EditText field = home.findViewById(R.id.search_view);
        // Setting the text and then firing the search action mimics pressing the keyboard key, and
        // the search opens a new screen.
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity s = next(home);
        // Waiting for the loading animation to hide as well means an expected count of 0 is not
        // read while results are still loading.
        waitFor(() -> list(s, R.id.recycler_vetrina).getChildCount() == rows && s.findViewById(R.id.animation_view).getVisibility() == View.GONE);
        idle();
        return s;
    }

    @Test
    public void searchByQueryAndByAreaListsPageOneOrTheEmptyState() throws Exception {
        Activity home = home("luca.verdi@example.com", "verdi2024", R.id.tab_esercitazioni);
        Activity s = search(home, "Chimica", 2);
        assertEquals("Chimica", text(s, R.id.toolbar_area));
        assertEquals(asList("Chimica generale e inorganica", "Chimica organica"), column(list(s, R.id.recycler_vetrina), R.id.titolo));
        assertEquals(3, list(search(home, "e", 3), R.id.recycler_vetrina).getChildCount()); // all five match: page 1
        Activity none = search(home, "zoologia", 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_state_search_txt).getVisibility());
        assertEquals("NESSUN RISULTATO TROVATO PER : 'zoologia'", text(none, R.id.empty_state_search_txt));
        // by area, from the Vetrina's carousel
        RecyclerView areas = home.findViewById(R.id.recycler_carosello);
        waitFor(() -> areas.getChildCount() > 0);
        // Tapping the carousel's first card opens that area, Medicina.
        tap(areas, 0);
        Activity medicina = next(home);
        waitFor(() -> list(medicina, R.id.recycler_vetrina).getChildCount() == 2);
        assertEquals("Medicina", text(medicina, R.id.toolbar_area));
        assertEquals(asList("Anatomia umana: quiz commentati", "Fisiologia umana"), column(list(medicina, R.id.recycler_vetrina), R.id.titolo));
        // The second result opens its book page.
        tap(list(medicina, R.id.recycler_vetrina), 1);
        assertEquals("Fisiologia umana", text(next(medicina), R.id.book_title));
        // a gateway's error page in place of the results ends the loading with the error panel
        BaseManager.API_ADDRESS = page(502, new AtomicInteger());
        // Expecting 0 rows lets search() return on the empty list, after which the error panel is
        // checked.
        assertEquals(View.VISIBLE, search(home, "Chimica", 0).findViewById(R.id.error).getVisibility());
    }

    @Test
    public void bookShowsItselfAndItsDemoOpensTheExamAsDemo() throws Exception {
        Activity s = search(home("luca.verdi@example.com", "verdi2024", R.id.tab_esercitazioni), "umana", 2);
        tap(list(s, R.id.recycler_vetrina), 0);
        Activity b = next(s);
        assertEquals(asList("Anatomia umana: quiz commentati", "Medicina", "$29.90", "Quesiti a risposta multipla di anatomia per la preparazione agli esami universitari."),
                asList(text(b, R.id.book_title), text(b, R.id.book_area), text(b, R.id.book_price), text(b, R.id.book_desc)));
        ImageView cover = b.findViewById(R.id.book_img);
        // The cover loads asynchronously, and a BitmapDrawable in the view marks that it has
        // arrived.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(-1, shadowOf(cover.getDrawable()).getCreatedFromResId()); // the cover, not the error logo
        // Earlier launches are cleared so the demo's launch is the only one read below.
        started();
        click(b, R.id.button_demo);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent demo = started();
        assertEquals(Tipologia.DEMO, demo.getSerializableExtra(EsameActivity_.TIPOLOGIA_EXTRA));
        // The demo hands over 5 questions, ids 1001 to 1005.
        assertEquals(5, demo.getIntExtra(EsameActivity_.NUMERO_DOMANDE_EXTRA, 0));
        assertEquals(new TreeSet<>(asList(1001, 1002, 1003, 1004, 1005)), ids(demo));
        // The first question's rispArr is compared as JSON text.
        assertEquals("[[\"206\"],[\"186\"],[\"212\"],[\"230\"],[\"198\"]]", questions(demo).get(0).getAsJsonObject().get("rispArr").toString());
        // a book with no question bank has no demo: an error, nothing starts
        tap(list(s, R.id.recycler_vetrina), 1);
        Activity other = next(s);
        click(other, R.id.button_demo);
        waitForDialog(null);
        assertEquals("Errore esame", dialogText(R.id.custom_dialog_subtitle));
        assertNull(started());
    }

    /** The tags sent to the push service (its stand-in keeps them). */
    @SuppressWarnings("unchecked")
    private static Map<String, String> pushTags() {
        try {
            // The tags field is static, hence get(null) below, and setAccessible lifts the access
            // check on it.
            Field f = OneSignal.class.getDeclaredField("tags");
            f.setAccessible(true);
            return (Map<String, String>) f.get(null);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    /** Opens the courses from the profile's link, once they are loaded. */
    private static Activity courses(String email, String password, int rows) throws Exception {
        Activity home = home(email, password, R.id.tab_profilo);
        // On the profile tab, this view links to the courses.
        click(home, R.id.linearLayout);
        Activity c = next(home);
        // Waiting for the loading animation to hide means an expected 0 rows is read only once
        // loading has finished.
        waitFor(() -> c.findViewById(R.id.animation_view).getVisibility() == View.GONE && list(c, R.id.recycler_corsidocenti).getChildCount() == rows);
        return c;
    }

    /** Types into an autocomplete field and picks a suggestion. */
    private static void pick(Activity a, int id, String typed, int suggestions, int index) throws Exception {
        AutoCompleteTextView field = a.findViewById(id);
        // Typing starts the field's filtering, and its suggestions arrive asynchronously.
        field.setText(typed);
        // Proceeds only when an adapter is set and holds exactly the expected number of
        // suggestions.
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() == suggestions);
        idle();
        field.showDropDown();
        idle();
        // An idle() after each step lets the dropdown show, the row be selected and the completion
        // apply, in that order.
        field.setListSelection(index);
        idle();
        // performCompletion puts the selected suggestion into the field.
        field.performCompletion();
        idle();
    }

    /** The add form: a university of two suggested, a course, a teacher (dialog), then Aggiungi. */
    private static void addCourse(Activity c, String course, int teacher) throws Exception {
        // This button first opens the form and hides itself. It reappears only once the form is
        // complete, and the second tap submits.
        click(c, R.id.button);
        assertEquals(View.GONE, c.findViewById(R.id.button).getVisibility());
        // Two universities match the typed text, and the first is picked.
        pick(c, R.id.universita, "Università", 2, 0);
        assertEquals("Università degli Studi di Napoli Federico II", text(c, R.id.universita));
        pick(c, R.id.materia, course, 1, 0);
        click(c, R.id.docente);
        // The teacher is chosen by index from the list dialog that the docente field opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(teacher);
        assertEquals(View.VISIBLE, c.findViewById(R.id.button).getVisibility());
        click(c, R.id.button);
    }

    /** Adding (tag sent), a course followed already (refused: no second row), deleting (tag removed). */
    @Test
    public void coursesAddedOnceWithTagAndDeleted() throws Exception {
        Activity c = courses("luca.verdi@example.com", "verdi2024", 0);
        assertEquals(View.VISIBLE, c.findViewById(R.id.nessuncorso).getVisibility());
        assertEquals("Nessun corso", text(c, R.id.nessuncorso));
        addCourse(c, "Anatomia", 1);
        waitFor(() -> list(c, R.id.recycler_corsidocenti).getChildCount() == 1);
        // Once the course is added, the push tag keyed 2 holds 1.
        assertEquals("1", pushTags().get("2"));
        // This second add of the same course is checked below by reopening the list, which must
        // still have one row.
        addCourse(c, "Anatomia", 1);
        Activity again = courses("luca.verdi@example.com", "verdi2024", 1); // reopened: what the server keeps
        assertEquals(asList("Prof.ssa Anna Russo"), column(list(again, R.id.recycler_corsidocenti), R.id.nome_docente_lista_corsi));
        assertEquals(asList("Anatomia umana"), column(list(again, R.id.recycler_corsidocenti), R.id.nome_esame_lista_corsi));
        View trash = row(again, R.id.recycler_corsidocenti, 0).findViewById(R.id.imageView3);
        trash.performClick();
        trash.performClick(); // tapped twice: the row is already going
        idle();
        // The count is read from the adapter, which holds the courses the list shows.
        assertEquals(0, list(again, R.id.recycler_corsidocenti).getAdapter().getItemCount());
        // The tag is removed after the row, hence the wait.
        waitFor(() -> !pushTags().containsKey("2"));
        Activity last = courses("luca.verdi@example.com", "verdi2024", 0);
        assertEquals(View.VISIBLE, last.findViewById(R.id.nessuncorso).getVisibility());
        int port = server.port();                       // the server out of reach: the refresh stops and says so
        server.stop();
        try {
            SwipeRefreshLayout refresh = last.findViewById(R.id.mSwipeRefreshLayout);
            Dialog before = ShadowDialog.getLatestDialog();
            pullToRefresh(refresh);
            // Waits for a dialog newer than the one noted before the pull.
            waitForDialog(before);
            assertEquals("Errore di connessione, riprovare pi\u00fa tardi", dialogText(R.id.custom_dialog_subtitle));
            assertEquals(View.GONE, last.findViewById(R.id.animation_view).getVisibility());
            // After the failure, both the loading animation and the refresh spinner have stopped.
            assertFalse(refresh.isRefreshing());
        } finally {
            // The server is restarted in finally, whether or not the checks passed, from the seed
            // data and on the port it had.
            server = StubServer.start(port, Paths.get("stubs/server/seed.json"));
        }
    }
}
