package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * The doctor payment screen. Only its e-mail check is used here (Quick_Payment_Activity); the
 * screen itself (started by the telemedicine wallet refill with FROM "TELEMEDICINE") belongs to
 * the telemedicine area.
 */
public class DoctorPaymentActivity extends BaseActivity {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
