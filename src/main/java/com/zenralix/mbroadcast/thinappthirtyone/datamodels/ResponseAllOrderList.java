/*
 * Wraps an order_list of AllOrderListModel; the getter returns the stored reference, which is null
 * until setOrder_list runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAllOrderList {

    public ArrayList<AllOrderListModel> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(ArrayList<AllOrderListModel> order_list) {
        this.order_list = order_list;
    }

    ArrayList<AllOrderListModel> order_list;
}
