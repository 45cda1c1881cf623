package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name send_chat_link_sms.
 */
public class CMDsend_chat_link_sms extends AbstractCmd {

    @Override
    public String getCmd() {
        return "send_chat_link_sms";
    }
}
