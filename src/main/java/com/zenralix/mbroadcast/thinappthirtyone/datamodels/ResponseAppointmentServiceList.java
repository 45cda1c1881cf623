/*
 * Holds one list of AppointmentServiceListModel entries in the field service. The getter hands
 * back that same list object, not a copy.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentServiceList {

    ArrayList<AppointmentServiceListModel> service;

    public ArrayList<AppointmentServiceListModel> getService() {
        return service;
    }

    public void setService(ArrayList<AppointmentServiceListModel> service) {
        this.service = service;
    }
}
