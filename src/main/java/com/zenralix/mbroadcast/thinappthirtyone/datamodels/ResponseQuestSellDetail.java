/*
 * Wraps one QuestSellDetailModel in the private field sell_detail, so it is reached only through
 * getSell_detail and setSell_detail.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseQuestSellDetail {
    private QuestSellDetailModel sell_detail;

    public QuestSellDetailModel getSell_detail() {
        return sell_detail;
    }

    public void setSell_detail(QuestSellDetailModel sell_detail) {
        this.sell_detail = sell_detail;
    }
}
