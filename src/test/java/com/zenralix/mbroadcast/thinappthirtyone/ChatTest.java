package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ChatUserListActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DrawerActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.FirebaseChat;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.activities.OpenCustomMessageDialog;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ReminderAlarmActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ChatNotifyAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.database.ChatDao;
import com.zenralix.mbroadcast.thinappthirtyone.database.OfflineMessages;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatModel;
import com.zenralix.mbroadcast.thinappthirtyone.firebase.MyFirebaseMessagingService;
import com.zenralix.mbroadcast.thinappthirtyone.services.ReadSmsService;
import com.zenralix.mbroadcast.thinappthirtyone.services.SendOfflineMessagesService;
import com.zenralix.mbroadcast.thinappthirtyone.services.SyncService;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.videocall.activity.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import server.Json;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat home and its pages, the chat server's list, push messages, the offline
 * message queue, channel sync and booking by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestBase {

    static final String ME = "+919812345678";
    static final String RAVI = "+919876543210";
    Application app;

    @Before
    public void user() {
        app = RuntimeEnvironment.getApplication();
        signIn(ME, "Asha", 5);
        AppGlobals.App_category = "";
        AppGlobals.appointment_user_role = "";
        FirebaseDatabase.reset();
        resetLocalBroadcasts();
    }

    /**
     * LocalBroadcastManager keeps one instance for the process; each test has its own
     * application, so the instance of an earlier test is dropped.
     */
    private static void resetLocalBroadcasts() {
        try {
            java.lang.reflect.Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Socket> phones = new ArrayList<>();

    @After
    public void closeScreens() {
        AppGlobals.firbasechattabcount = 0;
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        AppGlobals.getInstance().getSocket().disconnect();
        for (Socket s : phones) {
            s.disconnect();
        }
    }

    /**
     * The other user's phone: a chat client joined as Ravi; the messages it receives go into got.
     */
    private Socket ravi(List<String> got) throws Exception {
        Socket s = IO.socket(chat.getUrl());
        s.on("message_received", args -> got.add(((JSONObject) args[0]).optString("message")));
        s.connect();
        s.emit("join", new JSONObject().put("mobile", RAVI).put("thin_app_id", 26).put("username", "Ravi"));
        phones.add(s);
        assertTrue(waitFor(() -> chat.joined(RAVI) != null));
        return s;
    }

    private static JSONObject fromRavi(String text) throws Exception {
        return new JSONObject().put("from_mobile", RAVI).put("from_username", "Ravi").put("to_mobile", ME)
                .put("to_user_name", "Asha").put("thin_app_id", 26).put("message", text);
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private FirebaseChat home() {
        return open(FirebaseChat.class, new Intent());
    }

    private static void selectTab(FirebaseChat activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        ShadowLooper.idleMainLooper();
    }

    private void sendChat(String to, String toUser, String text) throws InterruptedException {
        type(to, toUser, text);
        assertTrue(waitFor(() -> !chat.received("send_message").isEmpty()));
    }

    private void type(String to, String toUser, String text) {
        Intent intent = new Intent(app, MainactivityMongoChat.class).putExtra("TO", to).putExtra("TO_USER", toUser).putExtra("ID", "");
        MainactivityMongoChat screen = open(MainactivityMongoChat.class, intent);
        ((EditText) screen.findViewById(R.id.edtMessage)).setText(text);
        screen.findViewById(R.id.btnSend).performClick();
    }

    private static Map<String, String> push(String flag, String moduleType, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put("thinapp_id", "26");
        data.put("module_type_id", "7");
        data.put("flag", flag);
        data.put("module_type", moduleType);
        data.put("title", "Clinic");
        data.put("message", flag + " message");
        data.put("description", "Take 1 tablet");
        data.put("notification_date", "2026-12-18");
        data.put("APP_CATEGORY", "CLINIC");
        for (int i = 0; i < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        return data;
    }

    private MyFirebaseMessagingService deliver(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
        return service;
    }

    private List<String> localBroadcasts(String... actions) {
        final List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String a : actions) {
            filter.addAction(a);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    // Pages by role; the members tab loads the staff; back goes to the main screen.
    @Test
    public void chatHomeShowsPagesByRoleAndLoadsTheMembersTab() throws Exception {
        api.seed("staff", "{\"thin_app_id\":\"26\",\"mobile\":\"" + RAVI + "\",\"name\":\"Ravi\"}");
        FirebaseChat activity = home();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Patients", tabs.getTabAt(2).getText().toString());
        selectTab(activity, 1);
        ListView members = activity.findViewById(R.id.lvcontactlist);
        assertTrue(waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1));
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.service_name)).getText().toString());
        activity.onBackPressed();
        assertEquals(DrawerActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        signIn(ME, "Asha", 1);
        assertEquals(2, ((TabLayout) home().findViewById(R.id.tab_layout)).getTabCount());
    }

    // Search on the patients page asks the server with the typed text.
    @Test
    public void searchOnThePatientsPageSendsTheText() throws Exception {
        api.seed("users", "{\"thin_app_id\":\"26\",\"username\":\"Bina\",\"mobile\":\"+919123456780\"}");
        api.seed("users", "{\"thin_app_id\":\"26\",\"username\":\"Chandu\",\"mobile\":\"+919988776655\"}");
        FirebaseChat activity = home();
        selectTab(activity, 2);
        ListView patients = activity.findViewById(R.id.lvSubscriber);
        assertTrue(waitFor(() -> patients.getAdapter() != null && patients.getAdapter().getCount() == 2));
        activity.findViewById(R.id.search_doctor).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) activity.findViewById(R.id.edtsearch)).setText("chan");
        activity.findViewById(R.id.search_doctor).performClick();
        assertTrue(waitFor(() -> patients.getAdapter().getCount() == 1));
        assertTrue(patients.getAdapter().getItem(0).toString().startsWith("Chandu"));
    }

    // A typed number opens the chat and sends the chat link; a short or own number is refused.
    @Test
    public void newChatWithATypedNumber() throws Exception {
        FirebaseChat activity = home();
        activity.findViewById(R.id.add_memo).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.et_contact);
        number.setText("98765");
        dialog.findViewById(R.id.addchat).performClick();
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        number.setText("9812345678");
        dialog.findViewById(R.id.addchat).performClick();
        assertEquals("Entered number can not be same with login number", ShadowToast.getTextOfLatestToast());
        number.setText("9876543210");
        dialog.findViewById(R.id.addchat).performClick();
        Intent chatIntent = nextStarted(activity);
        assertEquals(MainactivityMongoChat.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals(RAVI, chatIntent.getStringExtra("TO"));
        assertEquals("Anonyms", chatIntent.getStringExtra("TO_USER"));
        assertTrue(waitFor(() -> !api.getStore().find("sms", "to_mobile", RAVI).isEmpty()));
        assertEquals(ME, Json.text(api.getStore().find("sms", "to_mobile", RAVI).get(0), "from_mobile"));
    }

    // A chat appears on the chats page with its last message; its row follows the contact's
    // status, whoever sent last.
    @Test
    public void conversationListIsLive() throws Exception {
        rejoinChat();
        Socket ravi = ravi(new ArrayList<>());
        sendChat(RAVI, "Ravi", "Hello doctor");
        ravi.emit("send_message", fromRavi("Hello Asha"));
        assertTrue(waitFor(() -> chat.received("send_message").size() == 2));
        AppGlobals.firbasechattabcount = 1;
        FirebaseChat activity = home();
        RecyclerView list = activity.findViewById(R.id.lvCollaborator);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView status = list.getChildAt(0).findViewById(R.id.txtMemberStatus);
        assertEquals("Ravi", ((TextView) list.getChildAt(0).findViewById(R.id.txtMemberName)).getText().toString());
        assertEquals("Hello Asha", ((TextView) list.getChildAt(0).findViewById(R.id.txtMemberMessage)).getText().toString());
        assertEquals("Offline", status.getText().toString());
        ravi.emit("change_online_status", new JSONObject().put("mobile", RAVI).put("thin_app_id", 26).put("online_status", "Online"));
        assertTrue(waitFor(() -> {
            list.layout(0, 0, 1000, 1000);
            return "Online".equals(((TextView) list.getChildAt(0).findViewById(R.id.txtMemberStatus)).getText().toString());
        }));
    }

    // Each member's status comes from the shared Firebase tree.
    @Test
    public void staffRowsShowTheirLiveStatus() throws Exception {
        api.seed("staff", "{\"thin_app_id\":\"26\",\"mobile\":\"" + RAVI + "\",\"name\":\"Ravi\"}");
        String ref = com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.util.Util.create_firebase_reference(RAVI, ME, 26);
        FirebaseChat activity = home();
        selectTab(activity, 1);
        ListView members = activity.findViewById(R.id.lvcontactlist);
        assertTrue(waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> members.getChildCount() == 1));
        FirebaseDatabase.getInstance().getReference().child(ref).child(RAVI).child("status").setValue("typing...");
        assertTrue(waitFor(() -> "typing...".equals(((TextView) members.getChildAt(0).findViewById(R.id.typing)).getText().toString())));
    }

    // An unread notification row offers "chat", which opens the chat with its sender.
    @Test
    public void unreadNotificationOpensTheChat() {
        ChatModel unread = (ChatModel) Util.getJsonToClassObject("{\"is_read\":\"0\",\"module_title\":\"Hi\",\"module_type\":\"SUPPORT_CHAT\",\"from_number\":\"" + RAVI + "\"}", ChatModel.class);
        ChatModel read = (ChatModel) Util.getJsonToClassObject("{\"is_read\":\"1\",\"module_title\":\"Old\",\"module_type\":\"CHAT\"}", ChatModel.class);
        ArrayList<ChatModel> rows = new ArrayList<>();
        rows.add(unread);
        rows.add(read);
        DrawerActivity host = open(DrawerActivity.class, new Intent());
        ChatNotifyAdapter adapter = new ChatNotifyAdapter(host, rows);
        View first = adapter.getView(0, null, null);
        assertEquals("SUPPORT CHAT", ((TextView) first.findViewById(R.id.type)).getText().toString());
        assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.chat).getVisibility());
        first.findViewById(R.id.chat).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (opened != null && !MainactivityMongoChat.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(RAVI, opened.getStringExtra("TO"));
    }

    // The chat user list shows the last message the chat screen sent or received, and the
    // unread count of each chat.
    @Test
    public void chatUserListShowsLastMessageAndUnreadCount() throws Exception {
        rejoinChat();
        Socket ravi = ravi(new ArrayList<>());
        sendChat(RAVI, "Ravi", "See you at 5");
        ravi.emit("send_message", fromRavi("Last one"));
        String ref = com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.util.Util.create_firebase_reference(ME, RAVI, 26);
        assertTrue(waitFor(() -> OfflineMessages.getInstance(app).get_row_with_limit(ref, 0, 5, "0", "0").size() == 2));
        ChatDao.getInstance(app).addNotification((ChatModel) Util.getJsonToClassObject(
                "{\"transaction_id\":\"" + ref + "\",\"module_type\":\"CHAT\"}", ChatModel.class));

        ChatUserListActivity activity = open(ChatUserListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.lvChatUsers);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Last one", ((TextView) row.findViewById(R.id.lastchat)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unreadcount)).getText().toString());
        assertEquals(RAVI, ((TextView) row.findViewById(R.id.designation)).getText().toString());
        row.findViewById(R.id.rlItem).performClick();
        assertEquals(RAVI, nextStarted(activity).getStringExtra("TO"));
    }

    // A chat push is stored, announced and shown; a message without thinapp_id is dropped.
    @Test
    public void pushFeedStoresAnnouncesAndNotifies() {
        List<String> got = localBroadcasts("refresh_dashboard", "chat_dashboard");
        deliver(push("FCHAT", "CHAT", "chat_reference", "{\"chat_id\":\"c9\",\"post_visit_id\":\"\"}",
                "from_number", RAVI, "to_number", ME));
        assertTrue(got.contains("refresh_dashboard"));
        assertTrue(got.contains("chat_dashboard"));
        assertEquals(1, ChatDao.getInstance(app).getUnReadCount("c9"));
        assertEquals(1, AppGlobals.totalNotificationCount);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        Map<String, String> noApp = push("FCHAT", "CHAT");
        noApp.remove("thinapp_id");
        deliver(noApp);
        assertEquals(1, ChatDao.getInstance(app).getTotalCount());
    }

    // The feed lists and counts each message once.
    @Test
    public void feedCountsEachMessageOnce() {
        Map<String, String> data = push("FCHAT", "CHAT", "chat_reference", "{\"chat_id\":\"c9\",\"post_visit_id\":\"\"}");
        deliver(data).onMessageReceived(new RemoteMessage(data));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(2, shown.number);
        assertEquals(2, shown.extras.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES).length);
    }

    // Reminder, birthday and custom-message pushes open their screens.
    @Test
    public void alertPushesOpenTheirScreens() {
        deliver(push("MEDICINE_REMINDER", "MESSAGE"));
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(ReminderAlarmActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("Take 1 tablet", reminder.getStringExtra("MESSAGE"));
        assertNull(shadowOf(app).getNextStartedActivity());

        deliver(push("BIRTHDAY_WISH", "MESSAGE"));
        assertEquals(SignUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        deliver(push("CUSTOM_MESSAGE", "MESSAGE", "show_message_to", "ADMIN"));
        Intent custom = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenCustomMessageDialog.class.getName(), custom.getComponent().getClassName());
        OpenCustomMessageDialog dialog = open(OpenCustomMessageDialog.class, custom);
        assertEquals("CUSTOM_MESSAGE message", ((TextView) dialog.findViewById(R.id.txtCustomMessage)).getText().toString());
    }

    // A call push opens the call screen only within the ringing time.
    @Test
    public void videoCallOpensOnlyWhileRinging() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String old = format.format(new Date(System.currentTimeMillis() - 10 * 60 * 1000L));
        deliver(push("VIDEO_CALL", "VIDEO_CALL", "room", "r1", "token", "t1", "time", old, "to_number", RAVI));
        assertNull(shadowOf(app).getNextStartedActivity());

        String now = format.format(new Date());
        deliver(push("VIDEO_CALL", "VIDEO_CALL", "room", "r1", "token", "t1", "time", now, "to_number", RAVI));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("NOTIFICATION", call.getStringExtra("ACTION"));
        VideoActivity screen = open(VideoActivity.class, call);
        assertEquals("r1", ((TextView) screen.findViewById(R.id.txtVideoRoom)).getText().toString());
    }

    // Role settings and refresh signals from push.
    @Test
    public void refreshSignalsAndRoleSettings() {
        List<String> got = localBroadcasts("refresh_dashboard", "lab_refresh");
        deliver(push("LAB_REFRESH", "LAB_PHARMACY", "lab_user_role", "LAB", "lab_user_id", "42", "APP_CATEGORY", "HOSPITAL"));
        assertEquals("LAB", AppGlobals.lab_role);
        assertEquals("42", AppGlobals.lab_user_id);
        assertEquals("HOSPITAL", AppGlobals.App_category);
        deliver(push("TOKEN_UPDATE", "TELEMEDICINE", "is_doctor", "YES", "module_type_id", "9"));
        assertEquals(9, AppGlobals.telemedicine_doctor_id);
        assertEquals("YES", AppGlobals.is_doctor);
        assertTrue(got.contains("lab_refresh"));
        assertTrue(got.contains("refresh_dashboard"));
    }

    // A message typed offline is kept, and sent when the phone is back online; the other
    // user gets it.
    @Test
    public void messageTypedOfflineIsSentWhenOnline() throws Exception {
        rejoinChat();
        List<String> got = new ArrayList<>();
        ravi(got);
        setOnline(false);
        type(RAVI, "Ravi", "Running late");
        assertEquals(1, OfflineMessages.getInstance(app).get_undelievered_message_list("", "LOCAL").size());
        setOnline(true);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(SendOfflineMessagesService.class, started).create().handleIntent();
        assertTrue(waitFor(() -> got.contains("Running late")));
        assertTrue(OfflineMessages.getInstance(app).get_undelievered_message_list("", "LOCAL").isEmpty());
    }

    // The sync service runs and sends nothing.
    @Test
    public void syncServiceDoesNothing() throws Exception {
        Robolectric.buildIntentService(SyncService.class, new Intent(app, SyncService.class)).create().handleIntent();
        assertFalse(waitFor(() -> !api.getStore().all("channel_messages").isEmpty()));
    }

    // An SMS received while the service runs is sent as an IVR input.
    @Test
    public void incomingSmsIsSentAsIvrInput() throws Exception {
        api.seed("users", "{\"thin_app_id\":\"26\",\"mobile\":\"" + ME + "\",\"name\":\"Asha\"}");
        ReadSmsService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReadSmsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ReadSmsService.class, started).create();
        app.sendBroadcast(sms());
        assertTrue(waitFor(() -> !api.getStore().all("ivr_sms").isEmpty()));
        String row = api.getStore().all("ivr_sms").get(0).toString();
        assertTrue(row, row.contains("BOOK 2") && row.contains("919876543210"));
    }

    // An SMS whose request fails (offline) is kept and sent when the phone is back online.
    @Test
    public void failedSmsIsKeptAndSentWhenOnline() throws Exception {
        api.seed("users", "{\"thin_app_id\":\"26\",\"mobile\":\"" + ME + "\",\"name\":\"Asha\"}");
        Robolectric.buildService(ReadSmsService.class).create();
        String base = System.getProperty("api.base.url");
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        try {
            setOnline(false);
            System.setProperty("api.base.url", "http://127.0.0.1:9/");
            app.sendBroadcast(sms());
            assertTrue(waitFor(() -> prefs.getString("STATE_LIST", "").contains("BOOK 2")));
        } finally {
            System.setProperty("api.base.url", base);
        }
        setOnline(true);
        assertTrue(waitFor(() -> !api.getStore().all("ivr_sms").isEmpty()));
        String row = api.getStore().all("ivr_sms").get(0).toString();
        assertTrue(row, row.contains("BOOK 2") && row.contains("919876543210"));
    }

    /**
     * The SMS_RECEIVED broadcast of "BOOK 2" from +919876543210.
     */
    private static Intent sms() {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{hex("00" + "04" + "0C91" + "198967452301" + "0000" + "62211281000000" + "06" + "C2E773099201")});
        sms.putExtra("format", "3gpp");
        return sms;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
