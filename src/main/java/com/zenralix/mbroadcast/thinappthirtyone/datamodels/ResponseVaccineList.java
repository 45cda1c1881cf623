/*
 * Holds a private ArrayList of VaccineMainList under vac_list, reachable only through getVac_list
 * and setVac_list; it is null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseVaccineList {

    private ArrayList<VaccineMainList> vac_list;

    public ArrayList<VaccineMainList> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccineMainList> vac_list) {
        this.vac_list = vac_list;
    }
}
