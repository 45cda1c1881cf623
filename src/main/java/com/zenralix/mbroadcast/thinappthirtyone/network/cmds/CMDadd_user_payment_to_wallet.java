package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reports a wallet top-up payment.
 */
public class CMDadd_user_payment_to_wallet extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_user_payment_to_wallet";
    }
}
