package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reads or updates the services of an appointment in the tracker.
 */
public class CMD_tracker_manage_service extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "tracker_manage_service";
    }
}
