/*
 * Holds one list of BookAppointmentCategoryList entries. The element type's name ends in List, but
 * each element here is a single BookAppointmentCategoryList object.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentCategoryList {

    ArrayList<BookAppointmentCategoryList> category_list;

    public ArrayList<BookAppointmentCategoryList> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<BookAppointmentCategoryList> category_list) {
        this.category_list = category_list;
    }
}
