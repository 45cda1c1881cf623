/*
 * Lets the user pick several phone contacts and either hand them back to the caller or upload them
 * to the server. Device contacts are read once, and their numbers are cut to the last 10 digits
 * and deduplicated in contactMap. setcontactlist turns that map into contactlist for the list
 * view, and search narrows it into searchList. Taps and Check All keep each Contact's selected
 * flag in step with selectedContactList, a separate list of name-and-number copies, while
 * selectedcount drives the header text. Done turns the copies into Subscriber objects, and the
 * "patient_list" extra decides whether they are returned with RESULT_OK or sent through
 * add_patients, whose reply arrives in onWSResultEvent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.SelectSubscriberListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Contact;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDexport_mobile_contact;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMultipleSubscriberActivity extends BaseActivity implements View.OnClickListener, WSEventListener {
    /**
     * -------------------------------------------------------------------------
     * Global Field
     * -------------------------------------------------------------------------
     */
    private ListView lvSubscriber;
    private ImageButton imgBtnAMSBack;
    private TextView txtAMSDone;
    /**
     * Holds fresh Contact copies carrying only a name and a number, not the list's own objects, so
     * entries are found again by comparing numbers, never by reference.
     */
    private ArrayList<Contact> selectedContactList = new ArrayList<>();
    private SelectSubscriberListAdapter adapter;
    private TextView txtNoChannel;
    /**
     * Rows matching the current search text. When it is non-empty, item taps index into it instead
     * of the full list, and setcontactlist empties it.
     */
    private ArrayList<Contact> searchList = new ArrayList<Contact>();
    private boolean is_all_check;
    int selectedcount,total_contact;
    TextView selectedCountText;
    TextView check;
    EditText search;
    /**
     * Set from the "patient_list" extra. Only the value "yes", in any case, makes Done upload the
     * selection instead of returning it.
     */
    String from_patient_list = "";
    private ArrayList<Contact> contactlist = new ArrayList<Contact>();
    private ArrayList<Contact> tempcontactlist = new ArrayList<Contact>();
    private ArrayList<Contact> contacttemp = new ArrayList<Contact>();
    /**
     * Keyed by the normalized 10-digit number, so contacts sharing the same trailing digits
     * collapse to one entry. The LinkedHashMap keeps first-seen order while a later duplicate
     * replaces the stored Contact.
     */
    Map<String, Contact> contactMap = new LinkedHashMap<String, Contact>();

    /**
     * -------------------------------------------------------------------------
     * Method OVERRIDDEN
     * -------------------------------------------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_select_subscriber_list);
        // The count label and the check toggle must be bound before init(), because init() wires
        // check's click listener and setcontactlist writes to selectedCountText.
        selectedCountText=(TextView)findViewById(R.id.selectedContacttext);
        check=(TextView)findViewById(R.id.check);
        txtNoChannel=(TextView)findViewById(R.id.txtNoChannel);
        init();
        search=(EditText)findViewById(R.id.search);
        if(getIntent().hasExtra("patient_list")) {
            from_patient_list = getIntent().getStringExtra("patient_list");
        }
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {

                // Any non-empty text refilters by name. Clearing the box rebuilds the full list
                // from contactMap and empties searchList, so later taps index the full list again.
                if (cs.length() != 0 ) {
                    String str=cs.toString();
                    search(str);
                }else{
                    AddMultipleSubscriberActivity.this.setcontactlist();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    /**
     * -------------------------------------------------------------------------
     * Method -- init()
     * -------------------------------------------------------------------------
     */
    private void init() {

        lvSubscriber = (ListView) findViewById(R.id.lvSubscriber);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        txtAMSDone = (TextView) findViewById(R.id.txtAMSDone);
        // Contacts are loaded into contactMap first because setcontactlist only reads the map;
        // swapping these calls would show an empty list.
        pickContact();
        setcontactlist();

        imgBtnAMSBack.setOnClickListener(this);
        txtAMSDone.setOnClickListener(this);
        check.setOnClickListener(this);
        lvSubscriber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CheckBox checkbox=(CheckBox)view.findViewById(R.id.check);
                // While a search is showing, position refers to the filtered adapter, so the
                // search rows are used here. These are the same Contact instances held in
                // contactMap, so the selected flag set here survives when the full list is rebuilt.
                if(searchList.size()>0){
                    ArrayList<Contact> contactlist = searchList;

                    // The checkbox and the model flag are flipped together from the model's
                    // previous state, and the checkbox's new state then decides whether a copy is
                    // added or removed.
                    if (!contactlist.get(position).isSelected()) {
                        checkbox.setChecked(true);
                        contactlist.get(position).setSelected(true);
                    } else {
                        checkbox.setChecked(false);
                        contactlist.get(position).setSelected(false);
                    }

                    // Selecting adds a copy and raises selectedcount. Deselecting lowers it and
                    // removes the first copy whose number matches ignoring case, e.g. 4 selected
                    // then one unticked shows "3 of N selected".
                    if (checkbox.isChecked() == true) {
                        Contact s=new Contact();
                        s.setName(contactlist.get(position).getName());
                        s.setContact(contactlist.get(position).getContact());
                        selectedcount=selectedcount+1;
                        countSelectedContact(selectedcount);
                        selectedContactList.add(s);
                    } else {
                        selectedcount=selectedcount-1;
                        countSelectedContact(selectedcount);
                        String selectednum=contactlist.get(position).getContact();
                        for(int i=0;i<selectedContactList.size();i++) {
                            if(selectedContactList.get(i).getContact().equalsIgnoreCase(selectednum)){
                                selectedContactList.remove(i);
                                break;
                            }
                        }
                    }


                }
                else{
                    // Without a search, position indexes contactlist directly, because that is the
                    // list setcontactlist gave the adapter; the add and remove steps mirror the
                    // filtered branch.
                    if (!contactlist.get(position).isSelected()) {
                        checkbox.setChecked(true);
                        contactlist.get(position).setSelected(true);
                    } else {
                        checkbox.setChecked(false);
                        contactlist.get(position).setSelected(false);
                    }

                    if (checkbox.isChecked() == true) {
                        Contact s=new Contact();
                        s.setName(contactlist.get(position).getName());
                        s.setContact(contactlist.get(position).getContact());
                        selectedcount=selectedcount+1;
                        countSelectedContact(selectedcount);
                        selectedContactList.add(s);
                    } else {
                        selectedcount=selectedcount-1;
                        countSelectedContact(selectedcount);
                        String selectednum=contactlist.get(position).getContact();
                        for(int i=0;i<selectedContactList.size();i++) {
                            if(selectedContactList.get(i).getContact().equalsIgnoreCase(selectednum)){
                                selectedContactList.remove(i);
                                break;
                            }
                        }

                    }
                }

            }
        });
    }
    /**
     * Formats the header from the running count and the total, e.g. count 3 with 120 contacts
     * gives "3 of 120 selected".
     */
    public void countSelectedContact(int count){
        selectedCountText.setText(count+" of "+total_contact+" selected");
    }
    /**
     * Rebuilds contactlist from contactMap in insertion order and resets the header to the plain
     * total, e.g. "120 contacts". A new adapter is attached only when there is at least one
     * contact; with none, adapter stays null and the list gets no adapter.
     */
    public void setcontactlist(){
        searchList.clear();
        // rebuild from the map so repeated calls do not duplicate entries
        contactlist.clear();
        for(Map.Entry<String, Contact> entry : contactMap.entrySet()) {
            Contact value = entry.getValue();
            contactlist.add(value);
        }
        total_contact=contactlist.size();
        selectedCountText.setText(total_contact+" contacts");
        if(contactlist.size()>0){
            txtNoChannel.setVisibility(View.GONE);
            Contact last = contactlist.get(contactlist.size()-1);
            boolean picked = false;
            for (Contact c : selectedContactList) {
                if (c.getContact().equals(last.getContact())) {
                    picked = true;
                    break;
                }
            }
            last.setSelected(picked);
            adapter = new SelectSubscriberListAdapter(this, contactlist, "");
            lvSubscriber.setVisibility(View.VISIBLE);
            lvSubscriber.setAdapter(adapter);

        }

    }
    /**
     * Reads all device contacts and keeps only those whose number is neither empty nor the text
     * "null". Each kept Contact is marked not to show chat and stored in contactMap under its
     * normalized number.
     */
    public void pickContact(){
        contactlist.clear();
        contacttemp.clear();
        contactMap.clear();
        contacttemp= Util.getAllContacts(getContentResolver(),null);
        for(int i=0;i<contacttemp.size();i++){
            Contact contact=contacttemp.get(i);
            if(contact!=null&&contact.getContact()!=null&&!contact.getContact().equals("")&&!contact.getContact().equalsIgnoreCase("null")){
                // keep only the last 10 digits of the number
                String mobilenum=Util.getOnlyDigits(contact.getContact().replace(" ", ""));
                if(mobilenum!=null){
                    // Numbers of 10 or more digits keep only their last 10, e.g. "123456789012"
                    // gives substring(2, 12) = "3456789012"; shorter numbers are kept as they are.
                    if(mobilenum.length()>=10){
                        mobilenum=mobilenum.substring(mobilenum.length()-10,mobilenum.length());
                    }
                }
                contact.setContact(mobilenum);
                contact.setIs_show_chat("NO");
                contactMap.put(contact.getContact(), contact);
            }
        }


    }
    /**
     * Matches the name case-insensitively as a substring over contactlist, skipping contacts whose
     * number is null. Any exception while filtering is printed and swallowed, and the re-marking
     * loop below still runs.
     */
    private void search(String str) {
        try {
            int textlength = str.length();
            if(textlength>0){
                searchList.clear();
                for (int i = 0; i < contactlist.size(); i++) {
                    if(contactlist.get(i).getContact()!=null&&contactlist.get(i).getName().toString().toLowerCase().contains((str.toLowerCase()).subSequence(0,
                            textlength))) {
                        searchList.add(contactlist.get(i));
                    }
                }
                setSearchChannellist(str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-marks as selected every row in contactlist whose number matches a picked copy, so the
        // flags agree with selectedContactList after filtering. Matching here is exact, unlike the
        // case-insensitive removal on untick.
        for(int i=0;i<selectedContactList.size();i++) {
            for (int j = 0; j < contactlist.size(); j++) {
                if(contactlist.get(j).getContact().equals(selectedContactList.get(i).getContact())){
                    contactlist.get(j).setSelected(true);
                }
            }
        }

    }
    /**
     * A non-empty result gets a new adapter built with the search text. An empty result hides the
     * list and shows the no-match text instead.
     */
    private void setSearchChannellist(String str) {
        if(searchList.size()>0) {
            txtNoChannel.setVisibility(View.GONE);
            lvSubscriber.setVisibility(View.VISIBLE);
            adapter.notifyDataSetInvalidated();
            adapter = new SelectSubscriberListAdapter(AddMultipleSubscriberActivity.this, searchList, str);
            lvSubscriber.setAdapter(adapter);
            adapter.notifyDataSetChanged();


        }else{
            txtNoChannel.setVisibility(View.VISIBLE);
            lvSubscriber.setVisibility(View.GONE);

        }

    }
    /**
     * Starts by emptying selectedContactList and the count, then either marks every row of
     * contactlist and adds one copy each, or clears every flag. When unchecking, selectedcount is
     * lowered once per row and held at 0.
     */
    public void select_all_contacts(boolean is_all_check) {
        selectedContactList.clear();
        selectedcount=0;
        if(is_all_check){
            for(int i=0;i<contactlist.size();i++){
                contactlist.get(i).setSelected(true);
                Contact s=new Contact();
                s.setName(contactlist.get(i).getName());
                s.setContact(contactlist.get(i).getContact());
                selectedcount=selectedcount+1;
                countSelectedContact(selectedcount);
                selectedContactList.add(s);
            }
        }else{
            for(int i=0;i<contactlist.size();i++){
                contactlist.get(i).setSelected(false);
                selectedcount=selectedcount-1;
                if(selectedcount<=0){
                    selectedcount=0;
                }
                countSelectedContact(selectedcount);
                String selectednum=contactlist.get(i).getContact();
                for(int j=0;j<selectedContactList.size();j++) {
                    if(selectedContactList.get(j).getContact().equalsIgnoreCase(selectednum)){
                        selectedContactList.remove(j);
                        break;
                    }
                }
            }
        }


        // adapter stays null when no contacts were loaded, hence the check before refreshing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * -------------------------------------------------------------------------
     * Listener : onClick(View v)
     * -------------------------------------------------------------------------
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtnAMSBack) {
            finish();
            Util.hideKeyBordOnStartup(this);
        }
        else if (v.getId() == R.id.check) {
            // is_all_check flips on each press, and the label and icon are swapped to offer the
            // opposite action next time.
            if(!is_all_check){
                is_all_check=true;
                select_all_contacts(is_all_check);
                check.setText("Uncheck All");
                check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cross, 0, 0, 0);
            }else{
                is_all_check=false;
                select_all_contacts(is_all_check);
                check.setText("Check All");
                check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
            }

        }
        else if (v.getId() == R.id.txtAMSDone) {

            // Each picked copy becomes a Subscriber with the same name and number. A failure while
            // setting the name is ignored, so the number is still sent.
            if (selectedContactList.size() > 0) {
                ArrayList<Subscriber> list=new ArrayList<Subscriber>();
                for(Contact c:selectedContactList){
                    Subscriber s=new Subscriber();
                    try{
                        s.setName(c.getName());
                    }catch (Exception e){

                    }
                    s.setMobile(c.getContact());
                    list.add(s);
                }
                if(from_patient_list.equalsIgnoreCase("yes")){
                    // The TypeToken gives Gson the generic List<Subscriber> type, so the list
                    // serializes as a JSON array of subscriber objects.
                    JsonArray jarray = new Gson().toJsonTree(list,
                            new TypeToken<List<Subscriber>>() {
                            }.getType()).getAsJsonArray();
                    add_patients(jarray);
                }else {
                    Intent iMessage = new Intent();
                    iMessage.putExtra("list", list);
                    // -1 is Activity.RESULT_OK, and the caller reads the subscribers from the
                    // "list" extra.
                    setResult(-1, iMessage);
                    finish();
                }
            }else{
                Util.showCenteredToast(AddMultipleSubscriberActivity.this, "You have to select contact for add subscriber.");
            }
        }
    }
    /**
     * Any open progress dialog is dismissed before a new one is shown, so only one stays on
     * screen. The array goes under "arr" in an object sent as "list_array". The activity passes
     * itself as listener, and onWSResultEvent closes the dialog again.
     */
    public void add_patients(JsonArray jo) {
        Util.dimissProDialog();
        Util.showProDialog(this);
        Cmd cmd = new CMDexport_mobile_contact();
        JSONObject b = new JSONObject();
        try {
            b.put("arr", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmd.addData("list_array", b);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // Only a successful export_mobile_contact reply closes the screen, with result code 2 so
        // the caller can tell an upload from a returned list. Failures show the server message and
        // leave the selection in place.
        if (response.isSuccess()) {

            if (response.action.equals("export_mobile_contact")) {
                Toast.makeText(this, ""
                        + response.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                Intent iMessage = new Intent();
                iMessage.putExtra("MESSAGE", "");
                setResult(2, iMessage);
                finish();
            }
        } else {
            Toast.makeText(this, "" + response.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
