package com.zenralix.mbroadcast.thinappthirtyone;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.razorpay.PaidCheckout;
import com.zenralix.mbroadcast.thinappthirtyone.Appointment.New_Quick_Appointment_Activity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddFeatureActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AppSettingPaymentActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.Appointment_activity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.Quick_Payment_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import instamojo.library.PaidInstamojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments: the payment screen for each recharge_for and the appointment fee screen. The
 * gateways' stand-ins answer unpaid unless a test switches them to paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTestBase {

    private static final String MOBILE = "+919812345678";

    @After
    public void resetGlobals() {
        PaidInstamojo.reset();
        PaidCheckout.reset();
        AppGlobals.razerpaySmsBack = 0;
        AppGlobals.wallet_balance = "0";
        AppGlobals.stafftabCount5 = 0;
        AppGlobals.advance_quick_appointment = "";
    }

    private static Intent payment(String rechargeFor, String price, String totalSms, String remark) {
        return new Intent(RuntimeEnvironment.getApplication(), AppSettingPaymentActivity.class)
                .putExtra("price", price).putExtra("total_sms", totalSms).putExtra("total_storage", "0")
                .putExtra("recharge_for", rechargeFor).putExtra("remark", remark)
                .putExtra("name", "Asha").putExtra("email", "asha@mail.example");
    }

    private static AppSettingPaymentActivity pay(Intent intent) {
        signIn(MOBILE, "Asha", 5);
        AppSettingPaymentActivity activity = Robolectric.buildActivity(AppSettingPaymentActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_pay).performClick();
        return activity;
    }

    private static boolean has(String table, Object... fieldValues) {
        return api.getStore().findFirst(table, fieldValues) != null;
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Selects the first two features (100 and 50) of AddFeatureActivity and confirms "Pay". */
    private static Intent chooseFeatures(AddFeatureActivity features) throws Exception {
        RecyclerView grid = features.findViewById(R.id.recFeatures);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        features.findViewById(R.id.txtpay).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return shadowOf(features).getNextStartedActivity();
    }

    @Test
    public void anUnpaidFeaturePaymentIsReportedAsFailed() throws Exception {
        api.seed("app_features", "[{\"id\":1,\"price\":\"100\"},{\"id\":2,\"price\":\"50\"}]");
        signIn(MOBILE, "Asha", 5);
        Intent intent = chooseFeatures(Robolectric.buildActivity(AddFeatureActivity.class).setup().get());
        AppSettingPaymentActivity activity = Robolectric.buildActivity(AppSettingPaymentActivity.class, intent).setup().get();
        assertEquals("150.0/-", ((TextView) activity.findViewById(R.id.totalAmount)).getText().toString());
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("Payment Failure", ShadowToast.getTextOfLatestToast());
        assertEquals(5, AppGlobals.razerpaySmsBack);
        assertTrue(activity.isFinishing());
        assertTrue(waitFor(() -> api.getStore().all("app_feature_purchases").size() == 2));
        assertTrue(has("app_feature_purchases", "feature_id", "1", "payment_status", "FAILURE", "transaction_id", "FAILED"));
        assertTrue(has("app_feature_purchases", "feature_id", "2", "price", "50"));
    }

    @Test
    public void paidFeaturesAreBoughtAndTheFeatureScreenStartsAfresh() throws Exception {
        api.seed("app_features", "[{\"id\":1,\"price\":\"100\"},{\"id\":2,\"price\":\"50\"},{\"id\":3,\"price\":\"70\"}]");
        signIn(MOBILE, "Asha", 5);
        ActivityController<AddFeatureActivity> features = Robolectric.buildActivity(AddFeatureActivity.class).setup();
        Intent intent = chooseFeatures(features.get());
        features.pause();
        PaidInstamojo.pay("MOJO123");
        AppSettingPaymentActivity activity = Robolectric.buildActivity(AppSettingPaymentActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("yes", activity.getSharedPreferences("payment", 0).getString("pending", ""));
        assertTrue(waitFor(() -> "no".equals(activity.getSharedPreferences("payment", 0).getString("pending", ""))));
        assertTrue(has("app_feature_purchases", "feature_id", "2", "payment_status", "SUCCESS", "transaction_id", "MOJO123"));
        assertEquals("Features added", ShadowToast.getTextOfLatestToast());

        features.resume();
        RecyclerView grid = features.get().findViewById(R.id.recFeatures);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 1));
        assertEquals("0", ((TextView) features.get().findViewById(R.id.txtprice2)).getText().toString());
        assertEquals(View.GONE, features.get().findViewById(R.id.rlpay).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingThePayment() {
        signIn(MOBILE, "Asha", 5);
        AppSettingPaymentActivity activity = Robolectric.buildActivity(AppSettingPaymentActivity.class,
                payment("SMS", "200", "500", "")).setup().get();
        activity.onBackPressed();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(api.getStore().all("recharges").isEmpty());
    }

    @Test
    public void aPaidSmsRechargeAddsTheSmsToTheApp() throws Exception {
        PaidInstamojo.pay("MOJO8");
        pay(payment("SMS", "200", "500", ""));
        assertEquals(1, AppGlobals.razerpaySmsBack);
        assertTrue(waitFor(() -> has("recharges", "recharge_for", "SMS", "transaction_status", "SUCCESS", "total_sms", "500")));
        assertTrue(has("apps", "thin_app_id", "26", "sms_balance", "500", "storage_balance", "0"));
    }

    @Test
    public void aPaidRenewalMarksTheSubscriptionPaid() throws Exception {
        PaidInstamojo.pay("MOJO9");
        pay(payment("RENEW", "1200", "0", ""));
        assertTrue(waitFor(() -> has("apps", "thin_app_id", "26", "subscription_status", "PAID")));
        assertTrue(has("annual_payments", "transaction_id", "MOJO9", "total_price", "1200", "payment_by", "APP_ADMIN"));
    }

    private static AppSettingPaymentActivity payDoctorWithWallet(String price) throws Exception {
        signIn(MOBILE, "Asha", 5);
        api.seed("wallets", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"balance\":100}");
        AppSettingPaymentActivity activity = Robolectric.buildActivity(AppSettingPaymentActivity.class,
                payment("PAY", price, "0", "consultation")).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.llwallet).getVisibility() == View.VISIBLE));
        ((CheckBox) activity.findViewById(R.id.radioWallet)).setChecked(true);
        return activity;
    }

    @Test
    public void aPaidDoctorPaymentKeepsTenOnlineAndReportsTheWalletPart() throws Exception {
        AppSettingPaymentActivity activity = payDoctorWithWallet("105");
        // 5 would be left to pay: 10 is paid online and 5 stays in the wallet.
        assertEquals("10.0", ((TextView) activity.findViewById(R.id.totalAmount)).getText().toString());
        assertEquals("5.0", ((TextView) activity.findViewById(R.id.walletbalance)).getText().toString());
        PaidInstamojo.pay("MOJO10");
        activity.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> has("user_payments", "transaction_id", "MOJO10", "transaction_status", "SUCCESS")));
        JsonObject paid = api.getStore().all("user_payments").get(0);
        assertEquals("105", paid.get("total_price").getAsString());
        assertEquals("95.0", paid.get("wallet_deduct").getAsString());
        assertEquals("consultation", paid.get("remark").getAsString());
        assertTrue(has("wallets", "mobile", MOBILE, "balance", "5"));
    }

    @Test
    public void aWalletThatCoversTheFeePaysWithoutTheGateway() throws Exception {
        AppSettingPaymentActivity activity = payDoctorWithWallet("40");
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.totalAmount)).getText().toString());
        activity.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> has("user_payments", "transaction_id", "wallet", "transaction_status", "SUCCESS", "wallet_deduct", "40.0")));
        assertTrue(has("wallets", "mobile", MOBILE, "balance", "60"));
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void aPaidTopUpFillsTheWallet() throws Exception {
        PaidInstamojo.pay("MOJO11");
        AppSettingPaymentActivity activity = pay(payment("WALLET", "300", "0", ""));
        assertEquals(8, AppGlobals.razerpaySmsBack);
        assertTrue(waitFor(() -> has("wallets", "mobile", MOBILE, "balance", "300")));
        assertTrue(has("wallet_transactions", "transaction_id", "MOJO11", "payment_status", "SUCCESS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidPostVisitChatStartsForTheAppointmentOnlyWhenPaid() throws Exception {
        String id = api.seed("appointments", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"status\":\"CLOSED\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
        pay(payment("postvisit", "99", "0", id));
        assertEquals("Payment Failure", ShadowToast.getTextOfLatestToast());
        PaidInstamojo.pay("MOJO12");
        pay(payment("postvisit", "99", "0", id));
        assertTrue(waitFor(() -> has("post_visit_chats", "appointment_id", id, "transaction_id", "MOJO12", "status", "OPEN")));
        assertEquals(1, api.getStore().all("post_visit_chats").size());
        assertTrue(waitFor(() -> "Chat started".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * An appointment of the signed-in user, whose role and quick-appointment feature the splash
     * has stored.
     */
    private String appointment(String role) {
        signIn(MOBILE, "Asha", 5);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putString("appointment_user_role", role).putString("NEW_QUICK_APPOINTMENT", "NO").commit();
        return api.seed("appointments", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"status\":\"NEW\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    private static Quick_Payment_Activity quickPayment(String id, String price) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quick_Payment_Activity.class)
                .putExtra("price", price).putExtra("appointment_id", id).putExtra("patient_list", "quick_payment");
        Quick_Payment_Activity activity = Robolectric.buildActivity(Quick_Payment_Activity.class, intent).setup().get();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    private static void typeAndPay(Quick_Payment_Activity activity, String name, String email) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theWalletBalanceIsShownOnOpen() throws Exception {
        String id = appointment("USER");
        api.seed("wallets", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"balance\":40}");
        Quick_Payment_Activity activity = quickPayment(id, "250");
        assertEquals("250.0/-", ((TextView) activity.findViewById(R.id.totalAmount)).getText().toString());
        assertEquals("40.0", ((TextView) activity.findViewById(R.id.walletbalance)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llwallet).getVisibility());
        assertEquals("40", AppGlobals.wallet_balance);
    }

    @Test
    public void anUnpaidFeeIsReportedAndThePatientGoesOnToTheAppointments() throws Exception {
        String id = appointment("USER");
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putString("NEW_QUICK_APPOINTMENT", "YES").commit();
        Quick_Payment_Activity activity = quickPayment(id, "250");
        typeAndPay(activity, "Asha", "asha@mail.example");
        assertTrue(waitFor(() -> has("appointments", "id", id, "payment_status", "FAILURE", "payment_by_activity", "quick_payment")));
        assertTrue(waitFor(() -> nextStarted(activity) != null));
        Intent next = nextStarted(activity);
        assertEquals(New_Quick_Appointment_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("quick_payment", next.getStringExtra("update_notification"));
        assertEquals("0", next.getStringExtra("appointment_id"));
    }

    @Test
    public void aPaidFeeIsReportedAndStaffJustLeave() throws Exception {
        String id = appointment("STAFF");
        PaidInstamojo.pay("MOJO14");
        Quick_Payment_Activity activity = quickPayment(id, "250");
        typeAndPay(activity, "Asha", "asha@mail.example");
        assertTrue(waitFor(() -> has("appointments", "id", id, "payment_status", "SUCCESS", "transaction_id", "MOJO14")));
        assertTrue(waitFor(() -> "Payment successful".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        // No appointment screen follows (only the staff permission requests of BaseActivity).
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void aWalletThatCoversTheFeePaysItAndOthersGoToTheAppointmentScreen() throws Exception {
        String id = appointment("USER");
        api.seed("wallets", "{\"thin_app_id\":\"26\",\"mobile\":\"" + MOBILE + "\",\"balance\":300}");
        Quick_Payment_Activity activity = quickPayment(id, "250");
        ((CheckBox) activity.findViewById(R.id.radioWallet)).setChecked(true);
        assertEquals("50.0", ((TextView) activity.findViewById(R.id.walletbalance)).getText().toString());
        activity.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> has("appointments", "id", id, "payment_status", "SUCCESS", "transaction_id", "wallet")));
        assertTrue(has("wallets", "mobile", MOBILE, "balance", "50"));
        assertTrue(waitFor(() -> nextStarted(activity) != null));
        assertEquals(Appointment_activity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aMissingNameOrBadEmailStopsThePayment() throws Exception {
        String id = appointment("USER");
        Quick_Payment_Activity activity = quickPayment(id, "250");
        typeAndPay(activity, "Asha", "asha@mail");
        assertEquals("Enter valid email", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        typeAndPay(activity, "", "asha@mail.example");
        assertEquals("Enter valid name", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(api.getStore().findFirst("appointments", "id", id).has("payment_status"));
    }

    @Test
    public void backCancelsTheUnpaidAppointment() throws Exception {
        String id = appointment("USER");
        Quick_Payment_Activity activity = quickPayment(id, "250");
        activity.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> has("appointments", "id", id, "status", "CANCELED")));
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(1, AppGlobals.stafftabCount5);
    }

    @Test
    public void aFailedCancelKeepsTheScreenUsable() throws Exception {
        appointment("USER");
        Quick_Payment_Activity activity = quickPayment("999", "250");
        activity.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> "Invalid appointment".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, AppGlobals.stafftabCount5);
    }

    @Test
    public void razorpayCheckoutReportsCancelledThenPaid() throws Exception {
        String id = appointment("ADMIN");
        Quick_Payment_Activity activity = quickPayment(id, "250");
        activity.startPayment();
        assertTrue(waitFor(() -> has("appointments", "id", id, "payment_status", "FAILURE",
                "transaction_id", "Payment cancelled by user")));
        PaidCheckout.pay("pay_RZP16");
        Quick_Payment_Activity again = quickPayment(id, "250");
        again.startPayment();
        assertTrue(waitFor(() -> has("appointments", "id", id, "payment_status", "SUCCESS", "transaction_id", "pay_RZP16")));
        assertTrue(again.isFinishing());
    }
}
