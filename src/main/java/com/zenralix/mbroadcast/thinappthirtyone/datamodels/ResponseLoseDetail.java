/*
 * Wraps one LoseDetail under lose_detail, which is null until setLose_detail stores a value.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseLoseDetail {
    LoseDetail lose_detail;

    public LoseDetail getLose_detail() {
        return lose_detail;
    }

    public void setLose_detail(LoseDetail lose_detail) {
        this.lose_detail = lose_detail;
    }
}
