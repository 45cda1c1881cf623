/*
 * Builds a screen where the user enters one or more doctor referrals as rows of name and mobile
 * fields, each field with an autocomplete dropdown drawn from the device's phone contacts, and
 * posts them to a web service. On creation the contact list is restored from SharedPreferences
 * when its size matches the current phone-row count; otherwise it is read from the contacts
 * provider in 200-row batches posted through a Handler, with a circular progress bar and a cycling
 * importing label, until an empty batch ends the load and the list is cached. Rows are added and
 * removed with each row's +/- button or rebuilt from a contact-picker dialog. The send button
 * validates the rows, serialises them to JSON and calls Add_Doctor_Refferals, whose reply arrives
 * in onWSResultEvent and, on success, resets the form to one blank row.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ReferContactListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd_add_doctor_refferals;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabDataModal;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteDoctor extends BaseActivity implements WSEventListener {

    CardView send_refferals;
    /**
     * Per-row id counters: AddDoctorRefferal increments all four together, so the nth row's name
     * field, mobile field, +/- button and row layout all get id n; layout_id2 holds the id of the
     * field touched last.
     */
    int doctor_name_id = 0, doctor_mobile_id = 0, doctor_add_id = 0, layout_id = 0, layout_id2 = 0, layout_id3 = 0;
    ImageView back;
    LinearLayout parent_layout;
    AutoCompleteTextView doctor_name_set, doctor_mobile_set;
    AutoCompleteTextView doctor_name_, doctor_mobile_;
    /**
     * Validation flag for the send click: 1 while every row checked so far had a name and a
     * mobile, 0 after the first incomplete row; being a field, it keeps its value between clicks.
     */
    int count = 0;
    /**
     * Row widgets in creation order; AddDoctorRefferal appends to doc_name_text, doc_mobile_text,
     * add_more_text and dynamic_layout together, so index i starts out as the same row in each.
     */
    List<AutoCompleteTextView> doc_name_text = new ArrayList<>();
    List<TextView> add_more_text = new ArrayList<>();
    List<AutoCompleteTextView> doc_mobile_text = new ArrayList<>();
    /**
     * Contact entries as maps with keys Name, Phone and is_selected (the string true or false);
     * every row's autocomplete adapter and the picker dialog's adapter are given this same list.
     */
    private ArrayList<Map<String, String>> arrayListMap;
    private SimpleAdapter simpleAdapter;
    SharedPreferences mSharedPrefs;
    Runnable runnable, runnable_dot;
    Handler handler, handler_dot;
    /**
     * Number of phone rows at creation; it validates the cached list and is the denominator of the
     * progress percentage.
     */
    private int total_count;
    RelativeLayout progress_bar_contact;
    CircleProgress circleProgress;
    /**
     * count_contacts is the end offset of the last requested batch, clamped to total_count;
     * dot_count picks which of the three importing labels is shown next.
     */
    int count_contacts = 0, dot_count = 0;
    TextView imorting;
    Dialog contact_dialog;
    CardView contacts_list;
    /**
     * Every row layout ever added, in creation order; since row n gets id n and this list is only
     * appended to, row n sits at index n-1, which the remove branch relies on.
     */
    List<LinearLayout> dynamic_layout = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_layout);
        // The same preferences file holds the cached contact list under the key refer_contacts.
        mSharedPrefs = getSharedPreferences("demo_preferences", MODE_PRIVATE);
        back = (ImageView) findViewById(R.id.back);
        send_refferals = (CardView) findViewById(R.id.send_refferals);
        contacts_list = (CardView) findViewById(R.id.contacts_list);
        circleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        progress_bar_contact = (RelativeLayout) findViewById(R.id.progress_bar_contact);
        circleProgress.setFinishedColor(getResources().getColor(R.color.lightnluecolor));
        circleProgress.setTextColor(getResources().getColor(R.color.white));
        circleProgress.setUnfinishedColor(getResources().getColor(R.color.lightgreencolor));
        imorting = (TextView) findViewById(R.id.importing);
        // Starts empty; replaced below by the cached list or filled by the batch loader.
        arrayListMap = new ArrayList<Map<String, String>>();
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        /*we check the doctor name and mobile  array list alreay have data  in that case we clear the element in that list for populating in next
        call again*/
        try {
            // Makes sure the row lists start empty before the first row is built at the end of
            // onCreate.
            if(doc_name_text.size()>0) {
                doc_name_text.clear();
            }
            if(doc_mobile_text.size()>0) {
                doc_mobile_text.clear();
            }
        }catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
        }
        //get the totocal counts of contacts using cursor
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // Phone.CONTENT_URI has one row per phone number, so a contact with two numbers counts
        // twice; only the count is needed here, so the cursor is closed at once.
        total_count = phones.getCount();
        phones.close();
        // Created on the UI thread, so every contact batch runs on the UI thread, spaced 700 ms
        // apart by getContactList.
        handler = new Handler();
        //this runnable loads the contacts in batches and animates the circular progress bar
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each batch replays the progress animation before loading; if the animator
                // resource is missing, the error is logged and PopulatePeopleList is not called,
                // so the chain of later batches stops too.
                try {
                    /*Animate CircularProgress */
                    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(InviteDoctor.this, R.animator.progress_anim);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.setTarget(circleProgress);
                    set.start();
                    /* create All contact List*/
                    PopulatePeopleList();
                }catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }
            }
        };

        try {
            //this will first check the shared prefprence are contains data or not first shared pref will return the   list
            if (!mSharedPrefs.getString("refer_contacts", "").equalsIgnoreCase("")) {
                // Restores the list saved by PopulatePeopleList under the same key; the two
                // comparisons that follow amount to equality, so the cache is reused only when its
                // size equals total_count exactly, otherwise it is cleared and reloaded from the
                // provider.
                arrayListMap = Util.convert_string_to_list_contacts(mSharedPrefs.getString("refer_contacts", ""), this);
                //then we check the list length against the total contacts; if they differ the contacts are loaded again
                if (total_count <= arrayListMap.size() && total_count >= arrayListMap.size()) {
                    //contacts already cached, hide the progress
                    progress_bar_contact.setVisibility(View.GONE);
                } else {
                    //Loadfirst time all new contact
                    arrayListMap.clear();
                    getContactList();
                }
            } else {
                // No cache yet, so the batch load starts from offset 0.
                arrayListMap.clear();
                getContactList();
            }
        }catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
        }
        /*This handler is betwwe conatct loading process need time*/
        handler_dot = new Handler();
        // Cycles the label through import_contact1, import_contact2 and import_contact3 every 500
        // ms and reposts itself; only removeCallbacks in PopulatePeopleList or onDestroy stops it.
        runnable_dot = new Runnable() {
            @Override
            public void run() {
                /* .  .  .animate the text of loading contact ...*/
                if (dot_count == 0) {
                    imorting.setText(getString(R.string.import_contact1));
                    dot_count++;
                } else if (dot_count == 1) {
                    imorting.setText(getString(R.string.import_contact2));
                    dot_count++;
                } else if (dot_count == 2) {
                    imorting.setText(getString(R.string.import_contact3));
                    dot_count = 0;
                }
                handler_dot.postDelayed(runnable_dot, 500);
            }
        };
        // Started only while a load is running; with a valid cache the progress layout is already
        // GONE and the label never animates.
        if (progress_bar_contact.getVisibility() == View.VISIBLE) {
            handler_dot.postDelayed(runnable_dot, 500);
        }
        //on send reffers click
        send_refferals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the rows in order, adding one name/mobile object per complete row; at the
                // first row with an empty name or mobile it sets that field's error, clears the
                // other field's error, sets count to 0 and stops, so nothing is sent. For rows
                // (Ann, 98) and (empty, empty), the first is added, the second gets the name error
                // and no request is made.
                try {
                    JSONArray jsonArray = new JSONArray();
                    //In this method we check the array list  if any element are not fill we need to show the errors
                    for (int i = 0; i < doc_name_text.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        String doc_name = doc_name_text.get(i).getText().toString();
                        String doc_mobile = doc_mobile_text.get(i).getText().toString();
                        try {
                            if (!doc_name.equalsIgnoreCase("")) {
                                count = 1;
                                jsonObject.put("name", doc_name);
                                if (!doc_mobile.equalsIgnoreCase("")) {
                                    count = 1;
                                    jsonObject.put("mobile", doc_mobile);
                                    if (count == 1) {
                                        jsonArray.put(jsonObject);
                                    }
                                } else {
                                    count = 0;
                                    doc_mobile_text.get(i).setError(getString(R.string.enter_doctor_mobile));
                                    doc_name_text.get(i).setError(null);
                                    break;
                                }
                            } else {
                                count = 0;
                                doc_name_text.get(i).setError(getString(R.string.enter_doctor_name));
                                doc_mobile_text.get(i).setError(null);
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Normally 1 here only when the loop passed every row; because count is a
                    // field, with no rows the value left by an earlier click decides.
                    if (count == 1) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Produces {"doctor_refferal":[{"name":...,"mobile":...},...]}, which
                            // is sent as one string parameter.
                            jsonObject.put("doctor_refferal", jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String refferal_list = jsonObject.toString();
                        Add_Doctor_Refferals(refferal_list);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }

            }
        });

        //onback click
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // on contact click show a layout for selecting contacts from popup window
        contacts_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog opens only once at least one contact has been loaded or
                // restored.
                if (arrayListMap.size() > 0) {
                    Contact_layout_Dialog();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_contact_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //on comming of activity we create a default Refferallayout So that user can searchable the contacta
        try {
            // Builds the first, empty row with a + button so the user can type or search straight
            // away; later rows come from a + button or the picker dialog.
            AddDoctorRefferal("", "", "");
        }catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
        }
    }

    //This method is used to get the contacts list from  cursor
    public void PopulatePeopleList() {
        // Loads one batch and schedules the next: each call advances count_contacts by 200 and
        // asks for 200 rows from offset count_contacts - 200, ordered by display name. For
        // total_count 450 the calls use offsets 0, 200 and 400 (progress 44, 88, 100) and then
        // 450, which returns no rows and ends the load.
        if (total_count > 0) {
            count_contacts += 200;
            int limiting_counts = count_contacts - 200;
            // The clamp caps progress at 100; the offset was taken before clamping, so the next
            // call starts from total_count and gets an empty batch.
            if (count_contacts > total_count) {
                count_contacts = total_count;
            }
            circleProgress.setProgress(((count_contacts * 100) / (total_count)));
            // The LIMIT clause is passed inside the sort-order argument so each query returns at
            // most 200 rows starting at limiting_counts.
            String limit = "LIMIT " + limiting_counts + ", " + 200 + " ";
            String order = "display_name";
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, order + " " + limit);
            // A non-empty batch means more rows may follow, so the next batch is scheduled; an
            // empty batch is the end signal.
            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String Name = "";
                    String Number = "";
                    try {
                        Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        Number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        /*Convert First String to Capical*/
                        char C[] = Name.toCharArray();
                        // Upper-cases the first character; an empty or null display name throws
                        // here and the catch below skips only that row.
                        C[0] = Character.toUpperCase(C[0]);
                        Name = new String(C);
                        /*Store it in hash map*/
                        final Map<String, String> namePhoneType = new HashMap<String, String>();
                        namePhoneType.put("Name", Name);
                        namePhoneType.put("Phone", Number);
                        // Each newly loaded entry starts unselected for the picker dialog.
                        namePhoneType.put("is_selected", "false");
                        /*Store it in array list*/
                        arrayListMap.add(namePhoneType);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //in this method we  get another 200 contact or if all loaded in that case we save the list in shared pref
                getContactList();
            } else {
                // this is used for to stop the progressbar and handler
                progress_bar_contact.setVisibility(View.GONE);
                // Load finished: stops the label animation and caches the whole list, which the
                // next onCreate reuses while the phone-row count is unchanged.
                handler_dot.removeCallbacks(runnable_dot);
                mSharedPrefs.edit().putString("refer_contacts", Util.convert_list_to_string_contacts(arrayListMap, this)) .commit();
            }
            phones.close();
        } else {
            // No phone rows at all, so the progress UI is hidden and a no-contacts toast is shown
            // instead of loading.
            progress_bar_contact.setVisibility(View.GONE);
            handler_dot.removeCallbacks(runnable_dot);
            Toast.makeText(getApplicationContext(), getString(R.string.no_contact_found), Toast.LENGTH_SHORT).show();
        }
    }

    public void AddDoctorRefferal(String name, String mobile, String add) {
        // Appends one row; the four counters move together so this row's name field, mobile field,
        // +/- button and layout share one id, which the touch, item-click and remove handlers use
        // to find the row.
        doctor_name_id++;
        doctor_mobile_id++;
        doctor_add_id++;
        layout_id++;
        // this classes dynamically add the Element in LinearLayout with width and height and margin params
        final LinearLayout ll = new LinearLayout(this);
        ll.setId(layout_id);
        // The weight sum of 3 is split 0.9 for the name, 0.9 for the mobile and 1.2 for the button
        // column through param1 to param3.
        ll.setWeightSum(3);
        final LinearLayout ll2 = new LinearLayout(this);
        ll2.setGravity(Gravity.CENTER);
        final LinearLayout ll3 = new LinearLayout(this);
        ll3.setGravity(Gravity.CENTER);
        final LinearLayout ll4 = new LinearLayout(this);
        ll4.setGravity(Gravity.CENTER);
        // Row height and button size are 80 raw pixels, since LayoutParams take pixel values.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
        LinearLayout.LayoutParams p_add = new LinearLayout.LayoutParams(80, 80);
        p.setMargins(5, 0, 0, 0);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(2, 2, 2, 2);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.9f);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.9f);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.2f);
        doctor_name_ = new AutoCompleteTextView(this);
        doctor_name_.setId(doctor_name_id);
        doctor_name_.setTextSize(13);
        doctor_name_.setHint("Enter doctor name");
        doctor_name_.setPadding(3, 0, 0, 0);
        doctor_name_.setLayoutParams(param);
        doctor_name_.setInputType(InputType.TYPE_CLASS_TEXT);
        doctor_name_.setSingleLine();
        // Not focusable at creation but focusable in touch mode, so the field can take focus when
        // the user taps it.
        doctor_name_.setFocusable(false);
        doctor_name_.setFocusableInTouchMode(true);
        doctor_name_.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.time_line_square2));
        doctor_mobile_ = new AutoCompleteTextView(this);
        doctor_mobile_.setId(doctor_mobile_id);
        doctor_mobile_.setTextSize(13);
        doctor_mobile_.setHint("Enter mobile number");
        doctor_mobile_.setPadding(3, 0, 0, 0);
        doctor_mobile_.setLayoutParams(param);
        doctor_mobile_.setInputType(InputType.TYPE_CLASS_PHONE);
        doctor_mobile_.setSingleLine();
        doctor_mobile_.setFocusable(false);
        doctor_mobile_.setFocusableInTouchMode(true);
        doctor_mobile_.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.time_line_square2));
        final TextView add_more = new TextView(this);
        add_more.setId(doctor_add_id);
        add_more.setLayoutParams(p_add);
        add_more.setText("+");
        add_more.setTextSize(15);
        add_more.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        add_more.setGravity(Gravity.CENTER);
        add_more.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
        ll2.setLayoutParams(param1);
        ll2.addView(doctor_name_);
        ll3.setLayoutParams(param2);
        ll3.addView(doctor_mobile_);
        ll4.setLayoutParams(param3);
        ll4.addView(add_more);
        ll.setLayoutParams(p);
        ll.addView(ll2);
        ll.addView(ll3);
        ll.addView(ll4);
        parent_layout.addView(ll);
        // Prefilled when called from the picker dialog; empty for rows made by + or by onCreate.
        doctor_name_.setText(name);
        doctor_mobile_.setText(mobile);
        //we set the contacts list in to the dropdowns of Auto complete text view
        simpleAdapter = new SimpleAdapter(this, arrayListMap, R.layout.custcontview, new String[]{"Name", "Phone"}, new int[]{R.id.ccontName, R.id.ccontNo});
        // Each row gets its own SimpleAdapter over the shared arrayListMap, showing Name and Phone
        // in custcontview; a threshold of 1 opens the dropdown after one typed character.
        doctor_name_.setThreshold(1);
        doctor_mobile_.setThreshold(1);
        doctor_name_.setAdapter(simpleAdapter);
        doctor_mobile_.setAdapter(simpleAdapter);
        // Touch listeners only record the touched field's id in layout_id2 and return false so
        // normal touch handling still runs; as a row's name and mobile fields share one id, either
        // one identifies the row.
        doctor_name_.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_id2 = v.getId();
                return false;
            }
        });
        doctor_mobile_.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_id2 = v.getId();
                return false;
            }
        });
        //this auto complete dropdowan have id that also id saved and the moment we click on add more button a new layout are genarated
        //we can chosse the name by  remembering the layout id to autocomplete textview and fill entering into that well be autoselcted from drop down
        doctor_name_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The chosen item is a contact map; the target row is found by matching layout_id2
            // against the name field ids, then both its name and mobile fields are filled and
            // their errors cleared.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) arg0.getItemAtPosition(arg2);
                String name_value = map.get("Name");
                String number = map.get("Phone");
                for (int i = 0; i < doc_name_text.size(); i++) {
                    int id = doc_name_text.get(i).getId();
                    if (id == layout_id2) {
                        doctor_name_set = doc_name_text.get(i);
                        doctor_mobile_set = doc_mobile_text.get(i);
                    }
                }
                doctor_name_set.setText(name_value);
                doctor_mobile_set.setText(number);
                doctor_name_set.setError(null);
                doctor_mobile_set.setError(null);
            }
        });
        //same functionality as doctot name update
        doctor_mobile_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Same lookup as the name dropdown, so picking by number also fills in the name.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) arg0.getItemAtPosition(arg2);
                String name_value = map.get("Name");
                String number = map.get("Phone");
                for (int i = 0; i < doc_name_text.size(); i++) {
                    int id = doc_name_text.get(i).getId();
                    if (id == layout_id2) {
                        doctor_name_set = doc_name_text.get(i);
                        doctor_mobile_set = doc_mobile_text.get(i);
                    }
                }
                doctor_name_set.setText(name_value);
                doctor_mobile_set.setText(number);
                doctor_name_set.setError(null);
                doctor_mobile_set.setError(null);
            }
        });
        //here we dynamicallly add layout One by one on click on the add button we also remove the layout on the click of remove button
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button's text is its state: + appends a new row and turns this button
                    // into -, while - removes this row.
                    if (add_more.getText().toString().equalsIgnoreCase("+")) {
                        if (add_more.getId() > 0) {
                            View view = null;
                            // v is the button itself and its id is positive, so this lookup
                            // returns the button.
                            view = v.findViewById(add_more.getId());
                            ((TextView) view).setText("-");
                        }
                        // add next layout with default empty value and default search contact list
                        AddDoctorRefferal("", "", "");
                    } else {
                        //on press of remove button we remove the layout and mark the selected contact as unselected in the array list
                        if (ll.getId() > 0) {
                            // Finds the row whose name field id equals the button's id (the same
                            // row number), keeps its text and drops it from both row lists at the
                            // same index.
                            String name = null, number = null;
                            for (int i = 0; i < doc_name_text.size(); i++) {
                                int id = doc_name_text.get(i).getId();
                                if (id == v.getId()) {
                                    name = doc_name_text.get(i).getText().toString();
                                    number = doc_mobile_text.get(i).getText().toString();
                                    doc_name_text.remove(i);
                                    doc_mobile_text.remove(i);
                                }
                            }
                            // Row n's layout is at index n-1 in dynamic_layout because that list
                            // grows by one entry for each counter increment.
                            parent_layout.removeView(dynamic_layout.get(v.getId() - 1));
                            // Resets is_selected on the first currently selected contact whose
                            // name or number matches the removed row, in the list the picker
                            // dialog's adapter is given.
                            for (int i = 0; i < arrayListMap.size(); i++) {
                                if (arrayListMap.get(i).get("Name").equalsIgnoreCase(name) || arrayListMap.get(i).get("Phone").equalsIgnoreCase(number)) {
                                    if (arrayListMap.get(i).get("is_selected").equalsIgnoreCase("true")) {
                                        arrayListMap.get(i).put("is_selected", "false");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }
            }
        });
        // Prefilled rows take their button text from add, as the picker dialog passes + or -;
        // empty rows keep +.
        if ((!name.equalsIgnoreCase("") || !mobile.equalsIgnoreCase(""))) {
            add_more.setText(add);
        }
        doctor_name_.clearFocus();
        doctor_mobile_.clearFocus();
        // Appended together so index i means the same row in all four lists.
        add_more_text.add(add_more);
        doc_name_text.add(doctor_name_);
        doc_mobile_text.add(doctor_mobile_);
        dynamic_layout.add(ll);
    }

    //In This method we pass the list in the api for submiting the list
    public void Add_Doctor_Refferals(String refferal_list) {
        // Shows a progress dialog, then posts the JSON string as refferal_list through
        // WSInteraction with this activity as listener; the reply and the dialog dismissal come in
        // onWSResultEvent.
        Util.showProDialog(this);
        Cmd cmd = new Cmd_add_doctor_refferals();
        cmd.addData("refferal_list", refferal_list);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse vo) {
        //dialog are closed 1 is prograss bar top most screen
        Util.dimissProDialog();
        // Both progress dialogs are dismissed for any reply, before the action is checked.
        Util.dimissProDialog1();
        // Only the referral reply is handled; other actions are ignored.
        if (vo.action.equals("add_doctor_refferals")) {
            try {
                JSONObject jsonObject = new JSONObject(vo.respStr);
                // status arrives as a string; a non-numeric value throws and is caught below with
                // no toast.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                /*clear the view and array after api call so that  on new inner list are added to the view*/
                if (status == 1) {
                    // On success, every row but the last is removed from the screen (the name
                    // field's grandparent is its row layout, through the ll2 wrapper), and every
                    // field is emptied, leaving one blank row.
                    for (int i = 0; i < doc_name_text.size(); i++) {
                        if (i != doc_name_text.size() - 1) {
                            parent_layout.removeView((View) doc_name_text.get(i).getParent().getParent());
                        }
                        doc_name_text.get(i).setText("");
                        doc_mobile_text.get(i).setText("");
                    }
                    // Trims the row lists down to that last row so they match the screen.
                    while (doc_name_text.size() > 1) {
                        doc_name_text.remove(0);
                        doc_mobile_text.remove(0);
                    }
                    // All contacts go back to unselected for the next picker session.
                    for (int i = 0; i < arrayListMap.size(); i++) {
                        arrayListMap.get(i).put("is_selected", "false");
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the batch loader and the label animation so neither runs after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        handler_dot.removeCallbacks(runnable_dot);
        super.onDestroy();
    }

    /**
     * Schedules PopulatePeopleList after 700 ms on the UI handler; PopulatePeopleList calls back
     * here after each non-empty batch, forming the load loop.
     */
    public void getContactList() {
        handler.postDelayed(runnable, 700);
    }

    /**
     * Opens a full-screen contact picker over arrayListMap; Done replaces every row on screen with
     * one row per selected contact, while back only closes the dialog.
     */
    public void Contact_layout_Dialog() {
        contact_dialog = new Dialog(this);
        contact_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contact_dialog.setContentView(R.layout.contact_layout_dialog);
        CardView done_click = (CardView) contact_dialog.findViewById(R.id.done_click);
        ImageView back = (ImageView) contact_dialog.findViewById(R.id.back);
        /*Set Layout*/
        RecyclerView recyclerView = (RecyclerView) contact_dialog.findViewById(R.id.contact_list_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the shared arrayListMap itself.
        final ReferContactListAdapter adapter = new ReferContactListAdapter(getApplicationContext(), arrayListMap);
        recyclerView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_dialog.cancel();
            }
        });
        done_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    /*This List Contains All Selected Value In Arraylist And it can be diplayed or add to other array of element*/
                    final ArrayList<TabDataModal> arrayList = adapter.getSelectedContacts();
                    // An empty selection keeps the dialog open and shows a toast.
                    if (arrayList.size() > 0) {
                        /*Remove All Values from Layout And Add New Element with Number of Selected List..*/
                        parent_layout.removeAllViews();
                        // Screen and row lists are cleared before rebuilding; dynamic_layout and
                        // the id counters are not reset, so new rows keep counting up and still
                        // sit at index id-1.
                        add_more_text.clear();


                        doc_name_text.clear();
                        doc_mobile_text.clear();
                        for (int i = 0; i < arrayList.size(); i++) {
                            // The last selected contact gets +, the others -, matching hand-built
                            // rows where only the last row can add.
                            if (arrayList.size() - 1 == i) {
                                AddDoctorRefferal(arrayList.get(i).getPatient_name(), arrayList.get(i).getParent_mobile(), "+");

                            } else {
                                AddDoctorRefferal(arrayList.get(i).getPatient_name(), arrayList.get(i).getParent_mobile(), "-");
                            }

                        }
                        contact_dialog.cancel();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.minimum_select_contact), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }
            }
        });
        contact_dialog.show();
        // Background and size are set after show() so the dialog window is transparent and fills
        // the screen.
        contact_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        contact_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
