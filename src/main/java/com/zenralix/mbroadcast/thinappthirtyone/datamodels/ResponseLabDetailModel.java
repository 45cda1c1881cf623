/*
 * Wraps one LabDetailModel in the field detail, which stays null until setDetail is called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseLabDetailModel {

    LabDetailModel detail;

    public LabDetailModel getDetail() {
        return detail;
    }

    public void setDetail(LabDetailModel detail) {
        this.detail = detail;
    }
}
