/*
 * Holds a single ConferenceDetailModel. getConference_detail returns null until
 * setConference_detail has stored one.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseConferenceDetail {

    ConferenceDetailModel conference_detail;

    public ConferenceDetailModel getConference_detail() {
        return conference_detail;
    }

    public void setConference_detail(ConferenceDetailModel conference_detail) {
        this.conference_detail = conference_detail;
    }
}
