package me.pushapp.edises;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.pushapp.edises.managers.DownloaderManager_;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.views.SplashActivity_;
import me.pushapp.edises.views.out.activities.WelcomeActivity2;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free port and points the app's settings at it before
 * Robolectric creates the application (which reads them) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // as on a device: Retrofit then delivers its callbacks on the main looper
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0, Paths.get("stubs/server/seed.json"));
        String base = "http://127.0.0.1:" + server.port();
        System.setProperty("edises.api", base + "/");
        System.setProperty("edises.images", base);
        System.setProperty("edises.backup", base + "/bkp/");
        System.setProperty("edises.log", base + "/log");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A server that answers every request with the given status and an HTML page, as a gateway
     * or a captive portal does, counting the requests; returns its address as an API base.
     */
    protected static String page(int status, AtomicInteger hits) throws IOException {
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] html = ("<html><body>" + status + "</body></html>").getBytes("UTF-8");
            ex.sendResponseHeaders(status, html.length);
            ex.getResponseBody().write(html);
            ex.close();
        });
        page.start();
        return "http://127.0.0.1:" + page.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds (Retrofit and @UiThread post there). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Signs in through the sign-in screen, as a user does. */
    protected static void signIn(String email, String password) throws InterruptedException {
        LocalStorage2.reset();
        WelcomeActivity2 welcome = Robolectric.buildActivity(WelcomeActivity2.class).setup().get();
        type(welcome, R.id.welcome_email, email);
        type(welcome, R.id.welcome_password, password);
        welcome.findViewById(R.id.welcome_login).performClick();
        waitFor(welcome::isFinishing);
    }

    /** Starts the activity that the given one started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from the launcher (signed in): the splash opens Home. */
    protected static <T extends Activity> T launch() throws ClassNotFoundException {
        return next(Robolectric.buildActivity(SplashActivity_.class).setup().get());
    }

    /** Runs the main looper a few times, with short pauses for the background threads. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds, so that what is shown is
     * not yet laid out again after the task that made it hold.
     */
    protected static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper's clock forward by the given time. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of a TextView (null if the activity shows none with that id). */
    protected static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Types the text into the view with the given id. */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The texts of the given view id in each row of a list. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** The text of a view in the latest dialog (null if there is none). */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the view with the given id in the latest dialog. */
    protected static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Waits for a new dialog and returns it. */
    protected static Dialog waitForDialog(Dialog before) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the download service that the app started last, once it has started one; returns its intent. */
    protected static Intent runDownload() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloaderManager_.class, intent).create().startCommand(0, 1);
        return intent;
    }

    /** A finger put down and lifted at (x, y). */
    protected static void touch(View view, float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger tap in the middle of a row of a list (the lists that follow touches rather than clicks). */
    protected static void tap(RecyclerView list, int row) throws InterruptedException {
        View child = list.getChildAt(row);
        touch(list, child.getX() + child.getWidth() / 2f, child.getY() + child.getHeight() / 2f);
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++) {
            SystemClock.sleep(10);
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Pulls the list down. The spinner's animation, at whose end the layout calls its listener,
     * never ends under Robolectric, so its end is delivered here.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        drag(layout, 100, 10, 100, 600);
        assertTrue(layout.isRefreshing());
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(layout)).onAnimationEnd(null);
    }
}
