package com.zenralix.mbroadcast.thinappthirtyone;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DrawerActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.LabPrescriptionList;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.services.SendOfflineMessagesService;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * AppGlobals at start-up and its helpers, the main screen, and what every screen does through
 * BaseActivity (presence, user log, permissions, version check), plus the connectivity watch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestBase {

    private static final String MOBILE = "+919812345678";
    private Application app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        signIn(MOBILE, "Asha", 5);
        AppGlobals.is_permission_allow = false;
        AppGlobals.add_user_log = false;
        AppGlobals.isUpdateDialogOpen = false;
        AppGlobals.isMaintenanceDialogOpen = false;
        AppGlobals.onResume = false;
        AppGlobals.onPause = false;
        AppGlobals.appointment_user_role = "ADMIN";
    }

    private static void seedUser(String extra) {
        api.seed("users", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\"" + extra + "}");
    }

    private static void seedAppWith(String fields) {
        api.getStore().clear();
        api.seed("apps", "{\"thin_app_id\":\"26\",\"app_status\":\"ACTIVE\",\"version_name\":\"1.0\"," + fields + "}");
    }

    private static DrawerActivity mainFromLauncher() throws InterruptedException {
        SignUpActivity splash = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(waitFor(() -> nextStarted(splash) != null));
        return Robolectric.buildActivity(DrawerActivity.class, nextStarted(splash)).setup().get();
    }

    private static List<String> drawerEntries(ListView drawer) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            texts.add((String) drawer.getAdapter().getItem(i));
        }
        return texts;
    }

    private static Intent tapEntry(DrawerActivity main, String text) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        int i = drawerEntries(drawer).indexOf(text);
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static void setApp(String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(field, value);
        api.getStore().update("apps", o, "thin_app_id", "26");
    }

    private static void idleSeconds(long s) {
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
    }

    private DrawerActivity main() {
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    @Test
    public void startUpLogsTheDeviceAndJoinsTheChatAsTheUser() throws Exception {
        assertSame(app, AppGlobals.getInstance());
        assertNotNull(AppGlobals.logger);
        assertTrue(waitFor(() -> !api.getStore().all("user_logs").isEmpty()));
        assertTrue(waitFor(() -> !chat.received("join").isEmpty()));
        // Every connection joins as the user then signed in.
        rejoinChat();
        // (a socket left by an earlier test's app may join under the same number first)
        assertTrue(waitFor(() -> chat.joined(MOBILE) != null && "Asha".equals(Json.text(chat.joined(MOBILE), "username"))));
        assertEquals("26", Json.text(chat.joined(MOBILE), "thin_app_id"));
    }

    @Test
    public void theLetterAvatarShowsTheFirstLetterOrM() {
        assertEquals("A", AppGlobals.getRoundedTextDrawable("asha").getText());
        assertEquals("M", AppGlobals.getRoundedTextDrawable("").getText());
        assertEquals("M", AppGlobals.getRoundedTextDrawable("9 Lane").getText());
    }

    @Test
    public void eachAnalyticsTrackerIsMadeOnce() {
        AppGlobals globals = AppGlobals.getInstance();
        assertNotNull(globals.getTracker(AppGlobals.TrackerName.APP_TRACKER));
        assertSame(globals.getTracker(AppGlobals.TrackerName.GLOBAL_TRACKER),
                globals.getTracker(AppGlobals.TrackerName.GLOBAL_TRACKER));
        assertNotSame(globals.getTracker(AppGlobals.TrackerName.ECOMMERCE_TRACKER),
                globals.getTracker(AppGlobals.TrackerName.GLOBAL_TRACKER));
    }

    @Test
    public void theSharedSingletonsAreReady() {
        assertTrue(AppGlobals.getImageLoader().isInited());
        assertNotNull(AppGlobals.getInstance().getSocket());
        assertEquals("1.0", AppGlobals.getVersionName());
    }

    // The tiles the splash built from the server's icons; a tile opens its link.
    @Test
    public void theMainScreenShowsTheTilesAndTheSupportChatEntry() throws Exception {
        seedAppWith("\"custom_icon\":[{\"icon_name\":\"Book\",\"icon_path\":\"\",\"target_link\":\"http://book.example\"},"
                + "{\"icon_name\":\"Records\",\"icon_path\":\"\",\"target_link\":\"\"}]");
        seedUser("");
        DrawerActivity main = mainFromLauncher();
        GridView grid = main.findViewById(R.id.dashboard_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("Book", ((TextView) tile.findViewById(R.id.dashboard_text)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.txtNoDashboardItem).getVisibility());
        grid.performItemClick(tile, 0, 0);
        assertEquals("http://book.example", Shadows.shadowOf(main).getNextStartedActivity().getDataString());

        View support = main.findViewById(R.id.support_chat);
        DrawerActivity.showChatSupport("YES");
        assertEquals(View.VISIBLE, support.getVisibility());
        DrawerActivity.showChatSupport("NO");
        assertEquals(View.GONE, support.getVisibility());
    }

    // The drawer holds the screens whose switch is on (for a USER also the SHOW_USER_TO_ one).
    @Test
    public void theDrawerOpensTheScreensThatAreSwitchedOn() throws Exception {
        seedAppWith("\"features\":{\"LAB\":\"YES\",\"SHOW_USER_TO_LAB\":\"YES\",\"CHAT\":\"YES\"}");
        seedUser(",\"appointment_user_role\":\"USER\",\"lab_user_id\":\"42\"");
        DrawerActivity main = mainFromLauncher();
        main.findViewById(R.id.drawer_menu).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Robolectric lays the window out but draws no frame; one drawn frame ends the slide.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        List<String> entries = drawerEntries(main.findViewById(R.id.drawer_list));
        assertFalse(entries.contains("Tablet"));
        assertFalse(entries.contains("Chat"));
        Intent lab = tapEntry(main, "Lab records");
        assertEquals(LabPrescriptionList.class.getName(), lab.getComponent().getClassName());
        assertEquals(42, lab.getIntExtra("ID", 0));
    }

    // A banner opens its url, a social link its address, support chat the support conversation.
    @Test
    public void theBannersLinksAndSupportChatOpenWhatTheyShow() throws Exception {
        seedAppWith("\"banner\":[{\"index_number\":\"1\",\"path\":\"http://127.0.0.1/offer.png\",\"url\":\"http://offer.example\"}],"
                + "\"social_setting\":{\"linkedin_url\":\"\",\"facebook_url\":\"http://facebook.example/clinic\",\"instagram_url\":\"\","
                + "\"website_url\":\"\",\"twitter_url\":\"\",\"youtube_url\":\"\",\"pinterest_url\":\"\",\"twitter_usename\":\"\"}");
        seedUser(",\"is_support_user\":\"YES\",\"chat_reference\":\"+919800000001\"");
        DrawerActivity main = mainFromLauncher();
        LinearLayout banners = main.findViewById(R.id.banner_layout);
        assertEquals(1, banners.getChildCount());
        banners.getChildAt(0).performClick();
        assertEquals("http://offer.example", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(drawerEntries(main.findViewById(R.id.drawer_list)).contains("LinkedIn"));
        assertEquals("http://facebook.example/clinic", tapEntry(main, "Facebook").getDataString());

        DrawerActivity.showChatSupport("NO");
        main.getAppVersionAfterPermission();
        assertTrue(waitFor(() -> main.findViewById(R.id.support_chat).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.support_chat).performClick();
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MainactivityMongoChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919800000001", chat.getStringExtra("TO"));
        assertEquals("", chat.getStringExtra("ID"));
    }

    // Online on resume; Offline only 5 s after a pause that no resume followed.
    @Test
    public void presenceGoesOnlineAndOfflineOverTheChatSocket() throws Exception {
        ActivityController<DrawerActivity> screen = Robolectric.buildActivity(DrawerActivity.class).setup();
        assertTrue(waitFor(() -> "Online".equals(chat.onlineStatus(MOBILE))));
        JsonObject online = chat.received("change_online_status").get(0).data;
        assertEquals("26", Json.text(online, "thin_app_id"));
        assertEquals("Asha", Json.text(online, "username"));

        screen.pause();
        idleSeconds(2);
        screen.resume();
        idleSeconds(5);
        settle();
        assertEquals("Online", chat.onlineStatus(MOBILE));

        screen.pause();
        idleSeconds(5);
        assertTrue(waitFor(() -> "Offline".equals(chat.onlineStatus(MOBILE))));
    }

    // The log goes up once the server takes it; a refused log is sent again.
    @Test
    public void aScreenUploadsTheUserLogUntilTheServerTakesIt() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        AppGlobals.add_user_log = true;
        api.getStore().clear();
        main();
        settle();
        assertTrue(AppGlobals.add_user_log);

        api.seed("apps", "{\"thin_app_id\":\"26\",\"app_status\":\"ACTIVE\",\"version_name\":\"1.0\"}");
        main();
        assertTrue(waitFor(() -> !AppGlobals.add_user_log));
        JsonObject log = api.getStore().findFirst("user_logs", "device_id", "a1b2c3d4");
        assertEquals(MOBILE, Json.text(log, "mobile"));
    }

    // Storage, camera, location, contacts, then the version check with the device.
    @Test
    public void thePermissionChainEndsInTheVersionCheck() throws Exception {
        seedUser("");
        AppGlobals.is_permission_allow = true;
        String[] chain = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS};
        int[] codes = {112, 333, 565, 1};
        // Each resume asks for the first permission not yet granted.
        for (int i = 0; i < chain.length; i++) {
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main()).getLastRequestedPermission();
            assertEquals(codes[i], asked.requestCode);
            assertEquals(chain[i], asked.requestedPermissions[0]);
            Shadows.shadowOf(app).grantPermissions(chain[i]);
        }
        main();

        // The verified device was recorded once, with its details.
        assertTrue(waitFor(() -> AppPreferences.getInstance(app).isDataFound()));
        JsonObject device = api.getStore().findFirst("devices", "mobile", MOBILE);
        assertTrue(Json.text(device, "os").endsWith(" VANILLA_ICE_CREAM"));
        assertEquals(" " + android.os.Build.BRAND, " " + Json.text(device, "brand_name"));
    }

    // A denial after "don't ask again" opens the app's settings instead of asking again.
    @Test
    public void aFinalDenialOpensTheSettingsScreen() {
        DrawerActivity main = main();
        main.onRequestPermissionsResult(333, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Shadows.shadowOf(main).getNextStartedActivity().getAction());
        assertNull(Shadows.shadowOf(main).getLastRequestedPermission());
    }

    // A newer version shows one update dialog, whose button opens the store listing.
    @Test
    public void aNewerVersionShowsOneUpdateDialog() throws Exception {
        setApp("version_name", "2.0");
        seedUser("");
        DrawerActivity main = main();
        main.getAppVersionAfterPermission();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.txtCCNext).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(),
                Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        main.getAppVersionAfterPermission();
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // Maintenance, support chat and chat reference, and an inactive login.
    @Test
    public void theVersionCheckShowsMaintenanceSupportChatAndEndsAnInactiveLogin() throws Exception {
        setApp("is_maintenance", "YES");
        setApp("maintenance_message", "Back at five");
        seedUser(",\"is_support_user\":\"YES\",\"chat_reference\":\"ref-7\"");
        DrawerActivity main = main();
        main.getAppVersionAfterPermission();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertEquals("Back at five", ((TextView) maintenance.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, maintenance.findViewById(R.id.txtCCNext).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.support_chat).getVisibility());
        assertEquals("ref-7", AppGlobals.chat_reference);

        JsonObject inactive = new JsonObject();
        inactive.addProperty("active_login", "INACTIVE");
        api.getStore().update("users", inactive, "mobile", MOBILE);
        main.getAppVersionAfterPermission();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(waitFor(() -> Shadows.shadowOf(am).isApplicationUserDataCleared()));
    }

    @Test
    public void theAccountEmailIsTheFirstGoogleAccount() {
        DrawerActivity main = main();
        assertNull(main.getUserEmailId());
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account("asha@example.com", "com.google"));
        assertEquals("asha@example.com", main.getUserEmailId());
    }

    // The watch follows the network; back online it sends the queued chat and says so.
    @Test
    public void theConnectivityWatchFollowsTheNetwork() {
        setOnline(false);
        assertFalse(AppGlobals.isOnline);
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // drops the services started before
        }
        setOnline(true);
        assertTrue(AppGlobals.isOnline);
        assertEquals(SendOfflineMessagesService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "INTERNET_BACK_ONLINE".equals(i.getAction())));
    }

    // Stored SMS bookings go up when the network is back; what was added is dropped.
    @Test
    public void storedSmsBookingsAreResentWhenOnline() throws Exception {
        seedUser("");
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("STATE_LIST", "[{},{}]").commit();
        // A second change while the first resend runs sends nothing more.
        setOnline(true);
        setOnline(true);
        assertTrue(waitFor(() -> api.getStore().all("ivr_sms").size() == 2));
        assertEquals(MOBILE, Json.text(api.getStore().all("ivr_sms").get(0), "to"));
        assertTrue(waitFor(() -> "[]".equals(prefs.getString("STATE_LIST", null))));
        Thread.sleep(500);
        assertEquals(2, api.getStore().all("ivr_sms").size());
    }
}
