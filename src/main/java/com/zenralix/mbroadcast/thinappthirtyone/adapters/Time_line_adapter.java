package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;

/**
 * Holds the screen that opened the file share dialog; the dialog's toasts, lists and progress
 * dialog use it.
 */
public class Time_line_adapter {
    public static Context mContext;
}
