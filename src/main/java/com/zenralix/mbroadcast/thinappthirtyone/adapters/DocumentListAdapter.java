/*
 * Binds folder records to RecyclerView rows and runs each per-folder action the rows offer:
 * rename, delete, unshare, add-file permission, info, description, link copy and sharing. An
 * action opens a Dialog, sends a Cmd through WSInteraction with this adapter as listener, and
 * onWSResultEvent dispatches on the reply's action, mostly by asking the owning fragment to reload
 * its list. The share dialog is built by a row holder and stores its views in adapter fields that
 * the country picker callback, sharefolder, setContactPreview and setSubList read later, so it
 * must be open before those run. Its subscriber picker pages results through counters shared by
 * getsubscriberList, a scroll listener and the reply handler.
 */
package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.NewDocumentMain;
import com.zenralix.mbroadcast.thinappthirtyone.database.ChatDao;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Channel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.NewFolderModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.DocumentMyFolderFrag;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDDeleteDolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDRenameFolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDShareFolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDadd_file_to_folder_permission;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDdelete_share;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

/**
 * Implements OnItemTouchListener with empty methods, and WSEventListener so that each request
 * started here reports back to onWSResultEvent.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
    private Context mContext;
    /**
     * Static, so one list is shared by every instance of this adapter; each constructor call
     * empties it, and getSelectedList hands out this same list object.
     */
    static ArrayList<NewFolderModel> selectedList = new ArrayList<>();
    /**
     * Backing list of folders; row binding, click handlers and dialogs all index into it with
     * adapter positions.
     */
    private ArrayList<NewFolderModel> mDataSet;
    private int flag;
    String searchname;
    /**
     * Replaced by each new ViewHolder, which registers the selection listener on it; the share
     * dialog's flag button shows whichever instance is current at that moment.
     */
    private CountryPicker mCountryPicker;
    /**
     * Set to 1 when an add_file_to_folder_permission request succeeds.
     */
    int sharableChecked = 0;
    ArrayList<DocumentPrivateGroupModel> myList;
    EditText edtPreview;
    RelativeLayout rlPreview;
    ImageView clearEdtPreview;
    /**
     * Layout selector taken from the constructor's from argument: 1 inflates the detail row layout
     * and tints img2, any other value uses the plain row layout and img1.
     */
    int ltype;
    /**
     * Rename dialog; a single field shared by all holders, so opening another rename dialog
     * replaces this reference.
     */
    private Dialog dialog;
    /**
     * Share dialog currently open; the country picker callback shows it again after a country is
     * chosen.
     */
    Dialog dialog1;
    DocumentPrivateGroupModel model;
    RecyclerView spinnerSub;
    /**
     * Dial code view inside dialog1; sharefolder puts its text in front of a typed number.
     */
    TextView countrycode;
    ImageView codebtn;
    LinearLayoutManager mLayoutManager1;
    Handler handler;
    Runnable runnable;

    LinearLayout llgroupSub;
    SpinnerAdapterSubscriber albumdataAdaptersub;

    /**
     * Subscriber last tapped in the picker list; sharefolder reads its mobile for a subscriber
     * share, so a row must have been tapped before that path runs.
     */
    SubscriberModelDropdown modelsub;

    DocumentMyFolderFrag fragment;
    int flagSearch = 0;
    /**
     * List handed to the subscriber picker adapter; page replies append to it in place, so the
     * adapter sees the new rows through the same reference.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<SubscriberModelDropdown>();
    private String name;

    /**
     * Keeps the caller's lists and fragment by reference, creates a country picker, and empties
     * the static selection list so that this adapter starts with nothing selected.
     */
    public DocumentListAdapter(Context context, ArrayList<NewFolderModel> dropdownArray, int flag, String searchname, ArrayList<DocumentPrivateGroupModel> myList, DocumentMyFolderFrag fragment, int from) {
        this.mContext = context;
        this.mDataSet = dropdownArray;
        this.flag = flag;
        this.searchname = searchname;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = myList;
        this.ltype = from;
        this.fragment = fragment;
        selectedList.clear();
    }

    /**
     * When a country is chosen, writes its dial code and flag into the share dialog, closes the
     * picker and shows dialog1 again. countrycode, codebtn and dialog1 are read only when the
     * callback fires, so sharefolderDialog must have set them by then; the try here guards only
     * the registration, not the callback.
     */
    private void setListener() {
        try {
            mCountryPicker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                    countrycode.setText(dialCode);
                    codebtn.setImageResource(flagDrawableResID);
                    mCountryPicker.dismiss();
                    dialog1.show();
                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * The pos argument carries a folder id: callers pass the parsed getFolder_id value, sent as
     * drive_folder_id. Name and description are read from the edit texts at call time, and the
     * reply comes back to onWSResultEvent under the action rename_folder.
     */
    public void renamefolder(int pos, EditText edtName, EditText edtDescription) {
        try {
            // The progress dialog opened here is closed at the start of onWSResultEvent, whatever
            // the outcome.
            Util.showProDialog(mContext);
            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", pos);
            cmd.addData("folder_name", edtName.getText().toString());
            cmd.addData("description", edtDescription.getText().toString());
            // Passing this adapter as listener routes the reply to onWSResultEvent; the null
            // response class leaves the reply unparsed.
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * Sends the record's drive_share_id rather than its folder id; a successful delete_share reply
     * reloads the list.
     */
    public void unshaerfolder(int pos) {
        try {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDdelete_share();
            cmd.addData("drive_share_id", pos);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * pos is a folder id here. deletDialog removes the row from the fragment right after this call
     * returns, without waiting for the reply.
     */
    public void deletefolder(int pos) {
        try {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDDeleteDolder();
            cmd.addData("drive_folder_id", pos);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * allow is the string YES or NO chosen in sharableDialog and goes out as the status of the
     * folder's add-file permission.
     */
    public void shareFolderToOthers(int pos, String allow) {

        try {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDadd_file_to_folder_permission();
            cmd.addData("drive_folder_id", pos);
            cmd.addData("status", allow);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * Shares a folder with one of three recipient sources. With flag false, contacts already
     * picked through the fragment are sent if there are any; otherwise one subscriber is built
     * from the dial code text followed by the typed digits. With flag true only the group value
     * subscriber sends a request, using the subscriber tapped in the picker list.
     */
    public void sharefolder(int pos, EditText edtName, boolean flag, String group) {
        try {
            if (flag == false) {
                // Contacts picked through the fragment's contact chooser take priority over a
                // number typed into edtName.
                if (fragment.selectedContacts.size() > 0) {
                    Util.showProDialog(mContext);

                    Cmd cmd = new CMDShareFolder();
                    cmd.addData("drive_folder_id", pos);
                    // Each of the three request branches sends drive_file_id and channel_id as 0
                    // and shared_object as FOLDER.
                    cmd.addData("drive_file_id", 0);
                    // share_from_mobile is the signed-in user's number read from AppPreferences.
                    cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                    cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                    cmd.addData("shared_object", "FOLDER");

                    cmd.addData("channel_id", 0);

                    WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                    interaction.execute();
                } else {
                    Util.showProDialog(mContext);

                    Cmd cmd = new CMDShareFolder();
                    cmd.addData("drive_folder_id", pos);
                    cmd.addData("drive_file_id", 0);
                    cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                    Subscriber subscriber = new Subscriber();
                    cmd.addData("channel_id", 0);
                    subscriber.setMobile(countrycode.getText().toString() + edtName.getText().toString());
                    // The typed number replaces the fragment's selection, so afterwards that list
                    // holds exactly this one subscriber.
                    fragment.selectedContacts.clear();
                    fragment.selectedContacts.add(subscriber);
                    cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                    cmd.addData("shared_object", "FOLDER");

                    WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                    interaction.execute();
                }
            } else {
                // With flag true and any other group value, nothing is sent and no progress dialog
                // is shown.
                if (group.equalsIgnoreCase("subscriber")) {
                    Util.showProDialog(mContext);
                    ArrayList<Subscriber> contactArrayList = new ArrayList<Subscriber>();
                    Subscriber subscriber = new Subscriber();
                    // modelsub is read now, not when the dialog opened, so it reflects the last
                    // row tapped in the picker.
                    subscriber.setMobile(modelsub.getMobile());
                    contactArrayList.add(subscriber);
                    Cmd cmd = new CMDShareFolder();
                    cmd.addData("drive_folder_id", pos);
                    cmd.addData("drive_file_id", 0);
                    cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                    cmd.addData("share_with_mobile", getMultipleSelectSubscribers(contactArrayList));
                    cmd.addData("shared_object", "FOLDER");

                    cmd.addData("channel_id", 0);

                    WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                    interaction.execute();
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * Converts each subscriber with Util.getClassObjectToJson and appends it to a JSONArray in
     * list order. If a conversion throws partway, the exception is logged and the array built so
     * far is returned, so it can hold fewer entries than the list.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> selectedContacts) {

        JSONArray array = new JSONArray();
        try {
            Iterator iterator = selectedContacts.iterator();

            while (iterator.hasNext()) {
                Subscriber obj = (Subscriber) iterator.next();
                array.put(Util.getClassObjectToJson(obj));
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }

        return array;
    }

    Handler mhandler = new Handler();


    /**
     * Requests the subscriber list for the dropdown.
     * @param pageNo page to load; 0 resets the paging state
     * @param searchText search filter
     */
    public void getsubscriberList(int pageNo, String searchText) {
        try {
            // The reply handler reads this field when the reply arrives, not the page the reply
            // answers; with two requests in flight both replies see the later page.
            offset = pageNo;
            // Page 0 starts a fresh search: resetData empties the buffer and the page history and
            // sets lastitemcount back to 0, which keeps the first page from being appended a
            // second time in the reply handler.
            if(offset == 0)
                resetData();

            Util.dimissProDialog();
            // Dismisses and then shows the progress dialog, so each page request reopens it;
            // onWSResultEvent dismisses it again.
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
            // The value sent as offset is the page counter, for example 1 for the second page, not
            // a row index.
            cmd.addData("offset", pageNo);
            cmd.addData("search", searchText);
            // For the HOSPITAL category the request also carries the doctor id and appointment
            // role held in AppGlobals.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }
            // Passing the response class makes the reply's data arrive as
            // ResponseSubscriberListForDropdown, which the handler casts directly.
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * RESET DATA
     */
    private void resetData() {
        // Clears the per-reply buffer and the scroll positions already requested and restores the
        // counters; subscriberList itself is emptied by the reply handler when offset is 0.
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    /**
     * Receives every reply for requests this adapter sends and dismisses the progress dialog
     * first. On success each folder action sets AppGlobals.documenttabcount to 1 and reloads the
     * fragment's list from page 0 with an empty filter, while a subscriber page fills the picker.
     * On failure a page-0 subscriber reply empties the picker, later pages change nothing, and any
     * other action shows the server message.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("rename_folder")) {
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("", 0);
            } else if (response.action.equals("add_share")) {

                // The shared-folder toast is shown before the list reloads.
                Toast.makeText(mContext, "" + mContext.getString(R.string.folder_shared), Toast.LENGTH_SHORT).show();
                {
                    AppGlobals.documenttabcount = 1;
                    fragment.getDocumentList("", 0);
                }
            } else if (response.action.equals("delete_share")) {
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("", 0);
            } else if (response.action.equals("delete_folder")) {
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("", 0);
            } else if (response.action.equals("add_file_to_folder_permission")) {
                sharableChecked = 1;
                {
                    AppGlobals.documenttabcount = 1;
                    fragment.getDocumentList("", 0);
                }
            }
            else if(response.action.equals("get_subscriber_list_for_dropdown"))
            {
                // A page-0 reply replaces the whole picker list instead of adding to it.
                if(offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                // Emptied for every page so the buffer holds only this reply's rows.
                tempdetaillist.clear();
                ResponseSubscriberListForDropdown subscriberListForDropdown=(ResponseSubscriberListForDropdown)response.data;
                for (SubscriberModelDropdown obj:subscriberListForDropdown.getSubscriber_list())
                {
                    tempdetaillist.add(obj);
                }
                // Page-0 rows go straight into subscriberList and setSubList attaches a new
                // adapter over it; later pages are appended below instead.
                if(offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                   initailCount = tempdetaillist.size();
                    setSubList();
                }
                try{
                    // lastitemcount holds the position that triggered the last scroll request, so
                    // it is 10 or more only when that request came from scrolling to position 10
                    // or beyond. resetData sets it to 0 for page 0, which keeps the page-0 rows
                    // added above from being added here as well.
                    if(lastitemcount >= 10)
                    {
                        ArrayList<SubscriberModelDropdown> newListItems = new ArrayList<>();
                        ArrayList<SubscriberModelDropdown> tempList = tempdetaillist;
                        int apiReceivedCount = tempList.size();
                        // Worked cases: a full page of 20 rows gives 0 and is appended; 7 rows
                        // give 13, which lies between 1 and 19, and are appended too; an empty
                        // page gives 20 and more than 20 rows give a negative number, and in both
                        // of those cases nothing is added.
                        int checkIfReceivedItemsAreRepeated = 20 - apiReceivedCount;

                        if (checkIfReceivedItemsAreRepeated == 0) {
                            int size = subscriberList.size();
                            subscriberList.addAll(tempList);
                            {
                                // initailCount grows by 20 for any appended page, even one with
                                // fewer than 20 rows.
                                initailCount += 20;
                                // The adapter holds subscriberList itself, so the appended rows
                                // are already in its data and this call reports them as inserted.
                                spinnerSub.getAdapter().notifyItemRangeInserted(size, tempList.size());
                            }
                        } else {
                            if (checkIfReceivedItemsAreRepeated > 0) {
                                if (checkIfReceivedItemsAreRepeated < 20) {
                                    int size = subscriberList.size();
                                    subscriberList.addAll(tempList);
                                    {
                                        initailCount += 20;
                                        spinnerSub.getAdapter().notifyItemRangeInserted(size, tempList.size());
                                    }
                                }
                            }
                        }
                    }}catch (Exception e)
                {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // A failed page-0 request empties the picker and redraws it when an adapter exists; a
            // failed later page keeps the rows already shown and shows no message.
            if(response.action.equals("get_subscriber_list_for_dropdown"))
            {
                if(offset == 0)
                {
                    subscriberList.clear();
                    if (albumdataAdaptersub != null) {
                        albumdataAdaptersub.notifyDataSetChanged();
                    }
                }
            }
            else
                Util.showCenteredToast(mContext, response.getMessage());
        }
    }
    /**
     * Copies the folder path to the clipboard and also hands Util.shareDocumaent a text built from
     * the user's name, the folder name and the path. Here pos is an adapter position, unlike the
     * folder ids taken by the request methods.
     */
    public void copyLink(int pos) {
        try {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            String text = mDataSet.get(pos).getFolder_path();
            myClip = ClipData.newPlainText("Message", text);
            myClipboard.setPrimaryClip(myClip);
            Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared folder " + mDataSet.get(pos).getFolder_name() + " click here " + mDataSet.get(pos).getFolder_path());

        }catch(Exception e)
        {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    public void showSnackBar(View v, String msg) {
        Snackbar.make(v, "" + msg, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    /**
     * The viewType argument is not consulted; ltype alone picks the same row layout for every row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = null;
        if (ltype == 1)
            v = LayoutInflater.from(mContext).inflate(R.layout.document_list_item_detail, parent, false);
        else
            v = LayoutInflater.from(mContext).inflate(R.layout.document_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    /**
     * Fills one row from mDataSet. Counts arrive as strings and go through Integer.parseInt, so a
     * non-numeric value throws; the exception is logged and the remaining steps for that row are
     * skipped.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            int total=0;
            total=Integer.parseInt(mDataSet.get(position).getTotal_file_count())+0;
            holder.filescount.setText("" + total );
            // The menu button uses the position captured at bind time, while the long press on
            // img1 reads getAdapterPosition at the moment of the press.
            holder.openmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.showPopupWindow(v, position);
                }
            });

            // Received folders (share_folder yes) get the received thumbnail with a transparent
            // tint; the user's own folders get the plain folder thumbnail tinted colorFAB2.
            if (ltype == 1) {
                if (mDataSet.get(position).getShare_folder().equalsIgnoreCase("yes")) {

                    holder.img2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.received_folder_thumb));
                    holder.img2.setColorFilter(mContext.getResources().getColor(R.color.transparent));

                } else {
                    holder.img2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_thumb));
                    holder.img2.setColorFilter(mContext.getResources().getColor(R.color.colorFAB2));
                }
            } else {
                if (mDataSet.get(position).getShare_folder().equalsIgnoreCase("yes")) {

                    holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.received_folder_thumb));
                    holder.img1.setColorFilter(mContext.getResources().getColor(R.color.transparent));

                } else {
                    holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_thumb));
                    holder.img1.setColorFilter(mContext.getResources().getColor(R.color.colorFAB2));
                }
            }

            String title = mDataSet.get(position).getFolder_name();
            holder.mTextView.setText(title);
            // The shared badge appears only on own folders (share_folder NO) shared at least once:
            // share_count 3 with share_folder NO shows the badge with 3, and a received folder
            // does not show it.
            if (Integer.parseInt(mDataSet.get(position).getShare_count()) > 0 && mDataSet.get(position).getShare_folder().equalsIgnoreCase("NO")) {
                holder.folderShared.setVisibility(View.VISIBLE);
                holder.shareCount.setText(mDataSet.get(position).getShare_count());
            } else {
                holder.folderShared.setVisibility(View.GONE);
                holder.shareCount.setText("");
            }
            // The unread count comes from the local ChatDao store keyed by the folder id, not from
            // the folder record; its text is set even when the badge is hidden.
            int unreadCount = ChatDao.getInstance(mContext).getDocumentUnReadCount(Integer.parseInt(mDataSet.get(position).getFolder_id()));
            if (unreadCount >= 1)
                holder.unreadcount.setVisibility(View.VISIBLE);
            else
                holder.unreadcount.setVisibility(View.GONE);
            holder.unreadcount.setText("" + unreadCount);


            // The sharable icon shows as checked when allow_add_file is YES, ignoring case.
            if (mDataSet.get(position).getAllow_add_file().equalsIgnoreCase("YES")) {
                holder.imgsharable.setImageResource(R.drawable.sharable_checked);
            } else {
                holder.imgsharable.setImageResource(R.drawable.sharable3);
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }


    }

    /**
     * Returns the static list itself, not a copy, so callers read and change the selection shared
     * by all instances.
     */
    public static ArrayList<NewFolderModel> getSelectedList() {
        return selectedList;
    }

    /**
     * Returning false leaves every touch to the RecyclerView; the adapter does not intercept any
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Holds one row's views and wires its buttons once in the constructor. Most handlers read
     * getAdapterPosition when clicked, so after rebinding or moves they act on the row the holder
     * currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView mTextView,shareCount,unreadcount;
        ImageView clipboard;
        public ImageView cross,folderShared;
        public CardView mCardView;
        LinearLayout llvertical;
        ImageView img1, img2, checked;
        public ImageView openmenu, imgsharable;
        Dialog info,unshare_Dialog,dialog3,sharable;
        public ImageView delete,edit,share,link;
        public LinearLayout llsharable;
        public LinearLayout lldelete,lledit,llshare,lllink;
        RelativeLayout rlmenu;
        TextView filescount;
        Dialog description_dialog;
        int toggle=0;
        LinearLayout Group;
        private EditText edtname;
        LinearLayout llgroup;
        ArrayList<Channel> channelList = new ArrayList<>();
        /**
         * Records which recipient source the share dialog shows: 1 for a typed number, 2 for phone
         * contacts, 3 for the subscriber list; clearEdtPreview uses it to return to that source's
         * panel.
         */
        int selectionFlag = 1;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Each new holder replaces the adapter's single country picker and registers the
            // listener on it, so the picker belongs to the adapter rather than to any holder.
            mCountryPicker = CountryPicker.newInstance("Select Country");
            setListener();
            mCardView = view.findViewById(R.id.card_view);
            clipboard=view.findViewById(R.id.clipboard);
            llvertical=view.findViewById(R.id.llvertical);
            rlmenu=view.findViewById(R.id.rlmenu);
            mTextView = view.findViewById(R.id.foldername);
            unreadcount=view.findViewById(R.id.unreadcount);
            shareCount = view.findViewById(R.id.shareCount);
            delete=view.findViewById(R.id.delete);
            edit=view.findViewById(R.id.edit);
            share=view.findViewById(R.id.share);
            link=view.findViewById(R.id.link);
            lldelete=view.findViewById(R.id.lldelete);
            lledit=view.findViewById(R.id.lledit);
            llshare=view.findViewById(R.id.llshare);
            lllink=view.findViewById(R.id.lllink);
            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);
            openmenu = view.findViewById(R.id.openMenu);
            imgsharable = view.findViewById(R.id.sharable);
            cross=view.findViewById(R.id.cross);
            folderShared = view.findViewById(R.id.folderShared);
            checked = view.findViewById(R.id.checked);
            llsharable = view.findViewById(R.id.llsharable);
            filescount = view.findViewById(R.id.filescount);
            // Listeners here look the row up when clicked, so they stay correct when the holder is
            // rebound to another folder.
            llsharable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    sharableDialog(pos);
                }
            });



            // The cross and a tap on the overlay itself both hide the inline action overlay
            // rlmenu.
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlmenu.setVisibility(View.GONE);
                }
            });



            rlmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlmenu.setVisibility(View.GONE);
                }
            });

            lldelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    deletDialog(pos);
                }
            });

            // The share dialog receives the folder id for requests and the position for reading
            // the record.
            llshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    sharefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()),pos);
                }
            });
            lllink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    copyLink(pos);
                }
            });



            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAdapterPosition();
                        // The tapped position is stored in AppGlobals before
                        // DocumentDetailActivity opens with the title, the numeric folder id and
                        // fixed FLAG and WHERE extras.
                        AppGlobals.folder_back_pos = pos;
                        System.out.println("On Click Item interface");
                        Intent intent = new Intent(mContext, DocumentDetailActivity.class);
                        intent.putExtra("title", mDataSet.get(pos).getFolder_name());
                        intent.putExtra("ID", Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                        intent.putExtra("FLAG", "DELETE");
                        intent.putExtra("WHERE", "DOCUMENT");
                        mContext.startActivity(intent);
                    }catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });

            img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        showPopupWindow(view, getAdapterPosition());
                    }
                    catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                    // Returning false reports the long press as not consumed, so lifting the
                    // finger can also deliver the img1 click.
                    return false;
                }
            });

            lledit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    renamefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()),pos);
                }
            });

            clipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int pos=getAdapterPosition();
                        // Passes the record's folder id, folder name, patient name and patient
                        // mobile, in that order, to Util.deviceReconnection.
                        Util.deviceReconnection(mDataSet.get(pos).getFolder_id(),mDataSet.get(pos).getFolder_name(),mDataSet.get(pos).getPatient_name(),mDataSet.get(pos).getPatient_mobile(),mContext);
                    }
                    catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * Builds and shows the row's action menu. The menu choice and each click look the row up
         * with getAdapterPosition rather than the pos argument.
         */
        void showPopupWindow(View view, final int pos) {
            PopupMenu popup = new PopupMenu(mContext, view);
            // The card turns green while the menu is open; the dismiss listener registered below
            // sets it back to lightGray3.
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
            try {
                // Force the popup menu to show item icons
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    // Finds the PopupMenu's private mPopup helper by reflection and calls its
                    // setForceShowIcon(true); if the field or method is missing the exception is
                    // printed and the menu shows without icons.
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                .getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod(
                                "setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The checks run in order: a received folder gets the shared menu; otherwise folders
            // whose instruction bucket is NO get the sharable-checked or plain menu by
            // allow_add_file, and instruction buckets get the instruction menu. A record matching
            // none, such as allow_add_file neither YES nor NO with bucket NO, gets an empty menu.
            if (mDataSet.get(getAdapterPosition()).getShare_folder().equalsIgnoreCase("yes")) {
                popup.getMenuInflater().inflate(R.menu.shared_folder_menu, popup.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("YES") && mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("NO")) {
                popup.getMenuInflater().inflate(R.menu.folder_menu_sharable_checked, popup.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("NO") && mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("NO")) {
                popup.getMenuInflater().inflate(R.menu.folder_menu, popup.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("YES")) {
                popup.getMenuInflater().inflate(R.menu.instruction_menu, popup.getMenu());
            }


            // In the HOSPITAL category the delete, sharable, edit and shares items stay visible
            // only when is_owner is YES and are hidden for any other non-null value; a null
            // is_owner leaves the menu as inflated. If the inflated menu lacks one of these ids,
            // findItem returns null and the exception from setVisible is caught and logged.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                try {
                    Menu topMenu = popup.getMenu();
                    MenuItem reportDelete = topMenu.findItem(R.id.delete2);
                    MenuItem reportCreate = topMenu.findItem(R.id.sharable2);
                    MenuItem reportDownload = topMenu.findItem(R.id.edit2);
                    MenuItem reportView = topMenu.findItem(R.id.shares);
                    if (mDataSet.get(getAdapterPosition()).getIs_owner() != null) {
                        if (mDataSet.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                            reportDelete.setVisible(true);
                            reportCreate.setVisible(true);
                            reportDownload.setVisible(true);
                            reportView.setVisible(true);

                        } else {
                            reportDelete.setVisible(false);
                            reportCreate.setVisible(false);
                            reportDownload.setVisible(false);
                            reportView.setVisible(false);
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            }

            popup.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();

                            // share_folder is checked again at click time: received menus are
                            // matched against delete3, share3 and link3, own menus against the ids
                            // ending in 2, and info3 is handled in both.
                            if (mDataSet.get(getAdapterPosition()).getShare_folder().equalsIgnoreCase("yes")) {

                                if (id == R.id.info3) {
                                    int pos = getAdapterPosition();
                                    infoDialog(pos);
                                } else if (id == R.id.delete3) {
                                    int pos = getAdapterPosition();
                                    unshareDialog(pos);
                                } else if (id == R.id.share3) {
                                    int pos = getAdapterPosition();
                                    sharefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                                } else if (id == R.id.link3) {
                                    int pos = getAdapterPosition();
                                    copyLink(pos);
                                }
                            } else {
                                if (id == R.id.info3) {
                                    int pos = getAdapterPosition();
                                    infoDialog(pos);
                                } else if (id == R.id.delete2) {
                                    int pos = getAdapterPosition();
                                    deletDialog(pos);
                                } else if (id == R.id.sharable2) {
                                    int pos = getAdapterPosition();
                                    sharableDialog(pos);
                                } else if (id == R.id.share2) {
                                    int pos = getAdapterPosition();
                                    sharefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                                } else if (id == R.id.link2) {
                                    int pos = getAdapterPosition();
                                    copyLink(pos);
                                } else if (id == R.id.shares) {
                                    // Hands the folder id to the fragment's
                                    // get_folder_share_mobile.
                                    int pos = getAdapterPosition();
                                    fragment.get_folder_share_mobile(Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                                }else if (id == R.id.desc){
                                    int pos = getAdapterPosition();
                                    // A null or empty description shows a toast instead of the
                                    // dialog.
                                    if(mDataSet.get(pos).getDescription() != null) {
                                        if (mDataSet.get(pos).getDescription().length() > 0) {
                                            description_dialog();
                                        }else {
                                            Toast.makeText(mContext, "No description available", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(mContext, "No description available", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                else if (id == R.id.edit2) {
                                    int pos = getAdapterPosition();
                                    renamefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()),pos);
                                }

                            }
                            // Returning true marks every click as handled, including ids that no
                            // branch matches.
                            return true;
                        }
                    });
            popup.show();
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu popupMenu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });
        }

        /**
         * Shows the current row's description in a cancelable untitled dialog; the holder keeps
         * the dialog so dismiss_desc_dialog can close it later.
         */
        private void description_dialog(){
            description_dialog = new Dialog(mContext);
            description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog.setContentView(R.layout.description_dialog);
            description_dialog.setCancelable(true);
            TextView description = description_dialog.findViewById(R.id.description);
            description.setText(mDataSet.get(getAdapterPosition()).getDescription());
            description_dialog.show();
            Window window = description_dialog.getWindow();
            // Like each dialog in this holder, it gets a transparent window background and a
            // full-width, wrap-content window after show().
            description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            description_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * description_dialog() must have run first; before that the field is null.
         */
        public void dismiss_desc_dialog(){
            description_dialog.dismiss();
        }

        /**
         * Prefills name and description, using an empty string when the record has none. Submit
         * reads the folder id again from the record at pos, and only an empty name is rejected.
         */
        private void renamefolderDialog(int folder_id,int pos) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_rename_popup);
            dialog.setCancelable(true);
            TextView txtleave = (TextView) dialog.findViewById(R.id.submit);
            EditText edtName = dialog.findViewById(R.id.edtName);
            EditText edtDescription = dialog.findViewById(R.id.edtDescription);
            LinearLayout llEditDescription = dialog.findViewById(R.id.llEditDescription);
            llEditDescription.setVisibility(View.VISIBLE);
            edtName.setText(mDataSet.get(pos).getFolder_name());
            if(mDataSet.get(pos).getDescription() != null)
            {
                edtDescription.setText(mDataSet.get(pos).getDescription());
            }else {
                edtDescription.setText("");
            }
            txtleave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog closes as soon as the request is sent, before any reply; the
                        // list reloads only when the reply succeeds.
                        if (edtName.getText().toString().length() > 0) {
                            renamefolder(Integer.parseInt(mDataSet.get(pos).getFolder_id()), edtName, edtDescription);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "" + mContext.getString(R.string.enter_folder_name), Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });


            dialog.show();
            Window window = dialog.getWindow();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Fills creator name, number and date from the record's patient fields and created date,
         * and hides the pId row every time; the OK button only dismisses.
         */
        private void infoDialog(int pos) {
            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);
            TextView created_name, created_number, submit,created_date,head;
            TextView pId;
            LinearLayout llPId;
            created_name = info.findViewById(R.id.created_name);
            created_number = info.findViewById(R.id.created_number);
            submit = info.findViewById(R.id.submit);
            created_date=info.findViewById(R.id.created_date);
            head = info.findViewById(R.id.txthead);
            pId = info.findViewById(R.id.pId);
            llPId = info.findViewById(R.id.llPId);

            {
                created_name.setText(mDataSet.get(pos).getPatient_name());
                created_number.setText(mDataSet.get(pos).getPatient_mobile());
                created_date.setText(mDataSet.get(pos).getCreated());
                llPId.setVisibility(View.GONE);
            }




            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    info.dismiss();
                }
            });

            info.show();
            Window window = info.getWindow();
            info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * On confirm, sends delete_share with the record's drive_share_id and, without waiting for
         * the reply, calls ChatDao.updateDocumentReadStatus with 1, the folder id and DOCUMENT.
         */
        private void unshareDialog(int pos) {
            unshare_Dialog = new Dialog(mContext);
            unshare_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            unshare_Dialog.setContentView(R.layout.unsharedialog);
            unshare_Dialog.setCancelable(true);
            TextView txtleave = (TextView) unshare_Dialog.findViewById(R.id.submit);
            txtleave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        unshaerfolder(Integer.parseInt(mDataSet.get(pos).getDrive_share_id()));
                        ChatDao.getInstance(mContext).updateDocumentReadStatus(1, Integer.parseInt(mDataSet.get(pos).getFolder_id()), "DOCUMENT");

                        unshare_Dialog.dismiss();
                    }
                    catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }

                }
            });


            unshare_Dialog.show();
            Window window = unshare_Dialog.getWindow();
            unshare_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            unshare_Dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }


        /**
         * A non-numeric folder id makes parseInt throw inside the confirm handler; the exception
         * is logged and the dialog stays open.
         */
        private void deletDialog(int pos) {
            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);
            TextView submit, head;
            submit = dialog3.findViewById(R.id.submit);
            head = dialog3.findViewById(R.id.txthead);
            // The heading depends on the record: the instruction-bucket text wins over the
            // child-folder text, and other folders keep the layout's default heading.
            if(mDataSet.get(pos).getIs_instruction_bucket().equalsIgnoreCase("YES"))
            {
                head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                head.setText("" + mContext.getString(R.string.delete_folder1));
            }
            else if(mDataSet.get(pos).getIs_child().equalsIgnoreCase("YES"))
            {
                head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                head.setText("" + mContext.getString(R.string.delete_child_folder));
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row is removed from the fragment right after the delete request is
                        // queued, without waiting for the reply; a successful reply then reloads
                        // the list from page 0.
                        deletefolder(Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                        fragment.remove(pos, 1);
                        dialog3.dismiss();
                    }
                    catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
             });


            dialog3.show();
            Window window = dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Both buttons send a request: submit sends status YES and no sends status NO for
         * add_file_to_folder_permission, so only cancelling the dialog sends nothing.
         */
        private void sharableDialog(int pos) {
           sharable = new Dialog(mContext);
            sharable.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharable.setContentView(R.layout.sharabledialog);
            sharable.setCancelable(true);
            TextView submit, no;
            submit = sharable.findViewById(R.id.submit);
            no = sharable.findViewById(R.id.no);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFolderToOthers(Integer.parseInt(mDataSet.get(pos).getFolder_id()), "YES");
                    sharable.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFolderToOthers(Integer.parseInt(mDataSet.get(pos).getFolder_id()), "NO");
                    sharable.dismiss();
                }
            });

            sharable.show();
            Window window = sharable.getWindow();
            sharable.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sharable.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        /**
         * Builds the share dialog and publishes its views through adapter fields. It offers three
         * recipient sources switched by selectionFlag: a typed number with country code, phone
         * contacts picked through the fragment, and a paged subscriber list. Submit checks which
         * panel is visible to decide how sharefolder is called.
         */
        public void sharefolderDialog(int folderid,int pos) {

            // The fragment's contact selection is emptied on each open, so contacts picked for an
            // earlier share are not sent again.
            fragment.selectedContacts.clear();
            dialog1 = new Dialog(mContext);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);
            codebtn=dialog1.findViewById(R.id.codebtn);
            countrycode=dialog1.findViewById(R.id.countrycode);
            LinearLayout cancel = dialog1.findViewById(R.id.pickcontact);
            // This local llgroup shadows the holder's field of the same name; the handlers below
            // use the local one.
            LinearLayout llgroup = dialog1.findViewById(R.id.llgroup);
            llgroupSub = dialog1.findViewById(R.id.llgroupSub);
            LinearLayout Group = dialog1.findViewById(R.id.Group);
            LinearLayout inputnumber = dialog1.findViewById(R.id.inputnumber);
            LinearLayout lleditnumber = dialog1.findViewById(R.id.lleditnumber);
            EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
            EditText edtsearch = (EditText) dialog1.findViewById(R.id.edtsearch);
            ImageView img_search = (ImageView) dialog1.findViewById(R.id.img_search);
            edtPreview=dialog1.findViewById(R.id.edtPreview);
            rlPreview=dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview=dialog1.findViewById(R.id.clearEdtPreview);
            TextView txtleave = (TextView) dialog1.findViewById(R.id.submit);
            TextView submitsub = (TextView) dialog1.findViewById(R.id.submitsub);
            TextView txtNomypersonalspace = dialog1.findViewById(R.id.txtNomypersonalspace);
            // Registers the listener again on the current picker, which a holder created after the
            // constructor call may have replaced.
            setListener();
            // shareDialogVisible stays 1 while this dialog is open; the dismiss and cancel
            // listeners set it back to 0.
            AppGlobals.shareDialogVisible = 1;


            // The subscriber-group entry shows in HOSPITAL builds only for ADMIN and STAFF roles,
            // and in other builds only for role id 5.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF"))
                    Group.setVisibility(View.VISIBLE);
                else
                    Group.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5)
                    Group.setVisibility(View.VISIBLE);
                else
                    Group.setVisibility(View.GONE);
            }
            edtName.setSelected(true);
            edtName.requestFocus();


            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast requires the adapter's context to be a NewDocumentMain. The share
                    // dialog is dismissed here and reshown by the picker callback once a country
                    // is chosen.
                    mCountryPicker.show(((NewDocumentMain) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog1.dismiss();

                }
            });


            clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clearing the preview returns to the current source's panel, but only
                        // when the preview holds more than one character; in contact mode it also
                        // opens the fragment's contact chooser again. The preview text is emptied
                        // in every case.
                        if (selectionFlag == 1 && edtPreview.getText().length() > 1) {
                            lleditnumber.setVisibility(View.VISIBLE);
                            llgroup.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            txtleave.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.GONE);
                        } else if (selectionFlag == 2 && edtPreview.getText().length() > 1) {
                            fragment.selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            txtleave.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.VISIBLE);
                        } else if (selectionFlag == 3 && edtPreview.getText().length() > 1) {
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.VISIBLE);
                            txtleave.setVisibility(View.GONE);
                           edtsearch.requestFocus();
                            rlPreview.setVisibility(View.VISIBLE);
                            edtPreview.setText("");
                            submitsub.setVisibility(View.VISIBLE);

                        }
                        edtPreview.setText("");
                    }
                    catch(Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }


                }
            });

            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An empty search box loads the unfiltered list; both paths restart at
                        // page 0, which resets the paging state.
                        if (edtsearch.getText().length() > 0) {
                            try {
                                getsubscriberList(0, edtsearch.getText().toString());

                            } catch (Exception e) {
                            }
                        } else {
                            getsubscriberList(0, "");
                        }
                    }catch (Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });



                // The picker list, its layout manager and the scroll history are set up on each
                // open; setSubList attaches the adapter when the first page arrives.
                spinnerSub = (RecyclerView) dialog1.findViewById(R.id.spinnerSub);
                calledPages.clear();
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mLayoutManager1.getItemCount();
                        if (mLayoutManager1 instanceof LinearLayoutManager) {
                            int lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                            // Load the next page each time a multiple of 10 becomes the last visible item
                            if (lastVisibleItemPosition % 10 == 0 && dy > 0) {
                                // Example: scrolling down until position 10 is the last visible
                                // row sets lastitemcount to 10, records 10 in calledPages and
                                // requests page 1; reaching 20 requests page 2. Scrolling back
                                // down to 10 finds it in calledPages and sends nothing, and
                                // scrolling up never triggers a request because dy must be
                                // positive.
                                lastitemcount = lastVisibleItemPosition;
                                {
                                    if (!calledPages.contains(lastVisibleItemPosition)) {
                                        page++;
                                        {
                                            {
                                                calledPages.add(lastVisibleItemPosition);
                                                getsubscriberList(page,edtsearch.getText().toString());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });



            // Switches to subscriber mode, hides the other panels, empties the preview and loads
            // page 0 with no filter.
            Group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                            selectionFlag = 3;
                            edtsearch.requestFocus();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.VISIBLE);
                    txtleave.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");
                    submitsub.setVisibility(View.VISIBLE);
                    getsubscriberList(0,"");

                    }

                    catch(Exception e)
                    {
                                AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                                e.printStackTrace();
                    }



                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Contact mode is entered and the fragment's contact chooser opened only
                        // when getPermissionToReadUserContacts2 returns false.
                        if (!fragment.getPermissionToReadUserContacts2()) {
                            selectionFlag = 2;
                            fragment.selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            txtleave.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.VISIBLE);
                            edtPreview.setText("");

                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }


                }
            });
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Typed-number mode empties the picked contacts, so sharefolder falls
                        // through to building a subscriber from the typed number.
                        selectionFlag = 1;
                        fragment.selectedContacts.clear();
                        lleditnumber.setVisibility(View.VISIBLE);
                        llgroup.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        txtleave.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.GONE);
                        edtPreview.setText("");
                    }catch (Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });
            submitsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // More than five characters in the preview counts as a selection; a tapped
                        // subscriber row fills the preview with its username and mobile, or the
                        // mobile alone.
                        if (edtPreview.getText().toString().length() > 5) {
                            sharefolder(folderid, edtName,true,"subscriber");
                            dialog1.dismiss();
                        } else {
                            Toast.makeText(mContext, "" + mContext.getString(R.string.enter_valid_num), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });

            txtleave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {



                        // Submit takes its path from the first visible panel in this order. The
                        // subscriber panel needs a non-empty list and calls sharefolder with an
                        // empty group. The number panel needs exactly 10 characters, so 9 digits
                        // show the invalid-number toast. Otherwise the preview must exceed five
                        // characters and the picked contacts are shared.
                        if (llgroup.getVisibility() == View.VISIBLE) {

                        } else if (llgroupSub.getVisibility() == View.VISIBLE) {
                            if (subscriberList.size() > 0) {
                                sharefolder(folderid, edtName,true,"");
                                dialog1.dismiss();
                            } else {
                                Toast.makeText(mContext, "No Subscribers Available", Toast.LENGTH_SHORT).show();
                            }
                        } else if (lleditnumber.getVisibility() == View.VISIBLE) {
                            if (edtName.getText().toString().length() == 10) {
                                sharefolder(folderid, edtName,false,"");
                                dialog1.dismiss();
                            } else
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        } else {
                            if (edtPreview.getText().toString().length() > 5) {
                                sharefolder(folderid, edtName,false,"");
                                dialog1.dismiss();
                            } else
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e)
                    {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });


            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });

            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });
            dialog1.show();
            Window window = dialog1.getWindow();
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * BaseAdapter over DocumentPrivateGroupModel that shows each item's channel name; getItemId
     * returns the position, and getView inflates a fresh row on every call instead of reusing
     * convertView.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<DocumentPrivateGroupModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> dropdownArray) {
            this.context = applicationContext;
            this.data = dropdownArray;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView item = convertView.findViewById(R.id.textView);
            item.setText(data.get(position).getChannel_name());
            return convertView;
        }
    }

    /**
     * Backs the subscriber picker. data and mArrayList refer to the same list, which setSubList
     * passes in as subscriberList, so rows appended by onWSResultEvent appear here after the
     * insert notification.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> mArrayList;
        ArrayList<SubscriberModelDropdown>data;
        LayoutInflater inflter;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> dropdownArray) {
            this.context = applicationContext;
            this.data = dropdownArray;
            mArrayList = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, int position) {
            // A username that is null, the text null, or empty is left out and only the mobile
            // shows; otherwise username and mobile are joined with a space.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
                card_view = itemView.findViewById(R.id.card_view);

                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping a row stores it in modelsub for sharefolder, copies its
                            // label into the preview and hides the list panel.
                            modelsub = data.get(getAdapterPosition());
                       if(data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                           edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                       } else {
                           edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                       }

                        llgroupSub.setVisibility(View.GONE);
                        }
                        catch(Exception e)
                        {
                            AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                            e.printStackTrace();
                        }
                    }
                });


            }
        }

    }

    /**
     * Needs spinnerSub and mLayoutManager1 from sharefolderDialog. It runs only for page-0
     * replies, and each call builds a new adapter over subscriberList.
     */
    public void setSubList() {
        try {
            spinnerSub.setLayoutManager(mLayoutManager1);
            albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
            spinnerSub.setAdapter(albumdataAdaptersub);
        }catch(Exception e)
        {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }
    /**
     * Summarises picked contacts in the preview: with three contacts whose first has a name, the
     * text is that name, a dash, its mobile and then And 2 more..; a single contact shows
     * name-mobile, or the mobile alone when the name is null. An empty list throws at get(0),
     * which is caught and logged, and edtPreview must come from an open share dialog.
     */
    public void setContactPreview(ArrayList<Subscriber> models) {
        try {
            if (models.size() > 1) {

                if (models.get(0).getName() != null) {
                    edtPreview.setText(models.get(0).getName() + "-" + models.get(0).getMobile() + " And " + (models.size() - 1) + " more..");

                } else {
                    edtPreview.setText(models.get(0).getMobile() + " And " + (models.size() - 1) + " more..");
                }
            } else {
                if (models.get(0).getName() != null) {
                    edtPreview.setText(models.get(0).getName() + "-" + models.get(0).getMobile());
                } else {
                    edtPreview.setText("" + models.get(0).getMobile());
                }
            }
        }catch(Exception e)
        {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }

    }
    /**
     * Rows of the latest subscriber reply only; it is emptied before each reply is copied in.
     */
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<SubscriberModelDropdown>();

    /**
     * Page index of the most recent subscriber request, read by the reply handler.
     */
    int offset;
    /**
     * Position that triggered the last scroll request; 10 or more lets the reply handler append
     * the page.
     */
    int lastitemcount = 0;
    /**
     * Page counter raised once for each new trigger position and sent as the offset value.
     */
    int page;
    /**
     * Trigger positions already requested, so each multiple of 10 asks for a page at most once
     * until the next reset.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Starts at 20, is set to the first page's size, and grows by 20 for each appended page.
     */
    int initailCount = 20;

    @Override
    public int getItemCount() {
        return mDataSet.size();

    }


}
