/*
 * Wraps one ViewListMainModel object under main_list; it stays null until setMain_list is called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseViewList {
    ViewListMainModel main_list;

    public ViewListMainModel getMain_list() {
        return main_list;
    }

    public void setMain_list(ViewListMainModel main_list) {
        this.main_list = main_list;
    }
}
