/*
 * Builds a list of the phone's contacts and marks which of them can be chatted with, then opens a
 * chat or offers to invite the rest. pickContact reads the device contacts into contactMap, keyed
 * by the last ten digits of each number, and marks every one "NO". getsubscriberList then asks the
 * server for the default channel's subscribers. onWSResultEvent trims their numbers the same way,
 * filterContacts flips matching contacts to "YES" and copies the map into contactlist, and setlist
 * shows it. pickContact has to run before that reply arrives, or the map is empty and the list
 * shows nothing.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ChatUserListActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Contact;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DefaultChannelSubscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDefaultChannelSubscriberList;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_default_channel_subscriber_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDsend_chat_link_sms;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both server requests pass this fragment as their listener, so every reply comes back to
 * onWSResultEvent, whatever the command.
 */
public class ContactListFragment extends Fragment implements WSEventListener {

  View view;
  private ListView lvChatList;
  private ContactChatAdapter adapter;
  private TextView txtNoCollaborator;
  EditText edtsearch;
  ImageView search_doctor;
  /**
   * Rebuilt from scratch on each successful server reply; it holds subscriber numbers already cut
   * to their last ten digits.
   */
  ArrayList<DefaultChannelSubscriber> subscriberList=new ArrayList<>();
  private Handler mHandler = new Handler();

  final int RESULT_PICK_CONTACT =9876;

  Contact contact;
  /**
   * Keyed by the contact's number reduced to digits and cut to its last ten. A LinkedHashMap keeps
   * contacts in the order pickContact first met each number.
   */
  Map<String,Contact> contactMap=new LinkedHashMap<>();

  /**
   * The full list the adapter shows after filterContacts, holding every device contact and not
   * only subscribers.
   */
  private ArrayList<Contact> contactlist =new ArrayList<Contact>();
  private ArrayList<Contact> tempcontactlist=new ArrayList<Contact>();
  /**
   * Filled by search with the entries of contactlist that match the query; each contact is added
   * at most once.
   */
  private ArrayList<Contact> searchList=new ArrayList<Contact>();
  private ArrayList<Contact> contacttemp=new ArrayList<Contact>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only the views and the click handler are set up here. The list stays empty until pickContact
    // and getsubscriberList have been called.
    view=inflater.inflate(R.layout.contactlistfragment,null,false);
    lvChatList= (ListView) view.findViewById(R.id.lvcontactlist);
    txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);



    lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Contact contact =  (Contact) parent.getItemAtPosition(position);

        // Stored contacts hold bare ten-digit numbers, so "+91" is put in front before comparing
        // with the user's own saved number. For example "9876543210" becomes "+919876543210".
        // Tapping your own entry opens the chat user list instead of a chat with yourself.
        if(!("+91"+contact.getContact()).equalsIgnoreCase(AppPreferences.getInstance(getActivity()).getMobileNo())){
          Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
          // The chat screen gets the number in the same "+91" form used in the self check above.
          intent.putExtra("TO", "+"+"91"+contact.getContact());
          intent.putExtra("TO_USER", contact.getName());
          intent.putExtra("ID","");
          startActivity(intent);
        }else{
          Intent intent = new Intent(getActivity(), ChatUserListActivity.class);
          startActivity(intent);
        }


      }

    });

    return view;
  }


  /**
   * Shows a progress dialog and posts the subscriber-list command. The dialog is closed in
   * onWSResultEvent once the reply arrives.
   */
  public void getsubscriberList(){
    Util.showProDialog(getActivity());
    Cmd cmd = new CMDget_default_channel_subscriber_list();
     WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();

  }

  @Override
  public void onWSResultEvent(NetworkResponse response) {
     try {
       // The progress dialog is dismissed first, so it closes even when the reply failed or the
       // work below throws.
       Util.dimissProDialog();
       if (response.isSuccess()) {
         // Cleared on any successful reply, including the one for the chat-link SMS. Only a
         // subscriber-list reply fills it again.
         subscriberList.clear();
         if (response.action.equals("get_default_channel_subscriber_list")) {
           final ResponseDefaultChannelSubscriberList resp = (ResponseDefaultChannelSubscriberList) response.data;
           for (DefaultChannelSubscriber channelSubscriber : resp.getMobile_list()) {
             // keep only the last 10 digits of the number
             if (channelSubscriber.getMobile() != null && channelSubscriber.getMobile().length() >= 10) {
               // For example "+919876543210" becomes "9876543210", the same form as the contactMap
               // keys. Numbers shorter than ten characters are kept whole and can only match a key
               // of that same length.
               channelSubscriber.setMobile(channelSubscriber.getMobile().substring(channelSubscriber.getMobile().length()-10, channelSubscriber.getMobile().length()));
             }
             subscriberList.add(channelSubscriber);
           }
           // filterContacts has to run first, because setlist only shows what is already in
           // contactlist.
           filterContacts();
           setlist();
         }
       }
     }catch (Exception e){
       AppGlobals.logger.error(""+Log.getStackTraceString(e),getActivity());
       e.printStackTrace();
     }
  }

  /**
   * Marks each contact whose ten-digit number matches a subscriber with show_chat_icon "YES",
   * comparing case-insensitively. It then rebuilds contactlist from every entry in contactMap, in
   * the map's order.
   */
  private void filterContacts() {

    contactlist.clear();

    for(int i=0;i<subscriberList.size();i++){

      String subscribermobile= subscriberList.get(i).getMobile();

      String show_chat= subscriberList.get(i).getShow_chat_icon();



      // The match is an exact string comparison between the trimmed subscriber number and the map
      // key. Subscribers with no matching device contact are ignored.
      if(contactMap.containsKey(subscribermobile)&&show_chat.equalsIgnoreCase("YES")){
        contactMap.get(subscribermobile).setIs_show_chat("YES");
      }

    }

      // Every contact is copied, whether or not it was flagged, so contacts that are not
      // subscribers still appear and keep "NO".
      for (Map.Entry<String, Contact> entry : contactMap.entrySet()) {

      String key = entry.getKey();
      Contact value = entry.getValue();

        contactlist.add(value);
    }
  }



  /**
   * Returns the map's contacts sorted by name with String.compareTo, which is case-sensitive, so
   * "alex" sorts after "Zoe". A null map gives null rather than an empty list.
   */
  public static  List<Contact> loyaltyCountrySortMap(HashMap<String, Contact> diagnostic){

    if (diagnostic != null) {
      List<Contact> sortedCountryList = new ArrayList<Contact>();
      sortedCountryList.addAll(diagnostic.values());
      Collections.sort(sortedCountryList, new Comparator<Contact>() {
        @Override
        public int compare(Contact lhs, Contact rhs) {
          return lhs.getName().compareTo(rhs.getName());
        }
      });
      return sortedCountryList;
    }
    return null;



  }

  /**
   * Rebuilds searchList from contactlist and shows it. An empty query changes nothing and leaves
   * the current list on screen.
   */
  public void search(String text){
     try {
       int textlength = 0;
       textlength = text.length();
       if (textlength > 0) {
         searchList.clear();
         for (int i = 0; i < contactlist.size(); i++) {
           // A contact matches if the query, lowercased, appears anywhere in its number or its
           // lowercased name. For example "98" matches "9876543210" and "ram" matches "Ramesh".
           // The else-if stops a contact that matches on both from being added twice.
           if (contactlist.get(i).getContact() != null && contactlist.get(i).getContact().toString().toLowerCase().contains(text.toLowerCase().
               subSequence(0, text.length()))) {
             searchList.add(contactlist.get(i));
           }
           else if (contactlist.get(i).getName() != null && contactlist.get(i).getName().toString().toLowerCase().contains(text.toLowerCase().
               subSequence(0, text.length()))) {
             searchList.add(contactlist.get(i));
           }
         }
         setSearchChannellist(text);
       }
     }catch (Exception e){
       e.printStackTrace();
     }
  }

  /**
   * Works like setlist but shows searchList. When nothing matches, the list is hidden and the
   * no-collaborator text is shown.
   */
  private void setSearchChannellist(String text) {
    if (searchList.size() > 0) {
      lvChatList.setVisibility(View.VISIBLE);
      txtNoCollaborator.setVisibility(View.GONE);
      adapter = new ContactChatAdapter(getActivity(), searchList);
      lvChatList.setAdapter(adapter);
    } else {
      lvChatList.setVisibility(View.GONE);
      txtNoCollaborator.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A new adapter is built each time, on the contactlist object itself. An empty list hides the
   * ListView and shows the no-collaborator text instead.
   */
  public void setlist() {

    if (contactlist.size() > 0) {
      lvChatList.setVisibility(View.VISIBLE);
      txtNoCollaborator.setVisibility(View.GONE);
      adapter = new ContactChatAdapter(getActivity(), contactlist);
      lvChatList.setAdapter(adapter);
    } else {
      lvChatList.setVisibility(View.GONE);
      txtNoCollaborator.setVisibility(View.VISIBLE);
    }
  }

  /**
   * All three collections are cleared first, so calling this again rebuilds the map from the
   * device contacts alone. Any "YES" flags from an earlier server reply are lost until that reply
   * is handled again.
   */
  public void pickContact(){
    contactlist.clear();
    contacttemp.clear();
    contactMap.clear();
     // The cleared list is replaced by whatever Util.getAllContacts returns, so the clear above
     // does not affect the result.
     contacttemp=Util.getAllContacts(getActivity().getContentResolver(), null);
     for (int i = 0; i < contacttemp.size(); i++) {
        Contact conc = contacttemp.get(i);
        if(conc!=null&&conc.getContact()!=null&&!conc.getContact().equals("")&&
            !conc.getContact().equalsIgnoreCase("null")){
          // Entries that are null, empty or the text "null" are skipped. Example: "+91
          // 98765-43210" loses its spaces, becomes "919876543210" after getOnlyDigits, and is cut
          // to "9876543210".
          String number = conc.getContact().replace(" ", "");;
          String onlyDigits=getOnlyDigits(number);
          if(onlyDigits!=null&&onlyDigits.length()>=10){
            onlyDigits = onlyDigits.substring(onlyDigits.length()-10, onlyDigits.length());
          }
          conc.setContact(onlyDigits);
          // Every contact starts as "NO", so only a later subscriber match in filterContacts can
          // turn chat on.
          conc.setIs_show_chat("NO");
          if(!contactMap.containsKey(onlyDigits)) {
          }
            // If two contacts share the same ten digits, the later one replaces the earlier value,
            // but it keeps the earlier one's place in the LinkedHashMap order.
            contactMap.put(conc.getContact(), conc);
        }
     }
  }

  /**
   * Removes every character that is not 0 to 9; for example "(987) 654-3210" becomes "9876543210".
   * A new Pattern is compiled on each call.
   */
  public static String getOnlyDigits(String s) {
    Pattern pattern = Pattern.compile("[^0-9]");
    Matcher matcher = pattern.matcher(s);
    String number = matcher.replaceAll("");
    return number;
  }

  /**
   * Stores the list it is given rather than a copy, so it shows either contactlist or searchList
   * depending on which setter built it.
   */
  public class ContactChatAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<Contact> data;
    private Context context;
    private String role;

    String type;
    private boolean userSelect;
    private int pos;

    public ContactChatAdapter(Context context,
                              ArrayList<Contact> data) {
      this.data = data;
      this.context = context;
      layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return data.size();
    }

    @Override
    public Object getItem(int position) {
      return data.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Uses the ViewHolder pattern: views are looked up once per inflated row and reused through
     * the tag when Android recycles the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      ViewHolder holder;

      if (convertView == null) {
        holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.contact_chat_list_row,
            parent, false);
        holder.txtName = (TextView) convertView
            .findViewById(R.id.service_name);
        holder.imgVIcon = (CircleImageView) convertView
            .findViewById(R.id.imgVIcon);
        holder.designation = (TextView) convertView
            .findViewById(R.id.designation);
        holder.unreadcount = (TextView) convertView
            .findViewById(R.id.unreadcount);
        holder.date= (TextView) convertView
            .findViewById(R.id.date);
        holder.time= (TextView) convertView
            .findViewById(R.id.time);
        holder.chattitle= (TextView) convertView
            .findViewById(R.id.chattitle);
        holder.sms= (ImageButton) convertView
            .findViewById(R.id.sms);
        holder.call= (ImageButton) convertView
            .findViewById(R.id.call);
        holder.imgDContactDelete= (ImageButton) convertView
            .findViewById(R.id.imgDContactDelete);
        holder.rlItem= (RelativeLayout)convertView
            .findViewById(R.id.rlItem);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // Date, time and unread count are always hidden on this screen, because a recycled row's
      // holder is shared with other rows.
      holder.date.setVisibility(View.GONE);
      holder.time.setVisibility(View.GONE);


      // Rows for your own number get no SMS button, label or chat button. For other rows, a "YES"
      // flag shows the live-chat label and chat button, and any other non-empty value shows the
      // invite label and SMS button.
      if(!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase("+91"+data.get(position).getContact())){
        if(data.get(position).getIs_show_chat()!=null&&!data.get(position).getIs_show_chat().equals("")&&!data.get(position).getIs_show_chat().equalsIgnoreCase("null")) {
          try {
            if (data.get(position).getIs_show_chat().equalsIgnoreCase("YES")) {
              holder.sms.setVisibility(View.GONE);
              holder.chattitle.setVisibility(View.VISIBLE);
              holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.livevhat, getActivity()));
              holder.imgDContactDelete.setVisibility(View.VISIBLE);
            } else {
              holder.sms.setVisibility(View.VISIBLE);
              holder.chattitle.setVisibility(View.VISIBLE);
              holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.invite, getActivity()));
              holder.imgDContactDelete.setVisibility(View.GONE);
            }
          } catch (Exception e) {
            AppGlobals.logger.error(""+Log.getStackTraceString(e),getActivity());
            e.printStackTrace();
          }
        }
        }else{
        holder.sms.setVisibility(View.GONE);
        holder.chattitle.setVisibility(View.GONE);
        holder.imgDContactDelete.setVisibility(View.GONE);
      }

      // The call button appears only for other people's rows and only when the saved role id is 5.
      if (("+91"+data.get(position).getContact()).equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
        holder.call.setVisibility(View.GONE);
      }else{
        if(AppPreferences.getInstance(context).getRoleId()==5){
          holder.call.setVisibility(View.VISIBLE);
        }else{
          holder.call.setVisibility(View.GONE);
        }
      }



      holder.unreadcount.setVisibility(View.GONE);
      holder.txtName.setText(data.get(position).getName());
      holder.designation.setText(data.get(position).getContact());


      // The click listeners are set again on every bind, so a recycled row acts on its current
      // position. All three handlers open a chat when the flag is "YES" and show the invite dialog
      // when it is not.
      holder.rlItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


          if(!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase("+91"+data.get(position).getContact())){
            if(data.get(position).getIs_show_chat().equalsIgnoreCase("YES")){
              Intent intent = new Intent(context, MainactivityMongoChat.class);
              intent.putExtra("TO", "+"+"91"+data.get(position).getContact());
              intent.putExtra("TO_USER", data.get(position).getName());
              intent.putExtra("ID","");
              context.startActivity(intent);
            }else{
              show_chat_dialog(data.get(position).getContact(),data.get(position).getFirebase_token(),data.get(position).getName());
            }
          }

        }
      });

      holder.sms.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase("+91"+data.get(position).getContact())) {
            if(data.get(position).getIs_show_chat().equalsIgnoreCase("YES")){
              Intent intent = new Intent(context, MainactivityMongoChat.class);
              intent.putExtra("TO", "+"+"91"+data.get(position).getContact());
              intent.putExtra("TO_USER", data.get(position).getName());
              intent.putExtra("ID",data.get(position).getName());
              context.startActivity(intent);
            }else{
              show_chat_dialog(data.get(position).getContact(),data.get(position).getFirebase_token(),data.get(position).getName());
            }
          }
        }
      });
      holder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase("+91"+data.get(position).getContact())) {
            if(data.get(position).getIs_show_chat().equalsIgnoreCase("YES")){
              Intent intent = new Intent(context, MainactivityMongoChat.class);
              intent.putExtra("TO", "+"+"91"+data.get(position).getContact());
              intent.putExtra("TO_USER", data.get(position).getName());
              intent.putExtra("ID",data.get(position).getName());
              context.startActivity(intent);
            }else{
              show_chat_dialog(data.get(position).getContact(),data.get(position).getFirebase_token(),data.get(position).getName());
            }
          }
        }
      });


      return convertView;
    }

    class ViewHolder {
      private TextView txtName, designation,unreadcount, date,time,chattitle,typing;
      private CircleImageView imgVIcon;
      private ImageButton sms,call,imgDContactDelete;
      private RelativeLayout rlItem;

    }
  }



  /**
   * Confirms an invite to a contact that is not flagged for chat. Choosing yes opens the chat
   * screen and sends the chat link by SMS. No and the cross button only close the dialog.
   */
  private void show_chat_dialog(String contact,String token,String name) {
    Util.hideKeyBordOnStartup(getActivity());
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    dialog.setContentView(R.layout.smsconfirmdialog);
    dialog.setCancelable(true);

    ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
    TextView yes=(TextView)dialog.findViewById(R.id.yes);
    TextView no=(TextView)dialog.findViewById(R.id.no);
    TextView txtTitle =(TextView)dialog.findViewById(R.id.title);
    TextView txtMessage = (TextView) dialog.findViewById(R.id.msg);

    txtTitle.setText(""+AppGlobals.change_to_hindi(R.string.chat,getActivity()));
    txtMessage.setText(""+AppGlobals.change_to_hindi(R.string.do_you_want_text,getActivity())+" "+name+" "+AppGlobals.change_to_hindi(R.string.chat_dialog,getActivity()));
    yes.setText(""+AppGlobals.change_to_hindi(R.string.yes,getActivity()));
    no.setText(""+AppGlobals.change_to_hindi(R.string.no,getActivity()));

    // The number is rebuilt into "+91" form here, because the adapter passes the bare ten-digit
    // contact.
    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
        intent.putExtra("TO", "+"+"91"+contact);
        intent.putExtra("TO_USER", name);
        intent.putExtra("ID","");
        startActivity(intent);
        dialog.dismiss();

        send_chat_link_sms("+"+"91"+contact);
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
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
   * Posts a request to text a chat link to the given "+91" number, sent from the user's saved
   * number. No response class is passed, and the reply still goes through onWSResultEvent.
   */
  public void send_chat_link_sms(String contact) {
    Cmd cmd = new CMDsend_chat_link_sms();
    cmd.addData("from_mobile",AppPreferences.getInstance(getActivity()).getMobileNo());
    cmd.addData("to_mobile",contact);
    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),null,this).execute();
  }


}
