package com.zenralix.mbroadcast.thinappthirtyone.Appointment;

import com.zenralix.mbroadcast.thinappthirtyone.activities.Appointment_activity;

/**
 * The quick-appointment screen opened when the app has advance_quick_appointment set; it takes the
 * same extras and shows the same board as Appointment_activity.
 */
public class New_Quick_Appointment_Activity extends Appointment_activity {
}
