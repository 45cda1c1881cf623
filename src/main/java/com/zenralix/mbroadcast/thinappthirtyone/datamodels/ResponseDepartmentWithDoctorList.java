/*
 * Holds one private list of DepartmentListWithDoctor entries. getDepartment exposes it, and
 * setDepartment replaces it wholesale without copying.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDepartmentWithDoctorList {
    private ArrayList<DepartmentListWithDoctor> department;

    public ArrayList<DepartmentListWithDoctor> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<DepartmentListWithDoctor> department) {
        this.department = department;
    }
}
