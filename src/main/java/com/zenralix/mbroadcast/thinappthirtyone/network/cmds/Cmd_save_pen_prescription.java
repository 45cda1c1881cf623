/*
 * Request command named save_pen_prescription; addData passes each key and value unchanged to the
 * AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_save_pen_prescription extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "save_pen_prescription";
    }
}
