/*
 * Holder for three separate lists: HospitalDoctorListModel entries, AlphaBetList entries and
 * DepartmentListModel entries, each with its own getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AlphaBetList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DepartmentListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.HospitalDoctorListModel;

import java.util.ArrayList;

public class ResponseDoctorDepartment {
    /**
     * Each of the three fields is package-private, starts null and is set on its own; nothing ties
     * their sizes or contents together.
     */
    ArrayList<HospitalDoctorListModel> list;
    ArrayList<AlphaBetList> alphabet;
    ArrayList<DepartmentListModel> department;

    /**
     * Returns the stored list reference itself, so changes made by the caller are seen by every
     * later reader of this object.
     */
    public ArrayList<HospitalDoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalDoctorListModel> list) {
        this.list = list;
    }

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }

    public ArrayList<DepartmentListModel> getDepartment() {
        return department;
    }

    /**
     * Replaces only the department list; the doctor and alphabet lists keep whatever they held
     * before.
     */
    public void setDepartment(ArrayList<DepartmentListModel> department) {
        this.department = department;
    }
}
