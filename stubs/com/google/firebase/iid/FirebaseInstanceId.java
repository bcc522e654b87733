// Stand-in for Firebase Cloud Messaging (needs Google's servers): only what the app calls.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * This install's messaging token: the one last delivered, or one made once and kept.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Called by the messaging service when a new token is delivered. */
    public synchronized void setToken(String token) {
        this.token = token;
    }
}
