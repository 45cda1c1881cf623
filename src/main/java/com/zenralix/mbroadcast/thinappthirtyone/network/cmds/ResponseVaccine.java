/*
 * Holder for a list of VaccineListModel entries from this same package, so no import is needed.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import java.util.ArrayList;

public class ResponseVaccine {
    /**
     * Null until setVac_list runs; the getter returns this same reference.
     */
    ArrayList<VaccineListModel> vac_list;

    public ArrayList<VaccineListModel> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccineListModel> vac_list) {
        this.vac_list = vac_list;
    }
}
