package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the user's wallet balance.
 */
public class CMD_wallet_get_amount extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "wallet_get_amount";
    }
}
