package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.Appointment_activity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.Quick_Payment_Activity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FeedItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickAppointmentTest extends AppTestBase {

    Appointment_activity screen;
    String doctor, address;
    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

    /** The back office's doctor and clinic; the service is the one the settings screens make. */
    @Before
    public void clinic() {
        signIn("+919812345678", "Asha", 5);
        role("ADMIN");
        doctor = api.seed("appointment_staff", "{\"thin_app_id\":\"26\",\"name\":\"Dr. Rao\"}").get(0).getAsJsonObject().get("id").getAsString();
        address = api.seed("appointment_addresses", "{\"thin_app_id\":\"26\",\"place\":\"City clinic\",\"address\":\"MG Road\","
                + "\"from_time\":\"10:00 AM\",\"to_time\":\"12:00 PM\"}").get(0).getAsJsonObject().get("id").getAsString();
        api.seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Consultation\",\"price\":\"300\",\"service_slot_duration\":\"30\","
                + "\"staff_ids\":[\"" + doctor + "\"],\"address_ids\":[\"" + address + "\"]}");
    }

    private static void role(String role) {
        AppGlobals.appointment_user_role = role;
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("appointment_user_role", role).commit();
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(Appointment_activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Appointment_activity.class)).setup().get();
        assertTrue(waitFor(() -> grid().getAdapter() != null && grid().getAdapter().getCount() > 0));
        layout();
    }

    private void layout() {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private GridView grid() {
        return screen.findViewById(R.id.doctor_schedule_list);
    }

    private FeedItem slot(int position) {
        return (FeedItem) grid().getAdapter().getItem(position);
    }

    private void tapSlot(int position) {
        grid().performItemClick(grid().getChildAt(position), position, position);
    }

    /** A tap on a list row, as the touch screen delivers it. */
    private void tapRow(RecyclerView list, int position) {
        layout();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void boardShowsDoctorAddressDaysAndSlots() throws Exception {
        open();
        ViewPager doctors = screen.findViewById(R.id.doctor_details_list);
        assertEquals(1, doctors.getAdapter().getCount());
        assertEquals("Dr. Rao", ((TextView) doctors.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("City clinic", ((TextView) screen.findViewById(R.id.place)).getText().toString());
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.doctor_days_list)).getAdapter().getItemCount());
        assertEquals(4, grid().getAdapter().getCount());
        assertEquals("10:00 AM", slot(0).getSlot());
        // A tap on the next day asks for that day's slots.
        api.seed("appointments", "{\"thin_app_id\":\"26\",\"doctor_id\":\"" + doctor + "\",\"address_id\":\"" + address + "\",\"booking_date\":\""
                + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 86400000L)) + "\",\"slot\":\"10:30 AM\"}");
        tapRow(screen.findViewById(R.id.doctor_days_list), 1);
        assertTrue(waitFor(() -> "BOOKED".equals(slot(1).getStatus())));
    }

    @Test
    public void recentPatientsAreSuggestedForTheNameAndMobile() throws Exception {
        String ravi = api.seed("appointment_customers", "{\"thin_app_id\":\"26\",\"name\":\"Ravi\",\"mobile\":\"9876543210\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
        api.seed("appointments", "{\"thin_app_id\":\"26\",\"doctor_id\":\"" + doctor + "\",\"address_id\":\"" + address
                + "\",\"booking_date\":\"" + today + "\",\"slot\":\"10:00 AM\",\"customer_id\":\"" + ravi + "\"}");
        open();
        AutoCompleteTextView name = screen.findViewById(R.id.customer_name);
        assertEquals("Ravi-9876543210", name.getAdapter().getItem(0));
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Ravi", text(R.id.customer_name));
        assertEquals("9876543210", text(R.id.customer_mobile));
    }

    @Test
    public void bookANewPatientForCash() throws Exception {
        open();
        tapSlot(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_user_layout).getVisibility());
        assertEquals("10:30 AM", text(R.id.show_selected_time));
        // No recent patients yet: the new-patient form is open.
        ((EditText) screen.findViewById(R.id.customer_name)).setText("Ravi");
        ((EditText) screen.findViewById(R.id.customer_mobile)).setText("+91 98765 43210");
        assertEquals("9876543210", text(R.id.customer_mobile));
        screen.findViewById(R.id.book_appointment1).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("300 /-", ((TextView) confirm.findViewById(R.id.confirm_price)).getText().toString());
        confirm.findViewById(R.id.confirm_yes).performClick();
        assertTrue(waitFor(() -> !api.getStore().all("appointments").isEmpty()));
        JsonObject booked = api.getStore().all("appointments").get(0);
        assertEquals("10:30 AM", booked.get("slot").getAsString());
        assertEquals(today, booked.get("booking_date").getAsString());
        assertEquals("CASH", booked.get("payment_type").getAsString());
        assertEquals("Ravi", api.getStore().findFirst("appointment_customers", "mobile", "9876543210").get("name").getAsString());
        // The slots and the recent patients are reloaded.
        assertTrue(waitFor(() -> "BOOKED".equals(slot(1).getStatus())));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.customer_address_list)).getAdapter().getItemCount());
    }

    @Test
    public void onlineBookingOpensThePayment() throws Exception {
        role("USER");
        api.getStore().update("appointment_services", new com.google.gson.JsonParser().parse("{\"payment_mode\":\"ONLINE\"}").getAsJsonObject());
        open();
        tapSlot(0);
        // A patient gets their own name and number filled in.
        assertEquals("9812345678", text(R.id.customer_mobile));
        screen.findViewById(R.id.book_appointment1).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        assertTrue(waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null));
        Intent pay = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Quick_Payment_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals(api.getStore().all("appointments").get(0).get("id").getAsString(), pay.getStringExtra("appointment_id"));
        assertEquals("PAYMENT_PENDING", api.getStore().all("appointments").get(0).get("status").getAsString());
    }

    @Test
    public void blockSlotsAndAWholeDay() throws Exception {
        open();
        grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(2), 2, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save_click).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout).getVisibility());
        screen.findViewById(R.id.save_click).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.message_cancel_appointment)).setText("Meeting");
        reason.findViewById(R.id.confirm).performClick();
        assertTrue(waitFor(() -> "BLOCKED".equals(slot(2).getStatus())));
        assertEquals("11:00 AM", api.getStore().findFirst("blocked_slots", "date", today).get("slot").getAsString());

        // The day strip: a long press on tomorrow blocks the whole day.
        RecyclerView days = screen.findViewById(R.id.doctor_days_list);
        layout();
        days.getLayoutManager().findViewByPosition(1).performLongClick();
        Dialog day = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.block_date_title), ((TextView) day.findViewById(R.id.title)).getText().toString());
        ((EditText) day.findViewById(R.id.message_cancel_appointment)).setText("Holiday");
        day.findViewById(R.id.confirm).performClick();
        assertTrue(waitFor(() -> api.getStore().all("blocked_dates").size() == 1));
    }

    @Test
    public void bookingChecksSlotPatientAndMobile() throws Exception {
        open();
        screen.findViewById(R.id.book_appointment1).performClick();
        assertEquals(screen.getString(R.string.selecte_time_slot), ShadowToast.getTextOfLatestToast());
        tapSlot(0);
        EditText mobile = screen.findViewById(R.id.customer_mobile);
        ((EditText) screen.findViewById(R.id.customer_name)).setText("Ravi");
        mobile.setText("98765");
        screen.findViewById(R.id.book_appointment1).performClick();
        assertEquals(screen.getString(R.string.valid_patient_nuber), mobile.getError().toString());
        // Someone else takes the slot first: the check refuses it.
        api.seed("appointments", "{\"thin_app_id\":\"26\",\"doctor_id\":\"" + doctor + "\",\"address_id\":\"" + address + "\",\"booking_date\":\"" + today + "\",\"slot\":\"10:00 AM\"}");
        mobile.setText("9876543210");
        screen.findViewById(R.id.book_appointment1).performClick();
        assertTrue(waitFor(() -> "This slot is already booked".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, api.getStore().all("appointments").size());
    }

    @Test
    public void noServiceYetShowsTheSetupText() throws Exception {
        api.getStore().delete("appointment_services");
        screen = Robolectric.buildActivity(Appointment_activity.class).setup().get();
        assertTrue(waitFor(() -> screen.findViewById(R.id.ConfigureAppointmentSetting).getVisibility() == View.VISIBLE));
        assertEquals(screen.getString(R.string.configure_appointment_setting), text(R.id.ConfigureAppointmentSetting));
        assertEquals(View.GONE, screen.findViewById(R.id.doctor_quick_appointment).getVisibility());
    }
}
