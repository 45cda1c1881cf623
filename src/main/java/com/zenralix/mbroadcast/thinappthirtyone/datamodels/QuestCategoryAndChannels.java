/*
 * Groups three independent lists: two of QuestCategory, sell_category_list and
 * quest_category_list, and one of Channel. Each getter returns the stored list reference, which is
 * null until its setter runs, and setters keep the caller's list without copying it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class QuestCategoryAndChannels {

    public ArrayList<QuestCategory> getSell_category_list() {
        return sell_category_list;
    }

    public void setSell_category_list(ArrayList<QuestCategory> sell_category_list) {
        this.sell_category_list = sell_category_list;
    }

    ArrayList<QuestCategory> sell_category_list;

    public ArrayList<QuestCategory> getQuest_category_list() {
        return quest_category_list;
    }

    public void setQuest_category_list(ArrayList<QuestCategory> quest_category_list) {
        this.quest_category_list = quest_category_list;
    }

    public ArrayList<Channel> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(ArrayList<Channel> channel_list) {
        this.channel_list = channel_list;
    }

    ArrayList<QuestCategory> quest_category_list;
    ArrayList<Channel> channel_list;


}
