/*
 * Waits for connectivity and then uploads queued answers one at a time. onStartCommand posts the
 * notification and starts a thread that polls every three seconds until the device is online;
 * uploadExam then picks an unsent entry and hands it to EsecuzioneManager. On success the entry is
 * marked sent and onStartCommand runs again while unsent entries remain; on failure the service
 * stops and the entry waits for a later start. The static isServiceRunning flag stops overlapping
 * starts from running a second loop, and is cleared on success and in onDestroy.
 */
package me.pushapp.edises.managers.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.List;
import java.util.Set;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.managers.in.EsecuzioneManager;
import me.pushapp.edises.managers.in.EsecuzioneManager_;
import me.pushapp.edises.utils.InternetConnection;

public class UploadEsercitazioneForegroundService extends Service {

    private static final String TAG = "BackgroundExam";
    public static final String CHANNEL_ID = "CaricamentoEsamiChannel";
    /**
     * Static, so it is shared by every worker thread and every start of the service.
     */
    public static boolean isServiceRunning = false;
    /**
     * Arguments of the last start, kept so that restart() and uploadExam can call onStartCommand
     * again.
     */
    private Intent intent;
    private int flag, startId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.intent = intent;
        this.flag = flags;
        this.startId = startId;
        createNotificationChannel();

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Sto provando a caricare il tuo esame/esercitazione...")
                .setContentText("Ripristina la connessione ad Internet al più presto")
                .setSmallIcon(R.drawable.esame_android_default)
                .build();
        // Required after a start through startForegroundService; reusing id 1 means each restart
        // replaces the same notification.
        startForeground(1, notification);

        Thread thread = new Thread(() -> {
            // A start that arrives while an earlier loop is still active only refreshes the
            // notification.
            if (isServiceRunning) return;

            isServiceRunning = true;

            // Checks every 3000 ms: if the network returns 10 s after the start, the checks at 0,
            // 3, 6 and 9 s fail and the upload begins at the fifth check, at 12 s.
            while (!InternetConnection.isOnline(this)) {
                Log.d(TAG, InternetConnection.isOnline(this) + "<-");

                try {
                    Thread.sleep(3000);

                } catch (InterruptedException e) {
                    stopSelf();
                }
            }

            Log.d(TAG, InternetConnection.isOnline(this) + "<-");
            uploadExam();
        });
        thread.start();

        return START_NOT_STICKY;
    }

    private synchronized void uploadExam() {

        //if not connected to the internet: restart
        if (!InternetConnection.isOnline(this)) {
            this.onStartCommand(intent, flag, startId);
            return;
        }

        //upload the first test that has not been sent yet: once it is sent, a restart goes on with the others
        Set<BackgroundExam> queue = ExamSavedMicroDatabase.getQueue();
        // HashSet iteration order, not the order of queueing, decides which unsent entry goes
        // first.
        for (BackgroundExam be : queue) {
            Log.d(TAG, "uploadExam: " + be);
            if (!be.isAlreadySent()) {
                // Only one entry per pass; the callback decides whether another pass follows.
                uploadSingleExam(be);
                return;
            }
        }


    }

    private synchronized void uploadSingleExam(BackgroundExam be) {

        Log.d(TAG, "uploadSingleExam: " + be);
        EsecuzioneManager manager = EsecuzioneManager_.getInstance_(this);
        String idExam = be.getIdExam();
        List<Integer> risp = be.getRisp();
        List<Long> ids = be.getIds();

        BaseContract.BaseCallBack callback = new BaseContract.BaseCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: " + be);
                //marca come fatto
                UploadExam2.markAsSent(be);
                finishIfThereAreNoExamsToBeSentInQueue();
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, "onFailure: " + be);
                //not sent: it stays queued for the next start of the service
                stopSelf();
            }
        };

        // Any tag other than EXAM_TAG is sent with postExercise.
        if (be.isExam())
            manager.putExam(idExam, ids, risp, callback);
        else
            manager.postExercise(idExam, ids, risp, callback);

    }

    /**
     * Called from the success callback; the flag must be cleared before restart(), or the new
     * thread's guard would return at once.
     */
    private void finishIfThereAreNoExamsToBeSentInQueue() {
        //this upload is over: a restart runs the next one
        isServiceRunning = false;
        //if it is not empty: restart
        for (BackgroundExam be : ExamSavedMicroDatabase.getQueue()) {
            Log.d(TAG, "finishIfThereAreNoExamsToBeSentInQueue: " + be);
            if (!be.isAlreadySent()) {
                //not empty so restart
                restart();
                return;
            }
        }
        //everything is ok: stop itself
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // stopped: the next start uploads again
        isServiceRunning = false;
        super.onDestroy();
    }

    /**
     * Calls onStartCommand directly with the saved arguments, which posts the notification again
     * and starts a new worker thread.
     */
    private void restart() {
        Log.d(TAG, "restart");
        onStartCommand(intent, flag, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Works only as a started service; binding returns no interface.
        return null;
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26; earlier versions ignore the channel id given to the
        // notification builder. Creating a channel that already exists leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "CaricamentoEsami",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }
    }

}
