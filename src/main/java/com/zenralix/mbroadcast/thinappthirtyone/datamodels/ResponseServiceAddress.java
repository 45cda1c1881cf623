/*
 * Holds an ArrayList of ServiceAddressModel under address_list; the getter returns the stored list
 * by reference, and null when none was set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseServiceAddress {
    ArrayList<ServiceAddressModel> address_list;

    public ArrayList<ServiceAddressModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<ServiceAddressModel> address_list) {
        this.address_list = address_list;
    }
}
