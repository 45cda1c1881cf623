package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.activities.AddCollaborator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A channel's collaborators, adding one, changing a role, removing one.
 */
@RunWith(RobolectricTestRunner.class)
public class CollaboratorTest extends AppTestBase {

    @Before
    public void user() {
        signIn("+919812345678", "Asha", 5);
    }

    private static void seedActive() {
        api.seed("collaborators", "{\"thin_app_id\":\"26\",\"channel_id\":\"7\",\"col_id\":\"11\","
                + "\"col_mobile\":\"9000000011\",\"col_status\":\"Active\",\"col_role\":\"USER\"}");
    }

    private static AddCollaborator open(ListView[] list) throws Exception {
        AddCollaborator activity = Robolectric.buildActivity(AddCollaborator.class,
                new Intent().putExtra("ID", 7)).setup().get();
        list[0] = activity.findViewById(R.id.lvCollaborator);
        return activity;
    }

    private static View shownRow(ListView list) throws Exception {
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    @Test
    public void listsTheChannelsCollaborators() throws Exception {
        seedActive();
        ListView[] list = new ListView[1];
        AddCollaborator activity = open(list);
        View row = shownRow(list[0]);
        assertEquals("9000000011", ((TextView) row.findViewById(R.id.txtcontactnumber)).getText().toString());
        assertEquals("Active", ((TextView) row.findViewById(R.id.txtCollaboratorStatus)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llbottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoCollaborator).getVisibility());
    }

    @Test
    public void addsACollaboratorTypedOrPicked() throws Exception {
        ListView[] list = new ListView[1];
        AddCollaborator activity = open(list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoCollaborator).getVisibility());
        activity.findViewById(R.id.txtNoCollaborator).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_contact)).setText("9000000022");
        assertEquals(View.GONE, dialog.findViewById(R.id.selectfromcontact).getVisibility());
        dialog.findViewById(R.id.addascollaborator).performClick();
        View row = shownRow(list[0]);
        assertEquals("9000000022", ((TextView) row.findViewById(R.id.txtcontactnumber)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.txtCollaboratorStatus)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.llbottom).getVisibility());
        assertEquals("7", api.getStore().findFirst("collaborators").get("channel_id").getAsString());

        // Pick from contacts: the number comes back without "+91" and spaces.
        ContactsProvider.clear();
        ContactsProvider.install();
        android.net.Uri picked = ContactsProvider.add("Dev", "+91 90000 00033");
        activity.findViewById(R.id.add_collaboator).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.selectfromcontact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("9000000033", ((EditText) second.findViewById(R.id.et_contact)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.addascollaborator).getVisibility());
    }

    @Test
    public void aFailedRequestKeepsTheList() throws Exception {
        seedActive();
        ListView[] list = new ListView[1];
        AddCollaborator activity = open(list);
        shownRow(list[0]);
        activity.findViewById(R.id.add_collaboator).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_contact)).setText("9000000011");
        dialog.findViewById(R.id.addascollaborator).performClick();
        assertTrue(waitFor(() -> !progressShowing()));
        assertEquals(1, list[0].getAdapter().getCount());
        assertEquals(1, api.getStore().all("collaborators").size());
    }

    private static boolean progressShowing() {
        return com.zenralix.mbroadcast.thinappthirtyone.utilities.Util.progressDialog.isShowing();
    }

    @Test
    public void changesACollaboratorsRole() throws Exception {
        seedActive();
        ListView[] list = new ListView[1];
        open(list);
        Spinner spinner = shownRow(list[0]).findViewById(R.id.spinner);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(1);
        assertTrue(waitFor(() -> "ADMIN".equals(api.getStore().findFirst("collaborators").get("col_role").getAsString())));
        assertTrue(waitFor(() -> "Role changed to ADMIN".equals(ShadowToast.getTextOfLatestToast())));
        // A later selection without a touch sends nothing.
        spinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("ADMIN", api.getStore().findFirst("collaborators").get("col_role").getAsString());
    }

    @Test
    public void removesACollaborator() throws Exception {
        seedActive();
        ListView[] list = new ListView[1];
        open(list);
        shownRow(list[0]).findViewById(R.id.remove).performClick();
        assertTrue(waitFor(() -> list[0].getAdapter().getCount() == 0));
        assertNull(api.getStore().findFirst("collaborators"));
        assertEquals("Collaborator removed", ShadowToast.getTextOfLatestToast());
    }
}
