package me.pushapp.edises.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.views.in.activities.HomeActivity;
import me.pushapp.edises.views.out.activities.WelcomeActivity2;

import org.androidannotations.annotations.EActivity;

/**
 * Launcher: a signed-in user goes to the home screen, anyone else to the sign-in screen.
 */
@EActivity
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LocalStorage2.tokenExists()) HomeActivity.start(this);
        else startActivity(new Intent(this, WelcomeActivity2.class));
        finish();
    }
}
