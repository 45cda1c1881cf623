/*
 * Holds an ArrayList of TicketGetListModal under ticket_list; getTicket_list returns the stored
 * list by reference, or null before any set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseTickitList {
    ArrayList<TicketGetListModal> ticket_list;

    public ArrayList<TicketGetListModal> getTicket_list() {
        return ticket_list;
    }

    public void setTicket_list(ArrayList<TicketGetListModal> ticket_list) {
        this.ticket_list = ticket_list;
    }
}
