package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import com.zenralix.mbroadcast.thinappthirtyone.videocall.activity.VideoActivity;

/**
 * The buttons of the incoming-call notification: "left" answers (opens the call screen with
 * the call's extras), "right" declines; both remove the notification.
 */
public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(666);
        if ("left".equals(intent.getAction())) {
            Intent call = new Intent(this, VideoActivity.class);
            call.putExtra("room", intent.getStringExtra("room_name"));
            call.putExtra("token", intent.getStringExtra("token"));
            call.putExtra("time", intent.getStringExtra("time"));
            call.putExtra("to_mobile", intent.getStringExtra("from_mobile"));
            call.putExtra("telemedicine_lead_id", intent.getIntExtra("telemedicine_lead_id", 0));
            call.putExtra("ACTION", "NOTIFICATION");
            call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(call);
        }
    }
}
