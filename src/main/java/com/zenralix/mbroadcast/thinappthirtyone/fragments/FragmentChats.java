/*
 * Shows the user's staff contacts in a ListView and overlays each visible row with a live status
 * text read from Firebase. getChatList sends a staff-list web-service request, onWSResultEvent
 * copies the returned staff into staffArraylist, and setlist builds the adapter and attaches one
 * Firebase value listener. search narrows the rows into searchList. shownList records which of the
 * two lists the ListView currently shows, so status updates can find the right row. The Firebase
 * listener is detached before a new one is attached and again in onDestroyView.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.FirebaseChat;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.FirebaseChatAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.StaffList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.StaffListResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_staff_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_chat_user_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

public class FragmentChats extends Fragment implements View.OnClickListener, WSEventListener {

    EditText edtsearch;
    ImageView search_doctor;
    View view;
    private ListView lvChatList;
    private TextView txtNoCollaborator;
    private FirebaseChatAdapter adapter;
    private ArrayList<StaffList> staffArraylist = new ArrayList<StaffList>();
    private ArrayList<StaffList> searchList = new ArrayList<StaffList>();
    /**
     * Starts as the same object as staffArraylist. setlist and setSearchChannellist reassign it
     * whenever they swap the adapter, and updateView positions are looked up in it.
     */
    private ArrayList<StaffList> shownList = staffArraylist;
    /**
     * The reference and its listener are both kept so that exactly the registered listener can be
     * removed later.
     */
    private Firebase statusRef;
    private ValueEventListener statusListener;

    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentchats, null, false);
        lvChatList = (ListView) view.findViewById(R.id.lvcontactlist);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        // Must run before setlist creates any Firebase reference.
        Firebase.setAndroidContext(getActivity());
        return view;
    }

    /**
     * Matches case-insensitively as a substring, checking mobile before name; the else-if keeps a
     * contact from being added twice. For example, "ab" matches name "Abby" regardless of case. An
     * empty string does nothing, so the previous list stays on screen. Any exception is logged and
     * swallowed.
     */
    public void search(String s) {
        try {
            int textlength = s.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < staffArraylist.size(); i++) {
                    if (staffArraylist.get(i).getMobile() != null && staffArraylist.get(i).getMobile().toString().toLowerCase().contains(s.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    } else if (staffArraylist.get(i).getName() != null && staffArraylist.get(i).getName().toString().toLowerCase().contains(s.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    }
                }
                setSearchChannellist(s);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    private void setSearchChannellist(String s) {

        // On a non-empty result the adapter gets an empty status string and shownList follows it.
        // When nothing matches, only the placeholder is shown and shownList keeps its old value.
        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FirebaseChatAdapter(getActivity(), searchList, "", (FirebaseChat) getActivity());
            shownList = searchList;
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    public void getChatList() {
        // Dismissing before showing keeps a second call from stacking progress dialogs.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_staff_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        // This fragment is passed as the listener, so the reply arrives in onWSResultEvent.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffListResponse.class, this);
        wsInteraction.execute();
    }

    public void getChatUserList() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_chat_user_list();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffListResponse.class, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismissed first so the dialog closes on success, failure or exception alike.
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                // Clearing before the refill keeps repeated loads from duplicating contacts; only
                // a "staff_list" reply refills the list.
                staffArraylist.clear();
                if (response.action.equals("staff_list")) {
                    StaffListResponse staffListResponse = (StaffListResponse) response.data;
                    for (StaffList ob : staffListResponse.getStaff()) {
                        staffArraylist.add(ob);
                    }
                    setlist("");
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * The old listener is removed first, so at most one Firebase listener updates the rows.
     */
    public void setlist(String status) {
        if (statusRef != null && statusListener != null) {
            statusRef.removeEventListener(statusListener);
        }
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FirebaseChatAdapter(getActivity(), staffArraylist, status, (FirebaseChat) getActivity());
            lvChatList.setAdapter(adapter);
            shownList = staffArraylist;
            Firebase ref = new Firebase("https://chat-project.example/");
            statusRef = ref;
            // Every change delivers the whole snapshot. For each contact, the status is read at a
            // child built from the user's mobile, the contact's mobile and 26, then the contact's
            // mobile, then "status".
            statusListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String status;
                    for (int i = 0; i < staffArraylist.size(); i++) {
                        // Stops once the fragment is detached, because the lookup below needs an
                        // Activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Concatenating with "" turns a missing value into the text "null", which
                        // updateView treats as empty.
                        status = dataSnapshot
                                .child(com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.util.Util.create_firebase_reference(
                                        AppPreferences.getInstance(getActivity()).getMobileNo(),
                                        staffArraylist.get(i).getMobile(),
                                        26))
                                .child(staffArraylist.get(i).getMobile())
                                .child("status").getValue() + "";
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View layout = inflater.inflate(R.layout.firebase_chat_list_row, null);

                        TextView txttyping = (TextView) layout.findViewById(R.id.typing);
                        // indexOf returns -1 for a contact hidden by a search; updateView then
                        // returns early because -1 is before the first visible position.
                        updateView(shownList.indexOf(staffArraylist.get(i)), status);
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    Log.e("The read failed: ", firebaseError.getMessage());
                }
            };
            ref.addValueEventListener(statusListener);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops snapshot callbacks from reaching a ListView whose views are gone.
        if (statusRef != null && statusListener != null) {
            statusRef.removeEventListener(statusListener);
        }
    }

    /**
     * The ListView only has child views for on-screen rows, so a row's child index is its adapter
     * position minus the first visible position. For example, with first visible 5 and index 7,
     * child 2 is updated.
     */
    private void updateView(int index, String status) {
        ListView lv = lvChatList;
        int firstVisiblePosition = lv.getFirstVisiblePosition();
        int lastVisiblePosition = lv.getLastVisiblePosition();
        if (index < firstVisiblePosition || index > lastVisiblePosition) {
            // This means that the item we care about is not on screen.
            return;
        }
        View view = lv.getChildAt(index - firstVisiblePosition);
        TextView onlinestatus = (TextView) view.findViewById(R.id.typing);
        // An empty string or "null" clears the text instead of showing it.
        if (status != null && !status.equals("") && !status.equals("null")) {
            onlinestatus.setText(status);
        } else {
            onlinestatus.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the host activity and hides the keyboard.
        if (v.getId() == R.id.imgBtnAMSBack) {
            getActivity().finish();
            Util.hideKeyBordOnStartup(getActivity());
        }
    }
}
