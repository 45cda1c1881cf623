/*
 * Shows a list of shared document files in a RecyclerView and lets the user open, unshare, copy a
 * link for, inspect or re-share each one. Row buttons and a long-press popup menu, both wired in
 * the inner ViewHolder, open dialogs. The confirm buttons of these dialogs call outer methods that
 * post commands through WSInteraction with this adapter as the listener. onWSResultEvent then
 * handles each reply by its action name, mostly by setting AppGlobals.documenttabcount and asking
 * the host fragment to reload. The share dialog offers a typed number, phone contacts or a paged
 * subscriber search, and the search pages feed the nested SpinnerAdapterSubscriber. The state of
 * the most recently opened share dialog lives in outer fields (picker views, preview text, chosen
 * subscriber, paging counters), which the dialog, its scroll listener and the response handler all
 * read and write.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentFileDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.NewDocumentMain;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ShareFileList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.DocumentSharedFileFrag;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDShareFolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDdelete_share;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Acts as the list adapter and also as the WSEventListener for every request it sends, so all
 * server replies come back through onWSResultEvent. Its touch-listener methods pass every touch
 * through untouched.
 */
public class SharedFileListAdapter extends RecyclerView.Adapter<SharedFileListAdapter.ViewHolder>implements RecyclerView.OnItemTouchListener,WSEventListener{
    private Context mContext;
    private ArrayList<ShareFileList> mDataSet;
    /**
     * Chooses the row layout in onCreateViewHolder: 1 and 2 pick their own layouts, and any other
     * value falls back to a third.
     */
    private int flag;
    /**
     * codebtn and countrycode are rebound each time a share dialog opens. The country picker
     * listener writes into whichever pair belongs to the latest dialog.
     */
    private ImageView codebtn;
    private TextView countrycode;
    private CountryPicker mCountryPicker;
    ArrayList<DocumentPrivateGroupModel> myList;
    /**
     * The host fragment holds selectedContacts, the reload call getDocumentList, remove and the
     * contact picker that this adapter drives.
     */
    DocumentSharedFileFrag fragment;
    /**
     * edtPreview shows the chosen contact or subscriber. Submit buttons accept it only when its
     * text is longer than five characters.
     */
    EditText edtPreview;
    ImageView clearEdtPreview;
    RecyclerView spinnerSub;
    /**
     * Set when the user taps a row in the subscriber dropdown. The subscriber branch of sharefile
     * reads its mobile number.
     */
    SubscriberModelDropdown modelsub;
    /**
     * The same Dialog as the ViewHolder's dialog1. The country picker listener shows it again
     * after a country is chosen.
     */
    private Dialog dialog;
    int flagSearch=0;
    LinearLayout llgroupSub;
    RelativeLayout rlPreview;
    LinearLayoutManager mLayoutManager1;
    /**
     * offset holds the value sent as "offset" in the latest dropdown request, which is the page
     * counter rather than a row count. page is that counter, advanced by the scroll listener.
     */
    int offset,page;
    /**
     * subscriberList is the list the dropdown adapter displays. tempdetaillist holds only the rows
     * of the latest page before they are merged in.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    SpinnerAdapterSubscriber albumdataAdaptersub;
    /**
     * The last-visible position that triggered a page load. Appending a page in onWSResultEvent
     * requires it to be at least 10, and resetData zeroes it so a fresh first page is handled only
     * by the offset 0 branch.
     */
    int lastitemcount = 0;
    int initailCount = 20;
    /**
     * Trigger positions already requested, so scrolling back over the same multiple of 10 does not
     * fetch that page again.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Creates the country picker once per adapter, titled "Select Country", and empties the static
     * selectedList shared by all instances.
     */
    public SharedFileListAdapter(Context mContext, ArrayList<ShareFileList> modelList, int flag, ArrayList<DocumentPrivateGroupModel> myList, DocumentSharedFileFrag frag) {
        this.mContext=mContext;
        this.mDataSet=modelList;
        this.flag=flag;
        this.mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList=  myList;
        this.fragment=frag;
        selectedList.clear();
    }
    /**
     * Registers the picker callback that fills the dial code and flag into the current dialog's
     * views. It then re-shows the share dialog, which the code button dismissed before opening the
     * picker, and marks it visible again.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog.show();
                AppGlobals.shareDialogVisible = 1;

            }
        });


    }

    /**
     * Static, so one list is shared by every adapter instance and survives until the next
     * constructor clears it.
     */
    static ArrayList<ShareFileList> selectedList=new ArrayList<>();
    /**
     * Sends an add_share request for file id, always with drive_folder_id 0 and shared_object
     * "FILE". The outcome arrives in onWSResultEvent. The recipients come from one of three
     * sources. When isSub is false, they are the fragment's selected contacts, or a single typed
     * number if none are selected. When isSub is true and s is "subscriber", the recipient is
     * modelsub. Any other s with isSub true sends nothing. Exceptions are logged and swallowed.
     */
    public void sharefile(final int id, EditText edtName, boolean isSub, String s) {
        try {
            if(!isSub){
                // Contacts picked through the fragment take priority over whatever is typed in
                // edtName.
                if (fragment.selectedContacts.size()>0) {
                    Util.showProDialog(mContext);
                    Cmd cmd = new CMDShareFolder();
                    cmd.addData("drive_folder_id", 0);
                    cmd.addData("drive_file_id", id);
                    cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                    cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                    cmd.addData("shared_object", "FILE");

                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
                }else {
                    Util.showProDialog(mContext);
                    Cmd cmd = new CMDShareFolder();
                    cmd.addData("drive_folder_id", 0);
                    cmd.addData("drive_file_id", id);
                    cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                    Subscriber s1 = new Subscriber();
                    // The recipient is the dial code shown in countrycode joined directly to the
                    // typed digits. For example, "+1" and "5550100123" give "+15550100123".
                    s1.setMobile(countrycode.getText().toString()+edtName.getText().toString());

                    // Replaces the fragment's selection with the single typed number, so the
                    // request and any later reader of selectedContacts see only that recipient.
                    fragment.selectedContacts.clear();

                    fragment.selectedContacts.add(s1);

                    cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                    cmd.addData("shared_object", "FILE");

                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
                }

            }else {
                if (s.equalsIgnoreCase("subscriber")) {
                    Util.showProDialog(mContext);
                    ArrayList<Subscriber> contactzz = new ArrayList<>();
                    Subscriber s1 = new Subscriber();
                    // modelsub is null until a dropdown row is tapped. The submit button guards
                    // against that by checking the preview length before calling here.
                    s1.setMobile(modelsub.getMobile());
                    contactzz.add(s1);
                    Cmd cmd = new CMDShareFolder();
                    cmd.addData("drive_folder_id", 0);
                    cmd.addData("drive_file_id",  id);
                    cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                    cmd.addData("share_with_mobile", getMultipleSelectSubscribers(contactzz));
                    cmd.addData("shared_object", "FILE");
                    // Only the subscriber path sends channel_id, fixed at 0.
                    cmd.addData("channel_id", 0);
                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
                }
            }
        }catch (Exception e){
            AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
            e.printStackTrace();}
    }
    /**
     * Converts each Subscriber to a JSON object through Util.getClassObjectToJson and collects
     * them in order. An empty list yields an empty array. If a conversion throws, the array built
     * so far is returned.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> contactzz) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (Subscriber group : contactzz) {
                jsonArray.put(Util.getClassObjectToJson(group));
            }
        }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
            e.printStackTrace();}

        return jsonArray;
    }

    /**
     * Sends delete_share for one share id. The reply branch in onWSResultEvent switches to tab 3
     * and reloads the list.
     */
    public void unshaerfolder(int drive_share_id) {
        try {


            Util.showProDialog(mContext);
            Cmd cmd = new CMDdelete_share();
            cmd.addData("drive_share_id", drive_share_id);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
        }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
            e.printStackTrace();}
    }

    /**
     * Requests one page of the subscriber dropdown, filtered by search. A count of 0 starts a new
     * search and resets all paging state first. In the HOSPITAL category the request also carries
     * the doctor id and user role. The typed reply is parsed into
     * ResponseSubscriberListForDropdown.
     */
    public void getsubscriberList(int count,String search) {
        try {
            offset = count;
            if (count == 0) {
                resetData();
            }
            // Dismisses any progress dialog before showing a new one, because scroll-triggered
            // pages can be requested while earlier ones are still loading.
            Util.dimissProDialog();
            Util.showProDialog(mContext);

            Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
            cmd.addData("offset", count);
            cmd.addData("search", search);
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }

            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute(new Void[0]);
        } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
            e.printStackTrace();}
    }
    /**
     * Puts paging back to its starting point: no cached page, no recorded trigger positions, page
     * and offset 0, initailCount 20.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }
    /**
     * Dismisses the progress dialog for every reply, then dispatches on result.action. Successful
     * share, unshare and file-delete replies set AppGlobals.documenttabcount and reload through
     * the fragment. Dropdown replies either rebuild the list (offset 0) or append a page.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();
        if (result.isSuccess()) {
            // The reply to sharefile: a toast, then a switch to tab 3 with a reload from offset 0.
            if (result.action.equals("add_share")) {
                Toast.makeText(mContext, "File Shared Successfully", Toast.LENGTH_SHORT).show();
                AppGlobals.documenttabcount=3;
                fragment.getDocumentList("", 0);
            } else if (result.action.equals("delete_file")){
                AppGlobals.documenttabcount=2;
                fragment.getDocumentList("", 0);
            }
            else if (result.action.equals("delete_share")){
                AppGlobals.documenttabcount=3;
                fragment.getDocumentList("",0);
            } else if (result.action.equals("get_subscriber_list_for_dropdown")) {
                // A first page replaces everything shown so far.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                // tempdetaillist now holds exactly this page's rows, copied one by one from the
                // parsed response.
                ArrayList< SubscriberModelDropdown > item = ((ResponseSubscriberListForDropdown) result.data).getSubscriber_list();
                for (SubscriberModelDropdown s : item) {
                    tempdetaillist.add(s);
                }
                // For the first page, setSubList installs a new dropdown adapter over
                // subscriberList rather than notifying an existing one.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();

                }
                // Later pages are appended only when a scroll trigger at position 10 or beyond
                // asked for them. A trigger at position 0 leaves lastitemcount at 0, and its page
                // is then not merged.
                if (lastitemcount >= 10) {

                    try {
                        ArrayList< SubscriberModelDropdown > currentList = new ArrayList<>();
                        currentList = tempdetaillist;
                        // Sorts pages by how full they are. A full page of 20 rows gives 0, and a
                        // page of 7 rows gives 13; both append and report the inserted range. An
                        // empty page gives 20, so nothing is appended.
                        int remainingCount = 20 - tempdetaillist.size();
                        if (remainingCount == 0) {
                            subscriberList.size();
                            subscriberList.addAll(currentList);
                            // initailCount grows by a full page even when the page was short. For
                            // example, a first page of 20 rows followed by a page of 20 gives 40.
                            initailCount = initailCount + 20;
                            // The inserted range starts at the old size. For example, 20 rows plus
                            // a new page of 20 gives notifyItemRangeInserted(20, 20).
                            spinnerSub.getAdapter().notifyItemRangeInserted(subscriberList.size() - currentList.size(), currentList.size());
                        } else if (remainingCount > 0 && remainingCount < 20) {
                            // A short page is appended the same way, and it marks the end of the
                            // data for this search.
                            subscriberList.addAll(currentList);
                            initailCount = initailCount + 20;
                            spinnerSub.getAdapter().notifyItemRangeInserted(subscriberList.size() - currentList.size(), currentList.size());

                        }
                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                }

            }

        } else {
            if (result.action.equals("get_subscriber_list_for_dropdown")) {
                // A failed first page empties the dropdown. The adapter is refreshed only if one
                // has already been created by setSubList.
                if (offset == 0) {
                    subscriberList.clear();
                    if (albumdataAdaptersub != null) {
                        albumdataAdaptersub.notifyDataSetChanged();
                    }
                }
            } else {
                // Any other failed request shows the server's message.
                Util.showCenteredToast(mContext, result.getMessage());
            }
        }
    }
    
    /**
     * The layout depends on flag. Every layout used must contain the views the ViewHolder looks up
     * and attaches listeners to (openMenu, delete, share, link, info, img1, card_view).
     */
    @Override
    public SharedFileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(flag==1){
            View view = LayoutInflater.from(mContext).inflate(R.layout.document_list_item,parent,false);
            ViewHolder viewHolder=new ViewHolder(view);
            return viewHolder;}else if(flag==2){
            View view = LayoutInflater.from(mContext).inflate(R.layout.shared_document_item,parent,false);
            ViewHolder viewHolder=new ViewHolder(view);
            return viewHolder;

        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.ducument_file_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Sets the name and thumbnail for a row. The file type is compared case-insensitively. Videos
     * load with the trans placeholder and show the video overlay. Images and every other type load
     * with file_placeholder and hide the overlay.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataSet.get(position).getFile_name());
        if(mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")){

            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
            // The overlay visibility is set in every branch because recycled holders keep the
            // state of the row they showed before.
            holder.video.setVisibility(View.GONE);

        }
        else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("Video")){
            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.trans);
            holder.video.setVisibility(View.VISIBLE);
        }
        else {
            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
            holder.video.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returns the shared static list itself, not a copy, so callers see later changes and
     * clearing.
     */
    public static ArrayList<ShareFileList> getSelectedList() {
        return selectedList;
    }
    /**
     * One row with its own actions: open detail, popup menu, unshare, share, copy link and info.
     * Each action reads the current adapter position at click time, so it applies to the item now
     * in that slot even after rows were added or removed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView  mTextView;
        public ImageView img1,delete,share,link,checked,video,openMenu,fileinfo;
        public ImageView edit;
        public final View mView;
        public CardView mCardView;
        Dialog deleteDialog,dialog1,info;
        /**
         * The share dialog's recipient mode: 1 is typed number, 2 is phone contacts and 3 is
         * subscriber search. It lives on the holder, so it carries over to the next share dialog
         * opened from the same row.
         */
        int selectionFlag = 1;
        /**
         * Binds the row views and attaches every click listener once. onBindViewHolder only
         * updates text, thumbnail and overlay.
         */
        public ViewHolder(View view) {
            super(view);
            mView=view;
            mCardView=view.findViewById(R.id.card_view);
            mTextView=view.findViewById(R.id.foldername);
            delete=view.findViewById(R.id.delete);
            share=view.findViewById(R.id.share);
            link=view.findViewById(R.id.link);
            img1=view.findViewById(R.id.img1);
            video=view.findViewById(R.id.video);
            fileinfo=view.findViewById(R.id.info);
            openMenu=view.findViewById(R.id.openMenu);
            checked=view.findViewById(R.id.checked);

            openMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupWindow(view);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    deletDialog(position);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    sharefolderDialog(mDataSet.get(position).getId(),position);
                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    copyLink(position);
                }
            });
            fileinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    infoDialog(position);
                }
            });

            // The thumbnail opens the detail screen on a tap and the popup menu on a long press.
            ImageView imageView = view.findViewById(R.id.img1);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int position = getAdapterPosition();
                        // Passes everything the detail screen shows, with request code 200.
                        // mContext must be a NewDocumentMain for startActivityForResult to be
                        // reached; any other context throws a ClassCastException, which is logged.
                        Intent intent=new Intent(mContext, DocumentFileDetailActivity.class);
                        intent.putExtra("title", mDataSet.get(position).getDownload_key());
                        intent.putExtra("KEY",mDataSet.get(position).getFile_name());
                        intent.putExtra("SIZE",mDataSet.get(position).getFile_size());
                        // The detail screen receives the share id, to unshare (FLAG "UNSHARE"),
                        // and the file id, to share the file onward.
                        intent.putExtra("ID", mDataSet.get(position).getDrive_share_id());
                        intent.putExtra("FILE_ID", mDataSet.get(position).getId());

                        // FLAG "UNSHARE" marks the file as coming from the shared list.
                        intent.putExtra("FLAG","UNSHARE");
                        intent.putExtra("CAPTION",mDataSet.get(position).getCaption());
                        intent.putExtra("TYPE",mDataSet.get(position).getFile_type());
                        // POS lets the result that comes back refer to this row's position.
                        intent.putExtra("POS",position);
                        intent.putExtra("IMAGE_URL", mDataSet.get(position).getFile_path());
                        intent.putExtra("DATE", mDataSet.get(position).getCreated());
                        ((NewDocumentMain)mContext).startActivityForResult(intent, 200);
                    }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}

                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        showPopupWindow(view);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Returning false does not report the long press as consumed.
                    return false;
                }
            });
        }
        /**
         * Shows the row's action menu and tints the card green until the menu is dismissed. The
         * menu items info3, delete3, share3 and link3 lead to the same dialogs as the row buttons.
         */
        void showPopupWindow(View view){
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().
                    getColor(R.color.green_color));
            try {
                // Uses reflection to find PopupMenu's private mPopup helper and call
                // setForceShowIcon(true) on it, so menu items display their icons. If the field or
                // method is missing, the exception is printed and the menu opens without icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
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

            popup.getMenuInflater().inflate(R.menu.shared_folder_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    try {
                        int count = item.getItemId();
                        if (count==R.id.info3){
                            int position = getAdapterPosition();
                            infoDialog(position);

                        }else if (count==R.id.delete3){
                            int position = getAdapterPosition();
                            deletDialog(position);
                        }else if (count==R.id.share3){
                            int position = getAdapterPosition();
                            sharefolderDialog(mDataSet.get(position).getId(),position);

                        }else if(count==R.id.link3){
                            int position = getAdapterPosition();
                            copyLink(position);

                        }
                    }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                    // Every item click is reported as handled, including ids not matched above.
                    return true;
                }
            });
            popup.show();
            // Registered after show(). That still works because dismissal only happens later, and
            // the card colour is then restored to lightGray3.
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().
                            getColor(R.color.lightGray3));
                }
            });
        }
        /**
         * Asks for confirmation before unsharing the file at position count. The dialog is
         * cancelable, and cancelling it sends nothing.
         */
        private void deletDialog(int count) {
            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);
            TextView txthead = (TextView) deleteDialog.findViewById(R.id.txthead);
            txthead.setText(mContext.getString(R.string.sure_unshare_file));
            TextView txtsubmit = (TextView) deleteDialog.findViewById(R.id.submit);
            txtsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        deleteDialog.dismiss();
                        // The share id is read before fragment.remove is called with the same
                        // position. The row is removed from the screen immediately, without
                        // waiting for the delete_share reply.
                        unshaerfolder(mDataSet.get(count).getDrive_share_id());
                        fragment.remove(count, 3);
                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                }
            });
            deleteDialog.show();
            deleteDialog.getWindow();
            // Window background and size are set after show(). The transparent background lets the
            // layout's own background show, and the window spans the full screen width.
            deleteDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        /**
         * Puts the file's path on the clipboard under the label "Message" and passes a sentence to
         * Util.shareDocumaent. For user name U and file report.pdf at path P, that sentence is "U
         * has shared file report.pdf link P".
         */
        public void copyLink(int count){

            try {
                ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Message",mDataSet.get(count).getFile_path());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext,AppPreferences.getInstance(mContext).getUserName()+" has shared file "+
                        mDataSet.get(count).getFile_name()+" link "+mDataSet.get(count).getFile_path());
            }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                e.printStackTrace();}
        }
        /**
         * A read-only dialog with the sharer's name, the sharing mobile number and the share time.
         * Its submit button only closes it.
         */
        private void infoDialog(int count) {
            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);
            TextView names=info.findViewById(R.id.created_name);
            TextView number=info.findViewById(R.id.created_number);
            TextView submit=info.findViewById(R.id.submit);
            TextView created_date=info.findViewById(R.id.created_date);
            names.setText(mDataSet.get(count).getUsername());
            number.setText(mDataSet.get(count).getShare_from_mobile());
            created_date.setText(mDataSet.get(count).getShare_time());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    info.dismiss();
                }
            });
            info.show();
            info.getWindow();
            info.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        /**
         * Builds the share dialog for file id. It starts with no selected contacts, rebinds the
         * outer picker and preview fields to this dialog's views, and switches its sections by
         * selectionFlag. The submit buttons finally call sharefile.
         */
        private void sharefolderDialog(int id,int position) {
            // Clears the fragment's selection so contacts picked for an earlier share are not sent
            // again.
            fragment.selectedContacts.clear();
            dialog1 = new Dialog(mContext);
            // re-shown by the country picker listener after a country is chosen
            dialog = dialog1;
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);
            codebtn = (ImageView) dialog1.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog1.findViewById(R.id.countrycode);
            LinearLayout pickContact = (LinearLayout)dialog1. findViewById(R.id.pickcontact);
            LinearLayout llgroup = (LinearLayout)dialog1. findViewById(R.id.llgroup);
            llgroupSub = (LinearLayout)dialog1. findViewById(R.id.llgroupSub);
            LinearLayout Group = (LinearLayout)dialog1. findViewById(R.id.Group);
            LinearLayout inputnumber = (LinearLayout)dialog1. findViewById(R.id.inputnumber);
            LinearLayout lleditnumber = (LinearLayout)dialog1. findViewById(R.id.lleditnumber);
            EditText edtName = dialog1.findViewById(R.id.edtName);
            EditText edtsearch = dialog1.findViewById(R.id.edtsearch);
            edtPreview = dialog1.findViewById(R.id.edtPreview);
            rlPreview = dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview = dialog1.findViewById(R.id.clearEdtPreview);
            TextView subscribe = dialog1.findViewById(R.id.submit);
            TextView txthead = dialog1.findViewById(R.id.txthead);
            TextView submitsub = dialog1.findViewById(R.id.submitsub);
            ImageView img_search = dialog1.findViewById(R.id.img_search);
            TextView txtNomypersonalspace = dialog1.findViewById(R.id.txtNomypersonalspace);
            // Binds edtPreview again to the same view found a few lines above.
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
            // The search icon restarts paging at page 0 with the typed filter, or with an empty
            // filter when nothing is typed.
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edtsearch.getText().length() > 0) {

                        try {
                            getsubscriberList(0,edtsearch.getText().toString());
                        } catch (Exception e) {
                        }
                    }else {
                        getsubscriberList(0,"");
                    }
                }
            });

            // Re-registers the picker callback so it refers to this adapter's current fields.
            setListener();
            // Global flag that stays 1 while a share dialog is open. The dismiss and cancel
            // listeners below set it back to 0.
            AppGlobals.shareDialogVisible = 1;
            // The subscriber option appears in the Hospital category only for ADMIN or STAFF
            // roles. Outside that category it appears only for role id 5.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    Group.setVisibility(View.VISIBLE);
                } else {
                    Group.setVisibility(View.GONE);
                }
            } else if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                Group.setVisibility(View.VISIBLE);
            } else {
                Group.setVisibility(View.GONE);
            }
            txthead.setText("File Share");

            edtName.setSelected(true);
            edtName.requestFocus();

            // Opening the country picker dismisses the share dialog, which sets the visibility
            // flag to 0. The picker callback restores the flag and shows the same Dialog object
            // again, with its views and listeners intact.
            codebtn.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {
                    try {
                        mCountryPicker.show(((NewDocumentMain)mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                        dialog1.dismiss();

                    }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}

                }

            });
            // Paging counters are not reset here; the first getsubscriberList(0, ...) call resets
            // them.
            spinnerSub=dialog1.findViewById(R.id.spinnerSub);
            // Clears the recorded trigger positions so a new dialog can request the same pages
            // again.
            calledPages.clear();
            // This layout manager is attached to spinnerSub only in setSubList, after the first
            // page arrives. Until then its item count is 0.
            mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // totalItemCount is read but not used by the trigger test below.
                    int totalItemCount = mLayoutManager1.getItemCount();
                    if (mLayoutManager1 instanceof LinearLayoutManager) {
                        int lastVisibleItem = mLayoutManager1.findLastVisibleItemPosition();
                        // load the next page each time a multiple of 10 comes into view while scrolling down
                        if ((lastVisibleItem % 10 == 0) && dy > 0) {
                            lastitemcount = lastVisibleItem;
                            // Each new trigger position advances page by one. For example,
                            // reaching positions 10 and then 20 requests pages 1 and 2 with the
                            // current search text.
                            if (!calledPages.contains(lastVisibleItem)) {
                                page++;
                                calledPages.add(lastVisibleItem);
                                getsubscriberList(page,edtsearch.getText().toString());
                            }

                        }

                    }
                }
            });
            // The clear button on the preview returns to the current mode's starting state, but
            // only when the preview holds more than one character. In number mode it goes back to
            // typed entry, in contact mode it reopens the contact picker, and in subscriber mode
            // it shows the search list again.
            clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (selectionFlag == 1 && edtPreview.getText().length() > 1) {
                            lleditnumber.setVisibility(View.VISIBLE);
                            llgroup.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.GONE);
                        } else if (selectionFlag == 2 && edtPreview.getText().length() > 1) {
                            fragment.selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.VISIBLE);

                        } else if (selectionFlag == 3 && edtPreview.getText().length() > 1) {
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.VISIBLE);
                            subscribe.setVisibility(View.GONE);
                            edtsearch.requestFocus();
                            rlPreview.setVisibility(View.VISIBLE);
                            edtPreview.setText("");
                            submitsub.setVisibility(View.VISIBLE);

                        }
                    }catch (Exception e){  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                    // The preview is emptied in every case, even after an exception or when no
                    // mode branch applied.
                    edtPreview.setText("");
                }
            });
            // Subscriber mode shows the search list and loads its first unfiltered page.
            Group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        selectionFlag = 3;

                        edtsearch.requestFocus();
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.VISIBLE);
                        subscribe.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.VISIBLE);
                        edtPreview.setText("");
                        submitsub.setVisibility(View.VISIBLE);
                        getsubscriberList(0,"");
                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}

                }
            });
            // Contact mode starts only when fragment.getPermissionToReadUserContacts2() returns
            // false. In that case it opens the fragment's contact picker and shows the preview
            // row.
            pickContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (!fragment.getPermissionToReadUserContacts2()) {
                            selectionFlag = 2;
                            fragment.selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.VISIBLE);
                            edtPreview.setText("");
                        }
                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}

                }
            });
            // Number mode clears picked contacts, so sharefile takes the typed-number branch.
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        selectionFlag = 1;
                        fragment.selectedContacts.clear();

                        lleditnumber.setVisibility(View.VISIBLE);
                        llgroup.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        subscribe.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.GONE);
                        edtPreview.setText("");
                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                }
            });

            // Shares with the tapped subscriber. A tapped row writes its name or mobile into the
            // preview, so a preview longer than five characters shows that a row was chosen.
            submitsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (edtPreview.getText().toString().length() > 5) {
                            sharefile(id, edtName, true, "subscriber");
                            dialog1.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please enter valid number", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                }
            });

            // With the number field visible, exactly 10 characters are required. Otherwise the
            // preview must be longer than five characters, which setContactPreview fills from
            // picked contacts. Both cases call the non-subscriber path of sharefile. Because
            // selectedContacts was cleared on open and in number mode, that path uses picked
            // contacts if there are any and the typed number if not.
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (lleditnumber.getVisibility() == View.VISIBLE) {
                            if (edtName.getText().toString().length() == 10) {
                                sharefile(id, edtName, false, "");
                                dialog1.dismiss();

                            } else {
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (edtPreview.getText().toString().length() > 5) {
                                sharefile(id, edtName, false, "");
                                dialog1.dismiss();
                            } else {
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                        e.printStackTrace();}
                }


            });


            // Dismiss and cancel both reset the global visibility flag, so it is back to 0 however
            // the dialog closes.
            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });
            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });
            // Window background and size are applied after show(), as for the other dialogs.
            dialog1.show();
            dialog1.getWindow();
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }


    }
    /**
     * Attaches the layout manager and a new dropdown adapter over subscriberList. The adapter
     * keeps that same list object, so later addAll calls plus notifyItemRangeInserted update it in
     * place. It requires spinnerSub, which only exists once a share dialog has been opened.
     */
    public void setSubList() {

        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SharedFileListAdapter.SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }
    /**
     * Summarises picked contacts in the preview field and requires at least one entry, since
     * get(0) is read in both branches. For three contacts whose first is named A with mobile M, it
     * shows "A-M And 2 more..". A first entry without a name shows its mobile only.
     */
    public void setContactPreview(ArrayList<Subscriber> list) {
        if (list.size() > 1) {
            if(list.get(0).getName()!=null){
                edtPreview.setText(list.get(0).getName()+"-"+list.get(0).getMobile()+" And " + (list.size() - 1) + " more..");}else {
                edtPreview.setText(list.get(0).getMobile()+ " And " + (list.size() - 1) + " more..");
            }

        } else {
            if(list.get(0).getName()!=null){
                edtPreview.setText(list.get(0).getName()+"-"+list.get(0).getMobile());}else {
                edtPreview.setText("" +  list.get(0).getMobile());
            }
        }
    }
    /**
     * Returning false lets the RecyclerView handle every touch normally. The two methods below do
     * nothing.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
    /**
     * Adapter for the subscriber search list inside the share dialog. It reads the outer adapter's
     * subscriberList directly, and a row tap reports the choice back through the outer modelsub
     * and edtPreview fields.
     */
    public class SpinnerAdapterSubscriber  extends RecyclerView.Adapter<SharedFileListAdapter.SpinnerAdapterSubscriber.ViewHolder> {

        Context context;

        ArrayList<SubscriberModelDropdown> data;
        LayoutInflater inflter;
        ArrayList<SubscriberModelDropdown> mArrayList;
        /**
         * data and mArrayList both refer to the list that was passed in, so changes the outer
         * adapter makes to subscriberList appear here as well.
         */
        public SpinnerAdapterSubscriber(Context applicationContext,
                                        ArrayList<SubscriberModelDropdown> items) {
            this.context = applicationContext;
            this.data = items;
            this.mArrayList=items;
            inflter = (LayoutInflater.from(applicationContext));

        }
        @Override
        public SharedFileListAdapter.SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.subscriber_item,parent , false);
            SharedFileListAdapter. SpinnerAdapterSubscriber.ViewHolder viewHolder =new SharedFileListAdapter. SpinnerAdapterSubscriber.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder( SharedFileListAdapter.SpinnerAdapterSubscriber.ViewHolder holder, int position) {
            try {
                // The username is shown before the mobile unless it is null, the literal text
                // "null" or empty, in which case only the mobile is shown.
                if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                    holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
                } else {
                    holder.textView.setText(data.get(position).getMobile());
                }

            }catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                e.printStackTrace();}
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The holder for one subscriber row. Its card click records the choice.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;
            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
                card_view = itemView.findViewById(R.id.card_view);

                // Stores the tapped subscriber for sharefile, writes its label into the preview
                // using the same rules as binding, and hides the search list.
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            modelsub=data.get(getAdapterPosition());
                            if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") &&
                                    !data.get(getAdapterPosition()).getUsername().equals("")) {
                                edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                            } else {
                                edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                            }
                            llgroupSub.setVisibility(View.GONE);
                        }catch (Exception e) {  AppGlobals.logger.error(Log.getStackTraceString(e),  mContext);
                            e.printStackTrace();}

                    }
                });

            }
        }

    }
}
