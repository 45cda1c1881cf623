package com.zenralix.mbroadcast.thinappthirtyone.activities;

/**
 * The appointment screen a patient returns to after paying (Quick_Payment_Activity, extras
 * appointment_id "0" and update_notification "quick_payment"). Its content belongs to the
 * appointments area; here it is only the screen that is opened.
 */
public class Appointment_activity extends BaseActivity {
}
