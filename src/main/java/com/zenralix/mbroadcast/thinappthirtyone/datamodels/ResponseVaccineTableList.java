/*
 * Wraps a single VAccine_Table_Main_List_Model object, not a list, under main_list; it stays null
 * until setMain_list runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseVaccineTableList {
    VAccine_Table_Main_List_Model main_list;

    public VAccine_Table_Main_List_Model getMain_list() {
        return main_list;
    }

    public void setMain_list(VAccine_Table_Main_List_Model main_list) {
        this.main_list = main_list;
    }
}
