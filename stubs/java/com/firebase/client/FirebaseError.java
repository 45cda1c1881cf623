// Stand-in for the legacy Firebase client (com.firebase.client): why a read failed.
package com.firebase.client;

public class FirebaseError {

    private final String message;

    FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
