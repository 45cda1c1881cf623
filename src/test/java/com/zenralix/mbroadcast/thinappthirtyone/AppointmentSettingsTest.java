package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddCategory;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddService;
import com.zenralix.mbroadcast.thinappthirtyone.activities.Appointment_setting_activity;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddServiceCategoryFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddServiceStaffFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.EditCategoryServiceListFragment;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppointmentSettingsTest extends AppTestBase {

    @Before
    public void admin() {
        signIn("+919812345678", "Asha", 5);
    }

    private static <T extends FragmentActivity> T start(Class<T> screen, String parent, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("PARENT", parent);
        if (id > 0) {
            intent.putExtra("ID", id).putExtra("IMAGE", "skin.png");
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Fragment shown(FragmentActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    private static int seed(String table, String json) {
        return api.seed(table, json).get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** Ticks the list row whose name is given (the list must have laid out its rows). */
    private static void tick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                ((CheckBox) row.findViewById(R.id.chkbox)).performClick();
            }
        }
    }

    private static boolean listed(ListView list) {
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    @Test
    public void addCategoryMakesItAndOffersItsServices() throws Exception {
        AddCategory screen = start(AddCategory.class, "ADDS", 0);
        ((EditText) screen.findViewById(R.id.category_name)).setText("Skin");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> shown(screen, R.id.addcategoryFragContainer) instanceof EditCategoryServiceListFragment));
        JsonObject row = api.getStore().findFirst("appointment_categories", "name", "Skin");
        assertEquals("26", row.get("thin_app_id").getAsString());
        assertEquals("Add Services", ((TextView) screen.findViewById(R.id.head)).getText().toString());
    }

    @Test
    public void editCategoryRenamesIt() throws Exception {
        int id = seed("appointment_categories", "{\"thin_app_id\":\"26\",\"name\":\"Skin\",\"image\":\"skin.png\"}");
        AddCategory screen = start(AddCategory.class, "EDIT", id);
        assertEquals(screen.getString(R.string.edit_category), ((TextView) screen.findViewById(R.id.head)).getText().toString());
        ((EditText) screen.findViewById(R.id.category_name)).setText("Dermatology");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> shown(screen, R.id.addcategoryFragContainer) instanceof EditCategoryServiceListFragment));
        JsonObject row = api.getStore().findFirst("appointment_categories", "id", id);
        assertEquals("Dermatology", row.get("name").getAsString());
        assertEquals("skin.png", row.get("image").getAsString());
    }

    @Test
    public void linkServicesToACategory() throws Exception {
        int id = seed("appointment_categories", "{\"thin_app_id\":\"26\",\"name\":\"Skin\"}");
        int acne = seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Acne\",\"category_ids\":[\"" + id + "\"]}");
        int peel = seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Peel\",\"category_ids\":[]}");
        AddCategory screen = start(AddCategory.class, "EDIT", id);
        ((EditText) screen.findViewById(R.id.category_name)).setText("Skin");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> listed(screen.findViewById(R.id.lvcategorylist))));
        ListView list = screen.findViewById(R.id.lvcategorylist);
        tick(list, "Peel");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> api.getStore().findFirst("appointment_services", "id", peel).getAsJsonArray("category_ids").size() == 1));
        assertEquals(1, api.getStore().findFirst("appointment_services", "id", acne).getAsJsonArray("category_ids").size());
    }

    @Test
    public void savingKeepsLinkedServicesThatWereNeverShown() throws Exception {
        int id = seed("appointment_categories", "{\"thin_app_id\":\"26\",\"name\":\"Skin\"}");
        // One page of the list (20), more than the screen shows.
        for (int i = 0; i < 20; i++) {
            seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Service " + i + "\",\"category_ids\":[\"" + id + "\"]}");
        }
        AddCategory screen = start(AddCategory.class, "EDIT", id);
        ((EditText) screen.findViewById(R.id.category_name)).setText("Skin");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> listed(screen.findViewById(R.id.lvcategorylist))));
        ListView list = screen.findViewById(R.id.lvcategorylist);
        assertTrue(list.getChildCount() < 20);
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> !Util.progressDialog.isShowing()));
        for (JsonObject service : api.getStore().all("appointment_services")) {
            assertEquals(1, service.getAsJsonArray("category_ids").size());
        }
    }

    @Test
    public void addServiceThenItsStaff() throws Exception {
        int doctor = seed("appointment_staff", "{\"thin_app_id\":\"26\",\"name\":\"Dr. Rao\"}");
        AddService screen = start(AddService.class, "OTHERS", 0);
        ((EditText) screen.findViewById(R.id.service_name)).setText("Consultation");
        ((EditText) screen.findViewById(R.id.service_price)).setText("300");
        ((EditText) screen.findViewById(R.id.service_duration)).setText("30");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> listed(screen.findViewById(R.id.lvcategorylist))));
        assertTrue(shown(screen, R.id.addserviceFragContainer) instanceof AddServiceStaffFragment);
        JsonObject service = api.getStore().findFirst("appointment_services", "name", "Consultation");
        assertEquals("30", service.get("service_slot_duration").getAsString());
        tick(screen.findViewById(R.id.lvcategorylist), "Dr. Rao");
        screen.findViewById(R.id.save).performClick();
        // The new-service run goes on to the categories.
        assertTrue(waitFor(() -> shown(screen, R.id.addserviceFragContainer) instanceof AddServiceCategoryFragment));
        assertEquals("" + doctor, service.getAsJsonArray("staff_ids").get(0).getAsString());
    }

    @Test
    public void editAServicesStaffCategoriesAndAddresses() throws Exception {
        seed("appointment_staff", "{\"thin_app_id\":\"26\",\"name\":\"Dr. Rao\"}");
        seed("appointment_categories", "{\"thin_app_id\":\"26\",\"name\":\"Skin\"}");
        seed("appointment_addresses", "{\"thin_app_id\":\"26\",\"place\":\"City clinic\",\"address\":\"MG Road\"}");
        int id = seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Consultation\"}");
        String[][] steps = {{"STAFF", "Dr. Rao", "staff_ids"}, {"CATEGORY", "Skin", "category_ids"}, {"ADDRESS", "City clinic", "address_ids"}};
        for (String[] step : steps) {
            AddService screen = start(AddService.class, step[0], id);
            assertTrue(waitFor(() -> listed(screen.findViewById(R.id.lvcategorylist))));
            tick(screen.findViewById(R.id.lvcategorylist), step[1]);
            screen.findViewById(R.id.save).performClick();
            assertTrue(waitFor(screen::isFinishing));
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
            assertEquals(1, api.getStore().findFirst("appointment_services", "id", id).getAsJsonArray(step[2]).size());
        }
    }

    @Test
    public void leavingTheEditorsGoesBackToTheSettingsOrTheCaller() throws Exception {
        Appointment_setting_activity settings = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        settings.findViewById(R.id.add_category).performClick();
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(AddCategory.class.getName(), opened.getComponent().getClassName());
        AddCategory category = Robolectric.buildActivity(AddCategory.class, opened).setup().get();
        category.findViewById(R.id.back).performClick();
        Intent back = Shadows.shadowOf(category).getNextStartedActivity();
        assertEquals(Appointment_setting_activity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(category.isFinishing());

        AddService service = start(AddService.class, "STAFF", 4);
        service.onBackPressed();
        assertNull(nextStarted(service));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(service).getResultCode());
        assertTrue(service.isFinishing());
    }

    @Test
    public void emptyOrRepeatedFormsAreRefused() throws Exception {
        seed("appointment_categories", "{\"thin_app_id\":\"26\",\"name\":\"Skin\"}");
        AddCategory screen = start(AddCategory.class, "ADDS", 0);
        EditText name = screen.findViewById(R.id.category_name);
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.enter_category_name), name.getError().toString());
        name.setText("Skin");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> "This category already exists".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, api.getStore().all("appointment_categories").size());

        AddService service = start(AddService.class, "OTHERS", 0);
        ((EditText) service.findViewById(R.id.service_name)).setText("Consultation");
        ((EditText) service.findViewById(R.id.service_price)).setText("300");
        EditText duration = service.findViewById(R.id.service_duration);
        duration.setText("0");
        service.findViewById(R.id.save).performClick();
        assertEquals(service.getString(R.string.enter_service_duration), duration.getError().toString());
        assertTrue(api.getStore().all("appointment_services").isEmpty());
    }

    @Test
    public void savingNoServiceOrStaffIsRefused() throws Exception {
        int category = seed("appointment_categories", "{\"thin_app_id\":\"26\",\"name\":\"Skin\"}");
        seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Peel\"}");
        AddCategory screen = start(AddCategory.class, "EDIT", category);
        ((EditText) screen.findViewById(R.id.category_name)).setText("Skin");
        screen.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> listed(screen.findViewById(R.id.lvcategorylist))));
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.wrongservicelist), ShadowToast.getTextOfLatestToast());

        seed("appointment_staff", "{\"thin_app_id\":\"26\",\"name\":\"Dr. Rao\"}");
        int service = seed("appointment_services", "{\"thin_app_id\":\"26\",\"name\":\"Consultation\"}");
        AddService staff = start(AddService.class, "STAFF", service);
        assertTrue(waitFor(() -> listed(staff.findViewById(R.id.lvcategorylist))));
        staff.findViewById(R.id.save).performClick();
        assertEquals(staff.getString(R.string.select_one_item), ShadowToast.getTextOfLatestToast());
        assertTrue(!staff.isFinishing());
    }
}
