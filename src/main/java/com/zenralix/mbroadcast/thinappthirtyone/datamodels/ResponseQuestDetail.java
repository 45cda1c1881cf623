/*
 * Wraps one QuestMainDetail under quest_detail, exposed through a getter and setter; the field is
 * null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseQuestDetail {
    QuestMainDetail quest_detail;

    public QuestMainDetail getQuest_detail() {
        return quest_detail;
    }

    public void setQuest_detail(QuestMainDetail quest_detail) {
        this.quest_detail = quest_detail;
    }
}
