// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served by any
// registry): one message as the app's FirebaseMessagingService receives it, with its data map and
// an optional notification. A test (or the start) plays Firebase by building one, e.g.
// new RemoteMessage(data) or new RemoteMessage(data, "body"), and handing it to the service's
// onMessageReceived.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    /** notificationBody null means a data-only message. */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data == null ? new HashMap<String, String>() : data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
