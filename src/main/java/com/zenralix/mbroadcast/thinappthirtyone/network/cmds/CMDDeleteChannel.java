/*
 * Targets the channel_delete endpoint, sending the common fields plus entries added through
 * addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDDeleteChannel extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {

        return "channel_delete";
    }
}
