/*
 * Tests the sign-in screen WelcomeActivity2 against the stub server: sign-in, sign-up with an
 * access code, password recovery, and the splash screen's routing when nobody is signed in. Each
 * test starts signed out, with a fresh activity. Text is typed into the fields and buttons are
 * clicked, then waitFor or waitForDialog idle the main looper until the activity finishes or a new
 * dialog appears. Results are read from LocalStorage2 and from the dialog's title and subtitle.
 */
package me.pushapp.edises;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.views.SplashActivity_;
import me.pushapp.edises.views.out.activities.WelcomeActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends ServerTest {

    private WelcomeActivity2 welcome;

    @Before
    public void signedOut() {
        LocalStorage2.reset();
        // An empty user object with no token is how the tests set up a signed-out state; the
        // splash test relies on it.
        LocalStorage2.setUser("{}");
        welcome = Robolectric.buildActivity(WelcomeActivity2.class).setup().get();
    }

    @Test
    public void startSignedOutOpensSignIn() {
        // The splash sees no signed-in user, opens WelcomeActivity2 and finishes itself.
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTokenAndUser() throws Exception {
        type(welcome, R.id.welcome_email, "mario.rossi@example.com");
        type(welcome, R.id.welcome_password, "rossi2024");
        welcome.findViewById(R.id.welcome_login).performClick();
        // The activity finishing is the sign that sign-in succeeded.
        waitFor(() -> welcome.isFinishing());
        assertTrue(LocalStorage2.tokenExists());
        // The stored user is the server's JSON for this account, which contains this value from
        // the stub server's seed.
        assertTrue(LocalStorage2.getUser().contains("N86001234"));
        // the request's body, with the password, is not written to the device log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("rossi2024")));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        type(welcome, R.id.welcome_email, "mario.rossi@example.com");
        type(welcome, R.id.welcome_password, "sbagliata");
        welcome.findViewById(R.id.welcome_login).performClick();
        // Passing null makes any dialog count as new.
        waitForDialog(null);
        // The server's own message is shown as the dialog's subtitle.
        assertEquals("Email o password non corretti", dialogText(R.id.custom_dialog_subtitle));
        assertFalse(LocalStorage2.tokenExists());
        assertFalse(welcome.isFinishing());

        // a gateway's error page in place of the server's answer is a failed sign-in too
        BaseManager.API_ADDRESS = page(502, new AtomicInteger());
        // A fresh activity for the attempt made with the gateway address.
        welcome = Robolectric.buildActivity(WelcomeActivity2.class).setup().get();
        type(welcome, R.id.welcome_email, "mario.rossi@example.com");
        type(welcome, R.id.welcome_password, "rossi2024");
        welcome.findViewById(R.id.welcome_login).performClick();
        // Passing the current dialog makes the wait end only on the next one.
        waitForDialog(ShadowDialog.getLatestDialog());
        // An HTML error page yields a generic title instead of a server message, and no token is
        // stored.
        assertEquals("Accesso non riuscito", dialogText(R.id.custom_dialog_title));
        assertFalse(LocalStorage2.tokenExists());
    }

    @Test
    public void signupWithAccessCode() throws Exception {
        type(welcome, R.id.welcome_email, "nuovo.utente@example.com");
        type(welcome, R.id.welcome_code, "ACCESSO2024");
        welcome.findViewById(R.id.welcome_signup).performClick();
        waitFor(() -> welcome.isFinishing());
        assertTrue(LocalStorage2.getUser().contains("nuovo.utente@example.com"));
        assertTrue(LocalStorage2.tokenExists());
    }

    @Test
    public void signupErrors() throws Exception {
        type(welcome, R.id.welcome_email, "altro.utente@example.com");
        type(welcome, R.id.welcome_code, "NONESISTE");
        welcome.findViewById(R.id.welcome_signup).performClick();
        waitForDialog(null);
        // An access code that is not valid is rejected with the server's message.
        assertEquals("Codice di accesso non valido", dialogText(R.id.custom_dialog_subtitle));

        // offline: nothing is sent and the manager answers code 3
        ShadowDialog.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(welcome, R.id.welcome_code, "ACCESSO2024");
        welcome.findViewById(R.id.welcome_signup).performClick();
        // Read without waiting: offline, the dialog appears within the click itself.
        assertEquals("Errore di connessione, riprovare pi\u00fa tardi", dialogText(R.id.custom_dialog_subtitle));
        assertFalse(LocalStorage2.tokenExists());
    }

    @Test
    public void passwordRecovery() throws Exception {
        type(welcome, R.id.welcome_email, "giulia.bianchi@example.com");
        welcome.findViewById(R.id.welcome_recover).performClick();
        waitForDialog(null);
        assertEquals("Email inviata", dialogText(R.id.custom_dialog_title));

        // Clears the first dialog so that waitForDialog(null) waits for the second one.
        ShadowDialog.reset();
        type(welcome, R.id.welcome_email, "nessuno@example.com");
        welcome.findViewById(R.id.welcome_recover).performClick();
        waitForDialog(null);
        // An email with no account gets the server's message as the dialog's subtitle, not "Email
        // inviata".
        assertEquals("Nessun utente registrato con questa email", dialogText(R.id.custom_dialog_subtitle));
    }
}
