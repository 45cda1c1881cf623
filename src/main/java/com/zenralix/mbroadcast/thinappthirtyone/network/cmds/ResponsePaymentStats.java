/*
 * Holder for a list of PaymentStatsModel entries, read and replaced through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.PaymentStatsModel;

import java.util.ArrayList;

public class ResponsePaymentStats {
    /**
     * Null until setList runs; getList returns this same reference.
     */
    ArrayList<PaymentStatsModel> list;

    public ArrayList<PaymentStatsModel> getList() {
        return list;
    }

    public void setList(ArrayList<PaymentStatsModel> list) {
        this.list = list;
    }
}
