/*
 * Request command whose name is delete_ticket; addData passes each key and value unchanged to
 * AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CmdDelteTickit extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "delete_ticket";
    }
}
