// Stand-in for Firebase Cloud Messaging (needs Google's servers): only what the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A message as delivered in an intent's extras: keys under "gcm.notification." make up its
 * notification part, and the other keys its data.
 */
public class RemoteMessage {
    static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final Map<String, String> notificationFields = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                notificationFields.put(key.substring(NOTIFICATION_PREFIX.length()), String.valueOf(value));
            } else if (value != null) {
                data.put(key, String.valueOf(value));
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notificationFields.isEmpty() ? null : new Notification(notificationFields);
    }

    public static class Notification {
        private final Map<String, String> fields;

        Notification(Map<String, String> fields) {
            this.fields = fields;
        }

        public String getTitle() {
            return fields.get("title");
        }

        public String getBody() {
            return fields.get("body");
        }
    }
}
