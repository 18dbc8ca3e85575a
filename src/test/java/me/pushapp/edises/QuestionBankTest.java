/*
 * Tests the download of question banks through the app's download service, against the stub server
 * that ServerTest starts, and the reading of chapters and random questions from the SQLite
 * database it writes. Before each test a user signs in, and a receiver on the application records
 * every DOWNLOADCOMPLETE broadcast in answers as "state:db". A start goes through
 * AcquistatiPresenter, which only queues a service intent. runStartedServices then runs
 * DownloaderManager_ for each queued intent, and waitFor idles the main looper until the expected
 * broadcast shows up. The tests expect state 1 for a bank that was stored, 2 for a start made
 * while another download runs, and 3 for a failed download.
 */
package me.pushapp.edises;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.pushapp.edises.contracts.AcquistatiContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.managers.DownloaderManager_;
import me.pushapp.edises.models.Acquistati;
import me.pushapp.edises.models.DB.Capitoli;
import me.pushapp.edises.models.DB.Paragrafi;
import me.pushapp.edises.models.ExecutionSettings;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.Questions;
import me.pushapp.edises.presenters.AcquistatiPresenter;
import me.pushapp.edises.presenters.EsecuzionePresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionBankTest extends ServerTest {

    /**
     * The Robolectric application, set before each test; file(), lastNotification() and the
     * presenter's view all use it.
     */
    private Application app;
    /** "state:db" of every DOWNLOADCOMPLETE broadcast. */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void signedIn() throws Exception {
        // Signs in through the welcome screen after LocalStorage2 is reset, so each test starts
        // from the same stored state.
        signIn("giulia.bianchi@example.com", "bianchi2024");
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, so a broadcast without "db" is recorded as, for
                // example, "1:0".
                answers.add(intent.getIntExtra("state", 0) + ":" + intent.getLongExtra("db", 0));
            }
        }, new IntentFilter("me.pushapp.edises.DOWNLOADCOMPLETE"));
    }

    /** Starts the download as AcquistatiPresenter does; each start runs a new service, as on a device. */
    private void startDownload(long id, String title) {
        // Under Robolectric the presenter's start only queues the intent; no download runs until
        // runStartedServices builds the service.
        requestDownload(id, title);
        runStartedServices();
    }

    private void requestDownload(long id, String title) {
        // A minimal view for the presenter: it gets the application as its context, and its
        // callbacks do nothing.
        AcquistatiContract.View view = new AcquistatiContract.View() {
            public Context getContext() { return app; }
            public void onAcquistatiLoaded(List<Acquistati> list) { }
            public void onError(int code, String message) { }
        };
        // The Acquistati is built from JSON with only id and title set, e.g.
        // {"id":101,"title":"Anatomia umana"}.
        new AcquistatiPresenter(view, null).startDownload(new Gson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\"}", Acquistati.class));
    }

    private void runStartedServices() {
        // Drains the queue, including intents queued while an earlier service ran; each one gets a
        // fresh service, created and then started with flags 0 and start id 1.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
            Robolectric.buildService(DownloaderManager_.class, i).create().startCommand(0, 1);
    }

    private File file(String path) {
        // Relative to the app's files dir, e.g. "dbs/101/101" is the database of bank 101.
        return new File(app.getFilesDir(), path);
    }

    private Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Throws if no notification has been posted yet.
        return all.get(all.size() - 1);
    }

    private ArrayList<Paragrafi> paragraphs(String... names) {
        ArrayList<Paragrafi> found = new ArrayList<>();
        // Scans every chapter of bank 101 in database order; names that match no paragraph add
        // nothing, and before a download getArgomenti gives null, so this loop would throw.
        for (Capitoli c : EsecuzionePresenter.getArgomenti(app, "101"))
            for (Paragrafi p : c.getChapid()) if (Arrays.asList(names).contains(p.getNome())) found.add(p);
        return found;
    }

    private static Set<String> ids(List<Questions> questions) {
        // A set, so a question picked twice counts once; this lets the tests check for distinct
        // picks.
        Set<String> ids = new HashSet<>();
        for (Questions q : questions) ids.add(q.getId());
        return ids;
    }

    @Test
    public void downloadsTwoBanksAsSqliteFiles() throws Exception {
        startDownload(101, "Anatomia umana");
        waitFor(() -> answers.contains("1:101"));
        // Started only after 101's broadcast, so the two downloads never overlap.
        startDownload(102, "Biologia");
        waitFor(() -> answers.contains("1:102"));
        for (String id : new String[]{"101", "102"}) {
            // copyOf pads a shorter file with zero bytes, so a truncated file fails the assertion
            // instead of throwing.
            byte[] head = Arrays.copyOf(Files.readAllBytes(file("dbs/" + id + "/" + id).toPath()), 15);
            assertEquals("SQLite format 3", new String(head, "US-ASCII"));
        }
        // The latest notification belongs to the latest download.
        assertEquals("Download Biologia", shadowOf(lastNotification()).getContentTitle());
        assertEquals("Download completato", shadowOf(lastNotification()).getContentText());
    }

    @Test
    public void secondStartWhileRunningAndUnknownBook() throws Exception {
        // Clears the running id, so the wait below ends only once 101 is marked as downloading.
        LocalStorage2.setDownloading(0);
        startDownload(101, "Anatomia umana");
        // the download finishes on the main looper: until it is idled, 101 is still running
        for (int i = 0; i < 1000 && LocalStorage2.getDownloading() != 101; i++) Thread.sleep(5);
        // so the second service runs without the idling that Robolectric's service controller does
        requestDownload(102, "Biologia");
        Intent second = shadowOf(app).getNextStartedService();
        // get() plus direct onCreate/onStartCommand calls skip the controller's looper idling, so
        // 101's pending completion is not run before the second start is handled.
        DownloaderManager_ service = Robolectric.buildService(DownloaderManager_.class, second).get();
        service.onCreate();
        service.onStartCommand(second, 0, 1);
        // Polls for up to 1000 × 5 ms for a broadcast with state 2, without idling the looper.
        for (int i = 0; i < 1000 && shadowOf(app).getBroadcastIntents().stream().noneMatch(b -> b.getIntExtra("state", 0) == 2); i++) Thread.sleep(5);
        waitFor(() -> answers.containsAll(Arrays.asList("2:101", "1:101")));
        // Exactly two broadcasts, "2:101" and "1:101": the rejected start for 102 announces
        // nothing for 102 itself.
        assertEquals(2, answers.size());
        assertFalse(file("dbs/102").exists());

        // The test name calls 104 an unknown book; the failure must leave neither a folder nor a
        // zip behind.
        startDownload(104, "Fisiologia umana");
        waitFor(() -> answers.contains("3:104"));
        assertFalse(file("dbs/104").exists());
        assertFalse(file("dbs/104.zip").exists());
        assertEquals("Download fallito", shadowOf(lastNotification()).getContentText());

        // a page in place of the archive (as a captive portal answers) is a failed download too
        BaseManager.API_ADDRESS = page(200, new AtomicInteger());
        startDownload(102, "Biologia");
        // The 200 HTML page must end in state 3, not in success.
        waitFor(() -> answers.contains("3:102"));
        assertFalse(answers.contains("1:102"));
        assertEquals("Download fallito", shadowOf(lastNotification()).getContentText());
    }

    @Test
    public void questionImagesAreDownloadedUnderTheBank() throws Exception {
        startDownload(101, "Anatomia umana");
        waitFor(() -> answers.contains("1:101"));
        // The returned list is ignored: the call is made for the image downloads it starts, which
        // are queued as services.
        EsecuzionePresenter.getQuestionsLocal(paragraphs("Ossa", "Cuore"), app, "101", new ExecutionSettings(10), null);
        File femore = file("dbs/101/101dir/images/101/femore.png"), valvola = file("dbs/101/101dir/images/101/valvola.png");
        waitFor(() -> {
            // Image downloads may be queued between polls, so each poll runs whatever has been
            // started since the last one.
            runStartedServices();
            return femore.length() > 0 && valvola.length() > 0;
        });
        assertEquals("\u0089PNG", new String(Arrays.copyOf(Files.readAllBytes(valvola.toPath()), 4), "ISO-8859-1"));
    }

    @Test
    public void chaptersAndRandomQuestionsWithHardness() throws Exception {
        // Before any download there are no chapters at all, so the result is null rather than an
        // empty list.
        assertNull(EsecuzionePresenter.getArgomenti(app, "101"));
        startDownload(101, "Anatomia umana");
        waitFor(() -> answers.contains("1:101"));
        List<String> chapters = new ArrayList<>();
        for (Capitoli c : EsecuzionePresenter.getArgomenti(app, "101")) {
            StringBuilder s = new StringBuilder(c.getNome());
            for (Paragrafi p : c.getChapid()) s.append(" / ").append(p.getNome());
            chapters.add(s.toString());
        }
        assertEquals(Arrays.asList("Apparato locomotore / Ossa / Muscoli", "Apparato cardiovascolare / Cuore / Vasi sanguigni"), chapters);

        ExecutionSettings four = new ExecutionSettings(4);
        // Four picks from Ossa (1001–1005) and Cuore (1011–1015); the count asked for is met, so
        // the settings keep 4.
        List<Questions> picked = EsecuzionePresenter.getQuestionsLocal(paragraphs("Ossa", "Cuore"), app, "101", four, null);
        assertEquals(4, ids(picked).size());
        assertTrue(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1011", "1012", "1013", "1014", "1015").containsAll(ids(picked)));
        assertEquals(4, four.getNquestion());

        ExecutionSettings thirty = new ExecutionSettings(30);
        List<Questions> ossa = EsecuzionePresenter.getQuestionsLocal(paragraphs("Ossa"), app, "101", thirty, null);
        // Ossa holds five questions, so asking for 30 lowers the settings' count to 5.
        assertEquals(5, thirty.getNquestion());
        for (Questions q : ossa) {
            assertEquals(5, q.getRisposte().size());
            if (q.getId().equals("1003")) {
                // A question text is a list: the text and then an image path, whose file lands
                // under dbs/101/101dir.
                assertEquals(Arrays.asList("Quale osso è indicato in figura?", "/images/101/femore.png"), q.getDomanda());
                assertEquals(Arrays.asList("Il femore"), q.getRisposte().get(0));
            }
        }

        // The last argument, the hardness value named in the test, filters the picks: 3 gives four
        // questions across the four paragraphs, and 2 gives 1003 and 1004 within Ossa.
        List<Questions> hard = EsecuzionePresenter.getQuestionsLocal(paragraphs("Ossa", "Muscoli", "Cuore", "Vasi sanguigni"), app, "101", new ExecutionSettings(10), 3);
        assertEquals(new HashSet<>(Arrays.asList("1005", "1009", "1014", "1019")), ids(hard));
        assertEquals(new HashSet<>(Arrays.asList("1003", "1004")), ids(EsecuzionePresenter.getQuestionsLocal(paragraphs("Ossa"), app, "101", new ExecutionSettings(10), 2)));
    }
}
