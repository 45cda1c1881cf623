package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.AppTestBase;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prescription screen, opened as TabActivity opens it for a tapped patient.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest extends AppTestBase {

    private org.robolectric.android.controller.ActivityController<TabActivity> controller;
    private TabActivity activity;
    private TabPrescriptionFragment f;

    private void open(String patientType) throws Exception {
        api.seed("prescription_categories", "[{\"id\":1,\"thin_app_id\":\"26\",\"name\":\"Symptoms\",\"has_subcategory\":\"YES\"},"
                + "{\"id\":7,\"thin_app_id\":\"26\",\"name\":\"Health Tag\"},{\"id\":5,\"thin_app_id\":\"26\",\"name\":\"Vaccination\"},"
                + "{\"id\":9,\"thin_app_id\":\"26\",\"name\":\"Prescription Templates\"},{\"id\":11,\"thin_app_id\":\"26\",\"name\":\"Prescription Setting\"}]");
        api.seed("prescription_sub_categories", "{\"id\":21,\"thin_app_id\":\"26\",\"category_id\":\"1\",\"name\":\"Fever\",\"is_delete\":\"NO\"}");
        signIn("+919812345678", "Dr Rao", 5);
        // the doctor's details, as TabActivity keeps them from its patient-list reply
        AppGlobals.prescription_doctor_data = new org.json.JSONObject("{\"name\":\"Dr Rao\",\"fees\":\"300\"}");
        controller = Robolectric.buildActivity(TabActivity.class).setup();
        activity = controller.get();
        activity.selected_patient_id = "41";
        activity.selected_patient_type = patientType;
        activity.folder_id = "8";
        activity.graph_url = "http://127.0.0.1/graph/";
        activity.weight = "12";
        activity.tab_patient_name.setText("Meera");
        activity.tab_patient_age.setText("7 Years");
        activity.patient_address = "12 Park Road";
        // As the general-info reply does for a tapped patient: the detail form is shown.
        activity.patient_detail_layout.setVisibility(View.VISIBLE);
        activity.generalInfoTab();
        layout(activity.getWindow().getDecorView());
        activity.CreatePrescription("NO");
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") != null);
        f = (TabPrescriptionFragment) activity.getSupportFragmentManager().findFragmentByTag("TabPrescription");
        settle(() -> f.pres_symptoms_catg_list.size() > 0);
    }

    /** Lets requests and delayed posts run until the condition holds, laying the screen out. */
    private void settle(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layout(activity.getWindow().getDecorView());
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                layout(d.getWindow().getDecorView());
            }
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("condition not reached");
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 800);
    }

    /** A finger tap on a list row, as RecyclerItemClickListener sees it. */
    private void tapRow(RecyclerView list, int position) {
        // well apart from an earlier tap, so it is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private RecyclerView list(int id) {
        return f.getView().findViewById(id);
    }

    private int categoryRow(String name) {
        for (int i = 0; i < f.pres_catg_list.size(); i++) {
            if (f.pres_catg_list.get(i).getPres_catg_name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private <T extends View> T in(Dialog d, int id) {
        return d.findViewById(id);
    }

    @Test
    public void opensWithHeaderCategoriesAndSubCategories() throws Exception {
        open("CUSTOMER");
        assertEquals("Meera", ((TextView) f.getView().findViewById(R.id.patient_name)).getText().toString());
        assertEquals("12 kg", ((TextView) f.getView().findViewById(R.id.patient_weight)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_parent_layout).getVisibility());
        // the printable sheet shows the patient's address under its label
        TextView address = f.main_prescription_recycle.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.p_address);
        assertEquals("Address: 12 Park Road", ((TextView) ((ViewGroup) address.getParent()).getChildAt(0)).getText() + address.getText().toString());
        assertEquals(5, list(R.id.catg_list).getAdapter().getItemCount());
        assertEquals(1, list(R.id.symptoms_catg_list).getAdapter().getItemCount());
        assertEquals("Fever", f.pres_symptoms_catg_list.get(0).getPres_sub_catg_name());
        JsonObject prescription = api.getStore().all("prescriptions").get(0);
        assertEquals("41", prescription.get("patient_id").getAsString());
        assertEquals(prescription.get("id").getAsString(), f.prescription_id);
        // back closes the prescription, not the patient screen
        activity.onBackPressed();
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_parent_layout).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void categoriesRouteByName() throws Exception {
        open("CUSTOMER");
        tapRow(list(R.id.catg_list), categoryRow("Prescription Setting"));
        settle(() -> f.prescription_setting.getVisibility() == View.VISIBLE);
        tapRow(list(R.id.catg_list), categoryRow("Vaccination"));
        settle(() -> activity.getString(R.string.children_not_added).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, f.vaccination_layout.getVisibility());
        tapRow(list(R.id.catg_list), categoryRow("Prescription Templates"));
        settle(() -> f.no_templates_txt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.new_flow_click.getVisibility());
    }

    @Test
    public void subCategoryIsAddedFromTheSearchTextAndDeleted() throws Exception {
        open("CUSTOMER");
        f.tab_sub_catg_search.setText("Cough");
        f.add_tag_search.performClick();
        settle(() -> f.pres_symptoms_catg_list.size() == 2);
        JsonObject cough = api.getStore().findFirst("prescription_sub_categories", "name", "Cough");
        assertEquals("1", cough.get("category_id").getAsString());
        assertEquals("", f.tab_sub_catg_search.getText().toString());
        // the grid's long-press menu: Delete
        f.tab_manage_sub_category("1", "", "DELETE", cough.get("id").getAsString());
        settle(() -> f.pres_symptoms_catg_list.size() == 1);
        assertTrue(api.getStore().find("prescription_sub_categories", "name", "Cough").isEmpty());
    }

    /** Fever has no template: its tap opens the steps dialog, where one is built from a new step and tag. */
    private void buildTemplate() throws Exception {
        tapRow(list(R.id.symptoms_catg_list), 0);
        // No template for Fever yet: the steps dialog opens with only the "Dummy" row.
        settle(() -> f.steps_dialog != null && f.steps_dialog.isShowing() && f.tab_catg_steps_list.getChildCount() == 1);
        tapRow(f.tab_catg_steps_list, 0);
        settle(() -> f.tabCategoryStepsAdapter.data.size() == 2);
        assertEquals("Step 1", api.getStore().all("category_steps").get(0).get("step_title").getAsString());
        settle(() -> f.tab_catg_steps_list.findViewHolderForAdapterPosition(0) != null);
        View step = f.tab_catg_steps_list.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) step.findViewById(R.id.tab_tags_search)).setText("High fever");
        step.findViewById(R.id.add_tag_search).performClick();
        settle(() -> api.getStore().all("step_tags").size() == 1 && f.tabCategoryStepsAdapter.tag_adapter_list.get(0).getItemCount() == 1);
        settle(() -> ((RecyclerView) step.findViewById(R.id.tab_catg_steps_list)).getChildCount() == 1);
        ((RecyclerView) step.findViewById(R.id.tab_catg_steps_list)).getChildAt(0).findViewById(R.id.rlbg).performClick();
        f.save_template_dialog.performClick();
        settle(() -> f.main_gen_pres_temp_list.size() == 1);
    }

    @Test
    public void stepsDialogBuildsATemplateThatGoesOnThePrescription() throws Exception {
        open("CUSTOMER");
        buildTemplate();
        JsonObject template = api.getStore().all("prescription_templates").get(0);
        assertEquals("High fever", template.get("template_alias_name").getAsString());
        assertEquals("21", template.get("sub_category_id").getAsString());
        // the draft is kept for the patient
        assertEquals(1, Util.get_tab_save_prescription_offline_data(activity).size());
    }

    private View templateRow(int id) {
        return f.template_list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void stepIsRenamedFromItsMenu() throws Exception {
        open("CUSTOMER");
        tapRow(list(R.id.symptoms_catg_list), 0);
        settle(() -> f.steps_dialog != null && f.steps_dialog.isShowing() && f.tab_catg_steps_list.getChildCount() == 1);
        tapRow(f.tab_catg_steps_list, 0);
        settle(() -> f.tabCategoryStepsAdapter.data.size() == 2 && f.tab_catg_steps_list.findViewHolderForAdapterPosition(0) != null);
        View step = f.tab_catg_steps_list.findViewHolderForAdapterPosition(0).itemView;
        step.findViewById(R.id.menu_icon).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_step_edit));
        ((EditText) step.findViewById(R.id.tab_steps_heade_edittext)).setText("Onset");
        step.findViewById(R.id.save_rename).performClick();
        settle(() -> "Onset".equals(f.tabCategoryStepsAdapter.data.get(0).getStep_title()));
        assertEquals("Onset", api.getStore().all("category_steps").get(0).get("step_title").getAsString());
    }

    @Test
    public void templatesAreUsedBookmarkedRenamedAndDeleted() throws Exception {
        open("CUSTOMER");
        buildTemplate();
        settle(() -> !f.steps_dialog.isShowing() && f.pres_temp_list.size() == 1);
        settle(() -> f.template_list.findViewHolderForAdapterPosition(0) != null);
        // saved with no name: listed by its tags
        assertEquals("1. High fever", ((TextView) templateRow(R.id.template)).getText().toString());
        templateRow(R.id.template_selecte).performClick();
        settle(() -> f.main_gen_pres_temp_list.get(0).getTemplate_array_list().size() >= 1);
        templateRow(R.id.template_bookmark).performClick();
        settle(() -> "YES".equals(api.getStore().all("prescription_templates").get(0).get("is_bookmark").getAsString()));
        templateRow(R.id.template_rename).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) in(d, R.id.add_step_tags)).setText("Viral fever");
        in(d, R.id.save_tags).performClick();
        settle(() -> !d.isShowing());
        assertEquals("Viral fever", api.getStore().all("prescription_templates").get(0).get("template_name").getAsString());
        assertEquals("Viral fever", f.pres_temp_list.get(0).getTemplate_name());
        templateRow(R.id.template_delete).performClick();
        settle(() -> api.getStore().all("prescription_templates").isEmpty());
    }

    @Test
    public void healthTagIsAddedFromTheDialogAndPutOnThePrescription() throws Exception {
        open("CUSTOMER");
        tapRow(list(R.id.catg_list), categoryRow("Health Tag"));
        settle(() -> f.no_health_tags_txt.getVisibility() == View.VISIBLE);
        f.add_health_tag.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) in(d, R.id.health_title)).setText("Diabetic");
        ((EditText) in(d, R.id.health_description)).setText("Type 2");
        in(d, R.id.health_done).performClick();
        settle(() -> f.tab_health_pres_tag_array_list.size() == 1);
        JsonObject tag = api.getStore().all("health_tags").get(0);
        assertEquals("Type 2", tag.get("description").getAsString());
        assertEquals("7", f.main_gen_pres_temp_list.get(0).getPres_catg_id());
        assertEquals(1, list(R.id.tab_health_tag_list).getAdapter().getItemCount());
    }

    @Test
    public void vaccinesOfAChildAreListedAndTicked() throws Exception {
        AppGlobals.child_id = 41;
        api.seed("child_vaccinations", "[{\"id\":301,\"child_id\":\"41\",\"vac_name\":\"BCG\",\"vac_date\":\"05-01-2026\"},"
                + "{\"id\":302,\"child_id\":\"41\",\"vac_name\":\"OPV\",\"vac_date\":\"05-01-2026\"},"
                + "{\"id\":303,\"child_id\":\"41\",\"vac_name\":\"Hep B\",\"vac_date\":\"20-12-2025\"}]");
        open("CHILDREN");
        tapRow(list(R.id.catg_list), categoryRow("Vaccination"));
        settle(() -> f.listAdapter != null && f.listAdapter.getGroupCount() == 2);
        // in date order
        assertEquals("20-12-2025", f.vaccineList.get(0).getVac_date());
        assertEquals(2, f.listAdapter.getChildrenCount(1));
        f.add_vaccine_prescripton(1, 1);
        assertEquals("OPV", f.pres_vaccine_list.get(0).getVac_name());
    }

    @Test
    public void growthGraphGoesOnThePrescription() throws Exception {
        open("CHILDREN");
        f.height_check.setChecked(true);
        assertEquals(View.VISIBLE, f.TabMainPrescriptionAdapter.height_web2_layout.getVisibility());
        assertEquals("http://127.0.0.1/graph/1-S", shadowOf(f.TabMainPrescriptionAdapter.height_web22).getLastLoadedUrl());
        f.height_check.setChecked(false);
        assertEquals(View.GONE, f.TabMainPrescriptionAdapter.height_web2_layout.getVisibility());
    }

    @Test
    public void settingsAndHeaderSizeAreKept() throws Exception {
        open("CUSTOMER");
        f.withState.performClick();
        assertEquals("ON", activity.getSharedPreferences("demo_preferences", 0).getString("withState", ""));
        assertEquals("ON", AppGlobals.tab_presc_header);
        int before = f.TabMainPrescriptionAdapter.prescription_header.getLayoutParams().height;
        f.headerplus.performClick();
        assertEquals(String.valueOf(before + 1), activity.getSharedPreferences("demo_preferences", 0).getString("HeaderPreview1", ""));
    }

    @Test
    public void prescriptionIsSavedAsATemplateAndLeft() throws Exception {
        open("CUSTOMER");
        f.save_prescription_template.performClick();
        assertEquals(activity.getString(R.string.write_pres), ShadowToast.getTextOfLatestToast());
        addHealthTag("Asthma");
        f.save_prescription_template.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) in(name, R.id.prescription_template_name)).setText("Asthma visit");
        in(name, R.id.done_dialog).performClick();
        settle(() -> f.pres_temp_list.size() == 1);
        List<JsonObject> types = api.getStore().all("prescription_types");
        assertEquals("Asthma visit", types.get(0).get("template_name").getAsString());
        // home leaves the screen and shows the tab bar again
        f.home_layout.performClick();
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_parent_layout).getVisibility());
    }

    private void addHealthTag(String title) throws Exception {
        tapRow(list(R.id.catg_list), categoryRow("Health Tag"));
        settle(() -> f.health_layout.getVisibility() == View.VISIBLE);
        f.add_health_tag.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) in(d, R.id.health_title)).setText(title);
        ((EditText) in(d, R.id.health_description)).setText("since childhood");
        in(d, R.id.health_done).performClick();
        settle(() -> f.main_gen_pres_temp_list.size() == 1);
    }

    @Test
    public void offlineSaveKeepsTheRecordAndClosesTheScreen() throws Exception {
        open("CUSTOMER");
        f.save_prescription.performClick();
        assertEquals(activity.getString(R.string.write_pres), ShadowToast.getTextOfLatestToast());
        addHealthTag("Asthma");
        f.offlineState.performClick();
        assertEquals("ON", activity.getSharedPreferences("demo_preferences", 0).getString("offlineState", ""));
        f.save_prescription.performClick();
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") == null);
        JsonObject prescription = api.getStore().all("prescriptions").get(0);
        assertEquals("OFFLINE", prescription.get("status").getAsString());
        assertTrue(prescription.get("template_id_string").getAsString().contains("Asthma"));
        assertEquals("8", Util.get_tab_prescription_file(activity).get(0).getFolder_id());
        assertEquals(0, Util.get_tab_save_prescription_offline_data(activity).size());
    }

    /** Plays Android starting the S3 SDK's TransferService for each intent the app sent it. */
    private void runTransferService() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (TransferService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(TransferService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void onlineSaveUploadsThePageThenFilesIt() throws Exception {
        open("CUSTOMER");
        addHealthTag("Asthma");
        f.save_prescription.performClick();
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runTransferService();
        settle(() -> "SAVED".equals(api.getStore().all("prescriptions").get(0).get("status").getAsString()));
        JsonObject prescription = api.getStore().all("prescriptions").get(0);
        assertTrue(prescription.get("template_id_string").getAsString().contains("Asthma"));
        assertEquals("8", prescription.get("folder_id").getAsString());
        assertEquals("STANDARD", prescription.get("prescription_type").getAsString());
        String key = prescription.get("prescription_image").getAsString().replace("https://uploads.example/", "");
        assertTrue(key.startsWith("image/") && key.endsWith(".png"));
        assertTrue(s3.get("mengage", key).length > 0);
        // filed: the sheet and the draft are cleared and the screen closes
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") == null);
        assertTrue(f.main_gen_pres_temp_list.isEmpty());
        assertEquals(0, Util.get_tab_save_prescription_offline_data(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_parent_layout).getVisibility());
    }

    /** Plays the system print service: records each job {name, adapter, attributes} PrintHelper hands it. */
    private List<Object[]> recordPrints() throws Exception {
        List<Object[]> jobs = new java.util.ArrayList<>();
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        Class<?> service = Class.forName("android.print.IPrintManager");
        Object recorder = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getName().equals("print")) {
                jobs.add(args);
                Bundle result = new Bundle();
                result.putParcelable((String) PrintManager.class.getField("EXTRA_PRINT_JOB").get(null),
                        (Parcelable) Class.forName("android.print.PrintJobInfo").getConstructor().newInstance());
                result.putParcelable((String) PrintManager.class.getField("EXTRA_PRINT_DIALOG_INTENT").get(null),
                        PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                return result;
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
        });
        Field field = PrintManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(printManager, recorder);
        field = PrintManager.class.getDeclaredField("mContext");
        field.setAccessible(true);
        field.set(printManager, activity);
        return jobs;
    }

    @Test
    public void saveAndPrintOnlineFilesThePrescriptionThenPrintsIt() throws Exception {
        open("CUSTOMER");
        // as a tap on a patient in the customer list sets it
        AppGlobals.tab_user_type = "CUSTOMER";
        addHealthTag("Asthma");
        List<Object[]> jobs = recordPrints();
        f.save_n_print.performClick();
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runTransferService();
        settle(() -> !jobs.isEmpty());
        JsonObject prescription = api.getStore().all("prescriptions").get(0);
        assertEquals("SAVED", prescription.get("status").getAsString());
        String key = prescription.get("prescription_image").getAsString().replace("https://uploads.example/", "");
        assertTrue(s3.get("mengage", key).length > 0);
        assertEquals("Prescription", jobs.get(0)[0]);
        assertTrue(f.main_gen_pres_temp_list.isEmpty());
        // the print service reports the job done: the screen closes
        Field adapter = jobs.get(0)[1].getClass().getDeclaredField("mDocumentAdapter");
        adapter.setAccessible(true);
        ((PrintDocumentAdapter) adapter.get(jobs.get(0)[1])).onFinish();
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_parent_layout).getVisibility());
        AppGlobals.close_presription_screen = 0;
    }

    @Test
    public void healthTagNeedsTitleAndDescription() throws Exception {
        open("CUSTOMER");
        f.add_health_tag.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        in(d, R.id.health_done).performClick();
        assertEquals("Please Enter Health Title", ((EditText) in(d, R.id.health_title)).getError().toString());
        ((EditText) in(d, R.id.health_title)).setText("Asthma");
        in(d, R.id.health_done).performClick();
        assertEquals("Please Enter Health Description", ((EditText) in(d, R.id.health_description)).getError().toString());
        assertTrue(d.isShowing());
        assertTrue(api.getStore().all("health_tags").isEmpty());
    }

    @Test
    public void saveAndPrintOfflineFilesThePrescriptionThenPrints() throws Exception {
        open("CUSTOMER");
        addHealthTag("Asthma");
        f.offlineState.performClick();
        f.save_n_print.performClick();
        settle(() -> "OFFLINE".equals(api.getStore().all("prescriptions").get(0).get("status").getAsString()));
        settle(() -> f.main_gen_pres_temp_list.isEmpty() && f.print_bitmap != null);
        // both copies are kept for the later upload: the page and the print copy
        assertEquals(1, Util.get_tab_prescription_file(activity).get(0).getPrescription_print_file().size());
    }

    @Test
    public void testPrintDrawsThePage() throws Exception {
        open("CUSTOMER");
        f.next_prescription.performClick();
        assertEquals("Wov", ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Tablet/Print Test/tab_prescription.png").length() > 0);
    }

    @Test
    public void zoomedSheetRemovesACategoryAndTheDraftFollows() throws Exception {
        open("CUSTOMER");
        addHealthTag("Asthma");
        assertEquals("Asthma", Util.get_tab_save_prescription_offline_data(activity).get(0).getHealth_array_list().get(0).getTag_title());
        f.zoom_layout.performLongClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        RecyclerView rows = in(zoom, R.id.tab_catg_steps_list);
        settle(() -> rows.findViewHolderForAdapterPosition(0) != null);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_title_medium);
        assertEquals("Health Instruction", title.getText().toString());
        title.performLongClick();
        assertEquals(0, f.main_gen_pres_temp_list.size());
        assertEquals(0, Util.get_tab_save_prescription_offline_data(activity).size());
        in(zoom, R.id.done_click).performClick();
        assertTrue(!zoom.isShowing());
    }

    @Test
    public void closeFlagSetWhileAwayClosesTheScreenOnReturn() throws Exception {
        open("CUSTOMER");
        controller.pause();
        // a print that finished while the screen was away
        AppGlobals.close_presription_screen = 1;
        controller.resume();
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("TabPrescription") == null);
        assertEquals(0, AppGlobals.close_presription_screen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_parent_layout).getVisibility());
    }

    @Test
    public void canvasScreenGetsThePatient() throws Exception {
        open("CUSTOMER");
        f.CallPreviewClass("WRITING");
        Intent next = nextStarted(activity);
        assertEquals(TabCanvasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("41", next.getStringExtra("patient_id"));
        assertEquals(f.prescription_id, next.getStringExtra("prescription_id"));
        assertEquals("WRITING", next.getStringExtra("prescription_type"));
    }

    @Test
    public void localCategoryCacheHoldsSubCategories() throws Exception {
        open("CUSTOMER");
        f.createsLocalTables("SubCategory");
        f.insertLocalSubCategoryList("77", "Headache", "", "2", "2");
        f.getLocalSubCategoryList();
        assertEquals("Headache", f.pres_symptoms_catg_list.get(0).getPres_sub_catg_name());
        assertEquals("YES", f.pres_symptoms_catg_list.get(0).getSub_category_is_delete());
    }
}
