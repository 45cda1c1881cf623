/*
 * Holds a hospital name and an optionopen flag, each with a getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class HospitalListModel {
    String name;

    public boolean isOptionopen() {
        return optionopen;
    }

    public void setOptionopen(boolean optionopen) {
        this.optionopen = optionopen;
    }

    /**
     * Defaults to false until setOptionopen(true) is called.
     */
    boolean optionopen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
