/*
 * Holds an ArrayList of VaccinationUpcpmmingListModel under vac_list; the setter stores the given
 * list without copying, and the getter returns it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseVaccinationUpcommingList {
    ArrayList<VaccinationUpcpmmingListModel> vac_list;

    public ArrayList<VaccinationUpcpmmingListModel> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccinationUpcpmmingListModel> vac_list) {
        this.vac_list = vac_list;
    }
}
