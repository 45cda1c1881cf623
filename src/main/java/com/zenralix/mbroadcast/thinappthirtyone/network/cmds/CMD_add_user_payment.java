package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reports a user's payment to the doctor, wallet part included.
 */
public class CMD_add_user_payment extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_user_payment";
    }
}
