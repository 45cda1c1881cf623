package com.zenralix.mbroadcast.thinappthirtyone;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Contacts;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AboutActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ActiveUserActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddFeatureActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AppSettingPaymentActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.BrowserActivity;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ActiveUserAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account and settings: contact us, logged-in devices, the document viewer and buying app
 * features.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    private static final String MOBILE = "+919812345678";

    private AboutActivity openContactUs() throws Exception {
        api.seed("contact_us", "{\"thin_app_id\":\"26\",\"email\":\"help@clinic.example\",\"mobile\":\"+919800000001\","
                + "\"address\":\"12 Main Road\",\"whats_app_number\":\"919800000001\"}");
        signIn(MOBILE, "Asha", 5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.phone);
        assertTrue(waitFor(() -> phone.getText().length() > 0));
        return activity;
    }

    @Test
    public void contactUsShowsTheDetailsAndSavesTheSupportNumber() throws Exception {
        AboutActivity activity = openContactUs();
        assertEquals("Address: 12 Main Road", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        assertEquals("Call us: +919800000001", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        assertEquals("Email us: help@clinic.example", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("WhatsApp us: 919800000001", ((TextView) activity.findViewById(R.id.whatsapp)).getText().toString());
        ShadowContentResolver.InsertStatement person = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(Contacts.People.CONTENT_URI, person.getUri());
        assertEquals("mengage_support", person.getContentValues().getAsString(Contacts.People.NAME));
        assertEquals("+919800000001", person.getContentValues().getAsString(Contacts.People.NUMBER));
        // With the permission granted the version check runs and marks the user's data found.
        assertTrue(waitFor(() -> AppPreferences.getInstance(activity).isDataFound()));

        // Loaded again once the contacts provider holds the number: no second contact.
        shadowOf(activity.getContentResolver()).setCursor(Contacts.People.CONTENT_URI, new BaseCursor() {
            @Override
            public int getCount() {
                return 1;
            }
        });
        activity.get_contact_us_data();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void callWhatsAppAndMailUseTheNumberAndAddressWithoutTheirLabels() throws Exception {
        AboutActivity activity = openContactUs();
        activity.findViewById(R.id.imgcall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919800000001", call.getDataString());

        activity.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@clinic.example", mail.getDataString());

        // Without WhatsApp only a toast; with it, WhatsApp's send link.
        activity.findViewById(R.id.imgwhats).performClick();
        assertEquals("Whats app not install on your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.findViewById(R.id.whatsapp).performClick();
        assertEquals("http://api.whatsapp.com/send?phone=919800000001&text=",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private ActiveUserActivity openDevices() throws Exception {
        signIn(MOBILE, "Asha", 5);
        api.seed("login_stats", "[{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"device_id\":\"d1\",\"email\":\"asha@mail.example\","
                + "\"brand_name\":\"Acme\",\"modal_name\":\"A1\",\"imei\":\"1\",\"status\":\"ACTIVE\",\"login_datetime\":\"2026-12-01 10:00\"},"
                + "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"device_id\":\"d2\",\"email\":\"asha@mail.example\","
                + "\"brand_name\":\"Zeta\",\"modal_name\":\"Z9\",\"imei\":\"2\",\"status\":\"ACTIVE\",\"login_datetime\":\"2026-12-02 11:00\"},"
                + "{\"thin_app_id\":\"26\",\"mobile\":\"+919800000009\",\"device_id\":\"d3\",\"status\":\"ACTIVE\"}]");
        ActiveUserActivity activity = Robolectric.buildActivity(ActiveUserActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.active_user_recycle);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        layout(list);
        return activity;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static View row(ActiveUserActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.active_user_recycle);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void devicesOfTheAccountAreListed() throws Exception {
        ActiveUserActivity activity = openDevices();
        RecyclerView list = activity.findViewById(R.id.active_user_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(activity, 1);
        assertEquals("Zeta Z9", ((TextView) second.findViewById(R.id.txtdevice)).getText().toString());
        assertEquals("2026-12-02 11:00", ((TextView) second.findViewById(R.id.txtdatetime)).getText().toString());
        assertEquals("ACTIVE", ((TextView) second.findViewById(R.id.txtstatus)).getText().toString());
    }

    private Dialog askOtp(ActiveUserActivity activity, int position) throws Exception {
        row(activity, position).findViewById(R.id.btnlogout).performClick();
        RecyclerView list = activity.findViewById(R.id.active_user_recycle);
        ActiveUserAdapter adapter = (ActiveUserAdapter) list.getAdapter();
        assertTrue(waitFor(() -> adapter.dialog != null && adapter.dialog.isShowing()));
        return adapter.dialog;
    }

    private void typeOtp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.edtotp)).setText(otp);
        ((Button) dialog.findViewById(R.id.btnverify)).performClick();
    }

    @Test
    public void aDeviceIsLoggedOutWithTheOtpSentForIt() throws Exception {
        ActiveUserActivity activity = openDevices();
        Dialog dialog = askOtp(activity, 1);
        String id = api.getStore().findFirst("login_stats", "device_id", "d2").get("id").getAsString();
        JsonObject otp = api.getStore().findFirst("login_otps", "login_stats_id", id);
        typeOtp(dialog, otp.get("otp").getAsString());
        assertTrue(waitFor(() -> "INACTIVE".equals(api.getStore().findFirst("login_stats", "id", id).get("status").getAsString())));
        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertEquals("INACTIVE", ((TextView) row(activity, 1).findViewById(R.id.txtstatus)).getText().toString());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.btnlogout).getVisibility());
        assertEquals("ACTIVE", api.getStore().findFirst("login_stats", "device_id", "d1").get("status").getAsString());
    }

    @Test
    public void aWrongOtpLeavesTheDeviceLoggedIn() throws Exception {
        ActiveUserActivity activity = openDevices();
        Dialog dialog = askOtp(activity, 0);
        String issued = api.getStore().all("login_otps").get(0).get("otp").getAsString();
        typeOtp(dialog, issued.equals("0000") ? "1111" : "0000");
        assertTrue(waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertEquals("ACTIVE", ((TextView) row(activity, 0).findViewById(R.id.txtstatus)).getText().toString());
        assertEquals("ACTIVE", api.getStore().findFirst("login_stats", "device_id", "d1").get("status").getAsString());
    }

    /**
     * The WebView host hands keys to a view's OnKeyListener; Robolectric's WebView has no host, so
     * the listener is taken from the view.
     */
    private static View.OnKeyListener onKeyListener(View view) throws Exception {
        java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        java.lang.reflect.Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
        key.setAccessible(true);
        return (View.OnKeyListener) key.get(listeners);
    }

    @Test
    public void aDocumentOpensInTheViewerAndBackWalksTheHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("URL", "https://files.example/a report.pdf?v=1");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String viewer = "https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Ffiles.example%2Fa%20report.pdf%3Fv%3D1";
        assertEquals(viewer, shadow.getLastLoadedUrl());
        assertNotNull(shadow.getWebChromeClient());

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://files.example/next.pdf");
        assertEquals("https://files.example/next.pdf", shadow.getLastLoadedUrl());
        // The page history is the WebView host's part: played here for the two pages.
        shadow.pushEntryToHistory(viewer);
        shadow.pushEntryToHistory("https://files.example/next.pdf");
        View.OnKeyListener keys = onKeyListener(web);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(viewer, web.getUrl());
        // At the first page the key is left to the activity.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void selectedFeaturesAreTotalledAndSentToThePaymentScreen() throws Exception {
        api.seed("app_features", "[{\"id\":1,\"price\":\"100\"},{\"id\":2,\"price\":\"50\"},{\"id\":3,\"price\":\"70\"}]");
        signIn(MOBILE, "Asha", 5);
        AddFeatureActivity activity = Robolectric.buildActivity(AddFeatureActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recFeatures);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        assertEquals(3, grid.getAdapter().getItemCount());
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("150", ((TextView) activity.findViewById(R.id.txtprice2)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlpay).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recaddon)).getAdapter().getItemCount());

        activity.findViewById(R.id.txtpay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettingPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("150", pay.getStringExtra("price"));
        assertEquals("feature", pay.getStringExtra("recharge_for"));
        assertEquals(2, AppGlobals.getFeature_id_list().size());
    }
}
