/*
 * Holds an ArrayList of QuestSellList under sell_list; the setter stores the given reference
 * without copying it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseSellList {
    ArrayList<QuestSellList> sell_list;

    public ArrayList<QuestSellList> getSell_list() {
        return sell_list;
    }

    public void setSell_list(ArrayList<QuestSellList> sell_list) {
        this.sell_list = sell_list;
    }
}
