package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Starts a paid post-visit chat for an appointment.
 */
public class CMD_start_post_visit_chat extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "start_post_visit_chat";
    }
}
