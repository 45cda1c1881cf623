/*
 * Pairs a total amount with an ArrayList of VoucherHistoryModel; the two are set separately, and
 * nothing here checks that they agree.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseWalletHistory {

    /**
     * Kept as a String, so any arithmetic on the total needs parsing by the caller.
     */
    String total_amount;
    ArrayList<VoucherHistoryModel> user_wallet_history;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public ArrayList<VoucherHistoryModel> getUser_wallet_history() {
        return user_wallet_history;
    }

    public void setUser_wallet_history(ArrayList<VoucherHistoryModel> user_wallet_history) {
        this.user_wallet_history = user_wallet_history;
    }
}
