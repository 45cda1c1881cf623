package com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.util;

/**
 * Helpers of the Firebase chat.
 */
public class Util {

    /**
     * The Firebase key of the conversation between two numbers: the same for both sides (the
     * numbers' digits in ascending order), within the app.
     */
    public static String create_firebase_reference(String myMobile, String otherMobile, int thinAppId) {
        String a = digits(myMobile);
        String b = digits(otherMobile);
        if (a.compareTo(b) > 0) {
            String t = a;
            a = b;
            b = t;
        }
        return thinAppId + "_" + a + "_" + b;
    }

    private static String digits(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
    }
}
