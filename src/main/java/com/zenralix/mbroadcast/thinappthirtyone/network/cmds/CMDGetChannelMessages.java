package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the messages of a channel after last_id; the reply handler tests the action
 * get_channel_messages_list.
 */
public class CMDGetChannelMessages extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_channel_messages_list";
    }
}
