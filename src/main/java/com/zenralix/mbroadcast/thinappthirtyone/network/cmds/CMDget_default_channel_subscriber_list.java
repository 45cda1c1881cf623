package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name get_default_channel_subscriber_list.
 */
public class CMDget_default_channel_subscriber_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_default_channel_subscriber_list";
    }
}
