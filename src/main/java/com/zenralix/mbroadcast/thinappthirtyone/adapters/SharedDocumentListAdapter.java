/*
 * Lists folders shared with the user in a RecyclerView and runs the share, unshare, info and
 * copy-link actions for each row. Each row shows the folder name, the sum of its file and memo
 * counts, and an unread badge read from ChatDao. The share dialog offers three ways to pick
 * recipients: a typed number with a country code, contacts picked through the owning fragment, or
 * one subscriber chosen from a paged, searchable list. Every server call goes through
 * WSInteraction, and its reply comes back to onWSResultEvent, which either reloads the fragment's
 * list or fills the subscriber list. Adapter fields such as edtPreview, countrycode and spinnerSub
 * are only set by sharefolderDialog, so sharefolder, setSubList and setContactPreview need that
 * dialog to have been opened first.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ShareFolderList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.DocumentSharedFolderFrag;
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
 * Serves as the row adapter and also as the WSEventListener for every request it sends, so all
 * network replies from its rows arrive at the one onWSResultEvent. The
 * RecyclerView.OnItemTouchListener methods at the end do nothing and intercept no touches.
 */
public class SharedDocumentListAdapter extends RecyclerView.Adapter<SharedDocumentListAdapter.ViewHolder>  implements RecyclerView.OnItemTouchListener, WSEventListener {

    /**
     * Used to inflate rows, build dialogs and reach system services; the country picker button
     * casts it to NewDocumentMain, so it must be that activity when that button is tapped.
     */
    private Context mContext;
    private  int flag;
    /**
     * The backing list is held by reference, so rows index straight into the caller's list and
     * getItemCount reads its current size.
     */
    private ArrayList<ShareFolderList> mDataSet;
    /**
     * Static, so every instance of this adapter shares one list; each constructor call clears it.
     */
    static ArrayList<ShareFolderList> selectedList = new ArrayList<>();
    private Dialog dialog;
    /**
     * Views from the most recently opened share dialog; the country picker callback writes the
     * chosen dial code and flag into them.
     */
    private ImageView codebtn;
    ImageView clearEdtPreview;
    /**
     * sharefolder puts this dial code in front of the typed number when no contacts are selected.
     */
    private TextView countrycode;
    private String name;
    /**
     * One picker per adapter; setListener replaces its callback each time a share dialog opens, so
     * the callback always writes into that dialog.
     */
    private CountryPicker mCountryPicker;
    LinearLayout llgroupSub;
    RelativeLayout rlPreview;
    /**
     * The share dialog reads only the size of this list, as a guard before sharing with a group.
     */
    ArrayList<DocumentPrivateGroupModel> myList;
    RecyclerView spinnerSub;
    /**
     * Subscriber last tapped in the subscriber list; it stays null until a row is tapped, and
     * sharefolder reads its mobile for type "subscriber".
     */
    SubscriberModelDropdown modelsub;
    /**
     * Shows the chosen recipients; the submit buttons check its length before sharing.
     */
    EditText edtPreview;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    LinearLayoutManager mLayoutManager1;
    /**
     * Owning fragment; it holds selectedContacts, opens the contact picker and reloads the
     * document list after a share or unshare.
     */
    DocumentSharedFolderFrag fragment;

    int flagSearch = 0;
    int ltype;
    /**
     * All subscriber pages loaded so far. The dropdown adapter is built over this same list
     * object, so appending to it and notifying shows the new rows.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    /**
     * Holds only the page from the latest reply, before it is copied into subscriberList.
     */
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    /**
     * Paging state for the subscriber list. offset is the value sent to the server, page counts
     * the pages requested by scrolling, and lastitemcount is the last visible position that
     * triggered a load. initailCount counts the rows loaded.
     */
    int offset, page, lastitemcount = 0, initailCount = 20;
    /**
     * Scroll positions that have already requested a page, so each position fetches only once
     * until resetData clears the list.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    /**
     * Clears the shared static selectedList and builds the country picker with the title "Select
     * Country"; the share dialog later binds the picker's callback.
     */
    public SharedDocumentListAdapter(Context context, ArrayList<ShareFolderList> dataSet, int flag, ArrayList<DocumentPrivateGroupModel> myList,DocumentSharedFolderFrag fragment) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = myList;
        selectedList.clear();
        this.fragment = fragment;
    }

    /**
     * Non-static inner class, so its listeners and dialogs read and write the adapter's fields and
     * the shared share-dialog state directly.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {


        public TextView mTextView,filescount;
        public ImageView delete,share,link,openmenu,checked;
        public final View mView;
        public CardView mCardView;
        public TextView unreadcount;
        /**
         * Recipient mode of the open share dialog: 1 for a typed number, 2 for picked contacts, 3
         * for a subscriber from the list. It starts at 1 and is set by the three mode buttons.
         */
        int selectionFlag = 1;
        public ImageView edit;
        LinearLayout llgroup,Group;
        /**
         * dialog1 is the share dialog; the country picker callback shows it again after a country
         * is chosen.
         */
        Dialog dialog1,info,deleteDialog;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCardView = view.findViewById(R.id.card_view);
            mTextView = view.findViewById(R.id.foldername);
            delete = view.findViewById(R.id.delete);
            unreadcount = view.findViewById(R.id.unreadcount);
            share = view.findViewById(R.id.share);
            link = view.findViewById(R.id.link);
            openmenu = view.findViewById(R.id.openMenu);
            checked = view.findViewById(R.id.checked);
            filescount = view.findViewById(R.id.filescount);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position and returns
                    // RecyclerView.NO_POSITION (-1) while the row has no adapter position.
                    final int pos = getAdapterPosition();
                    deletDialog(pos);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    // The folder id goes to the share request, and the position is passed along
                    // with it.
                    sharefolderDialog(mDataSet.get(pos).getId(),pos);

                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    copyLink(pos);
                }

            });
            openmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(v);
                }
            });
            ImageView image1 = view.findViewById(R.id.img1);
            // A tap opens the folder's detail screen with its title and id, plus fixed markers
            // FLAG "UNSHARE" and WHERE "DOCUMENT".
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    System.out.println("On Click Item interface");
                    Intent intent = new Intent(mContext, DocumentDetailActivity.class);
                    intent.putExtra("title", mDataSet.get(pos).getFolder_name());
                    intent.putExtra("FLAG", "UNSHARE");
                    intent.putExtra("WHERE", "DOCUMENT");
                    intent.putExtra("ID", mDataSet.get(pos).getId());
                    mContext.startActivity(intent);
                }
            });

            // Returning true consumes the long press, so the click does not also fire.
            image1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupWindow(v);
                    return true;
                }
            });

        }

        /**
         * Highlights the card green while the menu is open and restores lightGray3 when the menu
         * is dismissed. The four menu items call the same methods as the row's own buttons.
         */
        void showPopupWindow(View view) {
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
            // Force the popup menu to show its item icons
            try {
                // Looks for PopupMenu's private field "mPopup" by name and calls
                // setForceShowIcon(true) on its helper by reflection. If the field or method is
                // not found, the exception is printed and the menu still opens, just without
                // icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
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
                    // Every item, including unknown ids in the default case, returns true, so the
                    // click counts as handled.
                    switch (item.getItemId()) {
                        case R.id.info3:

                            int pos1 = getAdapterPosition();
                            infoDialog(pos1);
                            break;
                        case R.id.delete3:

                            int pos = getAdapterPosition();
                            deletDialog(pos);

                            break;
                        case R.id.share3:

                            int pos2 = getAdapterPosition();
                            sharefolderDialog(mDataSet.get(pos2).getId(),pos2);
                            break;


                        case R.id.link3:
                            int pos3 = getAdapterPosition();
                            copyLink(pos3);
                            break;

                        default:
                            break;
                    }
                    return true;
                }
            });

            popup.show();

            // Set after show, but it still runs when the menu closes later, by item pick or by
            // outside tap.
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });
        }




        /**
         * Asks for confirmation before unsharing. Only the submit button acts; because the dialog
         * is cancelable, back or an outside tap closes it with no request sent.
         */
        private void deletDialog(final int pos) {

            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);

            TextView submit = deleteDialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends delete_share for the row's share id. At the same time it updates the
                    // local read status (1) for this folder in ChatDao, without waiting for the
                    // server reply.
                    unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                    ChatDao.getInstance(mContext).updateDocumentReadStatus(1, mDataSet.get(pos).getId(), "DOCUMENT");
                    deleteDialog.dismiss();

                }
            });
            deleteDialog.show();

            // Done after show: the transparent background lets the layout draw its own shape, and
            // the window fills the screen width but wraps its height.
            Window window = deleteDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }



        /**
         * Rebinds the shared country picker to this dialog. The code button dismisses dialog1
         * before it opens the picker, and that dismiss sets shareDialogVisible to 0, so after a
         * country is chosen this callback shows the dialog again and sets the flag back to 1.
         */
        private void setListener() {

            mCountryPicker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                    countrycode.setText(dialCode);
                    codebtn.setImageResource(flagDrawableResID);
                    mCountryPicker.dismiss();
                    dialog1.show();
                    AppGlobals.shareDialogVisible = 1;

                }
            });

        }

        /**
         * Shows who shared the folder, their mobile number and the share time, taken from the
         * row's model.
         */
        private void infoDialog(int pos1) {

            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);
            TextView createdby = info.findViewById(R.id.created_name);
            TextView submit = info.findViewById(R.id.submit);
            TextView createdbynumber = info.findViewById(R.id.created_number);
            TextView createdon = info.findViewById(R.id.created_date);

            createdby.setText(mDataSet.get(pos1).getUsername());
            createdbynumber.setText(mDataSet.get(pos1).getShare_from_mobile());
            createdon.setText(mDataSet.get(pos1).getShare_time());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.dismiss();
                }
            });
            info.show();
            Window window = info.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Builds the share dialog and points the adapter-level view fields at its views, so only
         * the most recent dialog's views can be reached later. Selected contacts from any earlier
         * dialog are cleared first. Each mode button sets selectionFlag and shows one panel; the
         * submit buttons then check the preview or number and call sharefolder.
         */
        public void sharefolderDialog(final int folderId, final int position) {
            fragment.selectedContacts.clear();
            dialog1 = new Dialog(mContext);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog1.setContentView(R.layout.document_share_popup);
            codebtn = dialog1.findViewById(R.id.codebtn);
            countrycode = dialog1.findViewById(R.id.countrycode);
            final LinearLayout pickcontact = dialog1.findViewById(R.id.pickcontact);
            final LinearLayout llgroup = dialog1.findViewById(R.id.llgroup);
            llgroupSub = dialog1.findViewById(R.id.llgroupSub);
            LinearLayout Group = dialog1.findViewById(R.id.Group);
            final LinearLayout inputnumber = dialog1.findViewById(R.id.inputnumber);
            final LinearLayout lleditnumber = dialog1.findViewById(R.id.lleditnumber);

            final EditText edtName = dialog1.findViewById(R.id.edtName);
            final EditText edtsearch = dialog1.findViewById(R.id.edtsearch);
            edtPreview = dialog1.findViewById(R.id.edtPreview);
            rlPreview = dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview = dialog1.findViewById(R.id.clearEdtPreview);
            final TextView submit = dialog1.findViewById(R.id.submit);
            final TextView submitsub = dialog1.findViewById(R.id.submitsub);
            TextView nomypersonal = dialog1.findViewById(R.id.txtNomypersonalspace);
            ImageView img_search = dialog1.findViewById(R.id.img_search);
            setListener();

            // Global flag marking that a share dialog is open; both the dismiss and the cancel
            // listeners below set it back to 0.
            AppGlobals.shareDialogVisible = 1;
            // The subscriber "Group" option is shown in the Hospital category only to ADMIN or
            // STAFF roles, and in any other category only when the stored role id is 5.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    Group.setVisibility(View.VISIBLE);
                }else {
                    Group.setVisibility(View.GONE);
                }
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    Group.setVisibility(View.VISIBLE);
                } else {
                    Group.setVisibility(View.GONE);
                }

            }

            edtName.setSelected(true);
            edtName.requestFocus();



            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker is shown from NewDocumentMain's fragment manager, and the share
                    // dialog is dismissed so the picker sits on top; setListener's callback shows
                    // the dialog again.
                    mCountryPicker.show(((NewDocumentMain)mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog1.dismiss();
                }
            });

            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A search with text, or the empty string, both ask for offset 0, which resets
                    // paging and rebuilds the list from the first page.
                    if (edtsearch.getText().length() > 0) {
                        try {
                            getsubscriberList(0, edtsearch.getText().toString());

                        } catch (Exception e) {

                        }
                    } else {
                        getsubscriberList(0, "");

                    }
                }
            });

            clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only when the preview holds more than one character. It restores the
                    // panel set for the current mode; in contact mode it also reopens the contact
                    // picker. The preview is cleared at the end in every case.
                    if (selectionFlag == 1 && edtPreview.getText().length() > 1) {
                        lleditnumber.setVisibility(View.VISIBLE);
                        llgroup.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.GONE);

                    } else if (selectionFlag == 2 && edtPreview.getText().length() > 1) {
                        fragment.selectContact();
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.VISIBLE);

                    } else if (selectionFlag == 3 && edtPreview.getText().length() > 1) {
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        edtsearch.requestFocus();
                        rlPreview.setVisibility(View.VISIBLE);
                        edtPreview.setText("");
                        submitsub.setVisibility(View.VISIBLE);
                    }

                    edtPreview.setText("");


                }
            });
            spinnerSub = dialog1.findViewById(R.id.spinnerSub);
            // Created here but only attached to spinnerSub in setSubList, when the first page
            // arrives.
            mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int totalItemCount = mLayoutManager1.getItemCount();
                    if (mLayoutManager1 instanceof LinearLayoutManager) {
                        int lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();

                        // Load the next page each time a multiple of ten is reached while scrolling down
                        if (lastVisibleItemPosition % 10 == 0 && dy > 0) {
                            lastitemcount = lastVisibleItemPosition;
                            if (!calledPages.contains(lastVisibleItemPosition)) {
                                page++;
                                calledPages.add(lastVisibleItemPosition);
                                getsubscriberList(page, edtsearch.getText().toString());
                            }
                        }
                    }
                }
            });

            // Subscriber mode: shows the search panel and submitsub instead of submit, clears the
            // preview and loads the first page.
            Group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectionFlag = 3;
                    edtsearch.requestFocus();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");
                    submitsub.setVisibility(View.VISIBLE);
                    getsubscriberList(0, "");

                }
            });

            // Contact mode: hands the picking to the fragment, which holds the chosen contacts in
            // selectedContacts.
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectionFlag = 2;
                    fragment.selectContact();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");


                }
            });

            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    selectionFlag = 1;
                    // Clearing the contacts makes sharefolder use the typed number and the country
                    // code instead.
                    fragment.selectedContacts.clear();
                    lleditnumber.setVisibility(View.VISIBLE);
                    llgroup.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.GONE);
                    edtPreview.setText("");


                }
            });

            submitsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // More than five characters in the preview counts as a chosen subscriber; the
                    // share itself uses modelsub, not the preview text.
                    if (edtPreview.getText().toString().length() > 5) {
                        sharefolder(folderId,edtName, true, "subscriber");
                        dialog1.dismiss();

                    } else {
                        Toast.makeText(mContext, "Please enter valid number", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The branch is chosen by which panel is visible. A typed number must be
                    // exactly 10 characters; in contact mode the preview must be longer than five
                    // characters.
                    if (llgroup.getVisibility() == View.VISIBLE) {
                        if (myList.size() > 0) {
                            sharefolder(folderId,edtName, true, "");
                            dialog1.dismiss();

                        } else
                            Toast.makeText(mContext, "No Gropup Available", Toast.LENGTH_SHORT).show();
                    } else if (llgroupSub.getVisibility() == View.VISIBLE) {
                        if (subscriberList.size() > 0) {
                            sharefolder(folderId,edtName, true, "");
                            dialog1.dismiss();


                        } else
                            Toast.makeText(mContext, "No Subscribers Available", Toast.LENGTH_SHORT).show();
                    } else if (lleditnumber.getVisibility() == View.VISIBLE) {

                        if (edtName.getText().toString().length() == 10) {
                            sharefolder(folderId,edtName, false, "");
                            dialog1.dismiss();

                        } else {
                            Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (edtPreview.getText().toString().length() > 5) {
                            sharefolder(folderId,edtName, false, "");
                            dialog1.dismiss();

                        } else {
                            Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismiss and cancel both reset the global flag, so it goes back to 0 however
                    // the dialog closes.
                    AppGlobals.shareDialogVisible = 0;
                }
            });

            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });

            dialog1.show();


            Window window = dialog1.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Shows the progress dialog and posts delete_share with no response class; onWSResultEvent
     * closes the progress dialog and reloads the fragment's list if the call succeeds.
     */
    public void unshaerfolder(int id){

        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id",id);
        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        task.execute();
    }

    /**
     * Sends add_share for a folder (drive_file_id 0, channel_id 0, shared_object "FOLDER") from
     * the user's stored mobile. With isgroup false it uses the selected contacts, or builds a
     * single recipient from the dial code plus the typed number when there are none. With isgroup
     * true it sends a request only for type "subscriber", using modelsub.
     */
    public void sharefolder(int id,EditText edtName,boolean isgroup,String type){
        if (!isgroup) {
            if(fragment.selectedContacts.size()>0){
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id",id);
                cmd.addData("drive_file_id",0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile",getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object","FOLDER");
                cmd.addData("channel_id",0);
                WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                task.execute();
            } else{
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id",id);
                cmd.addData("drive_file_id",0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                Subscriber subscriber = new Subscriber();
                cmd.addData("channel_id",0);
                // Example: dial code "+44" and typed "7123456789" give the mobile "+447123456789".
                // That one subscriber then replaces the fragment's selected contacts.
                subscriber.setMobile(countrycode.getText().toString() + edtName.getText().toString());
                fragment.selectedContacts.clear();
                fragment.selectedContacts.add(subscriber);
                cmd.addData("share_with_mobile",getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object","FOLDER");
                WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                task.execute();
            }
        } else {


            if(type.equalsIgnoreCase("subscriber")){
                Util.showProDialog(mContext);
                ArrayList<Subscriber> mylist = new ArrayList<>();
                Subscriber subs = new Subscriber();
                subs.setMobile(modelsub.getMobile());
                mylist.add(subs);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id",id);
                cmd.addData("drive_file_id",0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(mylist));
                cmd.addData("shared_object", "FOLDER");
                cmd.addData("channel_id",0);
                WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                task.execute();

            }

        }
    }
    /**
     * Turns each Subscriber into JSON with Util.getClassObjectToJson. If one conversion throws,
     * the loop stops and the array is returned holding only the entries converted before it.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> selectedContacts) {

        JSONArray jsonArray = new JSONArray();
        try {
            for (Subscriber model : selectedContacts) {
                jsonArray.put(Util.getClassObjectToJson(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Puts the folder path on the clipboard under the label "Message", then passes
     * Util.shareDocumaent a sentence naming the user, the folder and its path.
     */
    public void copyLink(int pos){
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFolder_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext,AppPreferences.getInstance(mContext).getUserName()+" has shared folder "+ mDataSet.get(pos).getFolder_name()+" link "+mDataSet.get(pos).getFolder_path());

    }

    /**
     * An offset of 0 clears all paging state first. Any progress dialog still showing is closed
     * before a new one opens, so repeated scroll loads do not pile dialogs up. In the HOSPITAL
     * category the request also carries doctor_id and user_role.
     */
    public void getsubscriberList(int offset1, String search) {

        offset = offset1;
        if (offset == 0) {
            resetData();
        }
        Util.dimissProDialog();
        Util.showProDialog(mContext);

        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset",offset);
        cmd.addData("search", search);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }

        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this);
        task.execute();

    }
    /**
     * Returns the paging state to the first page. Setting lastitemcount to 0 matters: it stops the
     * first page's reply from also taking the append path in onWSResultEvent, which would add
     * those rows a second time.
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
     * Runs for every reply sent by this adapter and closes the progress dialog first. add_share
     * and delete_share set the document tab count to 2 and reload the fragment's list from the
     * start. Subscriber pages either rebuild the dropdown (offset 0) or are appended to it.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {

        Util.dimissProDialog();
        if (response.isSuccess()) {

            if (response.action.equals("add_share")) {
                Toast.makeText(mContext, "Folder Shared Successfully", Toast.LENGTH_SHORT).show();
                AppGlobals.documenttabcount=2;
                fragment.getDocumentList("",0);

            }else if (response.action.equals("delete_share")) {
                AppGlobals.documenttabcount=2;
                fragment.getDocumentList("",0);
            }else if (response.action.equals("get_subscriber_list_for_dropdown")) {

                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                // tempdetaillist now holds only this reply's page, whichever page it is.
                ArrayList<SubscriberModelDropdown> list = ((ResponseSubscriberListForDropdown) response.data).getSubscriber_list();

                for (SubscriberModelDropdown model : list) {
                    tempdetaillist.add(model);
                }

                // The first page replaces the list and builds a new dropdown adapter over
                // subscriberList through setSubList.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();
                }

                // Later pages are appended only after scrolling set lastitemcount to 10 or more.
                if (lastitemcount >= 10) {
                    ArrayList<SubscriberModelDropdown> tempNextList = new ArrayList<>();
                    // This is the same list object as tempdetaillist, not a copy.
                    tempNextList = tempdetaillist;
                    // Example: a full page of 20 gives 0 and a page of 7 gives 13, and both are
                    // appended. An empty page gives 20 and a page over 20 gives a negative value,
                    // and neither is appended.
                    int partialCount = 20 - tempdetaillist.size();
                    if (partialCount == 0) {
                        int listsize = subscriberList.size();
                        subscriberList.addAll(tempNextList);
                        initailCount = initailCount + 20;
                        // The appended rows are reported as inserted after the previous end.
                        spinnerSub.getAdapter().notifyItemRangeInserted(listsize, tempNextList.size());
                    } else if (partialCount > 0 && partialCount < 20) {
                        int listsize = subscriberList.size();
                        subscriberList.addAll(tempNextList);
                        initailCount = initailCount + 20;
                        spinnerSub.getAdapter().notifyItemRangeInserted(listsize, tempNextList.size());
                    }

                }


            }

        } else {
            // A failed subscriber request empties the dropdown only when it was for the first
            // page. Failures of any other request show the server's message as a centered toast.
            if (response.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();
                    if (albumdataAdaptersub != null) {
                        albumdataAdaptersub.notifyDataSetChanged();
                    }
                }
            } else {
                Util.showCenteredToast(mContext, response.getMessage());
            }
        }
    }

    /**
     * Dropdown rows for the subscriber search. data and mArrayList are both the list passed in,
     * which is the outer subscriberList.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> data, mArrayList;
        LayoutInflater inflter;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> data) {
            this.context = applicationContext;
            this.data = data;
            this.mArrayList = data;
            inflter = LayoutInflater.from(applicationContext);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            private CardView card_view;

            public ViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.textView);
                card_view = (CardView) view.findViewById(R.id.card_view);
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped subscriber for sharefolder and shows it in the
                        // preview with the same label rule as onBindViewHolder, then hides the
                        // list panel.
                        modelsub = data.get(getAdapterPosition());
                        if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());

                        } else {
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public int getItemCount() {
            // Follows subscriberList as pages are appended to it.
            return data.size();

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The label is "username mobile" unless the username is null, the literal text "null"
            // or empty, in which case it is the mobile alone.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returns false, so touches are never intercepted and go on to the row views.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.shared_document_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Both counts come as strings and are parsed before adding; "3" files and "2" memos show
        // 5. A count that is not an integer throws NumberFormatException.
        int totalfiles = Integer.parseInt(mDataSet.get(position).getTotal_file_count()) + Integer.parseInt(mDataSet.get(position).getTotal_memo_count());
        holder.filescount.setText("" + totalfiles);

        holder.mTextView.setText(mDataSet.get(position).getFolder_name());


        // Queries ChatDao on each bind. The badge is shown for one or more unread items and hidden
        // for 0, but its text is set in both cases.
        int count = ChatDao.getInstance(mContext).getDocumentUnReadCount(mDataSet.get(position).getId());
        if (count >= 1) {
            holder.unreadcount.setVisibility(View.VISIBLE);
        } else {
            holder.unreadcount.setVisibility(View.GONE);
        }
        holder.unreadcount.setText("" + count);

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returns the shared static list itself, so callers see and change the same list the
     * constructor clears.
     */
    public static ArrayList<ShareFolderList> getSelectedList() {
        return selectedList;
    }


    /**
     * Attaches the layout manager and a new dropdown adapter each time a first page arrives,
     * replacing any earlier adapter. spinnerSub must already be set by sharefolderDialog.
     */
    public void setSubList(){
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }

    /**
     * Writes into the preview of the latest share dialog. The list must not be empty, because
     * get(0) is read in both branches. Example: three contacts whose first has a name give
     * "name-mobile And 2 more..".
     */
    public void setContactPreview(ArrayList<Subscriber> selectedContacts) {
        if (selectedContacts.size() > 1) {
            if (selectedContacts.get(0).getName() != null) {
                edtPreview.setText(selectedContacts.get(0).getName() + "-" + selectedContacts.get(0).getMobile() + " And " + (selectedContacts.size() - 1) + " more..");
            } else {
                edtPreview.setText(selectedContacts.get(0).getMobile() + " And " + (selectedContacts.size() - 1) + " more..");
            }
        } else {
            if (selectedContacts.get(0).getName() != null) {
                edtPreview.setText(selectedContacts.get(0).getName() + "-" + selectedContacts.get(0).getMobile());

            } else {
                edtPreview.setText(selectedContacts.get(0).getMobile() + "");
            }
        }
    }

}
