/*
 * Wraps one MyHistoryDetailModel under transaction, read and replaced through its getter and
 * setter; it is null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseMyHistoryDetail {
    MyHistoryDetailModel transaction;

    public MyHistoryDetailModel getTransaction() {
        return transaction;
    }

    public void setTransaction(MyHistoryDetailModel transaction) {
        this.transaction = transaction;
    }
}
