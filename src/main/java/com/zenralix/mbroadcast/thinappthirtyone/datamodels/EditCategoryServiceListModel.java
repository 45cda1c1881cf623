package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One service of get_all_service_list_for_category: its name, its id (sent as address_id) and
 * whether it is linked to the category ("YES"/"NO").
 */
public class EditCategoryServiceListModel {
    private String name;
    private int address_id;
    private String is_linked;

    public String getName() {
        return name;
    }

    public int getAddress_id() {
        return address_id;
    }

    public String getIs_linked() {
        return is_linked;
    }
}
