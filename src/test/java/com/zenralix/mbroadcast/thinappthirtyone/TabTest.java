package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tab module's dashboard, patient lists, patient detail and appointment jobs, on a
 * tablet-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabTest extends AppTestBase {

    static final int ADD = 0, FOLDER = 1, APPOINTMENT = 2, CHILDREN = 3, PATIENTS = 4, UPLOAD = 5, EXIT = 6;

    @Before
    public void doctor() {
        signIn("+919812345678", "Dr Rao", 5);
    }

    /** Starts the screen as Android does and waits for the first list reply. */
    static TabActivity open() throws InterruptedException {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // A reply left over from an earlier screen may close the shared dialog first, so this
        // also waits for this screen's list to be bound.
        assertTrue(waitFor(() -> !Util_dialog2Showing() && (rows(activity) > 0
                || activity.findViewById(R.id.no_patient_list_text).getVisibility() == View.VISIBLE)));
        return activity;
    }

    private static boolean Util_dialog2Showing() {
        return com.zenralix.mbroadcast.thinappthirtyone.utilities.Util.progressDialog2 != null
                && com.zenralix.mbroadcast.thinappthirtyone.utilities.Util.progressDialog2.isShowing();
    }

    static String seedPatient(String type, String name, String extra) {
        return api.seed("tab_patients", "{\"thin_app_id\":\"26\",\"patient_type\":\"" + type + "\",\"name\":\"" + name
                + "\",\"mobile\":\"9800000001\",\"dob\":\"01/02/2015\",\"gender\":\"MALE\"" + extra + "}")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    static String seedAppointment(String patientId, String name, String token, String status, String skip) {
        return api.seed("appointments", "{\"thin_app_id\":\"26\",\"patient_id\":\"" + patientId
                + "\",\"patient_type\":\"CUSTOMER\",\"patient_name\":\"" + name + "\",\"mobile\":\"9800000001\",\"token\":\""
                + token + "\",\"status\":\"" + status + "\",\"is_skip\":\"" + skip + "\",\"is_paid\":\"NO\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    static RecyclerView list(TabActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1200, 4000);
        return rv;
    }

    static View row(TabActivity a, int listId, int position) {
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tile(TabActivity a, int position) {
        row(a, R.id.quicklist, position).findViewById(R.id.rlmain).performClick();
    }

    /** A finger tap on a row, as RecyclerItemClickListener reads it. */
    static void tapRow(TabActivity a, int position) {
        RecyclerView rv = list(a, R.id.tab_patient_list);
        View child = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String name(TabActivity a, int position) {
        return ((TextView) row(a, R.id.tab_patient_list, position).findViewById(R.id.patient_name)).getText().toString();
    }

    static int rows(TabActivity a) {
        RecyclerView rv = a.findViewById(R.id.tab_patient_list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Opens a patient from the list and waits for its details. */
    static void openPatient(TabActivity a, int position) throws InterruptedException {
        tapRow(a, position);
        assertTrue(waitFor(() -> a.findViewById(R.id.patient_detail_layout).getVisibility() == View.VISIBLE));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dashboardShowsTilesStatsAndTodaysAppointments() throws Exception {
        api.getStore().update("apps", new com.google.gson.JsonParser().parse(
                "{\"doctor_name\":\"Dr Rao\",\"stats_url\":{\"sms\":\"http://127.0.0.1/stats/sms\"}}").getAsJsonObject(),
                "thin_app_id", "26");
        seedAppointment(seedPatient("CUSTOMER", "Meera", ""), "Meera", "7", "NEW", "NO");
        TabActivity a = open();
        assertEquals(7, list(a, R.id.quicklist).getAdapter().getItemCount());
        assertEquals(1, rows(a));
        assertEquals("Meera", name(a, 0));
        assertEquals("7", text(row(a, R.id.tab_patient_list, 0), R.id.token_no));
        assertEquals("Dr Rao", AppGlobals.prescription_doctor_data.getString("doctor_name"));
        WebView sms = a.findViewById(R.id.sms_webview);
        assertEquals("http://127.0.0.1/stats/sms", Shadows.shadowOf(sms).getLastLoadedUrl());
    }

    @Test
    public void tilesTagsAndSearchChooseTheList() throws Exception {
        String asha = seedPatient("CUSTOMER", "Asha", "");
        seedPatient("CUSTOMER", "Ravi", "");
        seedPatient("CHILDREN", "Tiny", "");
        seedAppointment(asha, "Asha", "1", "NEW", "NO");
        seedAppointment(asha, "Asha", "2", "NEW", "YES");
        seedAppointment(asha, "Asha", "3", "CLOSED", "NO");
        TabActivity a = open();
        assertEquals(1, rows(a));
        a.findViewById(R.id.rlbg2).performClick();
        assertEquals("2", text(row(a, R.id.tab_patient_list, 0), R.id.token_no));
        a.findViewById(R.id.rlbg3).performClick();
        assertEquals("3", text(row(a, R.id.tab_patient_list, 0), R.id.token_no));

        tile(a, CHILDREN);
        assertTrue(waitFor(() -> rows(a) == 1 && name(a, 0).equals("Tiny")));
        tile(a, PATIENTS);
        assertTrue(waitFor(() -> rows(a) == 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab_search).getVisibility());
        ((EditText) a.findViewById(R.id.tab_search_edttext)).setText("rav");
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(a));
        assertEquals("Ravi", name(a, 0));
    }

    // With the search narrowing the list
    @Test
    public void tappingAFoundPatientOpensThatPatient() throws Exception {
        seedPatient("CUSTOMER", "Asha", "");
        String ravi = seedPatient("CUSTOMER", "Ravi", ",\"address\":\"MG Road\"");
        api.seed("vitals", "{\"thin_app_id\":\"26\",\"name\":\"Weight\",\"unit\":\"kg\"}");
        api.seed("tab_reminders", "{\"patient_id\":\"" + ravi + "\",\"patient_type\":\"CUSTOMER\",\"reminder_date\":\"1-1-2027\",\"message\":\"Review\"}");
        TabActivity a = open();
        tile(a, PATIENTS);
        assertTrue(waitFor(() -> rows(a) == 2));
        ((EditText) a.findViewById(R.id.tab_search_edttext)).setText("Ravi");
        ShadowLooper.idleMainLooper();
        openPatient(a, 0);
        assertEquals("Ravi", text(a.findViewById(R.id.tab_dashbaord).getRootView(), R.id.tab_patient_name));
        assertEquals("MALE", text(a.getWindow().getDecorView(), R.id.tab_patient_gender));
        assertEquals(Integer.parseInt(ravi), AppGlobals.child_id);
        assertEquals("CUSTOMER", AppGlobals.tab_user_type);
        View form = row(a, R.id.user_details_recycle, 0);
        assertEquals("MG Road", text(form, R.id.tab_patient_address));
        assertEquals(1, list(a, R.id.tab_vitals_list).getAdapter().getItemCount());
        assertEquals(1, ((ListView) a.findViewById(R.id.tab_reminder_list)).getAdapter().getCount());
    }

    // From an appointment row
    @Test
    public void editedGeneralInfoIsStoredAndShownAgain() throws Exception {
        String id = seedPatient("CUSTOMER", "Asha", "");
        seedAppointment(id, "Asha", "4", "NEW", "NO");
        TabActivity a = open();
        openPatient(a, 0);
        assertEquals(api.getStore().all("appointments").get(0).get("id").getAsString(), AppGlobals.appointment_id);
        View form = row(a, R.id.user_details_recycle, 0);
        ((EditText) form.findViewById(R.id.tab_medical_history)).setText("Asthma");
        ((EditText) form.findViewById(R.id.tab_patient_address)).setText("Park Street");
        form.findViewById(R.id.save_general_info).performClick();
        assertTrue(waitFor(() -> "Asthma".equals(Json(id, "medical_history"))));
        assertEquals("Park Street", Json(id, "address"));
        assertEquals("MALE", Json(id, "gender"));
        assertTrue(waitFor(() -> "Information updated successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> "Park Street".equals(text(row(a, R.id.user_details_recycle, 0), R.id.tab_patient_address))));
    }

    static String Json(String patientId, String field) {
        JsonObject row = api.getStore().findFirst("tab_patients", "id", patientId);
        return row == null || !row.has(field) ? null : row.get(field).getAsString();
    }

    // With the empty form
    @Test
    public void typedVitalsAreSavedAndAnEmptyFormSendsNothing() throws Exception {
        String id = seedPatient("CUSTOMER", "Asha", "");
        String weight = api.seed("vitals", "{\"thin_app_id\":\"26\",\"name\":\"Weight\",\"unit\":\"kg\"}").get(0).getAsJsonObject().get("id").getAsString();
        TabActivity a = open();
        tile(a, PATIENTS);
        assertTrue(waitFor(() -> rows(a) == 1));
        openPatient(a, 0);
        a.findViewById(R.id.vitals).performClick();
        // Robolectric's activity reports the focus only when told.
        Shadows.shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
        a.findViewById(R.id.update_vitals_info).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(a.getString(R.string.minimum_select_vital), ShadowToast.getTextOfLatestToast());
        EditText value = row(a, R.id.tab_vitals_list, 0).findViewById(R.id.vital_new_value);
        value.requestFocus();
        Shadows.shadowOf(a).setCurrentFocus(value);
        value.setText("61");
        a.findViewById(R.id.update_vitals_info).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(waitFor(() -> api.getStore().findFirst("patient_vitals", "patient_id", id, "vital_id", weight) != null));
        assertEquals("61", api.getStore().findFirst("patient_vitals", "patient_id", id).get("value").getAsString());
        assertTrue(waitFor(() -> "Vitals updated successfully".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void remindersAreAddedEditedAndDeleted() throws Exception {
        String id = seedPatient("CUSTOMER", "Asha", "");
        TabActivity a = open();
        tile(a, PATIENTS);
        assertTrue(waitFor(() -> rows(a) == 1));
        openPatient(a, 0);
        a.findViewById(R.id.reminder).performClick();
        View form = row(a, R.id.set_reminder_recycle, 0);
        ((EditText) form.findViewById(R.id.remark)).setText("Bring reports");
        form.findViewById(R.id.set_reminder).performClick();
        ListView reminders = a.findViewById(R.id.tab_reminder_list);
        assertTrue(waitFor(() -> reminders.getAdapter() != null && reminders.getAdapter().getCount() == 1));
        JsonObject stored = api.getStore().findFirst("tab_reminders", "patient_id", id);
        assertEquals("Bring reports", stored.get("message").getAsString());
        assertEquals(a.getString(R.string.set_new_reminder), text(row(a, R.id.set_reminder_recycle, 0), R.id.reminder_title));

        a.editReminder(stored.get("id").getAsString(), "5-5-2027", "Bring old reports");
        row(a, R.id.set_reminder_recycle, 0).findViewById(R.id.set_reminder).performClick();
        assertTrue(waitFor(() -> "Reminder updated".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("5-5-2027", api.getStore().findFirst("tab_reminders", "patient_id", id).get("reminder_date").getAsString());

        a.deleteReminder(stored.get("id").getAsString());
        assertTrue(waitFor(() -> api.getStore().all("tab_reminders").isEmpty()));
        assertTrue(waitFor(() -> a.findViewById(R.id.no_reminder_list_text).getVisibility() == View.VISIBLE));
    }

    // The name keeps the gender; the gender choice
    @Test
    public void nameAndGenderAreChangedFromTheHeader() throws Exception {
        String id = seedPatient("CHILDREN", "Tiny", "");
        api.getStore().update("tab_patients", new com.google.gson.JsonParser().parse("{\"gender\":\"FEMALE\"}").getAsJsonObject(), "id", id);
        TabActivity a = open();
        tile(a, CHILDREN);
        assertTrue(waitFor(() -> rows(a) == 1));
        openPatient(a, 0);
        a.findViewById(R.id.tab_modify_name).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.tab_name_edttext)).setText("Tara");
        d.findViewById(R.id.update_name).performClick();
        assertTrue(waitFor(() -> "Tara".equals(text(a.getWindow().getDecorView(), R.id.tab_patient_name))));
        assertEquals("Tara", Json(id, "name"));
        assertEquals("FEMALE", Json(id, "gender"));

        a.findViewById(R.id.tab_modify_gender).performClick();
        dialog().findViewById(R.id.rlBoy).performClick();
        assertTrue(waitFor(() -> "MALE".equals(Json(id, "gender"))));
        assertTrue(waitFor(() -> "MALE".equals(text(a.getWindow().getDecorView(), R.id.tab_patient_gender))));
    }

    // With the checks on the form and the server
    @Test
    public void addedChildAppearsInTheChildrenList() throws Exception {
        TabActivity a = open();
        tile(a, ADD);
        Dialog d = dialog();
        assertTrue(AppGlobals.show_patient_dialog);
        ((EditText) d.findViewById(R.id.tab_add_name)).setText("Kiran");
        ((EditText) d.findViewById(R.id.tab_add_mobile)).setText("9876500000");
        d.findViewById(R.id.child_click).performClick();
        d.findViewById(R.id.add_patient_click).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(api.getStore().all("tab_patients").isEmpty());

        ((EditText) d.findViewById(R.id.tab_add_dob)).setText("03042020");
        d.findViewById(R.id.add_patient_click).performClick();
        assertTrue(waitFor(() -> rows(a) == 1 && name(a, 0).equals("Kiran")));
        JsonObject row = api.getStore().all("tab_patients").get(0);
        assertEquals("CHILDREN", row.get("patient_type").getAsString());
        assertEquals("03/04/2020", row.get("dob").getAsString());
        assertFalse(AppGlobals.show_patient_dialog);
        assertFalse(d.isShowing());
    }

    @Test
    public void addFormAfterAChildStoresAPatient() throws Exception {
        TabActivity a = open();
        tile(a, ADD);
        ((EditText) dialog().findViewById(R.id.tab_add_name)).setText("Kiran");
        ((EditText) dialog().findViewById(R.id.tab_add_mobile)).setText("9876500000");
        dialog().findViewById(R.id.child_click).performClick();
        ((EditText) dialog().findViewById(R.id.tab_add_dob)).setText("03042020");
        dialog().findViewById(R.id.add_patient_click).performClick();
        assertTrue(waitFor(() -> api.getStore().all("tab_patients").size() == 1));
        tile(a, ADD);
        ((EditText) dialog().findViewById(R.id.tab_add_name)).setText("Meera");
        ((EditText) dialog().findViewById(R.id.tab_add_mobile)).setText("9876500001");
        dialog().findViewById(R.id.add_patient_click).performClick();
        assertTrue(waitFor(() -> api.getStore().all("tab_patients").size() == 2));
        assertEquals("CUSTOMER", api.getStore().findFirst("tab_patients", "name", "Meera").get("patient_type").getAsString());
    }

    @Test
    public void closingAnAppointmentMovesItToClosed() throws Exception {
        String id = seedPatient("CUSTOMER", "Asha", "");
        String first = seedAppointment(id, "Asha", "1", "NEW", "NO");
        seedAppointment(id, "Asha", "2", "NEW", "NO");
        TabActivity a = open();
        row(a, R.id.tab_patient_list, 0).findViewById(R.id.close_appointment).performClick();
        assertTrue(waitFor(() -> rows(a) == 1));
        assertEquals("CLOSED", api.getStore().findFirst("appointments", "id", first).get("status").getAsString());
        a.findViewById(R.id.rlbg3).performClick();
        assertEquals(1, rows(a));
        assertEquals("1", text(row(a, R.id.tab_patient_list, 0), R.id.token_no));
    }

    @Test
    public void skippingAnAppointmentMovesItToSkipped() throws Exception {
        String id = seedPatient("CUSTOMER", "Asha", "");
        String first = seedAppointment(id, "Asha", "1", "NEW", "NO");
        TabActivity a = open();
        row(a, R.id.tab_patient_list, 0).findViewById(R.id.skip_appointment).performClick();
        assertTrue(waitFor(() -> rows(a) == 0));
        assertEquals("YES", api.getStore().findFirst("appointments", "id", first).get("is_skip").getAsString());
        a.findViewById(R.id.rlbg2).performClick();
        assertEquals(1, rows(a));
    }

    @Test
    public void appointmentServicesAreChosenAndSaved() throws Exception {
        String appointment = seedAppointment(seedPatient("CUSTOMER", "Asha", ""), "Asha", "1", "NEW", "NO");
        api.seed("services", "[{\"thin_app_id\":\"26\",\"service_name\":\"Consultation\",\"is_default\":\"YES\"},"
                + "{\"thin_app_id\":\"26\",\"service_name\":\"Dressing\",\"is_default\":\"NO\"}]");
        TabActivity a = open();
        row(a, R.id.tab_patient_list, 0).findViewById(R.id.appointment_services).performClick();
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.service_list_recycler) != null));
        Dialog d = dialog();
        RecyclerView services = d.findViewById(R.id.service_list_recycler);
        services.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 1000, 1000);
        assertEquals(2, services.getAdapter().getItemCount());
        View dressing = services.findViewHolderForAdapterPosition(1).itemView;
        long t = SystemClock.uptimeMillis();
        float x = dressing.getLeft() + 5, y = dressing.getTop() + 5;
        services.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        services.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        d.findViewById(R.id.done_listner).performClick();
        assertTrue(waitFor(() -> api.getStore().find("appointment_services", "appointment_id", appointment).size() == 2));
        assertTrue(waitFor(() -> !d.isShowing()));
    }

    @Test
    public void reminderIsSetAfterTheServicesDialogWasLeft() throws Exception {
        String id = seedPatient("CUSTOMER", "Asha", "");
        seedAppointment(id, "Asha", "1", "NEW", "NO");
        api.seed("services", "{\"thin_app_id\":\"26\",\"service_name\":\"Consultation\",\"is_default\":\"YES\"}");
        TabActivity a = open();
        row(a, R.id.tab_patient_list, 0).findViewById(R.id.appointment_services).performClick();
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.service_list_recycler) != null));
        dialog().cancel();
        openPatient(a, 0);
        a.findViewById(R.id.reminder).performClick();
        ((EditText) row(a, R.id.set_reminder_recycle, 0).findViewById(R.id.remark)).setText("Bring reports");
        row(a, R.id.set_reminder_recycle, 0).findViewById(R.id.set_reminder).performClick();
        assertTrue(waitFor(() -> api.getStore().findFirst("tab_reminders", "patient_id", id) != null));
    }

    @Test
    public void exitTileAndBackKeyCloseTheScreen() throws Exception {
        TabActivity a = open();
        tile(a, EXIT);
        assertTrue(a.isFinishing());
        TabActivity b = open();
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    // failure replies
    @Test
    public void failedRepliesLeaveTheScreenAsItWas() throws Exception {
        TabActivity a = open();
        assertEquals(a.getString(R.string.no_new_booked_appointment), text(a.getWindow().getDecorView(), R.id.no_patient_list_text));
        tile(a, PATIENTS);
        assertTrue(waitFor(() -> a.getString(R.string.no_data_to_display).equals(
                text(a.getWindow().getDecorView(), R.id.no_patient_list_text))));
        a.closed_book_appointment("999", 0);
        assertTrue(waitFor(() -> "Appointment not found".equals(ShadowToast.getTextOfLatestToast())));
        a.appointment_skip("998");
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Appointment not found", ShadowToast.getTextOfLatestToast());
    }
}
