/*
 * Holds an ArrayList of OffersListModel in offer_list; getOffer_list returns null when nothing has
 * been set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseOffersList {
    ArrayList<OffersListModel> offer_list;

    public ArrayList<OffersListModel> getOffer_list() {
        return offer_list;
    }

    public void setOffer_list(ArrayList<OffersListModel> offer_list) {
        this.offer_list = offer_list;
    }
}
