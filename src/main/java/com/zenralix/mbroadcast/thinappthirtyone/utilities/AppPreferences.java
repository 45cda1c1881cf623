package com.zenralix.mbroadcast.thinappthirtyone.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's details, kept in the shared preferences file "AppPreferences".
 */
public class AppPreferences {

    private static final String PREFS_NAME = "AppPreferences";
    private static final String KEY_MOBILE_NO = "mobile_no";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_IS_VERIFIED = "is_verified";
    private static final String KEY_IS_DATA_FOUND = "is_data_found";
    private static final String KEY_GCM_REGISTERED_ID = "gcm_registered_id";

    private SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call reads the preferences of the given context's application, so a new application
     * (as in each test) never sees an earlier one's values.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * The user's mobile number with its country code, e.g. "+91XXXXXXXXXX".
     */
    public String getMobileNo() {
        return preferences.getString(KEY_MOBILE_NO, "");
    }

    public void setMobileNo(String mobileNo) {
        preferences.edit().putString(KEY_MOBILE_NO, mobileNo).commit();
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        preferences.edit().putString(KEY_USER_NAME, userName).commit();
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).commit();
    }

    /**
     * 5 for an app admin, 1 for a user, 0 when nobody has signed in.
     */
    public int getRoleId() {
        return preferences.getInt(KEY_ROLE_ID, 0);
    }

    public void setRoleId(int roleId) {
        preferences.edit().putInt(KEY_ROLE_ID, roleId).commit();
    }

    public boolean isVerified() {
        return preferences.getBoolean(KEY_IS_VERIFIED, false);
    }

    public void setVerified(boolean verified) {
        preferences.edit().putBoolean(KEY_IS_VERIFIED, verified).commit();
    }

    /**
     * True once the server has the device's details (flag value 1).
     */
    public boolean isDataFound() {
        return preferences.getInt(KEY_IS_DATA_FOUND, 0) == 1;
    }

    public void SetisDataFound(int found) {
        preferences.edit().putInt(KEY_IS_DATA_FOUND, found).commit();
    }

    public String getGcmRegisteredId() {
        return preferences.getString(KEY_GCM_REGISTERED_ID, "");
    }
}
