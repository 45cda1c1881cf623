package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.activities.AddMultipleSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.FirebaseChat;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Channel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.ContactListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking phone contacts, exporting them, editing a channel's subscribers and the
 * contacts tab of the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribersTest extends AppTestBase {

    @Before
    public void contacts() {
        signIn("+919812345678", "Asha", 5);
        ContactsProvider.clear();
        ContactsProvider.install();
        ContactsProvider.add("Ravi", "+91 98765 43210");
        ContactsProvider.add("Bina", "91234-56780");
        ContactsProvider.add("Chandu", "99887 76655");
    }

    private static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private static AddMultipleSubscriberActivity picker(Intent intent) {
        return Robolectric.buildActivity(AddMultipleSubscriberActivity.class, intent).setup().get();
    }

    @Test
    public void picksContactsAndReturnsThem() {
        AddMultipleSubscriberActivity activity = picker(new Intent());
        TextView header = activity.findViewById(R.id.selectedContacttext);
        ListView list = activity.findViewById(R.id.lvSubscriber);
        assertEquals("3 contacts", header.getText().toString());
        ((EditText) activity.findViewById(R.id.search)).setText("bin");
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        assertEquals("1 of 3 selected", header.getText().toString());
        ((EditText) activity.findViewById(R.id.search)).setText("");
        activity.findViewById(R.id.check).performClick();
        assertEquals("3 of 3 selected", header.getText().toString());
        activity.findViewById(R.id.txtAMSDone).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<Subscriber> picked = (ArrayList<Subscriber>) shadow.getResultIntent().getSerializableExtra("list");
        assertEquals(3, picked.size());
        assertEquals("Bina", picked.get(0).getName());
        assertEquals("9123456780", picked.get(0).getMobile());
    }

    @Test
    public void searchAndDoneRules() {
        AddMultipleSubscriberActivity activity = picker(new Intent());
        EditText search = activity.findViewById(R.id.search);
        ListView list = activity.findViewById(R.id.lvSubscriber);
        // A tap during a search leaves the full list for the next search.
        search.setText("ravi");
        tapRow(list, 0);
        search.setText("chan");
        assertEquals(1, list.getAdapter().getCount());
        // A search without match shows the empty text; clearing it shows the list again.
        search.setText("zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoChannel).getVisibility());
        search.setText("");
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoChannel).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // Uncheck All after Check All leaves nothing to return.
        activity.findViewById(R.id.check).performClick();
        activity.findViewById(R.id.check).performClick();
        activity.findViewById(R.id.txtAMSDone).performClick();
        assertEquals("You have to select contact for add subscriber.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exportsChosenContactsAsPatients() throws Exception {
        AddMultipleSubscriberActivity activity = picker(new Intent().putExtra("patient_list", "yes"));
        ListView list = activity.findViewById(R.id.lvSubscriber);
        tapRow(list, 0);
        tapRow(list, 2);
        activity.findViewById(R.id.txtAMSDone).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(2, api.getStore().all("patients").size());
        assertEquals("9876543210", api.getStore().findFirst("patients", "name", "Ravi").get("mobile").getAsString());
    }

    @Test
    public void editsAChannelsSubscribersAndSavesItLocally() {
        Channel channel = new Channel();
        channel.setSubscriber_str("[{\"mobile\":\"9000000001\",\"name\":\"Old\"}]");
        Subscriber given = new Subscriber();
        given.setName("Given");
        given.setMobile("9000000002");
        ArrayList<Subscriber> list = new ArrayList<>();
        list.add(given);
        Intent intent = new Intent().putExtra("Serializable", channel).putExtra("list", list);
        AddSubscriberActivity activity = Robolectric.buildActivity(AddSubscriberActivity.class, intent).setup().get();
        ListView subscribers = activity.findViewById(R.id.lvASubscriber);
        assertEquals(2, subscribers.getAdapter().getCount());

        activity.findViewById(R.id.imgVASAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddMultipleSubscriberActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1245, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("list", picked("9000000003")));
        assertEquals(3, subscribers.getAdapter().getCount());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("list", picked("9000000001")));
        assertEquals(activity.getString(R.string.subscriber_already_exist), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("list", picked("9812345678")));
        assertEquals("can't add your own number", ShadowToast.getTextOfLatestToast());
        assertEquals(3, subscribers.getAdapter().getCount());

        activity.findViewById(R.id.txtASDone).performClick();
        assertTrue(activity.isFinishing());
        String saved = activity.getSharedPreferences("offline_data", 0).getString("channels", "");
        assertTrue(saved, saved.contains("9000000003") && saved.contains("\"pending_status\":-1"));
    }

    private static ArrayList<Subscriber> picked(String mobile) {
        Subscriber s = new Subscriber();
        s.setName("Picked");
        s.setMobile(mobile);
        ArrayList<Subscriber> list = new ArrayList<>();
        list.add(s);
        return list;
    }

    /**
     * The contacts page of the chat home, as a role-5 user opens it (its fourth tab).
     */
    private ContactListFragment contactsTab(FragmentActivity host) throws Exception {
        api.seed("channel_subscribers", "{\"thin_app_id\":\"26\",\"mobile\":\"+919876543210\",\"show_chat_icon\":\"YES\"}");
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ContactListFragment fragment = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment) {
                fragment = (ContactListFragment) f;
            }
        }
        ListView list = fragment.getView().findViewById(R.id.lvcontactlist);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        return fragment;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void contactsTabShowsChatStatus() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FirebaseChat.class).setup().get();
        ContactListFragment fragment = contactsTab(host);
        ListView list = fragment.getView().findViewById(R.id.lvcontactlist);
        // Sorted by name: Bina, Chandu, Ravi.
        View ravi = row(list, 2);
        assertEquals("Ravi", ((TextView) ravi.findViewById(R.id.service_name)).getText().toString());
        assertEquals("Live chat", ((TextView) ravi.findViewById(R.id.chattitle)).getText().toString());
        assertEquals(View.GONE, ravi.findViewById(R.id.sms).getVisibility());
        View bina = row(list, 0);
        assertEquals("Invite", ((TextView) bina.findViewById(R.id.chattitle)).getText().toString());
        assertEquals(View.VISIBLE, bina.findViewById(R.id.sms).getVisibility());
        fragment.search("chan");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void chatsWithOrInvitesAContact() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FirebaseChat.class).setup().get();
        ContactListFragment fragment = contactsTab(host);
        ListView list = fragment.getView().findViewById(R.id.lvcontactlist);
        row(list, 2).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MainactivityMongoChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919876543210", chat.getStringExtra("TO"));
        assertEquals("Ravi", chat.getStringExtra("TO_USER"));

        row(list, 0).findViewById(R.id.sms).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.yes).performClick();
        assertEquals("+919123456780", shadowOf(host).getNextStartedActivity().getStringExtra("TO"));
        assertTrue(waitFor(() -> api.getStore().findFirst("sms", "to_mobile", "+919123456780") != null));
        assertEquals("+919812345678", api.getStore().findFirst("sms").get("from_mobile").getAsString());

        // No closes the invite without sending.
        row(list, 1).findViewById(R.id.sms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(1, api.getStore().all("sms").size());
    }
}
