/*
 * Holds one list of AppointmentStaffAddressListModel entries in address_list. The field is
 * package-private and stays null until setAddress_list assigns it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffAddress {

    ArrayList<AppointmentStaffAddressListModel> address_list;

    public ArrayList<AppointmentStaffAddressListModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AppointmentStaffAddressListModel> address_list) {
        this.address_list = address_list;
    }
}
