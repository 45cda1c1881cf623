/*
 * Holder for a list of PayDoctorModel entries, kept under payment_list and reached through one
 * getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.PayDoctorModel;

import java.util.ArrayList;

public class ResponseDoctorPaymentList {


    /**
     * Null until set; the getter returns this same reference, not a copy.
     */
    ArrayList<PayDoctorModel> payment_list;

    public ArrayList<PayDoctorModel> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(ArrayList<PayDoctorModel> payment_list) {
        this.payment_list = payment_list;
    }
}
