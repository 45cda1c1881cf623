package com.zenralix.mbroadcast.thinappthirtyone.clipboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wacom.cdl.InkDeviceInfo;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;

/**
 * Keeps the paired clipboard device of the app whose data folder is dataDir. The record is the
 * Gson JSON of its InkDeviceInfo under "MyObject" in the "ink_device" preferences (stored in
 * dataDir/shared_prefs), which the splash screen reads to reconnect.
 */
public class InkDeviceSerializer {

    public static final String PREFS_NAME = "ink_device";
    public static final String KEY_DEVICE = "MyObject";

    private final String dataDir;

    public InkDeviceSerializer(String dataDir) {
        this.dataDir = dataDir;
    }

    private SharedPreferences prefs() {
        return AppGlobals.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveInkDevice(InkDeviceInfo deviceInfo) {
        prefs().edit().putString(KEY_DEVICE, new Gson().toJson(deviceInfo)).commit();
    }

    /**
     * The saved device, or null when none is paired.
     */
    public InkDeviceInfo readInkDevice() {
        String json = prefs().getString(KEY_DEVICE, "");
        if (json.equalsIgnoreCase("") || json.equalsIgnoreCase("null")) {
            return null;
        }
        return new Gson().fromJson(json, InkDeviceInfo.class);
    }

    /**
     * Drops the paired device, so the next start pairs anew.
     */
    public void forgetInkDevice() {
        prefs().edit().remove(KEY_DEVICE).commit();
        AppGlobals.saved_info = null;
    }
}
