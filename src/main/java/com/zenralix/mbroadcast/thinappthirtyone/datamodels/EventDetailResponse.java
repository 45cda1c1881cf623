/*
 * Wraps a single EventDetailModel under event_list, with a getter and setter; it reads as null
 * until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class EventDetailResponse
{
    private EventDetailModel event_list ;

    public EventDetailModel getEvent_list() {
        return event_list;
    }

    public void setEvent_list(EventDetailModel event_list) {
        this.event_list = event_list;
    }
}
