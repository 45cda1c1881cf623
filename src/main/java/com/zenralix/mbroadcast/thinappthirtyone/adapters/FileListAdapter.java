/*
 * Shows a list of stored files and memos, and gives each row its actions: open, play, download,
 * copy a link, share, delete and unshare. getItemViewType picks one of three row layouts from the
 * file type and listing type, and onBindViewHolder sets which parts of the row are visible. Server
 * requests are built as Cmd objects and sent with WSInteraction, with this adapter as the
 * listener, so every reply arrives in onWSResultEvent and is handled by its action name. The share
 * dialog keeps its views and its paging state in adapter fields, which sharefile,
 * getsubscriberList, setContactPreview and the nested subscriber adapter all read, so
 * sharefolderDialog must run before them. The context is cast to DocumentDetailActivity in many
 * places, so the adapter only works when hosted by that activity.
 */
package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.BrowserActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ZoomActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DefaultChannelSubscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentDetailListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDDelteFile;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDShareFolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDdelete_share;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.OnSwipeTouchListener_imp;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener, Filterable {
    private Context mContext;
    /**
     * mDataSet is the list on screen and the one every row lookup uses. mArrayList keeps the full
     * list for getFilter. The constructor points both at the same list, and only publishResults
     * makes mDataSet a different list.
     */
    private ArrayList<DocumentDetailListModel> mDataSet, mArrayList;
    private int flag;
    String permission, forwhere;
    private String typeFlag;
    private CountryPicker mCountryPicker;
    private Dialog dialog1;
    ImageView codebtn;
    TextView countrycode;
    EditText edtPreview;
    /**
     * Set when the unshare button is tapped, before the confirmation dialog opens. It is read when
     * a delete_share reply succeeds, to decide which row the activity removes.
     */
    int positionToDelete;
    int flagSearch = 0;
    TransferUtility transferUtility;
    private String name;
    /**
     * Last download percentage worked out in DownloadListener.onProgressChanged. It is shared by
     * all downloads running at the same time.
     */
    int progress;
    ArrayList<DocumentPrivateGroupModel> myList;
    LinearLayout llgroupSub;
    RecyclerView spinnerSub;
    /**
     * page counts the subscriber pages asked for while scrolling. offset is the value passed to
     * the latest getsubscriberList call, and onWSResultEvent reads it to tell a first page from a
     * later one.
     */
    int page, offset;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    /**
     * subscriberList is the list behind the subscriber dropdown and grows page by page.
     * tempdetaillist holds only the most recent page from the server.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    /**
     * Subscriber last tapped in the dropdown. The subscriber branch of sharefile shares the file
     * with this person.
     */
    SubscriberModelDropdown modelsub;
    DefaultChannelSubscriber model;
    /**
     * lastitemcount is the last-visible position that triggered a page load. initailCount grows by
     * 20 for each appended page. calledPages records those positions so each one loads only once.
     */
    int lastitemcount = 0;
    int initailCount = 20;
    ArrayList<Integer> calledPages = new ArrayList<Integer>();
    RelativeLayout rlPreview;
    ImageView clearEdtPreview;

    /**
     * True for large or xlarge screens. onCreateViewHolder reads it to choose the media row
     * layout.
     */
    boolean flag_tablet = false;

    LinearLayoutManager mLayoutManager1;
    DocumentCommentAdapter adapter;


    /**
     * flag selects nothing in the shown code. typeFlag "UNSHARE" hides the delete and unshare
     * controls. myList is stored as given. forwhere and permission are read later: forwhere
     * "INSTRUCTION" hides the bottom bar for role 1.
     */
    public FileListAdapter(Context context, ArrayList<DocumentDetailListModel> dataSet, int flag,
                           String typeFlag, ArrayList<DocumentPrivateGroupModel> myList, String forwhere, String permission) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        this.forwhere = forwhere;
        this.typeFlag = typeFlag;
        // One TransferUtility per adapter, reused by every beginDownload call.
        transferUtility = Util.getTransferUtility(mContext);
        // A single country picker is created here and reused by every share dialog this adapter
        // opens.
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = myList;
        this.permission = permission;
        mArrayList = dataSet;
        // A large or xlarge screen layout marks the device as a tablet. flag_tablet is read by
        // onCreateViewHolder, so it is set here, before the first holder is made.
        boolean xlarge = ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);


        if (xlarge == true || large == true) {
            flag_tablet = true;
        }
    }

    /**
     * For Country picker
     */
    private void setListener() {
        // The picker writes the dial code and flag into the views of the current share dialog, so
        // sharefolderDialog must have set countrycode, codebtn and dialog1 first. Tapping codebtn
        // dismissed dialog1 to make room for the picker, so this callback shows it again.
        mCountryPicker.setListener(new CountryPickerListener() {

            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID) {

                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();

                dialog1.show();
                // Dismissing dialog1 for the picker ran its dismiss listener, which set this flag
                // to 0. It is set back to 1 here because the dialog is showing again.
                AppGlobals.shareDialogVisible = 1;
            }
        });
    }

    /**
     * Multiplies by the display density: 16 dp at density 2.0 gives 32 px.
     */
    public float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sends a CMDShareFolder request for one file; drive_folder_id is 0 because a file is shared,
     * not a folder. When b is false, contacts already picked in the activity are used; if none are
     * picked, one Subscriber is built from the dial code and the typed digits. When b is true and
     * subscriber is "subscriber", the dropdown pick in modelsub is used. Any other value with b
     * true sends nothing. subscriber is not read when b is false.
     */
    public void sharefile(int id, EditText edtNumber, boolean b, String subscriber) {
        if (b == false) {
            // A non-empty selection comes from the contact picker. Those contacts are sent as they
            // are, and the typed number is ignored.
            if (((DocumentDetailActivity) mContext).selectedContacts.size() > 0) {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", id);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentDetailActivity) mContext).selectedContacts));
                cmd.addData("shared_object", "FILE");
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            } else {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", id);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                Subscriber subscriber1 = new Subscriber();
                // The dial code and the digits are joined with no separator: "+44" and
                // "7000000000" give "+447000000000".
                subscriber1.setMobile(countrycode.getText().toString() + edtNumber.getText().toString());
                ((DocumentDetailActivity) mContext).selectedContacts.clear();
                ((DocumentDetailActivity) mContext).selectedContacts.add(subscriber1);
                // The typed number replaces the activity's whole selection, so that selection then
                // holds this one contact.
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentDetailActivity) mContext).selectedContacts));
                cmd.addData("shared_object", "FILE");
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            }
        } else if (subscriber.equalsIgnoreCase("subscriber")) {
            Util.showProDialog(mContext);
            ArrayList<Subscriber> selectedContacts = new ArrayList<>();
            Subscriber subscriber1 = new Subscriber();
            // Uses the subscriber tapped in the dropdown. If none was tapped, modelsub is still
            // null here.
            subscriber1.setMobile(modelsub.getMobile());
            selectedContacts.add(subscriber1);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContacts));
            cmd.addData("shared_object", "FILE");
            // Only this branch adds channel_id; the other two leave it out of the request.
            cmd.addData("channel_id", 0);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }


    }

    /**
     * Turns each Subscriber into JSON with Util.getClassObjectToJson and returns the array. An
     * empty list gives an empty array. If a conversion throws, the loop stops and the array holds
     * only the contacts converted before it.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> selectedContacts) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (Subscriber subscriber : selectedContacts) {
                jsonArray.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Sends a delete request for one file id. The progress dialog shown here is dismissed in
     * onWSResultEvent when the reply arrives.
     */
    public void deletefolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDDelteFile();
        cmd.addData("drive_file_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Copies the file URL to the clipboard and passes a share message to Util.shareDocumaent.
     * Inside ViewHolder the name copyLink resolves to the holder's own method, so the link button
     * does not reach this one.
     */
    public void copyLink(int position) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getFile_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file " +
                mDataSet.get(position).getFile_name() + " link " + mDataSet.get(position).getFile_path());
    }

    /**
     * Sends an unshare request by share id. When it succeeds, onWSResultEvent removes the row at
     * positionToDelete.
     */
    public void unshaerfolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Part of RecyclerView.OnItemTouchListener. Nothing is handled here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * Also part of OnItemTouchListener, and also left empty.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Listeners are attached once, in the constructor, and look up their row with
     * getAdapterPosition at click time. Because of that, a recycled holder always acts on the row
     * it is currently bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        /**
         * Share mode chosen in the share dialog: 1 for a typed number, 2 for phone contacts, 3 for
         * the subscriber list. clearEdtPreview reads it to decide which panel to show again.
         */
        int selectionFlag = 1;

        public LinearLayout mCardView, llname;
        public TextView mTextView, loadMore, txtHeadMemo, viewseparator;
        RecyclerView lv1;
        private TextView type, v1;
        private TextView date, v2;
        private TextView caption;
        private TextView filesize;
        private TextView name;
        public ImageView delete, unshare;
        public ImageView image;
        ImageView video_tag;
        VideoView videoViewMsg;
        RelativeLayout rlmain, rlmemo, rlselection;
        private RelativeLayout rlFileSize, llbottom;
        public View view1, view2;
        ImageView imgcheck;
        public TextView viewdelete;
        public ImageView share, link, edit;
        DonutProgress dProgress;
        ImageView download, comments, img_send_comment;
        Dialog deleteDialog, dialog3, dialogplay;
        EditText edt_comment;
        LinearLayout ll_comments;
        TextView comments_notify, txt_caption;
        ImageView imgcomment;


        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            rlselection = (RelativeLayout) mView.findViewById(R.id.rlselection);
            imgcheck = (ImageView) mView.findViewById(R.id.imgcheck);
            mCardView = (LinearLayout) mView.findViewById(R.id.card_view);
            llbottom = (RelativeLayout) mView.findViewById(R.id.llbottom);
            llname = (LinearLayout) mView.findViewById(R.id.llname);
            mTextView = (TextView) mView.findViewById(R.id.foldername);
            loadMore = (TextView) mView.findViewById(R.id.loadMore);
            txtHeadMemo = (TextView) mView.findViewById(R.id.txtHeadMemo);
            viewdelete = (TextView) mView.findViewById(R.id.viewdelete);
            viewseparator = (TextView) mView.findViewById(R.id.viewseparator);
            lv1 = (RecyclerView) mView.findViewById(R.id.lv1);
            type = (TextView) mView.findViewById(R.id.type);
            date = (TextView) mView.findViewById(R.id.date);
            name = (TextView) mView.findViewById(R.id.name);
            caption = (TextView) mView.findViewById(R.id.txtMessage);
            filesize = (TextView) mView.findViewById(R.id.filesize);
            delete = (ImageView) mView.findViewById(R.id.delete);
            unshare = (ImageView) mView.findViewById(R.id.unshare);
            image = (ImageView) mView.findViewById(R.id.image);
            video_tag = (ImageView) mView.findViewById(R.id.video_tag);
            videoViewMsg = (VideoView) mView.findViewById(R.id.videoViewMsg);
            rlmain = (RelativeLayout) mView.findViewById(R.id.rlmain);
            rlmemo = (RelativeLayout) mView.findViewById(R.id.rlmemo);
            rlFileSize = (RelativeLayout) mView.findViewById(R.id.rlFileSize);
            view1 = mView.findViewById(R.id.view1);
            view2 = mView.findViewById(R.id.view2);
            share = (ImageView) mView.findViewById(R.id.share);
            link = (ImageView) mView.findViewById(R.id.link);
            dProgress = (DonutProgress) mView.findViewById(R.id.dProgress);
            download = (ImageView) mView.findViewById(R.id.download);
            comments = (ImageView) mView.findViewById(R.id.comments);
            img_send_comment = (ImageView) mView.findViewById(R.id.img_send_comment);
            edt_comment = (EditText) mView.findViewById(R.id.edt_comment);
            ll_comments = (LinearLayout) mView.findViewById(R.id.ll_comments);
            comments_notify = (TextView) mView.findViewById(R.id.comments_notify);
            txt_caption = (TextView) mView.findViewById(R.id.txt_caption);
            imgcomment = (ImageView) mView.findViewById(R.id.imgcomment);

            // Shows or hides the comment panel. onBindViewHolder sets it again from the caption
            // whenever the row is bound.
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_comments.getVisibility() == View.GONE) {
                        ll_comments.setVisibility(View.VISIBLE);
                    } else if (ll_comments.getVisibility() == View.VISIBLE) {
                        ll_comments.setVisibility(View.GONE);
                    }
                }
            });


            // Turns selection on or off. A null value or "no" becomes "yes", and any other value
            // becomes "no". notifyDataSetChanged rebinds every row, and that rebinding is what
            // adds the id to or removes it from AppGlobals.copied_files.
            rlselection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataSet.get(getAdapterPosition()).getIs_selected() == null) {
                        mDataSet.get(getAdapterPosition()).setIs_selected("yes");
                    } else {
                        if (mDataSet.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("no")) {
                            mDataSet.get(getAdapterPosition()).setIs_selected("yes");
                        } else {
                            mDataSet.get(getAdapterPosition()).setIs_selected("no");
                        }
                    }
                    notifyDataSetChanged();

                }
            });


            // Sets the starting visibility of delete and unshare. onBindViewHolder applies the
            // same rule again each time the row is bound.
            if (typeFlag.equalsIgnoreCase("UNSHARE")) {
                unshare.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                viewdelete.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
                unshare.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            }
            // The expanded state is kept on the model as toggle: 0 means collapsed, so a tap lifts
            // the line limit, and 1 means expanded, so a tap goes back to five lines.
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataSet.get(getAdapterPosition()).getToggle() == 0) {
                        mTextView.setMaxLines(Integer.MAX_VALUE);
                        mDataSet.get(getAdapterPosition()).setToggle(1);
                        loadMore.setText(mContext.getString(R.string.hide));
                    } else {
                        mTextView.setMaxLines(5);
                        mDataSet.get(getAdapterPosition()).setToggle(0);
                        loadMore.setText(mContext.getString(R.string.load_more));
                    }
                }
            });
            // Calls ViewHolder.copyLink, which also handles memo rows, and then shows a snackbar
            // with white text.
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                    Snackbar snackbar = Snackbar
                            .make(v, "Copied", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            });
            // Only memo rows react: the memo text is copied and passed to the share helper.
            // Returning false reports the long click as not handled.
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")) {
                        ClipboardManager clipboard = (ClipboardManager) mContext
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(getAdapterPosition()).getMemo_text());
                        clipboard.setPrimaryClip(clip);
                        Util.shareDocumaent(mContext, " Memo : " + mDataSet.get(getAdapterPosition()).getMemo_text());

                    }

                    return false;
                }
            });

            // Nothing happens while offline. beginDownload runs before the view changes, so if it
            // throws (for example, when the key resolves outside the download folder), the catch
            // skips them and the download button stays visible.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isDeviceOnline(mContext)) {
                        final int pos = getAdapterPosition();
                        try {
                            beginDownload(mDataSet.get(pos).getDownload_key(), pos, ViewHolder.this);
                            dProgress.setVisibility(View.VISIBLE);
                            mDataSet.get(pos).setDwonloading(true);
                            download.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            // Nothing happens while offline. Otherwise the action depends on file_type: a copy
            // already downloaded under the download_key is opened locally, and if there is none
            // the remote file_path is used. VIDEO and any unlisted type do nothing here.
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Util.isDeviceOnline(mContext)) {
                        int position = getAdapterPosition();
                        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")) {
                            // Builds the same local path beginDownload writes to: the external
                            // storage root, the download folder, the app name, then the
                            // download_key.
                            File file1 = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                            if (file1.exists()) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ZoomActivity.class);
                                intent.putExtra("TYPE", "IMAGE");
                                intent.putExtra("Pos", position);
                                // The zoom screen gets the remote file_path even when a local copy
                                // exists. The local copy only decides which screen is opened.
                                intent.putExtra("IMAGE", mDataSet.get(position).getFile_path());
                                mContext.startActivity(intent);

                            } else {
                                Util.showFullImage(mDataSet.get(position).getFile_path(),
                                        image, mContext, "clipboard", null);
                            }

                        } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("PDF")) {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // A FileProvider content URI, not a file path, is given to the
                                // viewer. The FLAG_GRANT_READ_URI_PERMISSION set below lets the
                                // chosen app read it.
                                Uri apkURI = FileProvider.getUriForFile(mContext,
                                        "com.zenralix.mbroadcast.thinappthirtyone.provider", file);
                                intent.setDataAndType(apkURI, "application/pdf");
                                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack,
                                // and the read grant covers the content URI.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent j = Intent.createChooser(intent, "Open File");
                                try {
                                    // If no app can open the file, the ActivityNotFoundException
                                    // is caught and nothing is shown.
                                    mContext.startActivity(j);
                                } catch (ActivityNotFoundException e) {

                                }


                            } else {
                                // With no local copy, the remote URL opens in the in-app browser.
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);
                            }


                        } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri apkURI = FileProvider.getUriForFile(mContext,
                                        "com.zenralix.mbroadcast.thinappthirtyone.provider", file);
                                intent.setDataAndType(apkURI, "application/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent j = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(j);
                                } catch (ActivityNotFoundException e) {

                                }


                            } else {
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);
                            }
                        } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("OTHER")) {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri apkURI = FileProvider.getUriForFile(mContext,
                                        "com.zenralix.mbroadcast.thinappthirtyone.provider", file);
                                intent.setDataAndType(apkURI, "*/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent j = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(j);
                                } catch (ActivityNotFoundException e) {

                                }


                            } else {
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);
                            }
                        } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("AUDIO")) {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                            if (file.exists()) {

                                // Local audio plays from its file path. If there is no local copy,
                                // the remote URL is given to MediaPlayer instead.
                                media_player_dialog(file.getPath(), mDataSet.get(position).getFile_name());
                            } else
                                media_player_dialog(mDataSet.get(position).getFile_path(), mDataSet.get(position).getFile_name());
                        } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("APK")) {
                            // APK rows always go to their remote URL through ACTION_VIEW, whether
                            // or not a local copy exists.
                            String url = mDataSet.get(position).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);
                        }
                    }
                }
            });
            // Sets the card height to 250 raw pixels, not dp, and asks the activity to enter copy
            // mode. Returning false leaves the long click unhandled.
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewGroup.LayoutParams lp = mCardView.getLayoutParams();
                    lp.height = 250;
                    mCardView.setLayoutParams(lp);
                    ((DocumentDetailActivity) mContext).selectCopy();
                    return false;
                }
            });

            // A tap on the video view does the same as a tap on video_tag below. Swipe-up only
            // calls the parent handler.
            videoViewMsg.setOnTouchListener(new OnSwipeTouchListener_imp(mContext) {
                @Override
                public void onSwipeUp() {
                    super.onSwipeUp();
                }

                @Override
                public void onClick() {
                    int pos = getAdapterPosition();
                    if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {


                        // The local path rule is the same as for images. An existing local file
                        // opens in ZoomActivity; otherwise the remote URL goes to an ACTION_VIEW
                        // intent.
                        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                        if (file.exists()) {

                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "VIDEO");
                            // For video, Pos is always 0, and the IMAGE extra carries the local
                            // file path.
                            intent.putExtra("Pos", 0);
                            intent.setClass(mContext, ZoomActivity.class);
                            intent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            mContext.startActivity(intent);
                        } else {
                            String url = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);


                        }
                    }
                }
            });

            video_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {


                        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                        if (file.exists()) {

                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "VIDEO");
                            intent.putExtra("Pos", 0);
                            intent.setClass(mContext, ZoomActivity.class);
                            intent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            mContext.startActivity(intent);
                        } else {
                            String url = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);


                        }
                    }
                }
            });
            // Opens the delete confirmation. No request is sent until the user confirms.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    deletDialog2(pos);
                }
            });
            unshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    // Stored before the dialog opens because the reply handler, not this listener,
                    // removes the row.
                    positionToDelete = pos;
                    deletDialog(pos);
                }
            });
            // Opens the share dialog for the row's file id.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    sharefolderDialog(mDataSet.get(pos).getId(), pos);
                }
            });
        }

        /**
         * Confirmation for unsharing. Submit closes the dialog first, then sends unshaerfolder
         * with the id of the row at pos.
         */
        private void deletDialog(final int pos) {
            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);
            TextView textView = deleteDialog.findViewById(R.id.txthead);
            textView.setText(mContext.getString(R.string.sure_unshare_file));
            TextView submit = deleteDialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    unshaerfolder(mDataSet.get(pos).getId());
                }
            });
            deleteDialog.show();
            deleteDialog.getWindow();
            // A transparent background and full-width layout are applied to the window after
            // show().
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Confirmation for deleting. The heading reads the row at getAdapterPosition, while the
         * submit action uses the pos captured when the dialog opened.
         */
        private void deletDialog2(final int pos) {
            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);
            TextView textView = (TextView) dialog3
                    .findViewById(R.id.submit);
            TextView txthead = (TextView) dialog3
                    .findViewById(R.id.txthead);
            // Memo rows get the chat-delete wording; every other row gets the file-delete wording.
            if (mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")) {
                txthead.setText(mContext.getString(R.string.sure_delete_chat));
            } else {
                txthead.setText(mContext.getString(R.string.sure_delete_file));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent, then the row is removed from the activity's list
                    // and the list is requested again, all without waiting for the server reply.
                    deletefolder(mDataSet.get(pos).getId());
                    ((DocumentDetailActivity) mContext).remove(pos, 1);
                    ((DocumentDetailActivity) mContext).getDocumentList2();
                    dialog3.dismiss();
                }
            });
            dialog3.show();
            dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog3.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Memo rows put the memo text on the clipboard and share it with a "Chat" prefix. Other
         * rows copy the file URL and share it with the user's name and the file name.
         */
        public void copyLink(int position) {

            ClipboardManager clipboard = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getMemo_text());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext, " Chat : " + mDataSet.get(position).getMemo_text());
            } else {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getFile_path());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file " +
                        mDataSet.get(position).getFile_name() + " click here " + mDataSet.get(position).getFile_path());
            }

        }

        /**
         * The player prepares asynchronously and starts once it is ready, so a remote URL is not
         * fetched on the calling thread; the pause button waits for that. If it fails, the dialog
         * still opens with a player that cannot start.
         */
        private void media_player_dialog(String path, String fileName) {
            dialogplay = new Dialog(mContext);
            dialogplay.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogplay.setContentView(R.layout.audio_play_dialog);
            ImageView close = (ImageView) dialogplay.findViewById(R.id.close);
            final ImageView pause = (ImageView) dialogplay.findViewById(R.id.pause);
            ImageView stop = (ImageView) dialogplay.findViewById(R.id.stop);
            TextView file_name = (TextView) dialogplay.findViewById(R.id.file_name);
            // One MediaPlayer per dialog. The dismiss listener below releases it.
            final MediaPlayer mediaPlayer = new MediaPlayer();
            file_name.setText(fileName);
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        pause.setEnabled(true);
                    }
                });
                // Pause stays disabled until onPrepared starts playback and enables it again.
                pause.setEnabled(false);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When playback ends the icon changes to play and the dialog is dismissed, which also
            // releases the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    dialogplay.dismiss();
                }
            });

            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between pause and resume and sets the icon to the opposite action.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));

                    } else {
                        mediaPlayer.start();
                        pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    }
                }
            });

            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogplay.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogplay.dismiss();
                }
            });
            // Every way of closing the dialog releases the MediaPlayer, which also stops playback
            // and is allowed while it is still preparing.
            dialogplay.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mediaPlayer.release();

                }
            });
            dialogplay.show();
            dialogplay.getWindow();
            dialogplay.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogplay.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Builds the share dialog from scratch each time it opens. Its views go into adapter
         * fields so the country picker callback, setContactPreview and the dropdown rows can
         * update them. The activity's contact selection is cleared first, so picks made for an
         * earlier file are not sent again.
         */
        private void sharefolderDialog(final int id, final int position) {
            ((DocumentDetailActivity) mContext).selectedContacts.clear();
            dialog1 = new Dialog(mContext);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);
            codebtn = (ImageView) dialog1.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog1.findViewById(R.id.countrycode);
            LinearLayout pickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
            LinearLayout llgroup = (LinearLayout) dialog1.findViewById(R.id.llgroup);
            llgroupSub = (LinearLayout) dialog1.findViewById(R.id.llgroupSub);
            LinearLayout group = (LinearLayout) dialog1.findViewById(R.id.Group);
            LinearLayout inputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
            LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);
            final EditText edtNumber = (EditText) dialog1.findViewById(R.id.edtName);
            final EditText edtsearch = (EditText) dialog1.findViewById(R.id.edtsearch);
            // edtPreview shows the chosen recipient. The submit checks below read its length.
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
            rlPreview = (RelativeLayout) dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview = (ImageView) dialog1.findViewById(R.id.clearEdtPreview);

            TextView submit = (TextView) dialog1.findViewById(R.id.submit);
            TextView txthead = (TextView) dialog1.findViewById(R.id.txthead);
            TextView submitsub = (TextView) dialog1.findViewById(R.id.submitsub);
            TextView txtNomypersonalspace = (TextView) dialog1.findViewById(R.id.txtNomypersonalspace);
            ImageView img_search = (ImageView) dialog1.findViewById(R.id.img_search);
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);

            // Attaches the picker callback again so that it writes into this dialog's views.
            setListener();


            // Set to 1 while the dialog is up. The dismiss and cancel listeners below set it back
            // to 0.
            AppGlobals.shareDialogVisible = 1;

            // In the "Hospital" category, the subscriber-list option is hidden only for the USER
            // appointment role. In other categories it is shown only for role id 5.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    group.setVisibility(View.GONE);
                } else {
                    group.setVisibility(View.VISIBLE);
                }
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    group.setVisibility(View.VISIBLE);
                } else {
                    group.setVisibility(View.GONE);
                }
            }

            // Always loads from the first page (offset 0), which resets the paging state, using
            // the search text or an empty string.
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            txthead.setText(mContext.getString(R.string.file_share));

            edtNumber.setSelected(true);
            edtNumber.requestFocus();


            // The dialog is dismissed while the picker is showing. The picker's onSelectCountry
            // shows it again.
            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCountryPicker.show(((DocumentDetailActivity) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog1.dismiss();
                }
            });
            // Acts only when the preview holds more than one character. It then brings back the
            // panel for the current mode: the number field for mode 1, the contact picker again
            // for mode 2, the subscriber list for mode 3. The preview is always cleared at the
            // end.
            clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionFlag == 1) {
                        if (edtPreview.getText().length() > 1) {
                            lleditnumber.setVisibility(View.VISIBLE);
                            llgroup.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            submit.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.GONE);
                        }
                    } else if (selectionFlag == 2) {
                        if (edtPreview.getText().length() > 1) {
                            ((DocumentDetailActivity) mContext).selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            submit.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.VISIBLE);
                        }

                    } else if (selectionFlag == 3) {
                        if (edtPreview.getText().length() > 1) {
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.GONE);
                            edtsearch.requestFocus();
                            rlPreview.setVisibility(View.VISIBLE);
                            edtPreview.setText("");
                            submitsub.setVisibility(View.VISIBLE);
                        }

                    }
                    edtPreview.setText("");
                }
            });

            //for myspace subscriber..
            spinnerSub = (RecyclerView) dialog1.findViewById(R.id.spinnerSub);
            // Cleared for each new dialog so page triggers from an earlier dialog do not block
            // loading.
            calledPages.clear();
            mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            // Loads the next page when the user scrolls down and the last visible position is a
            // multiple of 10 that has not triggered a load yet. For example, reaching position 10
            // sets page to 1 and calls getsubscriberList(1, search), and reaching 20 sets page to
            // 2. The page number, not a row count, is what gets passed as offset.
            spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mLayoutManager1.getItemCount();
                    if (mLayoutManager1 instanceof LinearLayoutManager) {
                        int lastVisiblePostion = mLayoutManager1.findLastVisibleItemPosition();
                        //Trigger to get more items if the scroll is caused by user scroll the item down
                        if (lastVisiblePostion % 10 == 0 && dy > 0) {
                            lastitemcount = lastVisiblePostion;
                            if (!calledPages.contains(lastVisiblePostion)) {
                                page = page + 1;
                                //Page called
                                calledPages.add(lastVisiblePostion);
                                getsubscriberList(page, edtsearch.getText().toString());
                            }
                        }
                    }
                }
            });
            // Mode 3: shows the searchable subscriber list with its own submit button and loads
            // the first page with no search text.
            group.setOnClickListener(new View.OnClickListener() {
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
            // Mode 2 starts only when getPermissionToReadUserContacts2 returns false. It then
            // opens the activity's contact picker, and the result comes back through
            // setContactPreview.
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((DocumentDetailActivity) mContext).getPermissionToReadUserContacts2()) {
                        selectionFlag = 2;
                        ((DocumentDetailActivity) mContext).selectContact();
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.VISIBLE);
                        edtPreview.setText("");
                    }
                }
            });

            // Mode 1: clears any picked contacts so sharefile takes its typed-number branch, then
            // shows the number field.
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionFlag = 1;
                    ((DocumentDetailActivity) mContext).selectedContacts.clear();
                    lleditnumber.setVisibility(View.VISIBLE);
                    llgroup.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.GONE);
                    edtPreview.setText("");
                }
            });

            // Requires more than five characters in the preview, which a dropdown pick fills with
            // the name and number. It then shares with modelsub.
            submitsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtPreview.getText().toString().length() > 5) {
                        sharefile(id, edtNumber, true, "subscriber");
                        dialog1.dismiss();
                    } else {
                        Toast.makeText(mContext, "Please enter valid number", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // In number mode the field must hold exactly 10 characters. Otherwise (contact mode)
            // the preview must hold more than five. Both paths call sharefile with b false, which
            // uses the picked contacts when there are any.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lleditnumber.getVisibility() == View.VISIBLE) {
                        if (edtNumber.getText().toString().length() == 10) {
                            sharefile(id, edtNumber, false, "");
                            dialog1.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (edtPreview.getText().toString().length() > 5) {
                            sharefile(id, edtNumber, false, "");
                            dialog1.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });


            // Both dismiss and cancel reset the visibility flag.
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
            dialog1.getWindow();
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * An offset of 0 starts a new search and resets all paging state. Any open progress dialog is
     * dismissed before a new one is shown. In the "HOSPITAL" category, the doctor id and role are
     * added to the request. The reply is parsed as ResponseSubscriberListForDropdown.
     */
    public void getsubscriberList(int offset, String search) {
        this.offset = offset;
        if (offset == 0) {
            resetData();
        }
        Util.dimissProDialog();
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute();
    }

    /**
     * Clears the paging state so page loads start again from the first page.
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
     * The progress dialog is dismissed first for every reply. Then the action name picks the
     * handler: most successes only show the server message, delete_share removes the row at
     * positionToDelete, and the subscriber-list reply builds or extends the dropdown.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("rename_folder")) {
                Util.showCenteredToast(mContext, response.getMessage());
            } else if (response.action.equals("add_share")) {
                Util.showCenteredToast(mContext, response.getMessage());
            } else if (response.action.equals("delete_file")) {
                Util.showCenteredToast(mContext, response.getMessage());
            } else if (response.action.equals("delete_share")) {
                ((DocumentDetailActivity) mContext).remove(positionToDelete, 0);

            } else if (response.action.equals("get_subscriber_list_for_dropdown")) {
                // A first page replaces whatever the dropdown showed before.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                for (SubscriberModelDropdown modelsub : ((ResponseSubscriberListForDropdown) response.data).getSubscriber_list()) {
                    tempdetaillist.add(modelsub);
                }

                // The first page becomes the whole list, and setSubList attaches a new dropdown
                // adapter for it.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();
                }


                // lastitemcount is 0 after a first-page reset, so this block runs only for pages
                // loaded by scrolling. It keeps the first page from being added twice.
                if (lastitemcount >= 10) {
                    int count1 = 0;
                    ArrayList<SubscriberModelDropdown> modelSub1 = new ArrayList<>();
                    // modelSub1 points to the same list as tempdetaillist, not a copy. addAll
                    // copies the elements into subscriberList.
                    modelSub1 = tempdetaillist;
                    // Compares the page size with 20. A full page of 20 gives 0 and a page of 7
                    // gives 13, and both are appended. An empty page gives 20 and a page larger
                    // than 20 gives a negative number, and neither is appended.
                    int diffrence = 20 - tempdetaillist.size();
                    if (diffrence == 0) {
                        int count = subscriberList.size();
                        if (count == 0) {
                            count1 = tempdetaillist.size();
                        } else {
                            count1 = count;
                        }
                        subscriberList.addAll(modelSub1);
                        initailCount = initailCount + 20;
                        // initailCount is advanced by 20 even when a short page arrived, so it
                        // counts requested slots rather than rows actually loaded. The appended
                        // rows are announced as an inserted range at the end of the list.
                        spinnerSub.getAdapter().notifyItemRangeInserted(subscriberList.size() - modelSub1.size(), modelSub1.size());
                    } else if (diffrence > 0 && diffrence < 20) {
                        subscriberList.addAll(modelSub1);
                        initailCount = initailCount + 20;
                        // For a short page of 7 added to 40 rows, the size becomes 47 and the
                        // insert starts at position 40 with a count of 7.
                        spinnerSub.getAdapter().notifyItemRangeInserted(subscriberList.size() - modelSub1.size(), modelSub1.size());
                    }
                }

            }
        } else {
            // A failed first-page load empties the dropdown. A failed later page leaves the list
            // as it was.
            if (response.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {

                    subscriberList.clear();
                    if (albumdataAdaptersub != null) {
                        albumdataAdaptersub.notifyDataSetChanged();
                    }
                }
            } else {
                // Failures of any other action show the server's message.
                Util.showCenteredToast(mContext, response.getMessage());
            }
        }
    }

    /**
     * Row position of the most recent beginDownload call. Every DownloadListener reads it, so a
     * new download replaces the row that earlier listeners check.
     */
    int itempos;

    /**
     * Creates the download folder if needed and resolves the target file inside it. It then starts
     * a TransferUtility download of the object whose key is file_path into that file, and attaches
     * a listener that updates this holder. resolveInsideFolder throws IllegalArgumentException
     * when the key points outside the folder, and no transfer starts.
     */
    public void beginDownload(final String file_path, final int position, ViewHolder holder) {
        itempos = position;
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");

        if (!file.exists()) {
            file.mkdirs();


        }
        File myFile1 = resolveInsideFolder(file, file_path);


        TransferObserver observer = transferUtility.download(
                "mengage",     //this is the bucket name on S3
                file_path,   //this is the path and name

                myFile1);

        observer.setTransferListener(new DownloadListener(holder, myFile1));
    }

    /**
     * Accepts a name only if its canonical path stays under baseDir. For a base of /x/app,
     * "docs/a.pdf" resolves to /x/app/docs/a.pdf and is kept, while "../b.pdf" resolves to
     * /x/b.pdf and throws. The separator is added to the base so that a sibling folder such as
     * /x/app2 does not pass the prefix check.
     */
    private File resolveInsideFolder(File baseDir, String fileName) {
        File target = new File(baseDir + "/" + fileName);
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid file name: " + fileName, e);
        }
        return target;
    }

    /**
     * Links one transfer to the row holder that started it and to the file being written, so a
     * failed download can delete that file.
     */
    private class DownloadListener implements TransferListener {
        ViewHolder holder;
        File file;

        public DownloadListener(ViewHolder holder, File file) {
            this.holder = holder;
            this.file = file;
        }


        @Override
        public void onError(int id, Exception e) {
            // Only a short toast is shown. The view changes are left to onStateChanged.
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // The check on bytesTotal avoids dividing by zero before the size is known. The
            // multiply comes before the divide: 512 of 2048 bytes gives 51200 / 2048 = 25.
            // Dividing first would give 0.
            if (bytesTotal > 0) {
                // The row checked here is the one at itempos, not necessarily the row this holder
                // shows.
                if (mDataSet.get(itempos).isDwonloading()) {
                    progress = (int) (bytesCurrent * 100 / bytesTotal);
                    holder.dProgress.setProgress(progress);
                } else {
                    holder.dProgress.setProgress(0);
                }
            }
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // COMPLETED hides the progress view. FAILED or CANCELED also hide it, delete the
            // partial file and show the download button again.
            if (state.name().equals("COMPLETED")) {
                holder.dProgress.setVisibility(View.GONE);
                Toast.makeText(mContext, "Download Complete", Toast.LENGTH_SHORT).show();
            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                file.delete();
                holder.dProgress.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The file type is checked first, so any IMAGE or VIDEO row gets type 11, even one listed as
     * MEMO. Other memos get 15, and everything else gets 12.
     */
    @Override
    public int getItemViewType(int position) {
        int casetype = 0;
        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE") ||
                mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {
            casetype = 11;
        } else if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
            casetype = 15;
        } else {
            casetype = 12;
        }
        return casetype;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // create a new view
        View v;
        if (viewType == 12) {
            v = LayoutInflater.from(mContext).inflate(R.layout.document_detail_docx, parent, false);
        } else if (viewType == 15) {
            v = LayoutInflater.from(mContext).inflate(R.layout.document_memo_item, parent, false);
        } else {
            // Type 11 picks the tablet layout when flag_tablet is set. The adapter constructor
            // sets that flag, so the first media row on a tablet already uses the tablet layout.
            if (flag_tablet) {
                v = LayoutInflater.from(mContext).inflate(R.layout.documentdetaillistitem2, parent, false);
            } else {
                v = LayoutInflater.from(mContext).inflate(R.layout.documentdetaillistitem, parent, false);
            }
        }


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mDataSet.get(position).isCopy_mode()) {
            holder.rlselection.setVisibility(View.VISIBLE);

            int dp = 265;
            int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    mContext.getResources().getDisplayMetrics());
            holder.image.getLayoutParams().height = i;

            if (mDataSet.get(position).getIs_selected().equalsIgnoreCase("yes")) {
                holder.imgcheck.setVisibility(View.VISIBLE);
                if (!AppGlobals.copied_files.contains(String.valueOf(mDataSet.get(position).getId()))) {
                    AppGlobals.copied_files.add(String.valueOf(mDataSet.get(position).getId()));
                }
            } else {
                holder.imgcheck.setVisibility(View.GONE);
                AppGlobals.copied_files.remove(String.valueOf(mDataSet.get(position).getId()));
            }
        } else {
            holder.rlselection.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.image.setLayoutParams(params);
        }

        holder.txt_caption.setText(mDataSet.get(position).getFile_caption());

        // An empty file caption hides the comment icon, the comment panel and its toggle.
        if (mDataSet.get(position).getFile_caption().toString().length() == 0) {
            holder.imgcomment.setVisibility(View.GONE);
            holder.ll_comments.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.imgcomment.setVisibility(View.VISIBLE);
            holder.ll_comments.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.VISIBLE);
        }

        // The size is hidden when it is null, empty or the text "null".
        if (mDataSet.get(position).getFile_size() != null && !mDataSet.get(position).getFile_size().equals("") && !mDataSet.get(position).getFile_size().equals("null")) {
            holder.rlFileSize.setVisibility(View.VISIBLE);
            holder.filesize.setText("" + mDataSet.get(position).getFile_size());
        } else {
            holder.rlFileSize.setVisibility(View.GONE);
        }

        final DocumentDetailListModel model = mDataSet.get(position);
        holder.type.setText(mDataSet.get(position).getFile_type());
        holder.date.setText(mDataSet.get(position).getCreated());
        holder.name.setText(mDataSet.get(position).getName());
        if (mDataSet.get(position).getCaption() != null && mDataSet.get(position).getCaption().length() > 0) {
            holder.caption.setVisibility(View.VISIBLE);
            holder.caption.setText(mDataSet.get(position).getCaption());
        } else {
            holder.caption.setVisibility(View.GONE);
        }

        // OTHER listings are file rows: they show the file name, a preview or icon for the file
        // type, and share and link buttons. All other listings are treated as memos.
        if (mDataSet.get(position).getListing_type().equalsIgnoreCase("OTHER")) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);

            holder.share.setVisibility(View.VISIBLE);
            holder.link.setVisibility(View.VISIBLE);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            holder.mTextView.setText(model.getFile_name());
            if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")) {
                holder.video_tag.setVisibility(View.GONE);
                holder.videoViewMsg.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.file_placeholder2);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("AUDIO")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.mp3);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {
                holder.video_tag.setVisibility(View.VISIBLE);
                holder.videoViewMsg.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // Starting the video, seeking to 2000 ms and pausing leaves a still frame as the
                // preview. Setting the media controller to null keeps playback controls hidden.
                holder.videoViewMsg.setVideoPath(mDataSet.get(position).getFile_path());
                holder.videoViewMsg.start();
                holder.videoViewMsg.seekTo(2000);
                holder.videoViewMsg.pause();
                holder.videoViewMsg.canPause();
                holder.videoViewMsg.canSeekBackward();
                holder.videoViewMsg.setMediaController(null);

            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.doc);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("PDF")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.pdf);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("APK")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.apk);
            } else {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.other);
            }

            // The download button shows only when the row has a URL and no local copy exists under
            // its download_key.
            if (!mDataSet.get(position).getFile_path().equals("")) {
                File file1 = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                if (file1.exists()) {
                    holder.download.setVisibility(View.GONE);
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                }
            } else {
                holder.download.setVisibility(View.GONE);
            }

        } else {
            holder.caption.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            // For memo rows, role id 5 gets the delete control; other roles do not.
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                holder.view2.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.view2.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            }
            holder.share.setVisibility(View.GONE);
            holder.link.setVisibility(View.VISIBLE);
            holder.download.setVisibility(View.GONE);
            holder.videoViewMsg.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.video_tag.setVisibility(View.GONE);
            if (mDataSet.get(position).getFile_caption().length() > 0) {
                holder.txt_caption.setVisibility(View.VISIBLE);
            }
            holder.mTextView.setText(mDataSet.get(position).getMemo_text());
            // RED, GREEN and BLUE have their own backgrounds. YELLOW and any other label get the
            // default sticky note.
            if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("RED")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_red);
            } else if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("YELLOW")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note);

            } else if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("GREEN")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_green);
            } else if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("BLUE")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_blue);
            } else {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note);
            }

        }
        // The blocks from here on run after the row-type settings and override them. The order
        // matters: the typeFlag rule runs first, then the INSTRUCTION rule for role 1, then the
        // "Hospital" ownership rule. In a non-UNSHARE "Hospital" list, for example, a file row
        // owned by the user first gets delete and view1 from the second branch below, then has
        // view1 and view2 hidden by the ownership block.
        if (typeFlag.equalsIgnoreCase("UNSHARE")) {
            holder.unshare.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.viewdelete.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                holder.view2.setVisibility(View.GONE);
            }


        } else {
            holder.delete.setVisibility(View.VISIBLE);
            holder.unshare.setVisibility(View.GONE);
            holder.view1.setVisibility(View.VISIBLE);

        }

        if (forwhere.equalsIgnoreCase("INSTRUCTION") && AppPreferences.getInstance(mContext).getRoleId() == 1) {
            holder.llbottom.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.llbottom.setVisibility(View.VISIBLE);
        }

        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (mDataSet.get(position).getIs_owner() != null) {
                // In the "Hospital" category, delete shows only when is_owner is "YES" or the
                // row's user_id equals the stored user id. A null is_owner hides it.
                if (mDataSet.get(position).getIs_owner().equalsIgnoreCase("YES") || Integer.parseInt(AppPreferences.getInstance(mContext).getUserId()) == mDataSet.get(position).getUser_id()) {
                    holder.view2.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.view2.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);
                }
            } else {
                holder.view2.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            }

            if (!mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                holder.view2.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Returns the base adapter's default, RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false means the RecyclerView never intercepts touches for this listener.
        return false;
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the filtered list, so a filter shrinks the list on screen.
        return mDataSet.size();
    }

    /**
     * Needs the spinnerSub and layout manager set up by sharefolderDialog. The new adapter shares
     * the subscriberList reference, so later appends show up through notifyItemRangeInserted
     * without replacing the adapter.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }


    /**
     * Dropdown of subscribers in the share dialog. A tap stores the pick in modelsub, writes it
     * into the preview field and hides the list.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> data, mArrayList;
        LayoutInflater inflter;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> albumlist) {
            this.context = applicationContext;
            this.data = albumlist;
            // data and mArrayList point to the same list that FileListAdapter appends pages to.
            this.mArrayList = albumlist;
            inflter = (LayoutInflater.from(applicationContext));
        }

        // Create new views
        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(context).inflate(
                    R.layout.subscriber_item, parent, false);

            // create ViewHolder

            SpinnerAdapterSubscriber.ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, int position) {

            // The name and number are shown together only when the username is not null, "null" or
            // empty; otherwise only the number is shown.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername()+" "+data.get(position).getMobile());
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

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                textView = itemLayoutView.findViewById(R.id.textView);
                card_view = itemLayoutView.findViewById(R.id.card_view);
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This pick is what the subscriber branch of sharefile later sends.
                        // Filling the preview also lets submitsub pass its length check.
                        modelsub = data.get(getAdapterPosition());
                        if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " "+ data.get(getAdapterPosition()).getMobile());
                        }else{
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });

            }

        }

    }

    /**
     * Writes the picked contacts into the share dialog's preview. With three contacts, the first
     * one named, the text is "Name-number And 2 more..". The list must hold at least one contact,
     * because an empty list makes get(0) throw.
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
                edtPreview.setText("" + selectedContacts.get(0).getMobile());
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and compared with lowercased fields, so "Red" matches a
                // memo labelled "RED".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<DocumentDetailListModel> result;
                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    // The filter runs off the main thread, so it only builds the result.
                    // publishResults then sets mDataSet on the main thread.
                    result = mArrayList;
                } else {
                    ArrayList<DocumentDetailListModel> filteredList = new ArrayList<>();
                    // Every search runs on the full mArrayList, so a new query does not narrow the
                    // result of the last one.
                    for (DocumentDetailListModel data1 : mArrayList) {
                        // File rows match on file name or uploader name. Memo rows match on memo
                        // text, label, listing type or name, so the query "memo" matches every
                        // memo row.
                        if (data1.getListing_type().equalsIgnoreCase("OTHER")) {
                            if (data1.getFile_name().toLowerCase().contains(charString) || data1.getName().toLowerCase().contains(charString)) {

                                filteredList.add(data1);
                            }
                        } else {
                            if (data1.getMemo_text().toLowerCase().contains(charString) || data1.getMemo_label().toLowerCase().contains(charString)
                                    || data1.getListing_type().toLowerCase().contains(charString) || data1.getName().toLowerCase().contains(charString)) {

                                filteredList.add(data1);
                            }
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list replaces the list on screen, and all rows are redrawn.
                // mArrayList keeps the full list.
                mDataSet = (ArrayList<DocumentDetailListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
