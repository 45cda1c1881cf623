/*
 * Request command whose name is lab_get_user_detail; addData passes each key and value unchanged
 * to AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMdlab_get_user_detail extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "lab_get_user_detail";
    }
}
