/*
 * The field medicine_reminder_list holds one ReminderListModel object rather than an ArrayList; it
 * is null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseReminderData {

    ReminderListModel medicine_reminder_list;

    public ReminderListModel getMedicine_reminder_list() {
        return medicine_reminder_list;
    }

    public void setMedicine_reminder_list(ReminderListModel medicine_reminder_list) {
        this.medicine_reminder_list = medicine_reminder_list;
    }
}
