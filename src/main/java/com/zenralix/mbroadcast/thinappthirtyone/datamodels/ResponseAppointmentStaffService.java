/*
 * Holds one list of AppoinmentStaffServiceModel entries in service_list. The getter returns the
 * stored list directly, so callers that edit it change the held list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffService {

    ArrayList<AppoinmentStaffServiceModel> service_list;

    public ArrayList<AppoinmentStaffServiceModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<AppoinmentStaffServiceModel> service_list) {
        this.service_list = service_list;
    }
}
