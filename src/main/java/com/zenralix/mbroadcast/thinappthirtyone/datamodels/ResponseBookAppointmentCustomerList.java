/*
 * Holds one list of BookAppointmentCustomerListModel entries in customer_list. There is no copying
 * or null check, so a null passed to the setter comes back unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentCustomerList {

    ArrayList<BookAppointmentCustomerListModel> customer_list;

    public ArrayList<BookAppointmentCustomerListModel> getCustomer_list() {
        return customer_list;
    }

    public void setCustomer_list(ArrayList<BookAppointmentCustomerListModel> customer_list) {
        this.customer_list = customer_list;
    }
}
