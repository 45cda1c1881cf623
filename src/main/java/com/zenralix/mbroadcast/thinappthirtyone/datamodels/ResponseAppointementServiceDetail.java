/*
 * Holds a single AppointmentServiceDetailModel in service_detail. getService_detail returns the
 * stored reference, or null if nothing has been set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseAppointementServiceDetail {

    AppointmentServiceDetailModel service_detail;

    public AppointmentServiceDetailModel getService_detail() {
        return service_detail;
    }

    public void setService_detail(AppointmentServiceDetailModel service_detail) {
        this.service_detail = service_detail;
    }
}
