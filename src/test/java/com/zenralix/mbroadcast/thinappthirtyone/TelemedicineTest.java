package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DoctorPaymentActivity;
import com.zenralix.mbroadcast.thinappthirtyone.telemedicine.PatientHomeActivity;
import com.zenralix.mbroadcast.thinappthirtyone.telemedicine.TelemedicineChatActivity;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import instamojo.library.PaidInstamojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TelemedicineTest extends AppTestBase {

    private static final String MOBILE = "+919812345678";
    private ActivityController<PatientHomeActivity> controller;
    private PatientHomeActivity home;

    @Before
    public void seedDoctor() {
        long ava = api.seed("telemedicine_availability", "{\"thin_app_id\":26,\"doctor_id\":41,\"audio_call_mobile\":\"+9155\","
                + "\"consult_email\":\"dr@example.com\",\"enable_chat\":\"Y\",\"enable_audio\":\"Y\",\"enable_video\":\"N\","
                + "\"enable_email\":\"Y\",\"enable_patient_call\":\"N\"}").get(0).getAsJsonObject().get("id").getAsLong();
        String common = "\"telemedicine_availability_id\":" + ava + ",\"validity\":\"1\",\"validity_type\":\"DAY\",\"payment_type\":\"PREPAID\"";
        api.seed("telemedicine_services", "[{" + common + ",\"attention_type\":\"GENERAL\",\"telemedicine_service_type\":\"CHAT\",\"price\":100,\"description\":\"Chat with the doctor\"},"
                + "{" + common + ",\"attention_type\":\"GENERAL\",\"telemedicine_service_type\":\"AUDIO_CALL\",\"price\":200,\"description\":\"A call\"},"
                + "{" + common + ",\"attention_type\":\"GENERAL\",\"telemedicine_service_type\":\"EMAIL\",\"price\":50,\"description\":\"An email\"},"
                + "{" + common + ",\"attention_type\":\"EMERGENCY\",\"telemedicine_service_type\":\"CHAT\",\"price\":300,\"description\":\"Urgent chat\"}]");
        api.seed("wallets", "{\"thin_app_id\":26,\"mobile\":\"" + MOBILE + "\",\"balance\":150}");
        signIn(MOBILE, "Asha", 2);
        // Set by a TELEMEDICINE push.
        AppGlobals.telemedicine_doctor_id = 41;
    }

    @After
    public void resetPayment() {
        PaidInstamojo.reset();
    }

    private TextView text(int id) {
        return home.findViewById(id);
    }

    private void openHome() throws Exception {
        controller = Robolectric.buildActivity(PatientHomeActivity.class).setup();
        home = controller.get();
        assertTrue(waitFor(() -> text(R.id.txtchat).getText().toString().equals("Rs 100")));
    }

    /** The shown dialog that holds the view id (the wallet dialog: llok; the confirm dialog: save). */
    private static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheDoctorsServicesPerTierAndTheSlider() throws Exception {
        openHome();
        assertEquals("Chat with the doctor", text(R.id.description).getText().toString());
        assertEquals("Rs 200", text(R.id.txtaudio).getText().toString());
        assertEquals(View.VISIBLE, text(R.id.txt_selected_chat).getVisibility());
        assertTrue(home.findViewById(R.id.llaudiomain).isEnabled());
        assertFalse(home.findViewById(R.id.llvideomain).isEnabled());

        home.findViewById(R.id.llemailmain).performClick();
        assertEquals("50 ", text(R.id.txtemail).getText().toString());
        assertEquals("An email", text(R.id.description).getText().toString());
        assertEquals("Rs 100", text(R.id.txtchat).getText().toString());

        ((RadioButton) home.findViewById(R.id.rdemergency)).setChecked(true);
        assertEquals("Rs 300", text(R.id.txtchat).getText().toString());
        assertEquals("N/A", text(R.id.txtaudio).getText().toString());

        ViewPager slider = home.findViewById(R.id.vp_slider);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_dots)).getChildCount());
    }

    @Test
    public void consultNowForARelativeCreatesALeadAndOpensTheChat() throws Exception {
        openHome();
        home.findViewById(R.id.ll_consult_now).performClick();
        Dialog wallet = dialogWith(R.id.llok);
        assertEquals("150", ((TextView) wallet.findViewById(R.id.wallet_amount)).getText().toString());
        assertEquals(home.getString(R.string.consult), ((TextView) wallet.findViewById(R.id.txt_right)).getText().toString());
        ((RadioButton) wallet.findViewById(R.id.rdother)).setChecked(true);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.other_info).getVisibility());
        ((RadioButton) wallet.findViewById(R.id.mother)).setChecked(true);
        ((TextView) wallet.findViewById(R.id.et_name)).setText("Kamla");
        ((TextView) wallet.findViewById(R.id.et_mobile)).setText("9811111111");
        wallet.findViewById(R.id.llok).performClick();
        dialogWith(R.id.save).findViewById(R.id.save).performClick();

        assertTrue(waitFor(() -> nextStarted(home) != null));
        JsonObject lead = api.getStore().all("telemedicine_leads").get(0);
        assertEquals("MOTHER", lead.get("consult_for").getAsString());
        assertEquals("Kamla", lead.get("consult_for_name").getAsString());
        assertEquals("41", lead.get("doctor_id").getAsString());
        assertEquals("YES", lead.get("consult_now").getAsString());
        Intent chat = nextStarted(home);
        assertEquals(TelemedicineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(lead.get("id").getAsInt(), chat.getIntExtra("ID", 0));
        assertEquals("HOME", chat.getStringExtra("ACTION"));
        assertFalse(wallet.isShowing());

        TelemedicineChatActivity screen = Robolectric.buildActivity(TelemedicineChatActivity.class, chat).setup().get();
        assertEquals(home.getString(R.string.consultation) + " #" + lead.get("id").getAsInt(),
                ((TextView) screen.findViewById(R.id.txtlead)).getText().toString());
    }

    @Test
    public void consultIsRefusedOnLowBalanceAndWithoutTheRelativesName() throws Exception {
        openHome();
        // Audio needs 200; the wallet holds 150.
        home.findViewById(R.id.llaudiomain).performClick();
        home.findViewById(R.id.ll_consult_now).performClick();
        Dialog wallet = dialogWith(R.id.llok);
        wallet.findViewById(R.id.llok).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.txt_low_amount).getVisibility());
        assertNull(dialogWith(R.id.save));
        wallet.findViewById(R.id.llcancel).performClick();

        // Chat (100) for someone else, without a name: nothing is sent and no progress is left up.
        home.findViewById(R.id.llchatmain).performClick();
        home.findViewById(R.id.ll_consult_now).performClick();
        wallet = dialogWith(R.id.llok);
        ((RadioButton) wallet.findViewById(R.id.rdother)).setChecked(true);
        wallet.findViewById(R.id.llok).performClick();
        dialogWith(R.id.save).findViewById(R.id.save).performClick();
        assertEquals(home.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertFalse(Util.progressDialog.isShowing());
        assertTrue(api.getStore().all("telemedicine_leads").isEmpty());
        assertNull(nextStarted(home));
    }

    @Test
    public void consultIsRefusedForAServiceTheDoctorDoesNotOffer() throws Exception {
        openHome();
        // No emergency audio service is seeded, so its tile shows N/A.
        ((RadioButton) home.findViewById(R.id.rdemergency)).setChecked(true);
        home.findViewById(R.id.llaudiomain).performClick();
        home.findViewById(R.id.ll_consult_now).performClick();
        dialogWith(R.id.llok).findViewById(R.id.llok).performClick();
        assertEquals(home.getString(R.string.doc_not_avail), ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.save));
    }

    @Test
    public void refillPaysThroughTheGatewayAndTheBalanceReloadsOnResume() throws Exception {
        openHome();
        home.findViewById(R.id.ll_consult_now).performClick();
        dialogWith(R.id.llok).findViewById(R.id.llrefill).performClick();
        Intent refill = nextStarted(home);
        assertEquals(DoctorPaymentActivity.class.getName(), refill.getComponent().getClassName());
        assertEquals("TELEMEDICINE", refill.getStringExtra("FROM"));

        PaidInstamojo.pay("MOJO1");
        DoctorPaymentActivity payment = Robolectric.buildActivity(DoctorPaymentActivity.class, refill).setup().get();
        ((TextView) payment.findViewById(R.id.edtamount)).setText("500");
        ((TextView) payment.findViewById(R.id.edtemail)).setText("asha@example.com");
        payment.findViewById(R.id.btnpay).performClick();
        assertTrue(waitFor(payment::isFinishing));
        assertEquals(650, api.getStore().all("wallets").get(0).get("balance").getAsInt());
        assertEquals("TELEMEDICINE", api.getStore().all("wallet_transactions").get(0).get("remark").getAsString());

        controller.pause().resume();
        assertTrue(waitFor(() -> {
            home.findViewById(R.id.ll_consult_now).performClick();
            return "650".equals(((TextView) dialogWith(R.id.llok).findViewById(R.id.wallet_amount)).getText().toString());
        }));
    }

    @Test
    public void anUnpaidOrInvalidRefillAddsNothing() throws Exception {
        signIn(MOBILE, "Asha", 2);
        Intent refill = new Intent(RuntimeEnvironment.getApplication(), DoctorPaymentActivity.class)
                .putExtra("FROM", "TELEMEDICINE");
        DoctorPaymentActivity payment = Robolectric.buildActivity(DoctorPaymentActivity.class, refill).setup().get();
        ((TextView) payment.findViewById(R.id.edtamount)).setText("500");
        ((TextView) payment.findViewById(R.id.edtemail)).setText("not-an-email");
        payment.findViewById(R.id.btnpay).performClick();
        // No payment was started, so none was answered as failed.
        assertNotEquals(payment.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());

        ((TextView) payment.findViewById(R.id.edtemail)).setText("asha@example.com");
        payment.findViewById(R.id.btnpay).performClick();
        waitFor(() -> payment.getString(R.string.payment_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(payment.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
        assertTrue(api.getStore().all("wallet_transactions").isEmpty());
        assertFalse(DoctorPaymentActivity.isValidEmail(" "));
    }

    @Test
    public void scheduleChecksOnlyTheBalance() throws Exception {
        openHome();
        home.findViewById(R.id.llschedule).performClick();
        Dialog wallet = dialogWith(R.id.llok);
        assertEquals(home.getString(R.string.schedule), ((TextView) wallet.findViewById(R.id.txt_right)).getText().toString());
        wallet.findViewById(R.id.llok).performClick();
        assertNull(dialogWith(R.id.save));
        assertEquals(View.GONE, wallet.findViewById(R.id.txt_low_amount).getVisibility());
        assertTrue(wallet.isShowing());
        assertTrue(api.getStore().all("telemedicine_leads").isEmpty());
    }
}
