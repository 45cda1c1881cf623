package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

/**
 * The vaccines due on one date, an item of ResponseVaccineList.vac_list.
 */
public class VaccineMainList {
    private String vac_date;
    private ArrayList<VaccineSubList> list;

    public String getVac_date() {
        return vac_date;
    }

    public ArrayList<VaccineSubList> getList() {
        return list;
    }
}
