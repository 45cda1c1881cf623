/*
 * Holds an ArrayList of MyCustomerListModel under appointment_list; the getter returns that same
 * list, or null if it was never set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseMyCustomer {

    ArrayList<MyCustomerListModel> appointment_list;

    public ArrayList<MyCustomerListModel> getAppointment_list() {
        return appointment_list;
    }

    public void setAppointment_list(ArrayList<MyCustomerListModel> appointment_list) {
        this.appointment_list = appointment_list;
    }
}
