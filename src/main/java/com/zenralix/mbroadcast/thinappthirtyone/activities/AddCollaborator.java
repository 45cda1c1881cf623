/*
 * Shows a channel's collaborators in a list and lets the user add one by mobile number, either
 * typed or picked from the phone's contacts. onCreate reads the channel id from the launching
 * intent, binds the views, then asks the server for the current list. Each successful server
 * reply, whether to the list fetch or to sending an invitation, replaces collaboratorList and
 * rebuilds the adapter through setlist. The add dialog owns et_contact, and the contacts picker is
 * launched only from that dialog, so contactPicked writes into it when onActivityResult returns.
 * Every network call shows a progress dialog that onWSResultEvent dismisses.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.CollaboratorAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.CollaboratorList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.CollaboratorResponse;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Contact;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDSendCollaboratorRequest;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDgetCollaboratorList;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.FontTypeface;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

public class AddCollaborator extends Activity implements View.OnClickListener,WSEventListener {

    /**
     * Request code for the contacts picker; onActivityResult matches it by the literal 9876, so
     * both must change together.
     */
    final int RESULT_PICK_CONTACT =9876 ;
    private ArrayList<Contact> contactlist = new ArrayList<Contact>();
    private TextView txtNoChannel,txtNoCollaborator;
    private ImageButton imgBtnAMSBack , btn_add_collaborator ;
    private android.widget.ListView lvCollaborator ;

    private CollaboratorAdapter adapter;
    private  EditText et_contact ;
    /**
     * Holds the most recently picked contact and is replaced on every pick.
     */
    Contact contact;

    /**
     * Backing list for the adapter; it is cleared and refilled on every successful server reply.
     */
    private ArrayList<CollaboratorList> collaboratorList = new ArrayList<>();
    /**
     * Channel whose collaborators are shown; it is 0 when the launching intent carries no "ID"
     * extra.
     */
    int channel_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_collaborator);

        Intent intent=getIntent();
        channel_id = intent.getIntExtra("ID",0);

        // init must run before the first request, because the reply handler calls setlist, which
        // needs lvCollaborator and txtNoCollaborator bound.
        init();
        txtNoChannel=(TextView)findViewById(R.id.txtNoChannel);

        getCollaboratorList();
    }
    /**
     * index must be a valid position in collaboratorList, and adapter must already exist; init
     * creates it through setlist, so it is never null after onCreate.
     */
    public void removeItem(int index){
        collaboratorList.remove(index);
        adapter.notifyDataSetChanged();
    }
    /**
     * Posts the channel id; the reply reaches onWSResultEvent with the action
     * "get_collaborator_list".
     */
    public void getCollaboratorList(){
        Util.showProDialog(AddCollaborator.this);
        Cmd cmd = new CMDgetCollaboratorList();

       cmd.addData("channel_id",channel_id);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, this);
        wsInteraction.execute();
    }
    /**
     * Sends the number as given under "col_mobile" with no length check here. The reply, with the
     * action "send_collaborator_request", carries a full collaborator list that replaces the one
     * shown.
     */
    public void sendcollaboratorrequest(String number){
        Util.showProDialog(AddCollaborator.this);
        Cmd cmd = new CMDSendCollaboratorRequest();


        cmd.addData("channel_id",channel_id);

       cmd.addData("col_mobile",number);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, this);
        wsInteraction.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismissed for every reply, failures included; on failure the list on screen stays as it
        // was.
        Util.dimissProDialog();
        if (response.isSuccess()){
             // Both actions are handled the same way, because each reply carries the channel's
             // whole collaborator list.
             if (response.action.equals("send_collaborator_request")){
                collaboratorList.clear();

                // The cast holds because both requests pass CollaboratorResponse.class to
                // WSInteraction.
                for (CollaboratorList list:((CollaboratorResponse) response.data).getCollaborator()){
                    collaboratorList.add(list);
                }
                setlist();
            }else if (response.action.equals("get_collaborator_list")){
                collaboratorList.clear();

                for (CollaboratorList list:((CollaboratorResponse) response.data).getCollaborator()){
                    collaboratorList.add(list);
                }
                setlist();

            }
        }
    }

    /**
     * Reads the first row of the picked phone URI, normalises the number and writes it into the
     * dialog's et_contact. Any exception, such as null data or an empty cursor, is printed and
     * leaves the field unchanged.
     */
    private void contactPicked(Intent data) {
        contact = new Contact();


        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null,
                    null, null);


            // If the cursor is empty, the getString calls below throw and the catch block handles
            // it.
            cursor.moveToFirst();


            int phoneIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);


            int nameIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);


            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);
            // Spaces and punctuation are removed before the prefix check, so "+91 98765 43210"
            // becomes "+919876543210".
            phoneNo=phoneNo.replaceAll("[^0-9+]","");

            // strip the country code, keeping the 10-digit number
            if(phoneNo.startsWith("+91"))
            {
                // Example: "+919876543210" gives substring(3,13) = "9876543210". A value shorter
                // than 13 characters throws here, so the field is not filled.
                phoneNo=phoneNo.substring(3,13);
            }


            // setText fires the dialog's TextWatcher, so a 10-character result immediately swaps
            // "select from contact" for the add button.
            et_contact.setText(phoneNo);
             contact.setName(name);
            contact.setContact(phoneNo.trim());
            contactlist.add(contact);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }
    /**
     * Builds a new dialog on each call and reassigns et_contact, so contactPicked always fills the
     * field of the most recently opened dialog.
     */
    private void add_collaborator_dialog()
    {

        Util.hideKeyBordOnStartup(AddCollaborator.this);
        final Dialog  dialog   = new Dialog(AddCollaborator.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.add_collaborator_dialog);
        dialog.setCancelable(true);
        ImageView cross=(ImageView)dialog.findViewById(R.id.cross);
        final TextView selectfromcontact=(TextView)dialog.findViewById(R.id.selectfromcontact);
        final TextView addcollaborator=(TextView)dialog.findViewById(R.id.addascollaborator);
        et_contact=(EditText)dialog.findViewById(R.id.et_contact);

        et_contact.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        addcollaborator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent, and the dialog closes without waiting; the result arrives
                // later in onWSResultEvent.
                sendcollaboratorrequest(et_contact.getText().toString().trim());
              dialog.dismiss();
            }
        });
        et_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Exactly 10 characters after trimming shows the add button. For example,
                // "9876543210" shows it, while 9 or 11 characters show the contact picker option
                // instead. Characters are counted, not just digits.
                if (et_contact.getText().toString().trim().length()==10)
                {
                    selectfromcontact.setVisibility(View.GONE);
                    addcollaborator.setVisibility(View.VISIBLE);


                }
                else
                {
                    addcollaborator.setVisibility(View.GONE);
                    selectfromcontact.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        selectfromcontact.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        addcollaborator.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));

        selectfromcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickContact(view);
            }
        });

         cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds the list views and routes the back button, the add button and the empty-list message
     * to onClick. It calls setlist once while the list is still empty, so the empty message shows
     * until the first reply.
     */
    private void init() {

        lvCollaborator = (ListView) findViewById(R.id.lvCollaborator);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        btn_add_collaborator = (ImageButton) findViewById(R.id.add_collaboator);
        txtNoCollaborator=(TextView)findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        txtNoCollaborator.setOnClickListener(this);

        imgBtnAMSBack.setOnClickListener(this);
        btn_add_collaborator.setOnClickListener(this);
        lvCollaborator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        setlist();
    }
    /**
     * Toggles the empty message and builds a new adapter over the same collaboratorList each time,
     * rather than notifying the existing one.
     */
    public void setlist()
    {
        if (collaboratorList.size()<=0)
        {
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
        else
        {
            txtNoCollaborator.setVisibility(View.GONE);

        }
        adapter = new CollaboratorAdapter(AddCollaborator.this,collaboratorList);
        lvCollaborator.setAdapter(adapter);

    }

    /**
     * Picks from phone data rows, so the returned URI points at one number row that has both the
     * NUMBER and DISPLAY_NAME columns read in contactPicked.
     */
    public  void pickContact(View v)
    {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick only logs, leaving the dialog's field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Same value as RESULT_PICK_CONTACT.
                case 9876:
                    contactPicked(data);
                    break;

            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    @Override
    public void onClick(View v) {
        // Back closes the screen, while the add button and the empty-list message both open the
        // add dialog.
        if (v.getId() == R.id.imgBtnAMSBack)
        {
            finish();
            Util.hideKeyBordOnStartup(AddCollaborator.this);
        }
        else if (v.getId()==R.id.add_collaboator)
        {
            add_collaborator_dialog();

        }
        else if (v.getId()==R.id.txtNoCollaborator)
        {
            add_collaborator_dialog();

        }
    }

}
