package com.zenralix.mbroadcast.thinappthirtyone.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SmsHolderModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDivr_response;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Books by SMS: each received SMS (sender and text) is sent to the server as an IVR input
 * (ivr_response), addressed to this user's number. An SMS whose request fails is kept for
 * NCChangeReceiver to send again.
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
                            if (!WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), null).isSuccess()) {
                                keep(context, new SmsHolderModel(sms.getOriginatingAddress(), sms.getMessageBody()));
                            }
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

    /**
     * Adds the SMS to MyPrefs STATE_LIST, which NCChangeReceiver sends again once online.
     */
    private static void keep(Context context, SmsHolderModel sms) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        List<SmsHolderModel> list = new Gson().fromJson(prefs.getString("STATE_LIST", null), new TypeToken<List<SmsHolderModel>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<SmsHolderModel>();
        }
        list.add(sms);
        prefs.edit().putString("STATE_LIST", new Gson().toJson(list)).commit();
    }
}
