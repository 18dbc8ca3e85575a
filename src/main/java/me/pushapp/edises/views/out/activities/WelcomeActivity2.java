/*
 * Sign-in screen that passes the user's input to a WelcomePresenter backed by a WelcomeManager and
 * receives results through the WelcomeContract.View callbacks. Each button sends trimmed field
 * text to one presenter method. Each response callback treats an errorCode of 0 as success and
 * shows errorBody in a dialog for any other value. A successful login or sign-up opens
 * HomeActivity and closes this screen. The presenter is told about onDestroy before the activity
 * is torn down.
 */
package me.pushapp.edises.views.out.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.WelcomeContract;
import me.pushapp.edises.managers.out.WelcomeManager;
import me.pushapp.edises.presenters.WelcomePresenter;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.views.in.activities.HomeActivity;

/**
 * Sign-in screen: log in with email and password, sign up with email and access code, recover the
 * password by email. Failures show the server's message.
 */
public class WelcomeActivity2 extends AppCompatActivity implements WelcomeContract.View {

    private WelcomePresenter presenter;
    private EditText email;
    private EditText password;
    private EditText accessCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Built after setContentView but before the listeners exist, so no click can reach a null
        // presenter.
        presenter = new WelcomePresenter(this, new WelcomeManager());
        email = findViewById(R.id.welcome_email);
        password = findViewById(R.id.welcome_password);
        accessCode = findViewById(R.id.welcome_code);
        // Field text is read at click time, not at onCreate, so the values are whatever the user
        // has typed when the button is pressed.
        findViewById(R.id.welcome_login).setOnClickListener(v -> presenter.onLogin(text(email), text(password)));
        findViewById(R.id.welcome_signup).setOnClickListener(v -> presenter.onSignup(text(email), text(accessCode)));
        findViewById(R.id.welcome_recover).setOnClickListener(v -> presenter.onRecoverPsw(text(email)));
    }

    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while the activity and its views still exist.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLoginResponse(int errorCode, String errorBody) {
        // Any non-zero code counts as a failure, and the server's errorBody becomes the dialog
        // text unchanged.
        if (errorCode == 0) signedIn();
        else new GenericDialog("Accesso non riuscito", errorBody, false).showDialog(this);
    }

    @Override
    public void onSignupResponse(int errorCode, String errorBody) {
        if (errorCode == 0) signedIn();
        else new GenericDialog("Registrazione non riuscita", errorBody, false).showDialog(this);
    }

    @Override
    public void onRecoverPswResponse(int errorCode, String errorBody) {
        if (errorCode == 0) new GenericDialog("Email inviata", "Controlla la tua casella di posta", true).showDialog(this);
        else new GenericDialog("Recupero non riuscito", errorBody, false).showDialog(this);
    }

    private void signedIn() {
        // finish removes this screen from the back stack, so Back from HomeActivity does not
        // return to sign-in.
        HomeActivity.start(this);
        finish();
    }
}
