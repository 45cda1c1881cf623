/*
 * Holds one list of BookAppointmentServiceListModel entries. service_list is package-private, so
 * code in this package can bypass both accessors.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentServiceList {

    ArrayList<BookAppointmentServiceListModel> service_list;

    public ArrayList<BookAppointmentServiceListModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<BookAppointmentServiceListModel> service_list) {
        this.service_list = service_list;
    }
}
