package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name staff_list.
 */
public class CMD_staff_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "staff_list";
    }
}
