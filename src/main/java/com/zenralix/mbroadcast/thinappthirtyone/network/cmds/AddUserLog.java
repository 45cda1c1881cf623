/*
 * Targets the add_user_log endpoint; the common fields go out with whatever addData appends.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class AddUserLog extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {

        return "add_user_log";
    }
}
