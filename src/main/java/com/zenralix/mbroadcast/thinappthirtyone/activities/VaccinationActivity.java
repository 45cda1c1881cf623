package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.app.Activity;

/**
 * Named only as the type of AppGlobals.vaccinationActivity, which nothing sets; nothing starts
 * this screen.
 */
public class VaccinationActivity extends Activity {
}
