// Stand-in for the OneSignal SDK's OSNotificationReceivedResult (com.onesignal), written from its callers in this app:
// the push being processed (its title and body).
package com.onesignal;

public class OSNotificationReceivedResult {

    final String title;
    final String body;

    OSNotificationReceivedResult(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
