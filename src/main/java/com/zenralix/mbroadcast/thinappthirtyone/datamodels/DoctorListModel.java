package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A doctor in the lab's doctor filter (item of ResponseDoctorList.list).
 */
public class DoctorListModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
