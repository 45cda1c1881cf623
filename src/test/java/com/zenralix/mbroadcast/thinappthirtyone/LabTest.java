package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.activities.LabPrescriptionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LabTest extends AppTestBase {

    private static final String RECORD = "{\"thin_app_id\":26,\"lab_pharmacy_user_id\":7,\"lab_name\":\"City Lab\","
            + "\"time\":\"10:00\",\"queue_number\":\"0\",\"file_path\":\"\",\"file_list\":[]";

    private LabPrescriptionList open(int labId) throws Exception {
        signIn("+919812345678", "Asha", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabPrescriptionList.class)
                .putExtra("ID", labId).putExtra("FROM", "LAB");
        return Robolectric.buildActivity(LabPrescriptionList.class, intent).setup().get();
    }

    private static RecyclerView grid(LabPrescriptionList activity) {
        RecyclerView grid = activity.findViewById(R.id.recgrid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void seedInhouseLab() {
        api.seed("lab_users", "{\"id\":7,\"is_inhouse\":\"YES\"}");
        long ravi = api.seed("lab_doctors", "{\"thin_app_id\":26,\"name\":\"Dr Ravi\"}").get(0).getAsJsonObject().get("id").getAsLong();
        api.seed("lab_doctors", "{\"thin_app_id\":26,\"name\":\"Dr Mehta\"}");
        api.seed("lab_records", "[" + RECORD + ",\"patient_name\":\"Anil\",\"patient_mobile\":\"+911\",\"date\":\"2-3-2026\",\"file_status\":\"NEW\",\"doctor_id\":" + ravi + ",\"doctor_name\":\"Dr Ravi\"},"
                + RECORD + ",\"patient_name\":\"Bina\",\"patient_mobile\":\"+912\",\"date\":\"5-3-2026\",\"file_status\":\"IN_PROGRESS\",\"doctor_id\":" + ravi + ",\"doctor_name\":\"Dr Ravi\","
                + "\"file_list\":[{\"file_path\":\"http://127.0.0.1:9/a.png\"},{\"file_path\":\"http://127.0.0.1:9/b.png\"}]},"
                + RECORD + ",\"patient_name\":\"Chetan\",\"patient_mobile\":\"+913\",\"date\":\"9-3-2026\",\"file_status\":\"IN_PROGRESS\",\"doctor_id\":99,\"doctor_name\":\"Dr Other\"}]");
    }

    @Test
    public void recordsOfAnInhouseLabAreListedAndFiltered() throws Exception {
        seedInhouseLab();
        LabPrescriptionList activity = open(7);
        Spinner doctors = activity.findViewById(R.id.spndoctor);
        assertTrue(waitFor(() -> grid(activity).getAdapter() != null && doctors.getCount() == 3));
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.doctor_subscriberlist), text(activity.getWindow().getDecorView(), R.id.head));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llstatus).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llspnr).getVisibility());

        // In progress, for Dr Ravi, from 1-3-2026: only Bina.
        activity.findViewById(R.id.llprogress).performClick();
        doctors.setSelection(1);
        ((TextView) activity.findViewById(R.id.txt_start_date)).setText("1-3-2026");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.llapply).performClick();
        assertTrue(waitFor(() -> grid(activity).getAdapter().getItemCount() == 1));
        RecyclerView grid = grid(activity);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bina", text(row, R.id.name));
        assertEquals("Dr Ravi", text(row, R.id.dr_name));
        assertEquals("IN_PROGRESS", text(row, R.id.status));
        assertEquals(1, grid.getItemDecorationCount());

        // Reset brings every record back.
        activity.findViewById(R.id.llreset).performClick();
        assertTrue(waitFor(() -> grid(activity).getAdapter().getItemCount() == 3));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.txt_start_date));

        // The search box filters on the patient's name.
        ((TextView) activity.findViewById(R.id.edtsearch)).setText("chet");
        assertTrue(waitFor(() -> grid(activity).getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void aRecordsFilesOpenInTheSliderAndItsImageFullScreen() throws Exception {
        seedInhouseLab();
        LabPrescriptionList activity = open(7);
        assertTrue(waitFor(() -> grid(activity).getAdapter() != null));
        View bina = grid(activity).findViewHolderForAdapterPosition(1).itemView;
        View files = bina.findViewById(R.id.file_layout);
        assertEquals(View.VISIBLE, files.getVisibility());
        files.performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        assertTrue(slider.isShowing());
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        slider.findViewById(R.id.backuser).performClick();
        assertTrue(!slider.isShowing());

        // A row of a lab that is not in-house shows its image, which opens full screen.
        api.getStore().clear();
        api.seed("lab_records", "[" + RECORD + ",\"patient_name\":\"Dev\",\"patient_mobile\":\"+914\",\"date\":\"2-3-2026\",\"file_status\":\"NEW\"}]");
        LabPrescriptionList other = open(7);
        assertTrue(waitFor(() -> grid(other).getAdapter() != null));
        View img = grid(other).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        assertEquals(View.VISIBLE, img.getVisibility());
        img.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full != slider && full.isShowing());
    }

    @Test
    public void aLabWithoutRecordsOrDoctorsShowsNoDataAndOnlyThePlaceholderDoctor() throws Exception {
        LabPrescriptionList activity = open(8);
        Spinner doctors = activity.findViewById(R.id.spndoctor);
        TextView nodata = activity.findViewById(R.id.nodata);
        assertTrue(waitFor(() -> nodata.getVisibility() == View.VISIBLE && doctors.getCount() == 1));
        assertEquals(activity.getString(R.string.no_data), nodata.getText().toString());
        assertEquals(activity.getString(R.string.pres), text(activity.getWindow().getDecorView(), R.id.head));
        assertEquals(View.GONE, activity.findViewById(R.id.llstatus).getVisibility());
        assertNotNull(doctors.getItemAtPosition(0));
    }
}
