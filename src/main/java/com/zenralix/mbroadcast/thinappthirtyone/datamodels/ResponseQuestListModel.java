/*
 * Holds an ArrayList of QuestListModel in quest_list; the getter returns that list by reference,
 * so edits through it persist here.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseQuestListModel {
    ArrayList<QuestListModel> quest_list;

    public ArrayList<QuestListModel> getQuest_list() {
        return quest_list;
    }

    public void setQuest_list(ArrayList<QuestListModel> quest_list) {
        this.quest_list = quest_list;
    }
}
