package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name get_chat_user_list.
 */
public class CMDget_chat_user_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_chat_user_list";
    }
}
