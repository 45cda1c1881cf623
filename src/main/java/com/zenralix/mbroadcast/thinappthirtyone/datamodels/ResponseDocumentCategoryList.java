/*
 * Holds one list of DocumentFileCategoryModel entries in cat_list. The getter returns the held
 * list, and the setter replaces it wholesale.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDocumentCategoryList {

    ArrayList<DocumentFileCategoryModel> cat_list;

    public ArrayList<DocumentFileCategoryModel> getCat_list() {
        return cat_list;
    }

    public void setCat_list(ArrayList<DocumentFileCategoryModel> cat_list) {
        this.cat_list = cat_list;
    }
}
