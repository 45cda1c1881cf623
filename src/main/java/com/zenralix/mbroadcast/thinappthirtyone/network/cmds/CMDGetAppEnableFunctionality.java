package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the features, banners and icons the app has enabled; the splash screen tests this
 * action.
 */
public class CMDGetAppEnableFunctionality extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_app_enabled_functionality";
    }
}
