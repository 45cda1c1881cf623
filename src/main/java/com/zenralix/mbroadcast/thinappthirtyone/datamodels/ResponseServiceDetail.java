/*
 * Holds a private ArrayList of ServiceDetailModel under service_list, reached only through its
 * getter and setter; it is null until the setter runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseServiceDetail {

    private ArrayList<ServiceDetailModel> service_list;

    public ArrayList<ServiceDetailModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ServiceDetailModel> service_list) {
        this.service_list = service_list;
    }
}
