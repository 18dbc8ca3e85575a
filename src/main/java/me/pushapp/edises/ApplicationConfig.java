package me.pushapp.edises;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.utils.NetworkStateReceiver;

import org.androidannotations.annotations.EApplication;

/**
 * Keeps the application for the static getContext() and reads, once at start, the addresses the
 * app talks to: each is a Java system property whose default is the address the app names.
 */
@EApplication
public class ApplicationConfig extends Application {

    public static String IMAGE_ADDRESS;
    public static String BACKUP_ADDRESS;
    public static String LOG_ADDRESS;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        BaseManager.API_ADDRESS = System.getProperty("edises.api", "http://api-staging.example/");
        IMAGE_ADDRESS = System.getProperty("edises.images", "http://api.example");
        BACKUP_ADDRESS = System.getProperty("edises.backup", "https://app-backup.example/bkp/");
        LOG_ADDRESS = System.getProperty("edises.log", "");
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The signed-in user as stored, for the answers' backup.
     */
    public static String getUserVerboseSession() {
        return "user: " + LocalStorage2.getUser() + " signed in: " + LocalStorage2.tokenExists();
    }
}
