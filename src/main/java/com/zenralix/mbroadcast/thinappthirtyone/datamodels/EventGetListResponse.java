/*
 * Wraps a list of EventGetlistModel entries under event_list. The getter returns the stored list
 * itself, which is null until the setter runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class EventGetListResponse {
    private ArrayList<EventGetlistModel> event_list  ;

    public ArrayList<EventGetlistModel> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(ArrayList<EventGetlistModel> event_list) {
        this.event_list = event_list;
    }



}
