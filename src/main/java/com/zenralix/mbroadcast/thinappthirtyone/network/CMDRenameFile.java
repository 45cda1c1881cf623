/*
 * Command object for the rename_file endpoint; its addData override only forwards to the
 * AbstractCmd version unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network;

import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AbstractCmd;

public class CMDRenameFile extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "rename_file";
    }
}
