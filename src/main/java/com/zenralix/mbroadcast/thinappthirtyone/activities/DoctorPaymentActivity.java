package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;

/**
 * The doctor payment screen. So far only its e-mail check is used (Quick_Payment_Activity checks
 * the payer's address with it).
 */
public class DoctorPaymentActivity extends AppCompatActivity {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
