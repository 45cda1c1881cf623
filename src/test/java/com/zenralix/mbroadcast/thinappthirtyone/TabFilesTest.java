package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.MengageWebView;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabActivity;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabDataModal;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabPrescriptionFragment;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabVaccination;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import static com.zenralix.mbroadcast.thinappthirtyone.TabTest.open;
import static com.zenralix.mbroadcast.thinappthirtyone.TabTest.openPatient;
import static com.zenralix.mbroadcast.thinappthirtyone.TabTest.row;
import static com.zenralix.mbroadcast.thinappthirtyone.TabTest.rows;
import static com.zenralix.mbroadcast.thinappthirtyone.TabTest.seedPatient;
import static com.zenralix.mbroadcast.thinappthirtyone.TabTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The selected patient's folder, pages, uploads, prescription and vaccination entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabFilesTest extends AppTestBase {

    @Before
    public void doctor() {
        signIn("+919812345678", "Dr Rao", 5);
        AppGlobals.offline_files_selected = false;
    }

    static String seedFolder() {
        return api.seed("drive_folders", "{\"thin_app_id\":\"26\",\"folder_name\":\"Asha\",\"mobile\":\"+919812345678\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Opens the screen on the only patient, with the given extra patient fields. */
    static TabActivity patient(String type, String extra) throws Exception {
        seedPatient(type, "Asha", extra);
        TabActivity a = open();
        tile(a, type.equals("CHILDREN") ? TabTest.CHILDREN : TabTest.PATIENTS);
        assertTrue(waitFor(() -> rows(a) == 1));
        openPatient(a, 0);
        return a;
    }

    static View detail(TabActivity a) {
        return row(a, R.id.user_details_recycle, 0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String loaded(WebView view) {
        return Shadows.shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void vitalGraphOpensFullScreen() throws Exception {
        api.seed("vitals", "{\"thin_app_id\":\"26\",\"name\":\"Weight\",\"unit\":\"kg\",\"graph_url\":\"http://127.0.0.1/graph/weight\"}");
        TabActivity a = patient("CUSTOMER", "");
        a.findViewById(R.id.vitals).performClick();
        row(a, R.id.tab_vitals_list, 0).findViewById(R.id.vital_graph).performClick();
        Dialog d = dialog();
        assertEquals("http://127.0.0.1/graph/weight", loaded((WebView) d.findViewById(R.id.show_graph)));
        d.findViewById(R.id.graph_layout).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void folderListsFilesAndDeletesOne() throws Exception {
        String folder = seedFolder();
        api.seed("drive_files", "[{\"thin_app_id\":\"26\",\"drive_folder_id\":\"" + folder + "\",\"file_name\":\"xray.png\",\"file_type\":\"IMAGE\",\"listing_type\":\"OTHER\",\"file_path\":\"http://127.0.0.1/x.png\"},"
                + "{\"thin_app_id\":\"26\",\"drive_folder_id\":\"" + folder + "\",\"file_name\":\"report.pdf\",\"file_type\":\"PDF\",\"listing_type\":\"OTHER\",\"file_path\":\"http://127.0.0.1/r.pdf\"}]");
        TabActivity a = patient("CUSTOMER", ",\"folder_id\":\"" + folder + "\"");
        a.findViewById(R.id.folder).performClick();
        RecyclerView files = a.findViewById(R.id.folderlisting);
        assertTrue(waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2));
        row(a, R.id.folderlisting, 0).findViewById(R.id.delete).performClick();
        dialog().findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> api.getStore().all("drive_files").size() == 1));
        assertEquals("report.pdf", api.getStore().all("drive_files").get(0).get("file_name").getAsString());
        assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 1));
    }

    @Test
    public void folderFileIsSharedWithATypedNumber() throws Exception {
        String folder = seedFolder();
        api.seed("drive_files", "{\"thin_app_id\":\"26\",\"drive_folder_id\":\"" + folder + "\",\"file_name\":\"xray.png\",\"file_type\":\"IMAGE\",\"listing_type\":\"OTHER\",\"file_path\":\"http://127.0.0.1/x.png\"}");
        TabActivity a = patient("CUSTOMER", ",\"folder_id\":\"" + folder + "\"");
        a.findViewById(R.id.folder).performClick();
        RecyclerView files = a.findViewById(R.id.folderlisting);
        assertTrue(waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1));
        row(a, R.id.folderlisting, 0).findViewById(R.id.share).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.inputnumber).performClick();
        ((EditText) d.findViewById(R.id.edtName)).setText("98765");
        d.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.valid_patient_nuber), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edtName)).setText("9876543210");
        d.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> api.getStore().all("drive_shares").size() == 1));
        JsonObject share = api.getStore().all("drive_shares").get(0);
        assertTrue(share.get("share_with_mobile").getAsString().endsWith("9876543210"));
        assertEquals("+919812345678", share.get("share_from_mobile").getAsString());
        assertTrue(waitFor(() -> "File shared".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void profileAndLastPrescriptionOpenInTheZoomDialog() throws Exception {
        TabActivity a = patient("CUSTOMER", ",\"image\":\"http://127.0.0.1/p.png\",\"last_prescription\":\"http://127.0.0.1/last.png\"");
        a.findViewById(R.id.tab_patient_profile).performClick();
        assertEquals(View.GONE, dialog().findViewById(R.id.print_last_prescription).getVisibility());
        dialog().findViewById(R.id.rlSelectGender).performClick();
        detail(a).findViewById(R.id.last_prescription).performClick();
        Dialog d = dialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.print_last_prescription).getVisibility());
        assertEquals("http://127.0.0.1/last.png", loaded((WebView) d.findViewById(R.id.tab_last_prescription_web)));
    }

    private static JsResult jsResult() {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
    }

    // With the folder the pages need
    @Test
    public void invoiceIsSavedThroughItsPageAndCertificateKeepsItsId() throws Exception {
        String folder = seedFolder();
        TabActivity a = patient("CUSTOMER", ",\"folder_id\":\"" + folder + "\",\"invoice_url\":\"http://127.0.0.1/inv\",\"medical_certificate_url\":\"http://127.0.0.1/cert\"");
        detail(a).findViewById(R.id.invoice).performClick();
        Dialog d = dialog();
        assertTrue(d.isShowing());
        WebView invoice = d.findViewById(R.id.invoice_webview);
        assertEquals("http://127.0.0.1/inv", loaded(invoice));
        d.findViewById(R.id.save_invoice).performClick();
        assertEquals("http://127.0.0.1/inv#save", loaded(invoice));
        Shadows.shadowOf(invoice).getWebChromeClient().onJsAlert(invoice, loaded(invoice), "{\"status\":\"1\",\"message\":\"Invoice saved\"}", jsResult());
        assertFalse(d.isShowing());
        assertEquals("Invoice saved", ShadowToast.getTextOfLatestToast());

        detail(a).findViewById(R.id.certificate).performClick();
        Dialog c = dialog();
        WebView certificate = c.findViewById(R.id.certificate_webview);
        c.findViewById(R.id.save_certificate).performClick();
        Shadows.shadowOf(certificate).getWebChromeClient().onJsAlert(certificate, loaded(certificate), "Not saved", jsResult());
        assertTrue(c.isShowing());
        Shadows.shadowOf(certificate).getWebChromeClient().onJsAlert(certificate, loaded(certificate), "Saved#42", jsResult());
        assertFalse(c.isShowing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesNeedAFolder() throws Exception {
        TabActivity a = patient("CUSTOMER", ",\"history_url\":\"http://127.0.0.1/h\"");
        detail(a).findViewById(R.id.history).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(a.getString(R.string.create_folder_first), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the S3 transfer service the SDK asked Android to start, as Android would. */
    static void runTransferService() {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TransferService.class.getName())) {
                Robolectric.buildService(TransferService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    static File localFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("prescription page".getBytes("UTF-8"));
        }
        return file;
    }

    // beginUpload has no caller in src.
    @Test
    public void certificateImageIsUploadedAndRecorded() throws Exception {
        String folder = seedFolder();
        TabActivity a = patient("CUSTOMER", ",\"folder_id\":\"" + folder + "\",\"medical_certificate_url\":\"http://127.0.0.1/cert\"");
        detail(a).findViewById(R.id.certificate).performClick();
        WebView certificate = dialog().findViewById(R.id.certificate_webview);
        dialog().findViewById(R.id.save_certificate).performClick();
        Shadows.shadowOf(certificate).getWebChromeClient().onJsAlert(certificate, "", "Saved#42", jsResult());
        Method beginUpload = TabActivity.class.getDeclaredMethod("beginUpload", String.class);
        beginUpload.setAccessible(true);
        beginUpload.invoke(a, localFile("certificate.png").getPath());
        runTransferService();
        assertTrue(waitFor(() -> !api.getStore().all("tab_certificate_images").isEmpty()));
        JsonObject row = api.getStore().all("tab_certificate_images").get(0);
        assertEquals("#42", row.get("unique_id").getAsString());
        String key = row.get("image_url").getAsString().replace("https://app-uploads.example/", "");
        assertEquals("prescription page", new String(s3.get("app-uploads", key), "UTF-8"));
    }

    /** Keeps a prescription page on the device as the prescription screen does offline. */
    static void offlinePrescription(File page, String prescriptionId) {
        TabDataModal record = new TabDataModal();
        record.setPatient_name("Asha");
        record.setPatient_id("1");
        record.setPrescription_id(prescriptionId);
        record.setFolder_id("5");
        record.setPrescription_file(new ArrayList<>(Arrays.asList(page.getPath())));
        record.setPrescription_data(new ArrayList<>(Arrays.asList("3,4")));
        Util.tab_prescription_file(new ArrayList<>(Arrays.asList(record)), RuntimeEnvironment.getApplication());
    }

    @Test
    public void offlinePrescriptionsAreUploadedAndRemovedFromTheDevice() throws Exception {
        File page = localFile("p1.png");
        offlinePrescription(page, "77");
        TabActivity a = open();
        tile(a, TabTest.UPLOAD);
        Dialog d = dialog();
        d.findViewById(R.id.upload).performClick();
        assertEquals(a.getString(R.string.minimum_select_file), ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.selectall).performClick();
        d.findViewById(R.id.upload).performClick();
        runTransferService();
        assertTrue(waitFor(() -> !api.getStore().all("tab_prescriptions").isEmpty()));
        JsonObject saved = api.getStore().all("tab_prescriptions").get(0);
        assertEquals("77", saved.get("prescription_id").getAsString());
        assertEquals("3,4", saved.get("template_id_string").getAsString());
        String key = saved.get("file_path").getAsString().replace("https://app-uploads.example/", "");
        assertNotNull(s3.get("app-uploads", key));
        assertTrue(waitFor(() -> !page.exists()));
        assertTrue(Util.get_tab_prescription_file(RuntimeEnvironment.getApplication()).isEmpty());
        assertFalse(d.isShowing());
    }

    @Test
    public void anEmptyOfflinePageDoesNotHoldBackTheOthers() throws Exception {
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p78.png");
        assertTrue(empty.createNewFile());
        offlinePrescription(empty, "78");
        ArrayList<TabDataModal> records = Util.get_tab_prescription_file(RuntimeEnvironment.getApplication());
        offlinePrescription(localFile("p77.png"), "77");
        records.addAll(Util.get_tab_prescription_file(RuntimeEnvironment.getApplication()));
        Util.tab_prescription_file(records, RuntimeEnvironment.getApplication());
        TabActivity a = open();
        tile(a, TabTest.UPLOAD);
        dialog().findViewById(R.id.selectall).performClick();
        dialog().findViewById(R.id.upload).performClick();
        runTransferService();
        assertTrue(waitFor(() -> !api.getStore().find("tab_prescriptions", "prescription_id", "77").isEmpty()));
        assertTrue(api.getStore().find("tab_prescriptions", "prescription_id", "78").isEmpty());
    }

    @Test
    public void aSecondOfflineBatchSendsOnlyItsOwnPages() throws Exception {
        TabActivity a = open();
        for (String id : new String[]{"77", "78"}) {
            File page = localFile("p" + id + ".png");
            offlinePrescription(page, id);
            tile(a, TabTest.UPLOAD);
            dialog().findViewById(R.id.selectall).performClick();
            dialog().findViewById(R.id.upload).performClick();
            runTransferService();
            assertTrue(waitFor(() -> !page.exists()));
        }
        assertEquals(1, api.getStore().find("tab_prescriptions", "prescription_id", "77").size());
    }

    @Test
    public void prescriptionOffersTheDraftThenOpens() throws Exception {
        TabActivity a = patient("CUSTOMER", "");
        TabDataModal draft = new TabDataModal();
        draft.setPatient_id(api.getStore().all("tab_patients").get(0).get("id").getAsString());
        Util.tab_save_prescription_offline_data(new ArrayList<>(Arrays.asList(draft)), RuntimeEnvironment.getApplication());
        detail(a).findViewById(R.id.write_prescription).performClick();
        AlertDialog ask = (AlertDialog) dialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Util.get_tab_save_prescription_offline_data(RuntimeEnvironment.getApplication()).isEmpty());
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.tab_pres_frame);
        assertTrue(shown instanceof TabPrescriptionFragment);
    }

    // For a child with no folder
    @Test
    public void vaccinationPanelListsTheChildsVaccines() throws Exception {
        TabActivity a = patient("CHILDREN", "");
        String id = api.getStore().all("tab_patients").get(0).get("id").getAsString();
        api.seed("child_vaccinations", "{\"child_id\":\"" + id + "\",\"vac_name\":\"BCG\",\"vac_dose\":\"1\",\"vac_date\":\"01-02-2015\",\"status\":\"DONE\"}");
        detail(a).findViewById(R.id.vaccination).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.tab_vacc_frame);
        assertTrue(shown instanceof TabVaccination);
        assertEquals(Integer.parseInt(id), shown.getArguments().getInt("ID"));
        assertEquals(0, shown.getArguments().getInt("FOLDER_ID"));
        ListView vaccines = shown.getView().findViewById(R.id.vaccination_list);
        assertTrue(waitFor(() -> vaccines.getAdapter() != null && vaccines.getAdapter().getCount() == 1));
        assertTrue(vaccines.getAdapter().getItem(0).toString().startsWith("BCG (1)"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab_vacc_frame).getVisibility());
        // back closes the panel, not the patient screen
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.tab_vacc_frame).getVisibility());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.tab_vacc_frame));
        assertFalse(a.isFinishing());
    }

    @Test
    public void pageKeepsItsGesturesFromItsParents() throws Exception {
        TabActivity a = open();
        MengageWebView page = new MengageWebView(a);
        ViewGroup parent = a.findViewById(R.id.tab_vacc_frame);
        parent.addView(page);
        long t = SystemClock.uptimeMillis();
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Field flags = ViewGroup.class.getDeclaredField("mGroupFlags");
        flags.setAccessible(true);
        int FLAG_DISALLOW_INTERCEPT = 0x80000;
        assertTrue((flags.getInt(parent) & FLAG_DISALLOW_INTERCEPT) != 0);
    }
}
