/*
 * Wraps one StaffAddressDetailModel under detail; the field is null until setDetail stores a
 * value.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseStaffAddressDetail {
    StaffAddressDetailModel detail;

    public StaffAddressDetailModel getDetail() {
        return detail;
    }

    public void setDetail(StaffAddressDetailModel detail) {
        this.detail = detail;
    }
}
