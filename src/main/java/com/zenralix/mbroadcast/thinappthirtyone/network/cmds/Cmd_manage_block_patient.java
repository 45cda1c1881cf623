/*
 * Request command named manage_block_patient; addData hands each key and value unchanged to the
 * AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_manage_block_patient extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "manage_block_patient";
    }
}
