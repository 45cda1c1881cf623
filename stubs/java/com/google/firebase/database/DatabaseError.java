// Stand-in for Firebase Realtime Database (not served by any registry): why a read or write
// failed. The in-memory tree never fails, so the app only ever gets null for it.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
