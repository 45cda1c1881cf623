package com.zenralix.mbroadcast.thinappthirtyone.logger;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's error reports to the Android log under one tag.
 */
public class MengageLogger {

    private String tag;

    public MengageLogger(String tag) {
        this.tag = tag;
    }

    /**
     * The context names where the error was caught; it may be null.
     */
    public void error(String message, Context context) {
        String where = context == null ? "" : context.getClass().getSimpleName() + ": ";
        Log.e(tag, where + message);
    }
}
