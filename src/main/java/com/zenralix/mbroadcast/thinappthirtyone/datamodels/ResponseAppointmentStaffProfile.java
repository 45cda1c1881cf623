/*
 * Holds one AppointmentStaffProfileModel, kept in a field named service_detail with matching
 * accessors even though the type is a staff profile model.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseAppointmentStaffProfile {

    AppointmentStaffProfileModel service_detail;

    public AppointmentStaffProfileModel getService_detail() {
        return service_detail;
    }

    public void setService_detail(AppointmentStaffProfileModel service_detail) {
        this.service_detail = service_detail;
    }
}
