/*
 * Holds one private list of ConsentListModel entries named template_list. The accessors pass the
 * reference through without copying or checking it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseConsentListModel {

    private ArrayList<ConsentListModel> template_list;

    public ArrayList<ConsentListModel> getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(ArrayList<ConsentListModel> template_list) {
        this.template_list = template_list;
    }
}
