/*
 * Wraps one TickitDetailModel under ticket_detail, set and read through a getter and setter; it is
 * null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseTickitDetail {
    TickitDetailModel ticket_detail;

    public TickitDetailModel getTicket_detail() {
        return ticket_detail;
    }

    public void setTicket_detail(TickitDetailModel ticket_detail) {
        this.ticket_detail = ticket_detail;
    }
}
