package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Sends the request under the command name "add_telemedicine_lead".
 */
public class CMDadd_telemedicine_lead extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_telemedicine_lead";
    }
}
