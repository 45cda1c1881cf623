/*
 * Wraps one DashboardPages object under health_detail; the field is null until setHealth_detail
 * stores a value.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class Response_healthtip_detail {

    DashboardPages health_detail;

    public DashboardPages getHealth_detail() {
        return health_detail;
    }

    public void setHealth_detail(DashboardPages health_detail) {
        this.health_detail = health_detail;
    }
}
