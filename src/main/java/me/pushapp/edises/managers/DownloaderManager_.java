/*
 * Wraps DownloaderManager so onHandleIntent, download and includeSingleQuestion run on
 * AndroidAnnotations' BackgroundExecutor. It also fills in the NotificationManager when the
 * service is created. IntentBuilder_ targets this class, so these overrides are the ones that run.
 */
package me.pushapp.edises.managers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownloaderManager_
    extends DownloaderManager
{

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // The NotificationManager is set before super.onCreate, so it is ready before any intent
        // is handled.
        init_();
        super.onCreate();
    }

    private void init_() {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        // Queues the real handler and returns at once, so the IntentService worker thread is freed
        // before the work runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DownloaderManager_.super.onHandleIntent(intent);
                } catch (Throwable e) {
                    // Passes any Throwable to the default uncaught handler, so a failure in the
                    // background task surfaces there instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }


    @Override
    public void download(final String id) {
        // download() becomes asynchronous here, so in the parent's START_DOWNLOAD branch
        // setDownloading runs without waiting for the request to be queued.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DownloaderManager_.super.download(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void includeSingleQuestion(final String image, final String db) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DownloaderManager_.super.includeSingleQuestion(image, db);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }


    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // Points intents at DownloaderManager_, so starting the service gets the background
            // wrappers and the NotificationManager setup.
            super(context, DownloaderManager_.class);
        }

    }

}
