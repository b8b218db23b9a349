// Stand-in for Firebase Instance ID (a push service, not served here): one random token, made on
// first use and kept for the life of the install's process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            // A local random token at once; the real one can be null until issued.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
