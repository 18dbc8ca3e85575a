/*
 * Intercepts each incoming push notification, counts it as unread and broadcasts a
 * new-notification intent for the app. It displays the notification, tinted with the accent
 * colour, only when LocalStorage2 reports no token; returning true tells the OneSignal SDK not to
 * show it by default.
 */
package me.pushapp.edises.utils;

import android.content.Intent;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import me.pushapp.edises.R;
import me.pushapp.edises.models.LocalStorage2;

import org.androidannotations.annotations.EService;

@EService
public class NotificationService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = builder -> builder.setColor(getResources().getColor(R.color.colorAccent));

        LocalStorage2.setUnreadnot(LocalStorage2.getUnreadnot() + 1);
        sendBroadcast(new Intent("me.pushapp.edises.NEWNOTIFICATION"));
        if (!LocalStorage2.tokenExists())
            displayNotification(overrideSettings);

        return true;
    }
}
