package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * One page of the app's subscribers, filtered by a search text, for the share dialog.
 */
public class CMD_get_subscriber_list_for_dropdown extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_subscriber_list_for_dropdown";
    }
}
