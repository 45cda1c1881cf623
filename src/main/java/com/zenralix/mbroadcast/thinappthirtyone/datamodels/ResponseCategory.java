/*
 * Holds one list of ServiceCategoryListLodel entries under the name service_list. The accessors
 * store and return that list reference unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseCategory {

    ArrayList<ServiceCategoryListLodel> service_list;

    public ArrayList<ServiceCategoryListLodel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ServiceCategoryListLodel> service_list) {
        this.service_list = service_list;
    }
}
