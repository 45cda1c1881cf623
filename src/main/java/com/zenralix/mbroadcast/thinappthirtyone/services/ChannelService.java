package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_appointment_tracker_details;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the channels on the device. Its name also names SendOfflineMessagesService's worker
 * thread.
 */
public class ChannelService {

    /**
     * Run on an APPOINTMENT_TRACKER push: asks for the tracked appointments again, as the splash
     * does, and on status 1 restarts TrackingService with the new list.
     */
    public static void appointment_tracker(final Context context) {
        Cmd cmd = new CMD_appointment_tracker_details();
        cmd.addData("is_new_appointment", "YES");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse networkResponse) {
                try {
                    if (networkResponse.isSuccess()) {
                        JSONArray app_list = new JSONObject(networkResponse.respStr).getJSONObject("data").getJSONArray("app_list");
                        Intent i = new Intent(context.getApplicationContext(), TrackingService.class);
                        context.getApplicationContext().stopService(i);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.getApplicationContext().startForegroundService(i);
                        } else {
                            context.getApplicationContext().startService(i);
                        }
                        TrackingService.createNotification(TrackingService.splace_screen_fragment, app_list);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                }
            }
        }).execute();
    }
}
