package com.zenralix.mbroadcast.thinappthirtyone;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DrawerActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.FragSignUp;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.FragVerifyCode;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Splace_Screen_Fragment;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's jobs: splash panels and language, the start-up feature fetch and routing, the
 * sign-up form and the one-time code, and the splash's public helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    private static final String MOBILE = "+919876543210";

    private SignUpActivity launch() throws InterruptedException {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        waitFor(() -> activity.getSharedPreferences("MyPrefs", 0).contains("APPOINTMENT"));
        return activity;
    }

    private static Fragment shown(SignUpActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.signupFragContainer);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Opens the sign-up form as a user does: the splash's sign-in button. */
    private SignUpActivity openSignUp() throws InterruptedException {
        SignUpActivity activity = launch();
        activity.findViewById(R.id.login_up).performClick();
        idle(1500);
        return activity;
    }

    private static void type(SignUpActivity activity, String name, String mobile) {
        ((EditText) activity.findViewById(R.id.edtname)).setText(name);
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText(mobile);
        activity.findViewById(R.id.btn_next).performClick();
        idle(100);
    }

    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        idle(600);
    }

    @Test
    public void swipingThePanelsPagesThroughTheIntro() throws Exception {
        SignUpActivity activity = launch();
        View panel1 = activity.findViewById(R.id.lltext1);
        View panel2 = activity.findViewById(R.id.lltext2);
        swipe(panel1, 400, 100);
        assertEquals(View.GONE, panel1.getVisibility());
        assertEquals(View.VISIBLE, panel2.getVisibility());
        swipe(panel2, 100, 400);
        assertEquals(View.VISIBLE, panel1.getVisibility());
        assertEquals(View.GONE, panel2.getVisibility());
    }

    // change_to_hindi gives the text in the chosen language.
    @Test
    public void choosingHindiRelabelsTheSplash() throws Exception {
        SignUpActivity activity = launch();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // A selection made without a touch (as at start) changes nothing.
        spinner.setSelection(1);
        idle(100);
        assertEquals("ENGLISH", activity.getSharedPreferences("MyPrefs", 0).getString("LANGUAGE", ""));
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.setSelection(0);
        spinner.setSelection(1);
        idle(100);
        assertEquals("HINDI", activity.getSharedPreferences("MyPrefs", 0).getString("LANGUAGE", ""));
        assertEquals("कुछ ही टैप में क्लिनिक से अपॉइंटमेंट बुक करें",
                ((TextView) activity.findViewById(R.id.text1)).getText().toString());
    }

    // The first call, before any locale was applied, already answers in the saved language.
    @Test
    public void aStringIsGivenInTheSavedLanguageFromTheFirstCall() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).create().get();
        activity.getSharedPreferences("MyPrefs", 0).edit().putString("LANGUAGE", "HINDI").commit();
        AppGlobals.resources = null;
        assertEquals("साइन अप", AppGlobals.change_to_hindi(R.string.signup, activity));
    }

    @Test
    public void startUpStoresTheFeaturesAndTakesAVerifiedUserToTheMainScreen() throws Exception {
        api.getStore().clear();
        api.seed("apps", "{\"thin_app_id\":\"26\",\"app_status\":\"ACTIVE\",\"version_name\":\"1.0\","
                + "\"features\":{\"CHAT\":\"YES\"},"
                + "\"banner\":[{\"index_number\":\"0\",\"path\":\"http://img.example/b.png\",\"url\":\"http://b.example\"}],"
                + "\"custom_icon\":[{\"icon_name\":\"Book\",\"icon_path\":\"\",\"target_link\":\"http://book.example\"}]}");
        api.seed("users", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"appointment_user_role\":\"ADMIN\",\"tele_doctor_id\":\"\"}");
        signIn(MOBILE, "Asha", 5);
        AppGlobals.is_permission_allow = false;
        AppGlobals.telemedicine_doctor_id = 7;
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(waitFor(() -> nextStarted(activity) != null));
        assertEquals(DrawerActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        android.content.SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", 0);
        assertEquals("YES", prefs.getString("CHAT", ""));
        assertEquals("ADMIN", prefs.getString("appointment_user_role", ""));
        assertEquals("http://img.example/b.png", prefs.getString("FirstImage", ""));
        assertEquals("Book", AppGlobals.gridList.get(0).getText());
        // A non-USER role lets the permission chain run; an empty tele_doctor_id is no number.
        assertTrue(AppGlobals.is_permission_allow);
        assertEquals(0, AppGlobals.telemedicine_doctor_id);
    }

    // An app that is not active keeps a verified user on the splash; a failure is shown.
    @Test
    public void startUpStopsOnAnInactiveAppOrAFailure() throws Exception {
        api.getStore().update("apps", appStatus("INACTIVE"), "thin_app_id", "26");
        signIn(MOBILE, "Asha", 1);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());

        api.getStore().clear();
        SignUpActivity second = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(waitFor(() -> "Invalid app".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(nextStarted(second));
    }

    private static JsonObject appStatus(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("app_status", status);
        return o;
    }

    @Test
    public void signInOnTheSplashOpensTheSignUpForm() throws Exception {
        SignUpActivity activity = openSignUp();
        assertTrue(shown(activity) instanceof FragSignUp);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof Splace_Screen_Fragment));
    }

    @Test
    public void theFormOpensTheCodeStepWithTheFullNumber() throws Exception {
        SignUpActivity activity = openSignUp();
        type(activity, "Asha", "9876543210");
        Fragment step = shown(activity);
        assertTrue(step instanceof FragVerifyCode);
        assertEquals(MOBILE, step.getArguments().getSerializable("Serializable"));
        assertEquals("Asha", step.getArguments().getSerializable("NAME"));
    }

    // What the form refuses.
    @Test
    public void theFormRefusesAMissingNameOrAShortNumber() throws Exception {
        SignUpActivity activity = openSignUp();
        type(activity, "", "9876543210");
        assertNotNull(((EditText) activity.findViewById(R.id.edtname)).getError());
        type(activity, "Asha", "98765");
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        type(activity, "Asha", "");
        assertNotNull(((EditText) activity.findViewById(R.id.et_mobile_number)).getError());
        assertTrue(shown(activity) instanceof FragSignUp);
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheBrowser() throws Exception {
        SignUpActivity activity = openSignUp();
        activity.findViewById(R.id.txtIsAgree).performClick();
        Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://signup-portal.example/term", terms.getDataString());
        activity.findViewById(R.id.privacypolicy).performClick();
        assertEquals("http://signup-portal.example/privacy",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theCountryPickerSetsTheDialCode() throws Exception {
        SignUpActivity activity = openSignUp();
        for (int pick : new int[]{4, 5}) {
            activity.findViewById(R.id.codebtn).performClick();
            idle(100);
            Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
            ListView list = (ListView) picker.getView();
            list.performItemClick(list.getChildAt(pick), pick, pick);
            idle(100);
        }
        assertEquals("+1", ((EditText) activity.findViewById(R.id.txtCountryCode)).getText().toString());
        type(activity, "Asha", "2025550123");
        assertEquals("+12025550123", shown(activity).getArguments().getSerializable("Serializable"));
    }

    // The code the stand-in sent by SMS signs the user in; the splash then routes them.
    @Test
    public void theCodeFromTheSmsSignsTheUserIn() throws Exception {
        SignUpActivity activity = openSignUp();
        type(activity, "Asha", "9876543210");
        assertTrue(waitFor(() -> api.getStore().findFirst("otps", "mobile", MOBILE) != null));
        String otp = Json.text(api.getStore().findFirst("otps", "mobile", MOBILE), "otp");
        assertEquals("Asha", Json.text(api.getStore().findFirst("users", "mobile", MOBILE), "name"));
        ((EditText) activity.findViewById(R.id.et_otp)).setText(otp);
        activity.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitFor(() -> nextStarted(activity) != null));

        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertTrue(prefs.isVerified());
        assertEquals(MOBILE, prefs.getMobileNo());
        assertEquals("Asha", prefs.getUserName());
        assertEquals(Json.text(api.getStore().findFirst("users", "mobile", MOBILE), "id"), prefs.getUserId());
        Intent next = nextStarted(activity);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        assertTrue(waitFor(() -> nextStarted(again) != null));
        assertEquals(DrawerActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    // An empty or wrong code signs nobody in.
    @Test
    public void anEmptyOrWrongCodeIsRefused() throws Exception {
        SignUpActivity activity = openSignUp();
        type(activity, "Asha", "9876543210");
        assertTrue(waitFor(() -> api.getStore().findFirst("otps", "mobile", MOBILE) != null));
        String otp = Json.text(api.getStore().findFirst("otps", "mobile", MOBILE), "otp");
        EditText code = activity.findViewById(R.id.et_otp);
        activity.findViewById(R.id.btn_verify).performClick();
        assertNotNull(code.getError());
        code.setText(otp.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btn_verify).performClick();
        assertTrue(waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppPreferences.getInstance(activity).isVerified());
        assertNull(nextStarted(activity));
    }

    @Test
    public void theAutostartPromptOpensTheVendorScreen() throws Exception {
        ShadowBuild.setManufacturer("oneplus");
        ComponentName screen = new ComponentName("com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
        SignUpActivity activity = launch();
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(screen);
        Splace_Screen_Fragment splash = (Splace_Screen_Fragment) shown(activity);
        splash.close_alert();
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        assertEquals(screen, Shadows.shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAppStatusCheckShowsOnlyAFailure() throws Exception {
        SignUpActivity activity = launch();
        Splace_Screen_Fragment splash = (Splace_Screen_Fragment) shown(activity);
        ShadowToast.reset();
        splash.getvalidity();
        Thread.sleep(500);
        idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        api.getStore().update("apps", appStatus("INACTIVE"), "thin_app_id", "26");
        splash.getvalidity();
        assertTrue(waitFor(() -> "This app is not active".equals(ShadowToast.getTextOfLatestToast())));
    }
}
