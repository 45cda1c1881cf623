/*
 * Holder for a list of TransactionHistoryModal entries, kept under recharge_list and reached
 * through one getter and setter pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.TransactionHistoryModal;

import java.util.ArrayList;

public class ResponseHistoryList {

    /**
     * Null until setRecharge_list runs; the getter returns this same reference.
     */
    ArrayList<TransactionHistoryModal> recharge_list;

    public ArrayList<TransactionHistoryModal> getRecharge_list() {
        return recharge_list;
    }

    public void setRecharge_list(ArrayList<TransactionHistoryModal> recharge_list) {
        this.recharge_list = recharge_list;
    }
}
