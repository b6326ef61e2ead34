// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is served by no
// registry): a push's data payload, the only part the app reads.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The payload's key-value pairs. */
    public Map<String, String> getData() {
        return data;
    }
}
