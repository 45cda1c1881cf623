/*
 * Carries two independent lists, AppointmentAddressModel entries and PlaceModel entries. Setting
 * one leaves the other untouched, and each stays null until its own setter runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentAddress {

    ArrayList<AppointmentAddressModel> address_list;
    ArrayList<PlaceModel> place_list;

    public ArrayList<AppointmentAddressModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AppointmentAddressModel> address_list) {
        this.address_list = address_list;
    }

    public ArrayList<PlaceModel> getPlace_list() {
        return place_list;
    }

    public void setPlace_list(ArrayList<PlaceModel> place_list) {
        this.place_list = place_list;
    }
}
