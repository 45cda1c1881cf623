/*
 * Holds one list of TextConferenceModel entries under conference_list. The setter keeps the
 * caller's list object, so later edits to that list remain visible here.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseConferencesList {

    ArrayList<TextConferenceModel> conference_list;

    public ArrayList<TextConferenceModel> getConference_list() {
        return conference_list;
    }

    public void setConference_list(ArrayList<TextConferenceModel> conference_list) {
        this.conference_list = conference_list;
    }
}
