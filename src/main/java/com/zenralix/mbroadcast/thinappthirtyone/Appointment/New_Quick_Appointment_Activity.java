package com.zenralix.mbroadcast.thinappthirtyone.Appointment;

import com.zenralix.mbroadcast.thinappthirtyone.activities.BaseActivity;

/**
 * The quick-appointment screen a patient returns to after paying when advance quick appointments
 * are on (Quick_Payment_Activity, extras appointment_id "0" and update_notification
 * "quick_payment"). Its content belongs to the appointments area; here it is only the screen that
 * is opened.
 */
public class New_Quick_Appointment_Activity extends BaseActivity {
}
