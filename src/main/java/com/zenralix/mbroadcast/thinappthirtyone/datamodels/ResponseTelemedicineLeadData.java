/*
 * Pairs one TelemedicineLeadsModel, from the telemedicine package, with a private ArrayList of
 * TeleChatModel; the two fields are set and read independently.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import com.zenralix.mbroadcast.thinappthirtyone.telemedicine.TelemedicineLeadsModel;

import java.util.ArrayList;

public class ResponseTelemedicineLeadData {

    TelemedicineLeadsModel lead_data;
    /**
     * Unlike lead_data, this field is private, so code in the same package must go through
     * getAnswer_list and setAnswer_list.
     */
    private ArrayList<TeleChatModel> answer_list;

    public TelemedicineLeadsModel getLead_data() {
        return lead_data;
    }

    public void setLead_data(TelemedicineLeadsModel lead_data) {
        this.lead_data = lead_data;
    }

    public ArrayList<TeleChatModel> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(ArrayList<TeleChatModel> answer_list) {
        this.answer_list = answer_list;
    }
}
