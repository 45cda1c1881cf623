/*
 * Holds one private list of CustomerList entries in customer, which getCustomer returns exactly as
 * stored.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseCustomerList {

    private ArrayList<CustomerList> customer;

    public ArrayList<CustomerList> getCustomer() {
        return customer;
    }

    public void setCustomer(ArrayList<CustomerList> customer) {
        this.customer = customer;
    }
}
