package com.zenralix.mbroadcast.thinappthirtyone.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDivr_response;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

/**
 * Books by SMS: each received SMS (sender and text) is sent to the server as an IVR input
 * (ivr_response), addressed to this user's number.
 */
public class SmsReceiverViaIVR extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null || messages.length == 0) {
                return;
            }
            final PendingResult pending = goAsync();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (SmsMessage sms : messages) {
                            Cmd cmd = new CMDivr_response();
                            cmd.addData("to", AppPreferences.getInstance(context).getMobileNo());
                            cmd.addData("from", sms.getOriginatingAddress());
                            cmd.addData("input", sms.getMessageBody());
                            WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), null);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                    } finally {
                        pending.finish();
                    }
                }
            }).start();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
        }
    }
}
