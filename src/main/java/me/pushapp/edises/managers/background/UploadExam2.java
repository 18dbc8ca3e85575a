/*
 * Entry point for background uploads: callers queue answers here, and the queue is persisted
 * before the foreground service is started, provided some entry is still unsent.
 */
package me.pushapp.edises.managers.background;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import me.pushapp.edises.ApplicationConfig;

public final class UploadExam2 {

    private static final String TAG = "BackgroundExam";

    private static void startUploadExamService() {
        Context context = ApplicationConfig.getContext();
        Intent serviceIntent = new Intent(context, UploadEsercitazioneForegroundService.class);
        // On Android 8.0 and later the started service must call startForeground promptly, which
        // its onStartCommand does.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public static void stopUploadExamService() {
        Context context = ApplicationConfig.getContext();
        Intent serviceIntent = new Intent(context, UploadEsercitazioneForegroundService.class);
        context.stopService(serviceIntent);
    }

    public static void startIfNecessary() {
        Log.d(TAG, "startIfNecessary: ");

        // Nothing starts when the queue is empty or every stored entry is already marked sent.
        if (ExamSavedMicroDatabase.areThereTestsToUploadToTheServer())
            startUploadExamService();
    }

    public static void addToQueue(BackgroundExam backgroundExam) {
        Log.d(TAG, "addToQueue: " + backgroundExam);
        ExamSavedMicroDatabase.addToQueue(backgroundExam);
        startIfNecessary();

    }

    public static void markAsSent(BackgroundExam backgroundExam) {
        ExamSavedMicroDatabase.markAsSent(backgroundExam);
        Log.d(TAG, "markAsSent: " + backgroundExam);
    }

}
