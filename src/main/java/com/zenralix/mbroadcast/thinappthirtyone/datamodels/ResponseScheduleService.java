/*
 * Holds an ArrayList of ScheduleServiceModel under service_list; getService_list returns that list
 * itself, or null before setService_list runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseScheduleService {
    ArrayList<ScheduleServiceModel> service_list;

    public ArrayList<ScheduleServiceModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ScheduleServiceModel> service_list) {
        this.service_list = service_list;
    }
}
