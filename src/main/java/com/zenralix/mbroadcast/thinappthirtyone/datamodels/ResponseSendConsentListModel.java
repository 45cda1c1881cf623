/*
 * Holds a private ArrayList of SentConsentListModel.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseSendConsentListModel {
    private ArrayList<SentConsentListModel> consent_list;

    /**
     * The accessor names spell concent, while the field they read and write is consent_list.
     */
    public ArrayList<SentConsentListModel> getConcent_list() {
        return consent_list;
    }

    public void setConcent_list(ArrayList<SentConsentListModel> consent_list) {
        this.consent_list = consent_list;
    }
}
