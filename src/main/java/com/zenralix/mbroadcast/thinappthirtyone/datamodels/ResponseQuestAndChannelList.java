/*
 * Wraps a single QuestCategoryAndChannels object, not a list, under quest; it is null until
 * setQuest is called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseQuestAndChannelList {
    QuestCategoryAndChannels quest;

    public QuestCategoryAndChannels getQuest() {
        return quest;
    }

    public void setQuest(QuestCategoryAndChannels quest) {
        this.quest = quest;
    }
}
