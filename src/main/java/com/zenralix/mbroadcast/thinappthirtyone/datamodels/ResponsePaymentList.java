/*
 * Holds an ArrayList of PaymentListModel.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponsePaymentList {
    ArrayList<PaymentListModel> payment_item_list;

    /**
     * The accessors say payment_list but read and write the field payment_item_list.
     */
    public ArrayList<PaymentListModel> getPayment_list() {
        return payment_item_list;
    }

    public void setPayment_list(ArrayList<PaymentListModel> payment_item_list) {
        this.payment_item_list = payment_item_list;
    }
}
