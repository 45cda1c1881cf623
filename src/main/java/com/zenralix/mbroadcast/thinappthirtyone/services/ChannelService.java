package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Channel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_appointment_tracker_details;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the channels on the device: the saved channels are a list in the app's offline
 * preferences (Util.set_list_to_string under CHANNELS). SendOfflineMessagesService also names
 * its worker thread after this class.
 */
public class ChannelService {

    public static final String CHANNELS = "channels";

    /**
     * Saves the channel locally, after the ones saved before.
     */
    public static void addChannel(Context context, Channel channel) {
        try {
            Type type = new TypeToken<ArrayList<Channel>>() {
            }.getType();
            ArrayList<Channel> channels = Util.get_string_to_list(CHANNELS, type, context);
            if (channels == null) {
                channels = new ArrayList<>();
            }
            channels.add(channel);
            Util.set_list_to_string(CHANNELS, channels, type, context);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
        }
    }

    /**
     * Asks for the appointment tracker again (a push said the appointments changed); on success
     * the tracking service is restarted.
     */
    public static void appointment_tracker(final Context context) {
        Cmd cmd = new CMD_appointment_tracker_details();
        cmd.addData("is_new_appointment", "YES");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse response) {
                try {
                    if (response.isSuccess()) {
                        Intent i = new Intent(context.getApplicationContext(), TrackingService.class);
                        context.getApplicationContext().stopService(i);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.getApplicationContext().startForegroundService(i);
                        } else {
                            context.getApplicationContext().startService(i);
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                }
            }
        }).execute();
    }
}
