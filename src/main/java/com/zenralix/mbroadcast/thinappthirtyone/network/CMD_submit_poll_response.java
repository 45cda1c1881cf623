/*
 * Command object for the submit_poll_response endpoint; addData just forwards each key and value
 * to AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network;

import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AbstractCmd;

public class CMD_submit_poll_response extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }


    @Override
    public String getCmd() {
        return"submit_poll_response";
    }

}
