/*
 * Holder for a list of AnnualPayModel transactions, set and read through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AnnualPayModel;

import java.util.ArrayList;

public class ResponseAnnualList {
 /**
  * Package-private and null until set; the getter returns the stored list itself, so caller edits
  * show here.
  */
 ArrayList<AnnualPayModel> transaction_list;

    public ArrayList<AnnualPayModel> getTransaction_list() {
        return transaction_list;
    }

    public void setTransaction_list(ArrayList<AnnualPayModel> transaction_list) {
        this.transaction_list = transaction_list;
    }
}
