/*
 * Carries two private lists side by side, one of DashboardPages entries and one of
 * HealthTipSubCategoryModel entries. Each list has its own getter and setter, and neither setter
 * touches the other list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDashboardPages {

    private ArrayList<DashboardPages> pages;
    private ArrayList<HealthTipSubCategoryModel> subcategory_list;

    public ArrayList<DashboardPages> getPages() {
        return pages;
    }

    public void setPages(ArrayList<DashboardPages> pages) {
        this.pages = pages;
    }

    public ArrayList<HealthTipSubCategoryModel> getSubcategory_list() {
        return subcategory_list;
    }

    public void setSubcategory_list(ArrayList<HealthTipSubCategoryModel> subcategory_list) {
        this.subcategory_list = subcategory_list;
    }
}
