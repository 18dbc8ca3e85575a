// Stand-in for the OneSignal SDK's NotificationExtenderService (com.onesignal), written from its callers in this app.
// A push is delivered by starting the subclass's service with an Intent holding the String extras
// "title" and "body". onNotificationProcessing gets it on the main thread; when it returns false the push is
// posted with default settings. displayNotification posts it through NotificationManager (channel "push" on
// API 26+) with the extender applied; each push gets its own notification id, from 1 up.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    private static final String CHANNEL = "push";
    private static int lastId = 0;

    private OSNotificationReceivedResult current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = new OSNotificationReceivedResult(intent.getStringExtra("title"), intent.getStringExtra("body"));
        if (!onNotificationProcessing(current)) {
            displayNotification(new OverrideSettings());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifiche", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(current.title)
                .setContentText(current.body)
                .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        manager.notify(++lastId, builder.build());
        return new OSNotificationDisplayedResult();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
