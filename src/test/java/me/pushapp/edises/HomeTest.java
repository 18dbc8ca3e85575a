/*
 * Covers Home's showcase paging, the purchased list, coupons, search, downloads, push badges and
 * the resending of exercises stored offline, all against the stub server. The helpers turn view
 * trees into "|"-joined strings of visible texts, so most checks compare one string with an
 * expected sequence of labels. openPurchased sets `home` and `purchased`, and row, icon, screen
 * and couponDialog read them, so those helpers need a matching open call first. Several tests hold
 * the server object's lock while a request is pending, to see the screen in its loading state.
 */
package me.pushapp.edises;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.utils.NotificationService_;
import me.pushapp.edises.views.in.activities.HomeActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

    /**
     * The application context gives the permissions, system services and files directory the tests
     * check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity_ home;
    /**
     * Set only by openPurchased, and read by row and icon.
     */
    private RecyclerView purchased;

    /** Opens Home on its Acquistati page, storage permissions granted; waits for the rows if rows >= 0. */
    private void openPurchased(int rows) throws Exception {
        // The permissions are granted before launch so the activity already has them when it is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        purchased = home.findViewById(R.id.recycler_acquistati);
        // Both the adapter count and the laid-out children must reach the value so that row can
        // find every row; a negative value skips the wait so the caller can see the loading state.
        if (rows >= 0) waitFor(() -> purchased.getAdapter().getItemCount() == rows && purchased.getChildCount() == rows);
    }

    /** The visible texts of a view tree, joined by "|". */
    private static String shown(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        // The check uses only the view's own flag, but returning here stops the recursion, so
        // nothing inside a hidden container is ever collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // An empty TextView still adds "", which yields "||" in strings such as
        // "Esercitazioni||Vetrina".
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static String shown(Activity a) { return shown(a.getWindow().getDecorView()); }
    /**
     * The frame holds only the current tab's page, so the bottom bar's labels stay out of the
     * string.
     */
    private String screen() { return shown(home.findViewById(R.id.frame_layout_argo)); }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog exists or the latest one is closed, so comparing with "" means
        // nothing is showing.
        return d == null || !d.isShowing() ? "" : shown(d.getWindow().getDecorView());
    }

    private View row(String title) {
        for (int i = 0; i < purchased.getChildCount(); i++)
            if (shown(purchased.getChildAt(i)).startsWith(title)) return purchased.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    /** The drawable resource that the row's icon shows ("" for none, e.g. the downloading GIF). */
    private String icon(String title) {
        // The short idle lets a pending icon change land before it is read.
        idleFor(50);
        Drawable d = ((ImageView) row(title).findViewById(R.id.dots)).getDrawable();
        // A missing drawable, or one not created from a resource, gives 0 and so an empty name.
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id <= 0 ? "" : app.getResources().getResourceEntryName(id);
    }

    /** Opens the coupon dialog with the toolbar's coupon button. */
    private Dialog couponDialog() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog coupon, String code) {
        ((EditText) coupon.findViewById(R.id.coupon_code)).setText(code);
        coupon.findViewById(R.id.coupon_confirm).performClick();
        // The idle gives the check and any request time to finish before the caller asserts.
        idleFor(300);
    }

    @Test
    public void tabsSwapScreensAndNotificationBadge() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        // The unread count is stored before launch, so the badge shows 2 from the start.
        LocalStorage2.setUnreadnot(2);
        home = launch();
        View notifiche = home.findViewById(R.id.tab_notifiche);
        assertEquals("Notifiche|2", shown(notifiche));
        waitFor(() -> screen().contains("Consigliati|Anatomia umana: quiz commentati"));
        assertTrue(screen().startsWith("Esercitazioni||Vetrina|Acquistati"));

        home.findViewById(R.id.tab_esame).performClick();
        waitFor(() -> screen().contains("Biologia generale (appello di maggio)"));
        assertTrue(screen().startsWith("Esami|Nuovo|Storico"));
        // Visiting another tab leaves the badge as it was; only opening Notifiche clears it.
        assertEquals("Notifiche|2", shown(notifiche));
        notifiche.performClick();
        waitFor(() -> screen().contains("Anatomia umana: inserisci il codice ANAT1"));
        assertEquals("Notifiche", shown(notifiche));

        home.findViewById(R.id.tab_profilo).performClick();
        waitFor(() -> screen().contains("mario.rossi@example.com"));
        home.findViewById(R.id.tab_rendimento).performClick();
        waitFor(() -> screen().equals("Medicina|Anatomia umana: quiz commentati"));
        home.findViewById(R.id.tab_esercitazioni).performClick();
        waitFor(() -> screen().contains("Vetrina|Acquistati|Esplora|Medicina|Biologia|Chimica"));

        // started afresh with an exam code: the exam tab, with the code filled in
        home = Robolectric.buildActivity(HomeActivity_.class, HomeActivity_.intent(app).extra("examcode", "BIO22").get()).setup().get();
        waitFor(() -> "BIO22".equals(text(home, R.id.matr_prof)));
        assertTrue(home.findViewById(R.id.tab_esame).isSelected());
        assertTrue(screen().startsWith("Esami|Nuovo|Storico"));
    }

    @Test
    public void showcaseAreasBooksPagingAndRefresh() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        home = launch();
        RecyclerView books = home.findViewById(R.id.recycler_vetrina), areas = home.findViewById(R.id.recycler_carosello);
        NestedScrollView nested = home.findViewById(R.id.nested);
        // The first page holds three books; the areas carousel holds three areas.
        waitFor(() -> books.getAdapter().getItemCount() == 3 && areas.getAdapter().getItemCount() == 3);
        assertTrue(screen().contains("Esplora|Medicina|Biologia|Chimica|Consigliati|Anatomia umana: quiz commentati|$29.90"));
        // Scrolling to the bottom loads the next page, which adds the fourth and fifth books.
        nested.scrollTo(0, 5000);
        waitFor(() -> screen().contains("Chimica generale e inorganica|$32.00|Fisiologia umana|$"));
        nested.scrollTo(0, 0);
        nested.scrollTo(0, 5000); // the last page is shown: no more requests
        // The sleep and idle give any extra page request time to arrive; the count stays at 5, so
        // the last page stops paging.
        Thread.sleep(300);
        idleFor(100);
        assertEquals(5, books.getAdapter().getItemCount());
        nested.scrollTo(0, 0);
        synchronized (server) {                         // page 1 is on its way: the emptied list shows no rows
            pullToRefresh(home.findViewById(R.id.mSwipeRefreshLayout));
            idleFor(100);
            // While page 1 is still pending, the refresh has already emptied the list.
            assertEquals(0, books.getChildCount());
        }
        // The refresh returns to page 1 only, so the second-page book is gone.
        waitFor(() -> books.getAdapter().getItemCount() == 3 && !screen().contains("Fisiologia"));

        // Area 1 is Biologia, so the search opens with that heading and without Chimica books.
        tap(areas, 1);
        Activity search = next(home);
        waitFor(() -> shown(search).contains("Biologia: test di ammissione"));
        assertTrue(shown(search).startsWith("Biologia|"));
        assertFalse(shown(search).contains("Chimica"));
        // Book 2 opens its own screen with title and price.
        tap(books, 2);
        String book = shown(next(home));
        assertTrue(book.contains("Chimica generale e inorganica") && book.contains("$32.00"));

        // the page's view made anew, as the pager does with a page it lets go: page 1 once
        FragmentManager pages = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout_argo).getChildFragmentManager();
        Fragment vetrina = pages.getFragments().get(0);
        pages.beginTransaction().detach(vetrina).commitNow();
        pages.beginTransaction().attach(vetrina).commitNow();
        RecyclerView again = vetrina.getView().findViewById(R.id.recycler_vetrina);
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        Thread.sleep(300);
        idleFor(100);
        // After the view is rebuilt the list holds page 1 once: 3 items, not 6, even after
        // waiting.
        assertEquals(3, again.getAdapter().getItemCount());
    }

    @Test
    public void searchFromTheField() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        home = launch();
        EditText field = home.findViewById(R.id.search_view);
        field.setText("anatomiaa");
        // A touch 5 px inside the right edge hits the clear icon.
        touch(field, field.getRight() - 5, field.getHeight() / 2f); // the clear icon
        assertEquals("", field.getText().toString());
        field.setText("chimica");
        // The keyboard's search action opens the search screen, whose heading shows the query as
        // typed.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity search = next(home);
        waitFor(() -> shown(search).contains("Chimica organica"));
        assertTrue(shown(search).startsWith("chimica|"));
        assertTrue(shown(search).contains("Chimica generale e inorganica|$32.00"));
    }

    @Test
    public void couponCodesTooShortUnknownAndValid() throws Exception {
        signIn("luca.verdi@example.com", "verdi2024");
        openPurchased(-1);
        Dialog d = couponDialog();
        confirm(d, "BIO2");
        // A four-character code is refused on the device: the same dialog stays open and no new
        // one appears.
        assertTrue(d.isShowing());
        assertEquals(d, ShadowDialog.getLatestDialog());
        confirm(d, "BIO25");
        // A five-character code is sent, so the dialog closes and the server's refusal follows.
        assertFalse(d.isShowing());
        waitFor(() -> dialog().equals("Codice non valido|Coupon non valido"));
        // A lower-case valid code is accepted.
        confirm(couponDialog(), "bio2024");
        waitFor(() -> dialog().equals("Codice inserito con successo|Troverai l'esercitazione scelta nella tab Acquistati"));
        // The new book appears only after the list is refreshed.
        pullToRefresh((SwipeRefreshLayout) purchased.getParent());
        waitFor(() -> screen().contains("Biologia: test di ammissione|Biologia"));

        // behind a gateway that answers its own error page: the showcase's error panel, the coupon refused
        BaseManager.API_ADDRESS = page(502, new AtomicInteger());
        openPurchased(-1);
        waitFor(() -> home.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        confirm(couponDialog(), "CHIM2024");
        // All shown dialogs are searched, not only the latest, because another dialog may have
        // opened after the refusal.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(each -> each.isShowing()
                && shown(each.getWindow().getDecorView()).equals("Codice non valido|Errore di connessione, riprovare piú tardi")));
    }

    @Test
    public void purchasedBooksDownloadPractiseAndDelete() throws Exception {
        signIn("giulia.bianchi@example.com", "bianchi2024");
        synchronized (server) {                         // the list is on its way: loading, not "none bought"
            openPurchased(-1);
            // The loading animation sits two levels above the list and shows while the empty-state
            // text stays hidden.
            assertEquals(View.VISIBLE, ((View) purchased.getParent().getParent()).findViewById(R.id.animation_view).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.nessunacquistato).getVisibility());
        }
        waitFor(() -> purchased.getAdapter().getItemCount() == 2 && purchased.getChildCount() == 2);
        assertTrue(screen().endsWith("Anatomia umana: quiz commentati|Medicina|Biologia: test di ammissione|Biologia"));
        assertEquals("download", icon("Anatomia umana"));
        row("Anatomia umana").performClick();
        // While downloading, the icon shows no resource drawable.
        assertEquals("", icon("Anatomia umana"));
        assertEquals("START_DOWNLOAD", runDownload().getAction());
        // The question bank is saved at dbs/<id>/<id> under the files directory.
        File bank = new File(app.getFilesDir(), "dbs/101/101");
        waitFor(() -> icon("Anatomia umana").equals("ic_action_dots"));
        assertTrue(bank.exists());
        // Downloading one book leaves the other row offering its download.
        assertEquals("download", icon("Biologia"));

        row("Anatomia umana").performClick();
        // Tapping a downloaded row opens the exercise page instead of downloading.
        assertTrue(shown(next(home)).contains("Anatomia umana: quiz commentati|Simulazione esame|Esercitazione per argomento"));
        row("Anatomia umana").findViewById(R.id.dots).performClick();
        assertEquals("Esercitati|Elimina esercitazione", dialog());
        dialogClick(R.id.button_esercitati);
        assertTrue(shown(next(home)).contains("Anatomia umana: quiz commentati|Simulazione esame"));

        row("Anatomia umana").findViewById(R.id.dots).performClick();
        dialogClick(R.id.button_elimina);
        assertTrue(dialog().startsWith("Eliminare esercitazione?|"));
        dialogClick(R.id.button_remain);
        // Choosing to keep the exercise leaves the file in place.
        assertTrue(bank.exists());
        idle(); // the list is laid out again once the dialogs close, before the next tap
        row("Anatomia umana").findViewById(R.id.dots).performClick();
        dialogClick(R.id.button_elimina);
        dialogClick(R.id.button_exit);
        // After deletion the icon returns at once; the directory is removed asynchronously, so the
        // test waits for it.
        assertEquals("download", icon("Anatomia umana"));
        waitFor(() -> !new File(app.getFilesDir(), "dbs/101").exists());
    }

    @Test
    public void oneDownloadAtATimeAndFailedDownload() throws Exception {
        signIn("luca.verdi@example.com", "verdi2024");
        openPurchased(-1);
        confirm(couponDialog(), "CHIM2024");
        waitFor(() -> dialog().startsWith("Codice inserito con successo"));
        pullToRefresh((SwipeRefreshLayout) purchased.getParent());
        waitFor(() -> screen().contains("Chimica generale e inorganica|Chimica"));
        row("Chimica generale").performClick();
        // The first tap queues the download service; peek leaves it queued for runDownload.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        row("Chimica generale").performClick();
        // A second tap while that download is pending gives the one-at-a-time error and changes
        // nothing.
        waitFor(() -> dialog().equals("Errore!|Non puoi scaricare piú di un'esercitazione alla volta! "));
        assertEquals("", icon("Chimica generale"));
        assertEquals("START_DOWNLOAD", runDownload().getAction());
        // The service was queued only once.
        assertNull(shadowOf(app).getNextStartedService());
        // book 103 has no question bank: the download fails and the row offers it again
        waitFor(() -> icon("Chimica generale").equals("download"));
        // The failed download leaves no directory behind.
        assertFalse(new File(app.getFilesDir(), "dbs/103").exists());
        // After a failure the download can be started again, and it fails the same way.
        row("Chimica generale").performClick();
        assertEquals("", icon("Chimica generale"));
        assertEquals("START_DOWNLOAD", runDownload().getAction());
        waitFor(() -> icon("Chimica generale").equals("download"));
    }

    @Test
    public void offlinePurchasedListIsTheStoredOne() throws Exception {
        signIn("giulia.bianchi@example.com", "bianchi2024");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // the list stored by an earlier session (the server's holds two books)
        LocalStorage2.setLocalAcquired("[{\"id\":102,\"title\":\"Biologia (salvato)\",\"area\":\"Biologia\"},"
                + "{\"id\":101,\"title\":\"Anatomia (salvato)\",\"area\":\"Medicina\"}]");
        // An existing dbs/102 directory makes that row show as downloaded, with the dots icon.
        assertTrue(new File(app.getFilesDir(), "dbs/102").mkdirs());
        openPurchased(2);
        // The string ends with the last showcase price, then the stored rows in stored order.
        assertTrue(screen().endsWith("$32.00|Biologia (salvato)|Biologia|Anatomia (salvato)|Medicina"));
        assertEquals("ic_action_dots", icon("Biologia (salvato)"));
        // Anatomia gone from the stored list: its row, tapped as the shorter list comes back (not yet laid out again)
        View gone = row("Anatomia (salvato)");
        LocalStorage2.setLocalAcquired("[{\"id\":102,\"title\":\"Biologia (salvato)\",\"area\":\"Biologia\"}]");
        pullToRefresh((SwipeRefreshLayout) purchased.getParent());
        // stepUntil stops once the adapter holds one item, before layout, so the tap below lands
        // on a row that no longer exists.
        stepUntil(() -> purchased.getAdapter().getItemCount() == 1);
        gone.findViewById(R.id.row).performClick();
        waitFor(() -> screen().endsWith("$32.00|Biologia (salvato)|Biologia"));
        // The stale tap opens no dialog.
        assertEquals("", dialog());
        LocalStorage2.setLocalAcquired("[]");
        pullToRefresh((SwipeRefreshLayout) purchased.getParent());
        // An empty stored list shows the no-purchases text.
        waitFor(() -> screen().endsWith("$32.00|Nessun libro acquistato"));
    }

    private void push(String title, String body) throws InterruptedException {
        // Each push builds and starts a new service with the title and body extras; the idle lets
        // the badge update.
        Robolectric.buildService(NotificationService_.class, new Intent().putExtra("title", title).putExtra("body", body))
                .create().startCommand(0, 1);
        idle();
    }

    @Test
    public void pushRaisesTheBadge() throws Exception {
        signIn("mario.rossi@example.com", "rossi2024");
        // Zero unread at launch makes the badge start bare.
        LocalStorage2.setUnreadnot(0);
        home = launch();
        View notifiche = home.findViewById(R.id.tab_notifiche);
        List<Notification> shownPushes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Notifiche", shown(notifiche));
        push("Nuovo esame disponibile", "Inserisci il codice ANAT1");
        assertEquals("Notifiche|1", shown(notifiche));
        push("Offerta speciale", "Chimica a prezzo scontato");
        assertEquals("Notifiche|2", shown(notifiche));
        // While signed in, pushes only raise the badge and post no system notification.
        assertEquals(0, shownPushes.size()); // signed in: not shown

        notifiche.performClick();
        idle();
        assertEquals("Notifiche", shown(notifiche));
        // With storage reset, the next push both raises the badge and posts a system notification
        // with its title.
        LocalStorage2.reset(); // signed out
        push("Promemoria", "Hai un esame domani");
        assertEquals("Notifiche|1", shown(notifiche));
        shownPushes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Promemoria", shownPushes.get(0).extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(1, shownPushes.size());
    }

    private void connectivity(NetworkInfo.State state) {
        // The detailed state is derived by name from the plain state, for example CONNECTED to
        // DetailedState.CONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        // The broadcast sets the no-connectivity extra to true for every state except CONNECTED.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state != NetworkInfo.State.CONNECTED));
    }

    @Test
    public void backOnlineResendsStoredExercises() throws Exception {
        signIn("giulia.bianchi@example.com", "bianchi2024");
        String stored = "[{\"id\":\"102\",\"questions\":[2001,2002,2003],\"answers\":[1,0,2]},"
                + "{\"id\":\"101\",\"questions\":[1004,1005],\"answers\":[0,1]}]";
        LocalStorage2.setEserLocals(stored);
        int before = server.exercises().size();
        connectivity(NetworkInfo.State.DISCONNECTED);
        // Going offline leaves the stored exercises and the server's count unchanged.
        idleFor(500);
        assertEquals(stored, LocalStorage2.getEserLocals());
        assertEquals(before, server.exercises().size());

        connectivity(NetworkInfo.State.CONNECTED);
        // Back online, both stored entries are sent and storage is emptied to "[]".
        waitFor(() -> server.exercises().size() == before + 2);
        assertEquals("[]", LocalStorage2.getEserLocals());
        String sent = server.exercises().subList(before, before + 2).toString();
        // Each sent record keeps its questions and answers, then adds the signed-in user and the
        // stored "id" as "book".
        assertTrue(sent.contains("\"questions\":[2001,2002,2003],\"answers\":[1,0,2],\"user\":\"giulia.bianchi@example.com\",\"book\":\"102\""));
        assertTrue(sent.contains("\"questions\":[1004,1005],\"answers\":[0,1],\"user\":\"giulia.bianchi@example.com\",\"book\":\"101\""));
    }
}
