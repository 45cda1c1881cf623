package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One vaccine of a vaccination date.
 */
public class VaccineSubList {
    private int id;
    private String vac_name;

    public int getId() {
        return id;
    }

    public String getVac_name() {
        return vac_name;
    }
}
