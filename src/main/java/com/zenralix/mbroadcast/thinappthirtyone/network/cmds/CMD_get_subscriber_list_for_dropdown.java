package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name get_subscriber_list_for_dropdown.
 */
public class CMD_get_subscriber_list_for_dropdown extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_subscriber_list_for_dropdown";
    }
}
