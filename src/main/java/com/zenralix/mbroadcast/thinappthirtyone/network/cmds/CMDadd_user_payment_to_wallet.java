package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Sends the request under the command name "add_user_payment_to_wallet".
 */
public class CMDadd_user_payment_to_wallet extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_user_payment_to_wallet";
    }
}
