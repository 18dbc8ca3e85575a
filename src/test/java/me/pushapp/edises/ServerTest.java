package me.pushapp.edises;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.pushapp.edises.models.LocalStorage2;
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
        ((TextView) welcome.findViewById(R.id.welcome_email)).setText(email);
        ((TextView) welcome.findViewById(R.id.welcome_password)).setText(password);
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
}
