// Stand-in for the OneSignal SDK's OneSignal class (com.onesignal), written from its callers in this app:
// the tags are kept in memory only (nothing is sent anywhere).
package com.onesignal;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    static final Map<String, String> tags = new HashMap<>();

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void deleteTag(String key) {
        tags.remove(key);
    }
}
