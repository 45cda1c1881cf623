package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.zenralix.mbroadcast.thinappthirtyone.activities.InviteDoctor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.ContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Referring doctors from typed rows and from the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest extends AppTestBase {

    @Before
    public void contacts() {
        signIn("+919812345678", "Asha", 5);
        ContactsProvider.clear();
        ContactsProvider.install();
        ContactsProvider.add("dr Mehta", "9000000041");
        ContactsProvider.add("Dr Rao", "9000000042");
    }

    private static InviteDoctor openImported() {
        InviteDoctor activity = Robolectric.buildActivity(InviteDoctor.class).setup().get();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }

    private static AutoCompleteTextView field(InviteDoctor activity, int row, int column) {
        LinearLayout line = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.parent_layout)).getChildAt(row);
        return (AutoCompleteTextView) ((LinearLayout) line.getChildAt(column)).getChildAt(0);
    }

    @Test
    public void refersDoctorsPickedFromContacts() throws Exception {
        InviteDoctor activity = openImported();
        String cached = activity.getSharedPreferences("demo_preferences", 0).getString("refer_contacts", "");
        assertTrue(cached, cached.contains("Dr Mehta") && cached.contains("9000000042"));

        activity.findViewById(R.id.contacts_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recycler = dialog.findViewById(R.id.contact_list_recycle);
        assertTrue(waitFor(() -> recycler.getChildCount() == 2));
        recycler.getChildAt(0).performClick();
        recycler.getChildAt(1).performClick();
        dialog.findViewById(R.id.done_click).performClick();
        LinearLayout rows = activity.findViewById(R.id.parent_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Dr Rao", field(activity, 1, 0).getText().toString());

        activity.findViewById(R.id.send_refferals).performClick();
        assertTrue(waitFor(() -> api.getStore().all("doctor_refferals").size() == 2));
        assertEquals("9000000041", api.getStore().findFirst("doctor_refferals", "doctor_name", "Dr Mehta")
                .get("doctor_mobile").getAsString());
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        assertEquals("", field(activity, 0, 0).getText().toString());

        // The form that is left takes the next referral.
        field(activity, 0, 0).setText("Dr Sen");
        field(activity, 0, 1).setText("9000000043");
        activity.findViewById(R.id.send_refferals).performClick();
        assertTrue(waitFor(() -> api.getStore().all("doctor_refferals").size() == 3));
    }

    @Test
    public void aRowWithoutMobileIsNotSent() throws Exception {
        InviteDoctor activity = openImported();
        field(activity, 0, 0).setText("Dr Sen");
        activity.findViewById(R.id.send_refferals).performClick();
        assertEquals(activity.getString(R.string.enter_doctor_mobile), field(activity, 0, 1).getError().toString());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(api.getStore().all("doctor_refferals").isEmpty());
    }
}
