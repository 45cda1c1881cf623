/*
 * Request command named check_app_version; addData forwards each key and value to AbstractCmd
 * without changes.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CheckAppVersion extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "check_app_version";
    }
}
