/*
 * Holds one list of EventCreateList entries under event_category. The accessors store and return
 * that reference unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseEventCreate {

    ArrayList<EventCreateList> event_category;

    public ArrayList<EventCreateList> getEvent_category() {
        return event_category;
    }

    public void setEvent_category(ArrayList<EventCreateList> event_category) {
        this.event_category = event_category;
    }
}
