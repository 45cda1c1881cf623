/*
 * Wraps an address_list of BookAppoinmentAddressListModel; the getter hands back the stored list
 * itself, and it is null until setAddress_list is called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ReponseBookAppointmetAddressList {

    public ArrayList<BookAppoinmentAddressListModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<BookAppoinmentAddressListModel> address_list) {
        this.address_list = address_list;
    }

    ArrayList<BookAppoinmentAddressListModel> address_list;
}
