/*
 * Holds a single HospitalDoctorDetailModel in detail, passed through its getter and setter
 * unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseHospitalDoctorDetail {

    HospitalDoctorDetailModel detail;

    public HospitalDoctorDetailModel getDetail() {
        return detail;
    }

    public void setDetail(HospitalDoctorDetailModel detail) {
        this.detail = detail;
    }
}
