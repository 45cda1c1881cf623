/*
 * Turns each incoming push data message into two objects built from the same data map: a ChatModel
 * that drives local storage and routing by module type, and a Message that drives the system
 * notification. Some values are written to the "MyPrefs" preferences and to AppGlobals along the
 * way. The "flag" field picks one branch of a single if/else chain. Most branches send a local
 * broadcast so an open screen can refresh. Reminder, birthday, appointment-tracker and
 * custom-message flags first register a one-shot receiver and then broadcast to it, so each
 * receiver runs once and unregisters itself. Messages matching no earlier flag whose app id is 26
 * get flag-specific fields, are stored through ChatDao and shown via Util.generateNotification,
 * and the launcher badge is recounted.
 */
package com.zenralix.mbroadcast.thinappthirtyone.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.OpenCustomMessageDialog;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ReminderAlarmActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.database.ChatDao;
import com.zenralix.mbroadcast.thinappthirtyone.database.NotificationDao;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MessageSubList;
import com.zenralix.mbroadcast.thinappthirtyone.services.ChannelService;
import com.zenralix.mbroadcast.thinappthirtyone.services.NotificationIntentService;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.videocall.activity.VideoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform calls onMessageReceived once per incoming message on this service instance, so
 * fields here carry state from one message to the next.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    JsonObject jsonobject;
    /**
     * Reassigned at the start of each onMessageReceived call, so it refers to the "MyPrefs" file
     * only once a message has arrived.
     */
    SharedPreferences sharedpreferences;
    /**
     * Read by myReceiver and myReceiver1 and set only by sendNotification and
     * sendBithdayNotification; onMessageReceived declares a local of the same name, so its
     * assignments never reach this field.
     */
    ChatModel model;
    String onlineStatus, toonlineStatus;
    /**
     * Every Message taken through the app-id-26 branch is appended here, and the whole list is
     * passed to Util.generateNotification; nothing in this class removes entries, so it holds all
     * such messages seen by this instance.
     */
    ArrayList<Message> coolaboratorlist = new ArrayList<>();
    /**
     * The listener last attached by make_Firebase_ref, kept with listenerQuery so the next call
     * can detach it from the query it was added to.
     */
    ValueEventListener listener;
    private Query listenerQuery;
    /**
     * Each one-shot receiver has its own action, so a reminder opens only the reminder screen
     * and a birthday wish only the birthday screen.
     */
    public static final String INTENT_FILTER_BIRTHDAY = "INTENT_FILTER_BIRTHDAY";
    /**
     * Action of the medicine-reminder broadcast, which sendNotification sends and myReceiver
     * listens for.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";

    /**
     * Any exception in the body, such as Integer.parseInt on a missing key (NumberFormatException)
     * or equalsIgnoreCase on a missing string (NullPointerException), jumps to the catch at the
     * end, so the rest of that message is skipped and only a stack trace is printed.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // There are two types of messages data messages and notification messages. Data messages are handled
            // here in onMessageReceived whether the app is in the foreground or background. Data messages are the type
            // traditionally used with GCM. Notification messages are only received here in onMessageReceived when the app
            // is in the foreground. When the app is in the background an automatically generated notification is displayed.
            // When the user taps on the notification they are returned to the app. Messages containing both notification
            // and data payloads are treated as notification messages. The Firebase console always sends notification
            // messages.

            String from = "DEMOhddjdaf";
            Log.d(TAG, "From: " + from);

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                // Only the key names of the data map are logged, not their values.
                Log.d(TAG, "Message data payload: " + remoteMessage.getData().keySet());

            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            // Opened in private mode; the same file is read back below, and later code may read
            // the custom-message and role values written here.
            sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // msg collects the fields handed to Util.generateNotification, while model collects
            // those used for ChatDao storage, module-type checks and the one-shot receivers.
            Message msg = new Message();
            ChatModel model = new ChatModel();
            model.setModule_description(remoteMessage.getData().get("description"));
            model.setModule_title(remoteMessage.getData().get("message"));
            model.setModule_type(remoteMessage.getData().get("module_type"));
            // thinapp_id is required for every message: if it is absent, parseInt throws and
            // nothing below runs, including the APP_CATEGORY write that follows.
            model.setApp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
            SharedPreferences.Editor edopt = sharedpreferences.edit();
            edopt.putString("APP_CATEGORY", remoteMessage.getData().get("APP_CATEGORY"));
            // commit writes synchronously, so the stored category is already on disk when it is
            // copied into AppGlobals below.
            edopt.commit();

            // A missing module_type makes this call throw and ends processing of the message.
            if (model.getModule_type().equalsIgnoreCase("LAB_PHARMACY")) {
                SharedPreferences.Editor edit = sharedpreferences.edit();
                edit.putString("lab_user_role", remoteMessage.getData().get("lab_user_role"));
                edit.putString("lab_user_id", remoteMessage.getData().get("lab_user_id"));
                edit.commit();
                // Copies the just-saved lab role and id into AppGlobals so other code can read
                // them without opening preferences again.
                AppGlobals.lab_role = sharedpreferences.getString("lab_user_role", null);
                AppGlobals.lab_user_id = sharedpreferences.getString("lab_user_id", null);
            }

            AppGlobals.App_category = sharedpreferences.getString("APP_CATEGORY", null);
            // appointment_user_role is not written in this method, so this loads whatever value an
            // earlier write stored, or null.
            AppGlobals.appointment_user_role = sharedpreferences.getString("appointment_user_role", null);
            // module_type_id is parsed into both objects; a non-numeric or missing value aborts
            // the message.
            model.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            model.setFlag(remoteMessage.getData().get("flag"));
            model.setNotification_date(remoteMessage.getData().get("notification_date"));

            msg.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            msg.setTitle(remoteMessage.getData().get("title"));
            msg.setMessage(remoteMessage.getData().get("message"));
            msg.setModule_type(remoteMessage.getData().get("module_type"));
            msg.setFlag(remoteMessage.getData().get("flag"));
            msg.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
            msg.setNotification_date(remoteMessage.getData().get("notification_date"));
            // flag selects the branch of the chain below; only the first matching branch runs, and
            // the app-id-26 branch is reached only when no earlier flag matches.
            String flag = remoteMessage.getData().get("flag");

            // Call details are copied only when the module type is VIDEO_CALL; the VIDEO_CALL flag
            // branch reads model.getTime, so a VIDEO_CALL flag with another module type hits a
            // null time and the message is dropped.
            if (model.getModule_type().equalsIgnoreCase("VIDEO_CALL")) {
                model.setRoom_name(remoteMessage.getData().get("room"));
                model.setTwilio_token(remoteMessage.getData().get("token"));
                model.setTime(remoteMessage.getData().get("time"));
                model.setFrom_mobile(remoteMessage.getData().get("from_mobile"));
                model.setTo_number(remoteMessage.getData().get("to_number"));

            }
            // For telemedicine, module_type_id doubles as the doctor id, stored both in
            // preferences and as an int in AppGlobals.
            if (model.getModule_type().equalsIgnoreCase("TELEMEDICINE")) {

                SharedPreferences.Editor edit = sharedpreferences.edit();
                edit.putString("tele_doctor_id", remoteMessage.getData().get("module_type_id"));
                edit.putString("is_doctor", remoteMessage.getData().get("is_doctor"));
                AppGlobals.telemedicine_doctor_id = Integer.parseInt(remoteMessage.getData().get("module_type_id"));
                AppGlobals.is_doctor = remoteMessage.getData().get("is_doctor");
                // The edits above are written only here, after the AppGlobals assignments, so a
                // parseInt failure at the assignment leaves preferences untouched.
                edit.commit();

            }


            if (flag.equalsIgnoreCase("MEDICINE_REMINDER")) {

                // LocalBroadcastManager delivers only to receivers registered when the broadcast
                // is sent, so registration must come before sendNotification; delivery happens
                // later on the main thread, where myReceiver opens the reminder screen.
                LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, new IntentFilter(INTENT_FILTER));
                sendNotification(model);

            } else if (flag.equalsIgnoreCase("BIRTHDAY_WISH")) {
                // Same register-then-send order as the reminder branch, using the birthday action
                // so only myReceiver1 answers.
                LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver1, new IntentFilter(INTENT_FILTER_BIRTHDAY));
                sendBithdayNotification(model);

            } else if (flag.equalsIgnoreCase("TOKEN_UPDATE")) {


                // Dashboards listening for "refresh_dashboard" can tell this update apart by the
                // "message" extra "token"; the new token number travels as an int, e.g.
                // module_type_id "12" becomes extra token = 12.
                Intent intent = new Intent("refresh_dashboard");

                intent.putExtra("message", "token");
                intent.putExtra("token", Integer.parseInt(remoteMessage.getData().get("module_type_id")));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


            } else if (flag.equalsIgnoreCase("VIDEO_CALL")) {

                // The payload time has a space between date and time, while the parser expects a
                // colon there, so "MM-dd-yyyy HH:mm:ss" text becomes "MM-dd-yyyy:HH:mm:ss" before
                // parsing.
                String time = model.getTime().replace(" ", ":");
                SimpleDateFormat dtf = new SimpleDateFormat("MM-dd-yyyy:HH:mm:ss");
                Date dateObj = null;
                try {
                    dateObj = dtf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The cutoff is derived from the call time by Util.addNMinutesToTime, returned as
                // text in the same pattern, and parsed back into a Date for comparison.
                String night_start = Util.addNMinutesToTime(Util.toCalendar(dateObj), dtf);
                Date night_start_time = null;
                try {
                    night_start_time = dtf.parse(night_start);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date date = Calendar.getInstance().getTime();
                // Formatting the current time and parsing it back drops milliseconds, so "now" has
                // the same one-second precision as the cutoff it is compared with.
                String current_time = dtf.format(date).toString();
                try {
                    date = dtf.parse(current_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The call screen opens only while the current time is before the cutoff; a later
                // notification is dropped without any user-visible effect.
                if (date.before(night_start_time)) {
                    // Marks that the call screen was opened from a notification; the VIDEO_DECLINE
                    // flag below resets it.
                    AppGlobals.from_notify_telemedicine = true;
                    Intent videoActIntent = new Intent(getApplicationContext(), VideoActivity.class);
                    videoActIntent.putExtra("room", model.getRoom_name());
                    videoActIntent.putExtra("token", model.getTwilio_token());
                    videoActIntent.putExtra("time", model.getTime());
                    videoActIntent.putExtra("to_mobile", model.getTo_number());
                    videoActIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());
                    videoActIntent.putExtra("ACTION", "NOTIFICATION");
                    // NEW_TASK is needed to start an activity from a service context, and
                    // CLEAR_TASK replaces whatever task the app already had on screen with the
                    // call screen.
                    videoActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(videoActIntent);
                }
            } else if (flag.equalsIgnoreCase("LAB_REFRESH")) {

                Intent intent = new Intent("lab_refresh");
                intent.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            } else if (flag.equalsIgnoreCase("CUSTOM_MESSAGE")) {
                // The message text is saved only when its audience matches this user, but the
                // dialog broadcast below is sent in every case, including a non-matching audience.
                String show_meassage_to = remoteMessage.getData().get("show_message_to");

                if (show_meassage_to.equalsIgnoreCase("ALL")) {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                    edit.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                    edit.commit();

                } else if (show_meassage_to.equalsIgnoreCase("ADMIN") && AppPreferences.getInstance(getApplicationContext()).getRoleId() == 5) {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                    edit.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                    edit.commit();

                } else if (show_meassage_to.equalsIgnoreCase("USER") && AppPreferences.getInstance(getApplicationContext()).getRoleId() == 1) {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                    edit.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                    edit.commit();

                }


                // Registered just before sending so custom_message receives this one broadcast and
                // then unregisters itself.
                LocalBroadcastManager.getInstance(this).registerReceiver(custom_message, new IntentFilter("custom_message"));
                sendCustomMessage();


            } else if (msg.getThinapp_id() == 26) {

                // The dashboard refresh is sent before any flag-specific parsing, so it still goes
                // out if a later field is missing and the message is dropped.
                Intent intent = new Intent("refresh_dashboard");

                intent.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                // Compares msg's module type, which keeps the payload value, not model's, which
                // may be rewritten for channel flags further down.
                if (msg.getModule_type().equalsIgnoreCase("MENGAGE_MENGAGE_CHANNEL") || msg.getModule_type().equalsIgnoreCase("MENGAGE_MESSAGE") || msg.getModule_type().equalsIgnoreCase("MENGAGE_HEALTH_TIP")) {
                    model.setDoctors_thin_app_id(Integer.parseInt(remoteMessage.getData().get("doctors_thin_app_id")));
                }
                // Every flag except FCHAT must carry a numeric channel_id; otherwise parseInt
                // throws and the message is dropped.
                if (!msg.getFlag().equalsIgnoreCase("FCHAT")) {
                    msg.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }

                // Flag checks are case-insensitive, so "Poll" here also matches "POLL" or "poll".
                if (msg.getFlag().equalsIgnoreCase("Poll")) {
                    msg.setQuestion_id(Integer.parseInt(remoteMessage.getData().get("question_id")));
                 }
                // Payment flags copy the transaction id onto model as well, since model is what
                // gets stored through ChatDao.
                if (msg.getFlag().equalsIgnoreCase("PAYMENT_ITEM")) {
                    msg.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                    msg.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                    model.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                }

                // Appointment flags need numeric staff_id, service_id and customer_id; any one of
                // them missing stops the message before it is stored or shown.
                if (msg.getFlag().equalsIgnoreCase("APPOINTMENT")) {
                    msg.setStaff_id(Integer.parseInt(remoteMessage.getData().get("staff_id")));
                    msg.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    model.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    msg.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                    msg.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    msg.setRole(remoteMessage.getData().get("role"));
                    model.setRole(remoteMessage.getData().get("role"));

                }

                // A reschedule carries no staff_id, so only customer, service, doctor and role are
                // copied.
                if (msg.getFlag().equalsIgnoreCase("APPOINTMENT_RESCHEDULE")) {
                    msg.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                    msg.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    model.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    msg.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    msg.setRole(remoteMessage.getData().get("role"));
                    model.setRole(remoteMessage.getData().get("role"));

                }

                if (msg.getFlag().equalsIgnoreCase("TIMELINE")) {
                    msg.setTimeline_child_id(remoteMessage.getData().get("child_id"));
                }
                // The tracker work runs in ChannelService from a one-shot receiver, and the
                // notification step further down skips this flag entirely.
                if (msg.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {
                    LocalBroadcastManager.getInstance(this).registerReceiver(appointment_tracker, new IntentFilter("appointment_tracker"));
                    sendAppointmentTracker();
                }

                // Chat messages carry their identifiers as a JSON string in chat_reference; the
                // chat id and post-visit id parsed from it decide storage, notification
                // suppression and notification grouping below.
                if (msg.getFlag().equalsIgnoreCase("FCHAT")) {
                    model.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                    model.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    msg.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    msg.setFirebase_reference(remoteMessage.getData().get("firebase_reference"));
                    msg.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                    msg.setFrom(remoteMessage.getData().get("from_number"));
                    msg.setTo(remoteMessage.getData().get("to_number"));
                    model.setFrom_number(remoteMessage.getData().get("from_number"));
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    model.setTo_number(remoteMessage.getData().get("to_number"));
                    msg.setTo_username(remoteMessage.getData().get("to_username"));
                    model.setTo_username(remoteMessage.getData().get("to_username"));
                    msg.setType(remoteMessage.getData().get("type"));
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    model.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    msg.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    model.setPatient_id(remoteMessage.getData().get("patient_id"));
                    msg.setPatient_id(remoteMessage.getData().get("patient_id"));

                    model.setNotification_for(remoteMessage.getData().get("notification_for"));
                    msg.setNotification_for(remoteMessage.getData().get("notification_for"));

                    Gson gson = new Gson();
                    JSONObject json_object = null;
                    try {
                        // If chat_reference is not valid JSON, json_object stays null, the
                        // toString call below throws, and the outer catch drops the message.
                        json_object = new JSONObject(model.getChat_reference());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSONObject is turned back into text so Gson can map it onto
                    // MessageSubList.
                    MessageSubList data1 = gson.fromJson(json_object.toString(), MessageSubList.class);

                    // The chat id is kept as the transaction id, which later checks compare with
                    // AppGlobals.chatid to tell whether this chat is already open.
                    model.setTransaction_id(data1.getChat_id());
                    msg.setTransaction_id(data1.getChat_id());

                    model.setPost_visit_id(data1.getPost_visit_id());
                    msg.setPost_visit_id(data1.getPost_visit_id());

                    // A new chat gets a notification id from the current epoch seconds modulo
                    // Integer.MAX_VALUE, e.g. 1,700,000,000,000 ms / 1000 = 1,700,000,000, under
                    // 2,147,483,647 and so kept unchanged; a known chat reuses its stored id so
                    // its notification is reused.
                    if (!ChatDao.getInstance(getApplicationContext()).is_chatref_exist(model.getTransaction_id())) {

                        model.setChat_notification_id(((int) (new Date().getTime() / 1000L % Integer.MAX_VALUE)));

                    } else {
                        int chat_notification_id = ChatDao.getInstance(getApplicationContext()).get_chat_notification_id(model.getTransaction_id());

                        // A stored id of 0 is treated as absent, leaving the model's default
                        // notification id.
                        if (chat_notification_id != 0) {
                            model.setChat_notification_id(chat_notification_id);
                        }
                    }

                    // Reuses the intent variable declared for the dashboard refresh; chat lists
                    // listening for "chat_dashboard" refresh on this broadcast.
                    intent = new Intent("chat_dashboard");

                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    Log.e("tag", "outside");


                }

                if (msg.getFlag().equalsIgnoreCase("NEW_EVENT")) {
                    msg.setEvent_id(Integer.parseInt(remoteMessage.getData().get("event_id")));

                }
                // Support chat keeps only the reference string on model, with no JSON parsing, so
                // its transaction id stays unset.
                if (msg.getFlag().equalsIgnoreCase("SUPPORT_CHAT")) {
                    msg.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    msg.setType(remoteMessage.getData().get("type"));
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));

                    model.setChat_reference(remoteMessage.getData().get("chat_reference"));
                }

                if (msg.getFlag().equalsIgnoreCase("PAYMENT_VIA_FILE")) {
                    msg.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                }

                // child_id must be numeric here, and day_type is stored so later screens can use
                // it.
                if (msg.getFlag().equalsIgnoreCase("VACCINATION")) {
                    intent = new Intent("vaccination");

                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    msg.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                    model.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                    model.setDay_type(remoteMessage.getData().get("day_type"));
                }

                // Conference details live on msg only; model keeps the common fields set above.
                if (msg.getFlag().equalsIgnoreCase("NEW_CONFERENCE")) {
                    msg.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
                    msg.setConference_id(Integer.parseInt(remoteMessage.getData().get("conference_id")));
                    msg.setStart_date(remoteMessage.getData().get("start_date"));
                    msg.setEnd_date(remoteMessage.getData().get("end_date"));
                    msg.setStart_time(remoteMessage.getData().get("start_time"));
                    msg.setEnd_time(remoteMessage.getData().get("end_time"));
                    msg.setConference_name(remoteMessage.getData().get("conference_name"));
                    msg.setTotal_invitation(remoteMessage.getData().get("total_invitation"));
                    msg.setStart_datetime(remoteMessage.getData().get("start_datetime"));
                    msg.setStart_endtime(remoteMessage.getData().get("start_endtime"));
                    msg.setDescription(remoteMessage.getData().get("description"));
                    msg.setType(remoteMessage.getData().get("type"));
                }

                if (msg.getFlag().equalsIgnoreCase("COLL")) {
                    msg.setRole(remoteMessage.getData().get("role"));
                }

                // Health tips from either source carry media fields and trigger a
                // "dashboard_pages" refresh.
                if (msg.getFlag().equalsIgnoreCase("HEALTH_TIP") || msg.getFlag().equalsIgnoreCase("MENGAGE_HEALTH_TIP")) {
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    msg.setType(remoteMessage.getData().get("type"));

                    Intent inte = new Intent("dashboard_pages");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);
                }

                // This check uses equals, so only the exact uppercase "VIDEO_DECLINE" matches; it
                // clears the flag set when the call screen is opened and tells listeners on
                // "decline".
                if (model.getFlag().equals("VIDEO_DECLINE")) {
                    Intent inte = new Intent("decline");
                    AppGlobals.from_notify_telemedicine = false;
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);

                }


                // Channel flags overwrite model's module type to match the flag, which decides
                // whether the message is stored below and whether the silent check can suppress
                // its notification.
                if (msg.getFlag().equalsIgnoreCase("MENGAGE_CHANNEL") || msg.getFlag().equalsIgnoreCase("MENGAGE_MENGAGE_CHANNEL")) {

                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    msg.setType(remoteMessage.getData().get("type"));
                    msg.setSilent(remoteMessage.getData().get("silent"));


                    if (msg.getFlag().equalsIgnoreCase("MENGAGE_CHANNEL")) {

                        model.setModule_type("MENGAGE_CHANNEL");
                    } else {
                        model.setModule_type("MENGAGE_MENGAGE_CHANNEL");

                    }
                    // A silent value of "YES" suppresses the system notification further down, but
                    // only for MENGAGE_CHANNEL.
                    model.setSilent(remoteMessage.getData().get("silent"));


                    Intent inte = new Intent("mengage_channel");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);

                }
                if (msg.getFlag().equalsIgnoreCase("CONSENT")) {
                    Intent inte = new Intent("CONSENT");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);

                }
                if (msg.getFlag().equalsIgnoreCase("ADD_CHILD")) {
                    model.setDay_type(remoteMessage.getData().get("day_type"));

                    Intent inte = new Intent("addchild");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);

                }
                if (msg.getFlag().equalsIgnoreCase("LAB_UPDATE_STATUS")) {

                    Intent inte = new Intent("LAB_UPDATE_STATUS");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);

                }
                // Posts also refresh the "newsletter" list; NEWPOST alone is additionally saved
                // through NotificationDao further down.
                if (msg.getFlag().equalsIgnoreCase("NEWPOST") || msg.getFlag().equalsIgnoreCase("MENGAGE_NEWPOST")
                        ) {
                    Intent inte = new Intent("newsletter");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    msg.setType(remoteMessage.getData().get("type"));
                    model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }

                // Login flags refresh the doctor-circle or subscriber list and require a numeric
                // channel_id on model.
                if (msg.getFlag().equalsIgnoreCase("NEW_APP_LOGIN") ) {
                    Intent inte = new Intent("doctor_circle");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    msg.setType(remoteMessage.getData().get("type"));
                    model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }

                if (msg.getFlag().equalsIgnoreCase("NEW_USER_LOGIN") ) {
                    Intent inte = new Intent("subscriber_list");

                    inte.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(inte);
                    msg.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    msg.setType(remoteMessage.getData().get("type"));
                    model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }
                // Added after all flag-specific fields are set, so the list passed to
                // generateNotification holds the finished message.
                coolaboratorlist.add(msg);


                // Only module types in this list are written through ChatDao; any other type still
                // gets a notification but is not stored there.
                if (model.getModule_type().equalsIgnoreCase("EVENT")
                        || model.getModule_type().equalsIgnoreCase("SELL")
                        || model.getModule_type().equalsIgnoreCase("RENT")
                        || model.getModule_type().equalsIgnoreCase("BORROW")
                        || model.getModule_type().equalsIgnoreCase("BUY")
                        || model.getModule_type().equalsIgnoreCase("LOSS_FOUND")
                        || model.getModule_type().equalsIgnoreCase("TEXT_CONFERENCE")
                        || model.getModule_type().equalsIgnoreCase("QUEST")
                        || model.getModule_type().equalsIgnoreCase("CHAT")
                        || model.getModule_type().equalsIgnoreCase("MESSAGE")
                        || model.getModule_type().equalsIgnoreCase("PAYMENT")
                        || model.getModule_type().equalsIgnoreCase("APPOINTMENT")
                        || model.getModule_type().equalsIgnoreCase("TIMELINE")
                        || model.getModule_type().equalsIgnoreCase("DOCUMENT")
                        || model.getModule_type().equalsIgnoreCase("HEALTH_TIP")
                        || model.getModule_type().equalsIgnoreCase("VACCINATION")
                        || model.getModule_type().equalsIgnoreCase("SHARE_DRIVE")
                        || model.getModule_type().equalsIgnoreCase("MENGAGE_CHANNEL")
                        || model.getModule_type().equalsIgnoreCase("EMERGENCY")
                        || model.getModule_type().equalsIgnoreCase("ADD_CHILD")
                        || model.getModule_type().equalsIgnoreCase("SMS")
                        || model.getModule_type().equalsIgnoreCase("CLOUD")
                        || model.getModule_type().equalsIgnoreCase("SUPPORT_CHAT")
                        || model.getModule_type().equalsIgnoreCase("ANNUAL_RECHARGE")
                        || model.getModule_type().equalsIgnoreCase("USER_PAYMENT")
                        || model.getModule_type().equalsIgnoreCase("USER_REFERRAL")
                        || model.getModule_type().equalsIgnoreCase("DOCTOR_CIRCLE")
                        || model.getModule_type().equalsIgnoreCase("SUBSCRIBER_LIST")
                        || model.getModule_type().equalsIgnoreCase("POST_VISIT")
                        || model.getModule_type().equalsIgnoreCase("CONSENT")
                        || model.getModule_type().equalsIgnoreCase("CONTEST")
                        || model.getModule_type().equalsIgnoreCase("LAB_PHARMACY")
                        || model.getModule_type().equalsIgnoreCase("MENGAGE_MENGAGE_CHANNEL")
                        || model.getModule_type().equalsIgnoreCase("MENGAGE_MESSAGE")
                        || model.getModule_type().equalsIgnoreCase("MENGAGE_HEALTH_TIP")
                ) {
                    // Document messages, and share-drive messages with a positive id, are stored
                    // and then refresh either the document detail or the document dashboard.
                    if (model.getModule_type().equalsIgnoreCase("DOCUMENT") || (model.getModule_type().equalsIgnoreCase("SHARE_DRIVE") && model.getModule_type_id() >= 1)) {

                        if (model.getModule_type().equalsIgnoreCase("CHAT") || model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                            if (!model.getTransaction_id().equalsIgnoreCase(AppGlobals.chatid)) {
                                ChatDao.getInstance(getApplicationContext()).addNotification(model);
                            }
                        } else {
                            ChatDao.getInstance(getApplicationContext()).addNotification(model);
                        }

                        // File additions refresh the detail screen; other document events refresh
                        // the dashboard list.
                        if (model.getFlag().equalsIgnoreCase("FILE_ADD") || model.getFlag().equalsIgnoreCase("ALLOW_ADD_FILE")) {
                            Intent inte = new Intent("document_detail");

                            inte.putExtra("message", "This is my message!");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(inte);
                        } else {

                            Intent inte = new Intent("document_dashboard");

                            inte.putExtra("message", "This is my message!");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(inte);
                        }

                    } else {

                        // Chat-like types are stored only when they are not the chat currently
                        // open, which AppGlobals.chatid identifies; post-visit compares the
                        // post-visit id and plain chat compares the transaction id.
                        if (model.getModule_type().equalsIgnoreCase("CHAT") || model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                            if (model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                                // The post-visit list is refreshed whether or not the message is
                                // stored.
                                Intent inte = new Intent("post_visit_refresh");

                                inte.putExtra("message", "This is my message!");
                                LocalBroadcastManager.getInstance(this).sendBroadcast(inte);

                                if (!model.getPost_visit_id().equalsIgnoreCase(AppGlobals.chatid)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(model);
                                }

                            } else if (!model.getTransaction_id().equalsIgnoreCase(AppGlobals.chatid)) {
                                ChatDao.getInstance(getApplicationContext()).addNotification(model);

                            }
                        } else {

                            // Every other listed module type is stored unconditionally.
                            ChatDao.getInstance(getApplicationContext()).addNotification(model);
                        }

                    }
                }

                // A chat notification is shown only when its conversation is not the one open on
                // screen; post-visit and telemedicine chats compare the post-visit id, other chats
                // the chat id.
                if (msg.getFlag().equalsIgnoreCase("FCHAT")) {
                    if (model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                        if (!model.getPost_visit_id().equalsIgnoreCase(AppGlobals.chatid)) {
                            Util.generateNotification(getApplicationContext(), msg, coolaboratorlist);

                        }
                    } else if (model.getModule_type().equalsIgnoreCase("TELEMEDICINE")) {
                        if (!model.getPost_visit_id().equalsIgnoreCase(AppGlobals.chatid)) {
                            Util.generateNotification(getApplicationContext(), msg, coolaboratorlist);

                        }
                    } else if (!model.getTransaction_id().equalsIgnoreCase(AppGlobals.chatid)) {
                        Util.generateNotification(getApplicationContext(), msg, coolaboratorlist);
                        // Set only for plain chats that produced a notification, not for
                        // post-visit or telemedicine ones.
                        AppGlobals.isOnApp = true;
                    }
                } else {
                    // The three empty branches suppress the notification: support chat while
                    // AppGlobals.conferenceOnline is 1, silent MENGAGE_CHANNEL posts, and the
                    // appointment tracker.
                    if (model.getModule_type().equalsIgnoreCase("SUPPORT_CHAT") && AppGlobals.conferenceOnline == 1) {

                    } else if (model.getModule_type().equalsIgnoreCase("MENGAGE_CHANNEL") && "YES".equalsIgnoreCase(model.getSilent())) {

                    } else if (msg.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {

                    } else {
                        Util.generateNotification(getApplicationContext(), msg, coolaboratorlist);
                    }
                }

                if (msg.getFlag().equalsIgnoreCase("NEWPOST")) {

                    // NEWPOST entries go to NotificationDao in addition to any ChatDao storage
                    // above.
                    NotificationDao.getInstance(getApplicationContext()).addNotification(msg);

                }
                // Recounted after storage so the launcher badge includes the message just saved.
                AppGlobals.totalNotificationCount = ChatDao.getInstance(this).getTotalCount();
                Util.setBadge(this, AppGlobals.totalNotificationCount);


            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * One-shot receiver for the reminder action: it reads the model field set by sendNotification,
     * so it shows the description of the last reminder stored, and it unregisters itself so each
     * reminder must register it again.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Intent inte = new Intent(context, ReminderAlarmActivity.class);
            // NEW_TASK is required because the receiver's context is not an activity.
            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inte.putExtra("MESSAGE", model.getModule_description());
            context.startActivity(inte);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myReceiver);

        }
    };
    /**
     * One-shot receiver registered for BIRTHDAY_WISH. It opens SignUpActivity
     * with the stored model's description and then unregisters.
     */
    private BroadcastReceiver myReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Intent inte = new Intent(context, SignUpActivity.class);
            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inte.putExtra("MESSAGE", model.getModule_description());
            context.startActivity(inte);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myReceiver1);

        }
    };
    /**
     * One-shot receiver that hands appointment tracking to ChannelService and then unregisters, so
     * each tracker message re-registers it.
     */
    private BroadcastReceiver appointment_tracker = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ChannelService.appointment_tracker(context);

            LocalBroadcastManager.getInstance(context).unregisterReceiver(appointment_tracker);

        }
    };

    /**
     * One-shot receiver that opens the custom-message dialog; SINGLE_TOP keeps a second copy from
     * starting when the dialog is already on top of its task.
     */
    private BroadcastReceiver custom_message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent out_of_charge_window = new Intent(getApplicationContext(), OpenCustomMessageDialog.class);
            out_of_charge_window.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(out_of_charge_window);

            LocalBroadcastManager.getInstance(context).unregisterReceiver(custom_message);

        }
    };

    /**
     * Builds a call notification with custom collapsed and expanded layouts. Its two buttons start
     * NotificationIntentService with the actions "left" and "right", each carrying the room,
     * token, time, lead id and caller number. The builder and manager are kept in AppGlobals so
     * other code can reach the posted notification.
     */
    private void sendNotificationforvideo(ChatModel model) {


        // Built without a channel id; on Android 8.0 and later the channel is attached further
        // down.
        AppGlobals.mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("ads");


        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.view_expanded_notification);
        expandedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));


        Intent whiteIntent = new Intent(this, NotificationIntentService.class);
        whiteIntent.setAction("left");
        whiteIntent.putExtra("room_name", model.getRoom_name());
        whiteIntent.putExtra("token", model.getTwilio_token());
        whiteIntent.putExtra("time", model.getTime());
        whiteIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());
        whiteIntent.putExtra("from_mobile", model.getFrom_mobile());


        // The left and right PendingIntents differ in request code and action, so they stay
        // separate; the left one replaces any earlier one, while the right one updates the extras
        // of an existing one.
        PendingIntent pendingresultIntent1 = PendingIntent.getService(this, 0, whiteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        expandedView.setOnClickPendingIntent(R.id.left_button, pendingresultIntent1);


        Intent blackIntent = new Intent(this, NotificationIntentService.class);
        blackIntent.setAction("right");
        blackIntent.putExtra("room_name", model.getRoom_name());
        blackIntent.putExtra("token", model.getTwilio_token());
        // These three extras complete the call details carried by the right-button intent.
        blackIntent.putExtra("time", model.getTime());
        blackIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());
        blackIntent.putExtra("from_mobile", model.getFrom_mobile());


        String room = model.getRoom_name();
        String token = model.getTwilio_token();
        String mobile = model.getFrom_mobile();
        PendingIntent pendingresultIntent2 = PendingIntent.getService(this, 1, blackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        expandedView.setOnClickPendingIntent(R.id.right_button, pendingresultIntent2);

        // The collapsed view only shows the time, while the buttons live on the expanded view.
        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        // High priority and the BigText style apply to the default layout, while the custom views
        // set here replace it when the notification is drawn.
        AppGlobals.mBuilder.setCategory("msg")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(model.getModule_title())
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(model.getModule_title()))
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setContentText(model.getModule_title());

        AppGlobals.notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(NOTIFICATION_SERVICE);
        // Channels are required from Android 8.0; creating a channel whose id already exists keeps
        // the user's settings for it, so repeating this call on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "666";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AppGlobals.mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            AppGlobals.notificationManager.createNotificationChannel(notificationChannel);
        }

        // getNotification is the older name for build on NotificationCompat.Builder.
        Notification notification = AppGlobals.mBuilder.getNotification();
        try {
            // Default sound and vibration apply on versions before Android 8.0; from 8.0 the
            // channel's settings govern instead.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;

        } catch (Exception e) {
            e.printStackTrace();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A fixed id means each new call notification replaces the previous one instead of
        // stacking.
        AppGlobals.notificationManager.notify(666, notification);

    }

    /**
     * The model field must be set before the broadcast because myReceiver reads it on delivery; if
     * a second reminder arrives first, the receiver sees the newer model.
     */
    private void sendNotification(ChatModel chatModel) {
        Intent intent = new Intent(INTENT_FILTER);
        this.model = chatModel;
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same pattern as sendNotification, for the birthday receiver.
     */
    private void sendBithdayNotification(ChatModel chatModel) {
        Intent intent = new Intent(INTENT_FILTER_BIRTHDAY);
        this.model = chatModel;
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends to the receiver registered just before this call; no extras are needed.
     */
    private void sendAppointmentTracker() {
        Intent intent = new Intent("appointment_tracker");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendCustomMessage() {
        Intent intent = new Intent("custom_message");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private boolean is_first = false;


    /**
     * Detaches any previous listener, then watches up to the last five children of chat_ref whose
     * msgToStatus is "NO". On each change, entries addressed to this device's mobile number are
     * marked "YES" in the database and saved locally through Util.add_message_to_db. Nothing is
     * written while chat_ref is the chat held in AppGlobals.chat_ref.
     */
    private void make_Firebase_ref(final String chat_ref, String chat_notification_id, String module_type) {
        Log.e("tag", "makefirebase");

        // Both fields must be non-null, so the first call, with no earlier listener, skips the
        // detach.
        if (listener != null && listenerQuery != null) {
            listenerQuery.removeEventListener(listener);
        }

        // orderByChild with equalTo keeps only undelivered entries, and limitToLast(5) caps each
        // snapshot at five, e.g. eight pending messages yield the last five first.
        final Query lastQuery = AppGlobals.mFirebaseDatabaseReference.child(chat_ref)
                .orderByChild("msgToStatus").equalTo("NO").limitToLast(5);

        final ValueEventListener lis= new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!chat_ref.equalsIgnoreCase(AppGlobals.chat_ref))
                {
                    for (DataSnapshot postsnapshot : dataSnapshot.getChildren()) {
                        // Only messages addressed to this user's stored mobile number are handled;
                        // others in the same chat are left as they are.
                        if (postsnapshot.child("userModel").child("mobile_to").getValue().toString().equalsIgnoreCase(
                                AppPreferences.getInstance(getApplicationContext()).getMobileNo())) {
                            com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model.ChatModel firebase_model = postsnapshot.getValue(com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model.ChatModel.class);
                            if (firebase_model.getMsgToStatus().equalsIgnoreCase("NO")) {
                                // Setting "YES" removes the entry from the query's results, so the
                                // listener fires again with the remaining pending entries until
                                // none remain.
                                postsnapshot.getRef().child("msgToStatus").setValue("YES");
                                firebase_model.setMsgToStatus("YES");
                                firebase_model.setMsg_from_status("TRUE");
                                firebase_model.setMessage_status("SERVER");
                                // The local copy is saved with the current time, the delivered
                                // status values set just above and the snapshot key, so it matches
                                // the updated database entry.
                                Util.add_message_to_db(getApplicationContext(), Calendar.getInstance().getTime().getTime(), firebase_model, chat_ref, firebase_model.getUnique_msg_id(), firebase_model.getMsg_from_status(), "YES", firebase_model.getMessage_status(), postsnapshot.getKey(), firebase_model.getIsOpen(), firebase_model.getDoctor_id(), firebase_model.getPatient_id());
                            }
                        }
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                // On cancellation the listener detaches itself, although the listener fields still
                // point at it.
                lastQuery.removeEventListener(this);

            }
        };

        // Stored after attaching so the next call can remove exactly this listener from this
        // query.
        lastQuery.addValueEventListener(lis);
        listener = lis;
        listenerQuery = lastQuery;
    }

}
