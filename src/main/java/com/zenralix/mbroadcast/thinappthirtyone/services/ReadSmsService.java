/*
 * Keeps an SMS-received broadcast receiver registered for as long as this service runs. start()
 * records the caller's context in a static field and starts the service. onCreate registers a
 * SmsReceiverViaIVR for the SMS_RECEIVED action, and onDestroy unregisters that same instance.
 * onStartCommand returns START_STICKY so the system can restart the service after killing it. A
 * private helper posts an IVR response command built from the stored mobile number, a sender and
 * an input text.
 */
package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Telephony;
import android.support.annotation.Nullable;

import com.zenralix.mbroadcast.thinappthirtyone.helper.SmsReceiverViaIVR;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDivr_response;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

public class ReadSmsService extends Service {

    public static final String ACTION = "action";
    String msg = "";
    SmsReceiverViaIVR smsReceiver;
    private int action;
    /**
     * Static, so it outlives the service instance; it holds whichever context made the most recent
     * start() call.
     */
    public static Context activity_context;

    public ReadSmsService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here rather than in onStartCommand means repeated start() calls on a running
        // service do not register duplicate receivers.
        registerSMSReceiver();
    }
    public static void start(final Context context) {
        activity_context =context;
        Intent intent = new Intent(context, ReadSmsService.class);
        context.startService(intent);

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId){
        super.onStartCommand(intent,flags,startId);


        // After a restart the system may deliver a null intent, which is harmless here because the
        // intent is never read.
        return Service.START_STICKY;


    }
private void registerSMSReceiver() {
    smsReceiver = new SmsReceiverViaIVR();
    IntentFilter intentFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
    registerReceiver(smsReceiver,intentFilter);
}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the exact receiver object stored by registerSMSReceiver, so the field must
        // not be replaced while the service is alive.
        this.unregisterReceiver(smsReceiver);
    }

    /**
     * Sends "to" as the mobile number saved in AppPreferences, with the caller's sender and input,
     * and passes null as the last argument to sendApiRequest.
     */
    private void book_appopintment_via_sms(String input,String from) {
        Cmd cmd = new CMDivr_response();
        cmd.addData("to", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("from", from);
        cmd.addData("input", input);
        WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), null).isSuccess();
    }


}
