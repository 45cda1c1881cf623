/*
 * Bundles four independent lists of HospitalDoctorListModel, AlphaBetList, DepartmentListModel and
 * CategoryListModel entries. Each list is stored and returned by its own accessor pair without
 * copying.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDoctorDepartment {

    ArrayList<HospitalDoctorListModel> list;

    public ArrayList<HospitalDoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalDoctorListModel> list) {
        this.list = list;
    }

    /**
     * Fields are declared in between the accessors. All four are package-private and start as
     * null.
     */
    ArrayList<AlphaBetList> alphabet;

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }

    /**
     * department holds DepartmentListModel entries, a different element type from the
     * DepartmentListWithDoctor list in ResponseDepartmentWithDoctorList.
     */
    ArrayList<DepartmentListModel> department;
    ArrayList<CategoryListModel> category_list;

    public ArrayList<DepartmentListModel> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<DepartmentListModel> department) {
        this.department = department;
    }


    public ArrayList<CategoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<CategoryListModel> category_list) {
        this.category_list = category_list;
    }
}
