// Stand-in for the OneSignal SDK's OSNotificationDisplayedResult (com.onesignal), written from its callers in this app:
// only the return type of NotificationExtenderService.displayNotification; the app reads nothing from it.
package com.onesignal;

public class OSNotificationDisplayedResult {
}
