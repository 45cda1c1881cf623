/*
 * Shows a tab's document and memo entries in three row layouts and handles each row's actions.
 * These are downloads through TransferUtility with a progress ring, opening local copies or remote
 * URLs, copying and sharing links, delete and unshare requests, and a share dialog. Rows come from
 * mDataSet, which the filter replaces with a filtered list, while mArrayList keeps the list passed
 * in. Commands are posted through WSInteraction with this adapter as listener, and onWSResultEvent
 * reports each reply. The share dialog stores its views in adapter fields that setListener,
 * sharefile, setContactPreview and the nested subscriber adapter read, so sharefolderDialog must
 * run before them, and mContext must be the TabActivity because many actions cast it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.zenralix.mbroadcast.thinappthirtyone.activities.ZoomActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DefaultChannelSubscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentDetailListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDDelteFile;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDShareFolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDdelete_share;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.OnSwipeTouchListener_imp;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class TabFileListAdapter extends RecyclerView.Adapter<TabFileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener, Filterable {
    /**
     * The list rows are drawn from and every adapter position indexes. publishResults replaces it
     * with each filter result, so after a search a position refers to the filtered list.
     */
    private ArrayList<DocumentDetailListModel> mDataSet;
    /**
     * Source list for every filter pass. An empty query hands this same object back as the
     * displayed list.
     */
    private ArrayList<DocumentDetailListModel> mArrayList;
    private Context mContext;
    /**
     * One picker for the adapter's lifetime. Its listener is rebound by setListener each time a
     * share dialog is built, so it writes into that dialog's views.
     */
    private CountryPicker mCountryPicker;
    private String name;
    /**
     * When equal to "UNSHARE" (case-insensitive), delete controls are hidden both when a holder is
     * created and on each bind.
     */
    private String typeFlag;
    private int flag;
    TabActivity tabActivity;
    /**
     * Together with role id 1, the value "INSTRUCTION" hides a row's bottom bar in
     * onBindViewHolder.
     */
    String forwhere;
    /**
     * The share dialog most recently built by sharefolderDialog. The country picker listener shows
     * it again after the picker closes.
     */
    private Dialog dialog1;
    DefaultChannelSubscriber model;

    /**
     * Set by the unshare button before its dialog opens, and read when the delete_share reply
     * arrives to remove that row from the activity.
     */
    int positionToDelete;

    /**
     * Views of the latest share dialog, kept as fields so that setContactPreview, the subscriber
     * rows and the clear button can write to them. Each new dialog overwrites them.
     */
    ImageView clearEdtPreview;
    LinearLayout llgroupSub;
    EditText edtPreview;
    RelativeLayout rlPreview;
    /**
     * Read from AppGlobals once, at construction. It backs the subscriber picker, and its size
     * decides whether the search box filters or shows the empty-state text.
     */
    ArrayList<SubscriberModelDropdown> subscriberList;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    /**
     * The subscriber last tapped in the share dialog's list. sharefile sends its mobile on the
     * subscriber path, so a row must be picked before submitsub is used.
     */
    SubscriberModelDropdown modelsub;
    TextView countrycode;
    ImageView codebtn;

    ArrayList<DocumentPrivateGroupModel> myList;
    String permission;

    int itempos;
    TransferUtility transferUtility;

    /**
     * Last percentage computed by any DownloadListener. It is one field shared by all downloads in
     * progress.
     */
    int progress;

    /**
     * mDataSet and mArrayList start as the same list object, so until a filter runs, changes the
     * caller makes to itemList show in both and in getItemCount.
     */
    public TabFileListAdapter(Context context, ArrayList<DocumentDetailListModel> itemList, int flag, String type, ArrayList<DocumentPrivateGroupModel>   list, String forwhere, String premission, TabActivity tabActivity) {
        this.tabActivity = tabActivity;
        this.mContext = context;
        this.mDataSet = itemList;
        this.flag = flag;
        this.forwhere = forwhere;
        this.typeFlag = type;
        // Obtained once here and reused by every beginDownload call.
        transferUtility = Util.getTransferUtility(mContext);
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = list;
        this.permission = premission;
        subscriberList = AppGlobals.getSubscriberListGlobal();

        this.mArrayList = itemList;


    }

    /**
     * Rebinds the picker listener so a chosen country writes its dial code into countrycode and
     * its flag into codebtn. Both belong to the current share dialog, so this needs
     * sharefolderDialog to have assigned them first, which it does before calling here.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID) {

                countrycode.setText(dialCode);

                codebtn.setImageResource(flagDrawableResID);

                // The picker is closed before dialog1 is shown again, because tapping codebtn
                // dismissed the share dialog to make room for the picker.
                mCountryPicker.dismiss();
                dialog1.show();
                AppGlobals.shareDialogVisible = 1;


            }
        });
    }


    /**
     * Builds one CMDShareFolder request per call and posts it, and the reply comes back to
     * onWSResultEvent as add_share. With useSub false, contacts already picked in the activity are
     * sent; with none picked, the dial code plus the typed number becomes the single contact. With
     * useSub true, only forsub "subscriber" sends anything, using modelsub's mobile.
     */
    public void sharefile(int fileIdi, EditText txtMobile, boolean useSub, String forsub) {

        if (useSub == false) {

            // selectedContacts lives on the TabActivity and is filled by its contact picker. The
            // typed-number submit clears it before calling here, so that path always reaches the
            // else branch.
            if (((TabActivity) mContext).selectedContacts.size() > 0) {
                Util.showProDialog(mContext);

                Cmd share = new CMDShareFolder();
                // The folder id is sent as 0 and the file is named by drive_file_id, with
                // shared_object set to FILE.
                share.addData("drive_folder_id", 0);
                share.addData("drive_file_id", fileIdi);
                share.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                share.addData("share_with_mobile", getMultipleSelectSubscribers(((TabActivity) mContext).selectedContacts));
                share.addData("shared_object", "FILE");
                // Passing this adapter as the listener routes the server reply to onWSResultEvent,
                // which also dismisses the progress dialog shown above.
                WSInteraction.getInstance("post", share.getJsonData(), share.getCmd(), null, this).execute();


            } else {
                Util.showProDialog(mContext);

                Cmd share = new CMDShareFolder();
                share.addData("drive_folder_id", 0);
                share.addData("drive_file_id", fileIdi);
                share.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                Subscriber subscriber = new Subscriber();
                // The dial code text and the typed digits are joined with no separator. For
                // example, a dial code "+1" and ten typed digits give "+1" followed by those
                // digits.
                subscriber.setMobile(countrycode.getText().toString() + txtMobile.getText().toString());
                ((TabActivity) mContext).selectedContacts.clear();
                ((TabActivity) mContext).selectedContacts.add(subscriber);

                share.addData("share_with_mobile", getMultipleSelectSubscribers(((TabActivity) mContext).selectedContacts));
                share.addData("shared_object", "FILE");
                WSInteraction.getInstance("post", share.getJsonData(), share.getCmd(), null, this).execute();
            }
        } else {
            // Any other forsub value with useSub true sends nothing and shows no progress dialog.
            if (forsub.equalsIgnoreCase("subscriber")) {
                Util.showProDialog(mContext);

                ArrayList<Subscriber> subscriberList = new ArrayList<>();
                Subscriber subscriber = new Subscriber();

                // modelsub is set only by a tap on a subscriber row. submitsub's length check on
                // the preview text is what stands in for that pick having happened.
                subscriber.setMobile(modelsub.getMobile());
                subscriberList.add(subscriber);


                Cmd share = new CMDShareFolder();
                share.addData("drive_folder_id", 0);
                share.addData("drive_file_id", fileIdi);
                share.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                share.addData("share_with_mobile", getMultipleSelectSubscribers(subscriberList));
                share.addData("shared_object", "FILE");
                // Only the subscriber path adds channel_id, with the value 0.
                share.addData("channel_id", 0);

                WSInteraction.getInstance("post", share.getJsonData(), share.getCmd(), null, this).execute();

            }


        }

    }

    /**
     * Converts each Subscriber to JSON through Util and appends it in list order. An empty list
     * gives an empty array. An exception stops the loop, is logged, and the array built so far is
     * still returned.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> selectedContacts) {
        JSONArray arr = new JSONArray();
        try {
            for (Subscriber sub : selectedContacts) {
                arr.put(Util.getClassObjectToJson(sub));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }
        return arr;
    }

    /**
     * Posts a CMDDelteFile command carrying the file id. The reply arrives as delete_file and only
     * shows a toast, because deletDialog2 removes the row itself without waiting for it.
     */
    public void deletefolder(int fileId) {

        Util.showProDialog(mContext);


        Cmd sharefolder = new CMDDelteFile();
        sharefolder.addData("drive_file_id", fileId);
        WSInteraction.getInstance("post", sharefolder.getJsonData(), sharefolder.getCmd(), null, this).execute();
    }

    /**
     * Copies the file path at the given position to the clipboard, then passes a share text naming
     * the user, the file and the path to Util.shareDocumaent.
     */
    public void copyLink(int positio) {

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(positio).getFile_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file " + mDataSet.get(positio).getFile_name() + " link " + mDataSet.get(positio).getFile_path());
    }


    /**
     * The argument is the item id that deletDialog passes, sent as drive_share_id. The
     * delete_share reply then removes the row stored in positionToDelete.
     */
    public void unshaerfolder(int positio) {

        Util.showProDialog(mContext);


        Cmd sharefolder = new CMDdelete_share();
        sharefolder.addData("drive_share_id", positio);
        WSInteraction.getInstance("post", sharefolder.getJsonData(), sharefolder.getCmd(), null, this).execute();

    }


    /**
     * Every reply first dismisses the progress dialog. A successful rename_folder, add_share or
     * delete_file reply shows the server message, and delete_share removes the row instead. Other
     * successful actions do nothing more, and any failure shows the server message.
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
                ((TabActivity) mContext).remove(positionToDelete, 0);
            }
        } else {
            Util.showCenteredToast(mContext, response.getMessage());
        }
    }

    /**
     * Holds the holder, the target file and the row's item for one download. RecyclerView can
     * rebind the holder to another row while bytes are still arriving, so the item is kept to
     * check that the holder still shows it.
     */
    private class DownloadListener implements TransferListener {

        ViewHolder holder;
        DocumentDetailListModel item;
        File file;

        public DownloadListener(ViewHolder itemview, File file) {
            this.holder = itemview;
            this.file = file;
            // Created in beginDownload right after itempos is set, so this is the row's item.
            this.item = mDataSet.get(itempos);
        }

        /**
         * Compares by reference, so an equal but different object does not count. It returns false
         * when the holder is unbound (adapter position -1) or when filtering has put another item
         * at that position.
         */
        private boolean showsItem() {
            int pos = holder.getAdapterPosition();
            return pos >= 0 && pos < mDataSet.size() && mDataSet.get(pos) == item;
        }

        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Callbacks with a zero total are skipped, which also keeps the percentage below from
            // dividing by zero.
            if (bytesTotal > 0) {
                // Only the holder that still shows this listener's item is updated.
                if (!showsItem()) {
                    return;
                }
                if (item.isDwonloading()) {
                    // Multiplies in long before the int cast, so large files do not overflow. For
                    // example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                    progress = (int) (bytesCurrent * 100 / bytesTotal);
                    holder.dProgress.setProgress(progress);
                } else {
                    // An item not marked as downloading has its ring held at 0.
                    holder.dProgress.setProgress(0);
                }
            }
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Compares the enum constant's name, so only the COMPLETED state shows the toast. A
            // failed or cancelled download deletes the partial file, hides the ring and shows the
            // download button again.
            if (state.name().equals("COMPLETED")) {
                // The download button stays hidden. On the next bind the file exists at the path
                // onBindViewHolder checks, so the button stays hidden there too.
                holder.dProgress.setVisibility(View.GONE);
                Toast.makeText(mContext, mContext.getString(R.string.download_complete), Toast.LENGTH_SHORT).show();

            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                item.setDwonloading(false);
                // Removing the partial file matters because onBindViewHolder hides the download
                // button whenever a file exists at this path.
                file.delete();
                if (showsItem()) {
                    holder.dProgress.setVisibility(View.GONE);
                    holder.download.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Saves into a directory built from external storage, "mBroadcast/" and the app name, with the
     * download key as the file name. onBindViewHolder and the click handlers rebuild the same path
     * to decide if a local copy exists, so all of them must change together.
     */
    public void beginDownload(String fileName, int pos, ViewHolder holder1) {
        // The row index is kept in a field that the DownloadListener constructor reads to find the
        // row's item; each new download replaces the previous value.
        itempos = pos;
        File destFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
        if (!destFile.exists()) {
            // mkdirs also creates any missing parent directories.
            destFile.mkdirs();
        }
        File file = new File(destFile + "/" + fileName);
        // Arguments are bucket, object key and destination file. The download key from the item
        // serves as both the S3 key and the local file name.
        TransferObserver observer = transferUtility.download(
                "mengage",
                fileName,
                file);
        // The listener is built here, right after itempos was set above, so its constructor picks
        // up this row's item.
        observer.setTransferListener(new DownloadListener(holder1, file));

    }

    /**
     * IMAGE and VIDEO file types get 11 whatever the listing type. Of the rest, MEMO listings get
     * 15 and all others 12. For example, a MEMO entry whose file type is "image" gets 11, because
     * the comparison ignores case.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE") || mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {
            return 11;
        } else {
            if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                return 15;
            }
            return 12;
        }

    }

    /**
     * Maps 12 to the docx layout, 15 to the memo layout and any other value to the media layout.
     * All three share one ViewHolder whose constructor calls methods on views such as comments,
     * loadMore, link and download. Every layout must therefore contain those ids, or creating the
     * holder throws.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 12) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.document_detail_docx, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == 15) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.document_memo_item, parent, false);
            holder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.documentdetaillistitem, parent, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }

    /**
     * Holders are reused, so visibilities are set for each bind. The blocks run in order: caption
     * and comments, size, text fields, the file or memo branch, then the UNSHARE override, then
     * the INSTRUCTION override. A later block wins where they touch the same view.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.txt_caption.setText(mDataSet.get(position).getFile_caption());
        // An empty caption hides the comment icon, the comment panel and the comments button
        // together.
        if (mDataSet.get(position).getFile_caption().toString().length() == 0) {
            holder.imgcomment.setVisibility(View.GONE);
            holder.ll_comments.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.imgcomment.setVisibility(View.VISIBLE);
            holder.ll_comments.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.VISIBLE);
        }


        // The size row shows unless the value is null, empty or the literal text "null".
        if (mDataSet.get(position).getFile_size() != null && !mDataSet.get(position).getFile_size().equals("") && !mDataSet.get(position).getFile_size().equals("null")) {
            holder.rlFileSize.setVisibility(View.VISIBLE);
            holder.filesize.setText("" + mDataSet.get(position).getFile_size());
        } else {
            holder.rlFileSize.setVisibility(View.GONE);

        }


        // Kept final so the anonymous listeners below can capture the bound item.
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

        // A listing type of "OTHER" is drawn as a file row; every other listing type takes the
        // memo branch.
        if (mDataSet.get(position).getListing_type().equalsIgnoreCase("OTHER")) {

            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.share.setVisibility(View.VISIBLE);
            holder.link.setVisibility(View.VISIBLE);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            holder.mTextView.setText(model.getFile_name());
            // Only images show the print button. Its handler reads whatever drawable the image
            // view holds at click time.
            if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")) {
                holder.print.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.videoViewMsg.setVisibility(View.GONE);
                holder.video_tag.setVisibility(View.GONE);
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.file_placeholder2);
                holder.print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs the loaded drawable to be a BitmapDrawable, which holds
                        // once the image has loaded into the view as a bitmap.
                        Bitmap bm = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        tabActivity.doPhotoPrint(bm);
                    }
                });


            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("AUDIO")) {
                // Non-visual types only load the file path with a type-specific placeholder
                // drawable.
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.mp3);

            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {
                holder.print.setVisibility(View.GONE);
                holder.video_tag.setVisibility(View.VISIBLE);
                holder.videoViewMsg.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // Starting, seeking to 2000 ms and pausing leaves one frame on screen as a still
                // preview, with no controller attached.
                holder.videoViewMsg.setVideoPath(mDataSet.get(position).getFile_path());
                holder.videoViewMsg.start();
                holder.videoViewMsg.seekTo(2000);
                holder.videoViewMsg.pause();
                holder.videoViewMsg.canPause();
                holder.videoViewMsg.canSeekBackward();
                // With no media controller, taps reach the swipe listener set in the ViewHolder,
                // which opens the video.
                holder.videoViewMsg.setMediaController(null);


            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.doc);

            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("PDF")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.pdf);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("APK")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.apk);
            }
            else {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.other);
            }

            // The download button shows only when the item has a path and no local file named by
            // its download key exists yet.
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

            // Memo rows hide every media view and the download button and keep the link button,
            // which copies the memo text.
            holder.caption.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            // With role id 5, the separator and delete button show; other roles hide them here,
            // before the overrides below run.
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
            // The memo body goes into the same title view that file rows use for the file name.
            holder.mTextView.setText(mDataSet.get(position).getMemo_text());
            // Labels other than the four listed colours get the plain sticky note background.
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


        // In UNSHARE mode, delete, unshare, viewdelete and view1 are hidden, and view2 too for
        // memos. Otherwise the delete icon is made visible for every role, so the role check above
        // only holds in UNSHARE mode or when the INSTRUCTION check hides it.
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
        // Checked last so it wins. With forwhere INSTRUCTION and role id 1, the bottom bar, the
        // delete icon and the separator are hidden.
        if (forwhere.equalsIgnoreCase("INSTRUCTION") && AppPreferences.getInstance(mContext).getRoleId() == 1) {
            holder.llbottom.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.llbottom.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public int getItemCount() {
        // Counts the current list, which after a search is the filtered one.
        return mDataSet.size();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Returning false never consumes touches, so the list scrolls and rows receive clicks as
        // usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Set to 1 while the share dialog's search box holds text and 0 when it is empty.
     */
    int flagSearch = 0;

    /**
     * Returns a new Filter per call. Each pass searches mArrayList rather than the shown list, so
     * a shorter query widens the result again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lower-cased once with the default locale; each compared field is lower-cased the
                // same way.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<DocumentDetailListModel> result;

                if (charString.isEmpty()) {

                    // An empty query hands back the original list object itself, not a copy.
                    result = mArrayList;

                } else {

                    ArrayList<DocumentDetailListModel> filteredList = new ArrayList<>();

                    for (DocumentDetailListModel dataset : mArrayList) {
                        // File rows match on file name or owner name. Memo rows also match on memo
                        // text, label and listing type, so the query "memo" matches every memo
                        // entry through its listing type.
                        if (dataset.getListing_type().equalsIgnoreCase("OTHER")) {
                            // The query and the item's fields are both lower-cased before they
                            // are compared.
                            if (dataset.getFile_name().toLowerCase().contains(charString) || dataset.getName().toLowerCase().contains(charString)) {

                                filteredList.add(dataset);
                            }
                        } else {
                            if (dataset.getMemo_text().toLowerCase().contains(charString) || dataset.getMemo_label().toLowerCase().contains(charString)
                                    || dataset.getListing_type().toLowerCase().contains(charString) || dataset.getName().toLowerCase().contains(charString)) {
                                filteredList.add(dataset);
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
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so the list swap and the full refresh happen on the UI thread.
                mDataSet = (ArrayList<DocumentDetailListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * One holder class serves all three layouts. Its click handlers look up the row with
     * getAdapterPosition at click time, so they follow rows that moved after binding. It also
     * holds the delete, unshare and share dialogs opened from its row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mCardView;
        public TextView mTextView;
        public View mView;
        public ImageView edit;
        private TextView v1;
        private TextView v2;
        MengageWebView mengageWebView;
        RelativeLayout rlmain, rlmemo;
        private LinearLayout llname;
        private RelativeLayout llbottom, rlFileSize;
        private TextView loadMore;
        public TextView  viewdelete;
        TextView viewseparator;
        RecyclerView lv1;
        public TextView txtHeadMemo;

        Dialog deleteDialog, dialog3;
        /**
         * Share dialog mode: 1 for a typed number, 2 for picked contacts, 3 for the subscriber
         * list. The entry buttons set it and the clear button reads it.
         */
        int selectionFlag = 1;

        public TextView type;
        private TextView date;
        private TextView name;
        private TextView caption;
        private TextView filesize;

        public ImageView delete;
        public ImageView unshare;
        public ImageView image;
        public ImageView print;
        ImageView video_tag;
        public View view1;
        public View view2;
        public ImageView share;
        public ImageView link;

        VideoView videoViewMsg;
        DonutProgress dProgress;
        ImageView download;
        ImageView comments;
        ImageView img_send_comment;
        EditText edt_comment;
        LinearLayout ll_comments;
        TextView comments_notify;
        TextView txt_caption;
        ImageView imgcomment;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mengageWebView = (MengageWebView) view.findViewById(R.id.print_image_webview);
            mCardView = (LinearLayout) view.findViewById(R.id.card_view);
            llbottom = (RelativeLayout) view.findViewById(R.id.llbottom);
            llname = (LinearLayout) view.findViewById(R.id.llname);
            mTextView = (TextView) view.findViewById(R.id.foldername);
            loadMore = (TextView) view.findViewById(R.id.loadMore);
            txtHeadMemo = (TextView) view.findViewById(R.id.txtHeadMemo);
            viewdelete = (TextView) view.findViewById(R.id.viewdelete);
            viewseparator = (TextView) view.findViewById(R.id.viewseparator);
            lv1 = (RecyclerView) view.findViewById(R.id.lv1);
            type = (TextView) view.findViewById(R.id.type);
            date = (TextView) view.findViewById(R.id.date);
            name = (TextView) view.findViewById(R.id.name);
            caption = (TextView) view.findViewById(R.id.txtMessage);
            filesize = (TextView) view.findViewById(R.id.filesize);

            delete = (ImageView) view.findViewById(R.id.delete);
            unshare = (ImageView) view.findViewById(R.id.unshare);
            image = (ImageView) view.findViewById(R.id.image);
            print = (ImageView) view.findViewById(R.id.print);
            video_tag = (ImageView) view.findViewById(R.id.video_tag);
            videoViewMsg = (VideoView) view.findViewById(R.id.videoViewMsg);
            rlmain = (RelativeLayout) view.findViewById(R.id.rlmain);
            rlmemo = (RelativeLayout) view.findViewById(R.id.rlmemo);
            rlFileSize = (RelativeLayout) view.findViewById(R.id.rlFileSize);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);
            share = (ImageView) view.findViewById(R.id.share);
            link = (ImageView) view.findViewById(R.id.link);
            dProgress = (DonutProgress) view.findViewById(R.id.dProgress);
            download = (ImageView) view.findViewById(R.id.download);
            comments = (ImageView) view.findViewById(R.id.comments);
            img_send_comment = (ImageView) view.findViewById(R.id.img_send_comment);
            edt_comment = (EditText) view.findViewById(R.id.edt_comment);
            ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);
            comments_notify = (TextView) view.findViewById(R.id.comments_notify);
            txt_caption = (TextView) view.findViewById(R.id.txt_caption);
            imgcomment = (ImageView) view.findViewById(R.id.imgcomment);


            // Toggles the comment panel between GONE and VISIBLE; a panel in any other state is
            // left as it is.
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ll_comments.getVisibility() == View.GONE) {
                        ll_comments.setVisibility(View.VISIBLE);
                    } else if (ll_comments.getVisibility() == View.VISIBLE) {
                        ll_comments.setVisibility(View.GONE);
                    }

                }
            });


            // Same UNSHARE rule as in onBindViewHolder, applied once here; each bind applies it
            // again.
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

            // The expanded state is stored on the item (0 shows 5 lines, 1 shows all), so it stays
            // with the entry and not with the reused holder.
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDataSet.get(getAdapterPosition()).getToggle() == 0) {
                        mTextView.setMaxLines(Integer.MAX_VALUE);
                        mDataSet.get(getAdapterPosition()).setToggle(1);
                        loadMore.setText(mContext.getString(R.string.hide));
                    } else {
                        mDataSet.get(getAdapterPosition()).setToggle(0);
                        mTextView.setMaxLines(5);
                        loadMore.setText(R.string.load_more);
                    }
                }
            });
            // Calls the holder's own copyLink, which shadows the adapter's method of the same name
            // and also handles memos, then confirms with a Snackbar.
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int positio = getAdapterPosition();


                    copyLink(positio);
                    Snackbar snackbar = Snackbar.make(view, "Copied", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    // Finds the Snackbar's message view by its support library id to make its text
                    // white.
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);

                    snackbar.show();
                }
            });
            // Only memo rows react, copying and sharing the memo text. Returning false leaves the
            // long press unconsumed.
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")) {
                        // Gets a handle to the clipboard service.
                        ClipboardManager clipboard = (ClipboardManager)
                                mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(getAdapterPosition()).getMemo_text());
                        clipboard.setPrimaryClip(clip);
                        Util.shareDocumaent(mContext, " Memo : " + mDataSet.get(getAdapterPosition()).getMemo_text());
                    }

                    return false;

                }
            });
            // Works only while the device is online; offline taps do nothing. If beginDownload
            // throws, the lines after it are skipped, so the button stays and no ring appears.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Util.isDeviceOnline(mContext)) {
                        int pos = getAdapterPosition();
                        try {


                            beginDownload(mDataSet.get(pos).getDownload_key(), pos, ViewHolder.this);
                            dProgress.setVisibility(View.VISIBLE);
                            // The flag is set after the download has started. onProgressChanged
                            // draws percentages only for items with this flag, so any earlier
                            // callback leaves the ring at 0.
                            mDataSet.get(pos).setDwonloading(true);
                            download.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }
            });
            // Online only, and dispatched by file type. IMAGE always opens the zoom view with the
            // remote path. PDF, DOCUMENT and OTHER open a local copy through a chooser, or else
            // load the URL in BrowserActivity. AUDIO plays the local copy or views the URL. APK
            // always views the URL. VIDEO taps are handled by the video listeners.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Util.isDeviceOnline(mContext)) {
                        int pos = getAdapterPosition();

                        if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("IMAGE")) {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                tabActivity.profile_zoom(mDataSet.get(pos).getFile_path(),null, "folder");
                            } else {
                                tabActivity.profile_zoom(mDataSet.get(pos).getFile_path(),null, "folder");
                            }


                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("PDF")) {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // getUriForFile needs this authority to match a provider declared
                                // in the manifest whose paths cover the mBroadcast folder;
                                // otherwise it throws IllegalArgumentException.
                                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.zenralix.mbroadcast.thinappthirtyone.provider", file), "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // The read grant lets the chosen viewer open the content URI,
                                // which it could not read otherwise.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Wrapping the intent in a chooser always shows the app list. Only
                                // ActivityNotFoundException from starting it is caught and logged.
                                Intent intent2 = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                }

                            } else {


                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                // Reads the position again through getAdapterPosition, which
                                // matches pos within this same click.
                                intent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);

                            }

                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("DOCUMENT")) {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.zenralix.mbroadcast.thinappthirtyone.provider", file), "application/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent intent2 = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                }

                            } else {

                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);

                            }

                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("OTHER")) {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Items of type OTHER are offered to any viewer.
                                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.zenralix.mbroadcast.thinappthirtyone.provider", file), "*/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent intent2 = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);


                                }

                            } else {

                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);

                            }

                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("AUDIO")) {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.zenralix.mbroadcast.thinappthirtyone.provider", file), "audio/*");
                                mContext.startActivity(intent);
                            } else {
                                // Without a local copy, the remote path is parsed as a URI and
                                // offered to any app that can view it.
                                String urlPath = mDataSet.get(pos).getFile_path();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(urlPath));
                                mContext.startActivity(i);
                            }

                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("APK")) {

                            // APK entries always open from the remote URL; no local copy is
                            // checked.
                            String urlPath = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(urlPath));
                            mContext.startActivity(i);

                        }

                    }


                }
            });
            // The swipe listener's onClick handles taps on the video preview. A local copy opens
            // ZoomActivity with TYPE VIDEO, Pos 0 and the local path under IMAGE; otherwise the
            // remote URL opens with ACTION_VIEW.
            videoViewMsg.setOnTouchListener(new OnSwipeTouchListener_imp(mContext) {
                public void onClick() {
                    int pos = getAdapterPosition();

                    if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {
                        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                        if (file.exists()) {

                            Intent intent = new Intent();

                            intent.putExtra("TYPE", "VIDEO");
                            intent.putExtra("Pos", 0);
                            intent.setClass(mContext, ZoomActivity.class);
                            // The path is rebuilt with the same expression as the file checked
                            // above.
                            intent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());

                            mContext.startActivity(intent);

                        } else


                        {
                            String urlPath = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(urlPath));
                            mContext.startActivity(i);
                        }


                    }
                }

                // Only defers to the base class.
                public void onSwipeUp() {
                    super.onSwipeUp();

                }
            });
            // The video tag overlay behaves the same as tapping the video preview.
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
                            String urlPath = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(urlPath));
                            mContext.startActivity(i);
                        }


                    }


                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int positio = getAdapterPosition();

                    // Opens a confirmation; deletion happens only when it is confirmed.
                    deletDialog2(positio);


                }
            });
            unshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int positio = getAdapterPosition();
                    // Recorded before the dialog opens so the delete_share reply can remove this
                    // row.
                    positionToDelete = positio;

                    deletDialog(positio);


                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int positio = getAdapterPosition();
                    // Passes the item id, which sharefile sends as drive_file_id.
                    sharefolderDialog(mDataSet.get(positio).getId(), positio);


                }
            });


        }

        /**
         * Builds a new untitled, cancelable dialog each time. Confirming dismisses it and sends an
         * unshare request with the id of the item at the position captured when the dialog opened.
         */
        private void deletDialog(int pos) {

            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);

            TextView submit = (TextView) deleteDialog.findViewById(R.id.submit);
            TextView txthead = (TextView) deleteDialog.findViewById(R.id.txthead);
            txthead.setText(mContext.getString(R.string.unshare_file_title));


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    unshaerfolder(mDataSet.get(pos).getId());
                }
            });

            deleteDialog.show();


            deleteDialog.getWindow();
            // Window changes are made after show(): a transparent background, so the layout's own
            // shape shows, and full width with height wrapped to the content.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * The title says memo or file by the listing type at the current adapter position.
         * Confirming posts the delete, removes the row through the activity, and asks it to reload
         * the list right away without waiting for the server reply.
         */
        private void deletDialog2(int pos) {

            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);
            TextView submit = (TextView) dialog3.findViewById(R.id.submit);
            TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);

            if (mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")) {
                txthead.setText(mContext.getString(R.string.delete_memo_title));
            } else {
                txthead.setText(mContext.getString(R.string.delete_file_title));
            }

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item id is read before remove runs, because after removal pos can point
                    // at a different entry.
                    deletefolder(mDataSet.get(pos).getId());

                    ((TabActivity) mContext).remove(pos, 1);
                    ((TabActivity) mContext).getDocumentList2();
                    dialog3.dismiss();

                }
            });
            dialog3.show();
            dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        }

        /**
         * Memos copy their text and share it with a " Memo : " prefix. Files copy the path and
         * share a sentence built from the user name, the file name and the path. For example, user
         * U, file a.pdf and path P give "U has shared file a.pdf click here P".
         */
        public void copyLink(int positio) {

            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (mDataSet.get(positio).getListing_type().equalsIgnoreCase("MEMO")) {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(positio).getMemo_text());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext, " Memo : " + mDataSet.get(positio).getMemo_text());
            } else {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(positio).getFile_path());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file " + mDataSet.get(positio).getFile_name() + " click here " + mDataSet.get(positio).getFile_path());

            }
        }


        /**
         * Builds a fresh share dialog each time and stores its views in adapter fields. It
         * switches between three panels: typed number, picked contacts and subscriber list. The
         * Group entry that opens the subscriber list appears only for role id 5. submit and
         * submitsub call sharefile and then dismiss, which resets shareDialogVisible.
         */
        private void sharefolderDialog(final int id, final int adapterPos) {
            ((TabActivity) mContext).selectedContacts.clear();
            dialog1 = new Dialog(mContext);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);
            codebtn = (ImageView) dialog1.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog1.findViewById(R.id.countrycode);

            LinearLayout pickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
            LinearLayout llgroup = (LinearLayout) dialog1.findViewById(R.id.llgroup);
            llgroupSub = (LinearLayout) dialog1.findViewById(R.id.llgroupSub);
            LinearLayout Group = (LinearLayout) dialog1.findViewById(R.id.Group);
            LinearLayout inputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
            LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);
            EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
            final EditText edtsearch = (EditText) dialog1.findViewById(R.id.edtsearch);
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
            rlPreview = (RelativeLayout) dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview = (ImageView) dialog1.findViewById(R.id.clearEdtPreview);

            final TextView submit = (TextView) dialog1.findViewById(R.id.submit);
            TextView txthead = (TextView) dialog1.findViewById(R.id.txthead);

            final TextView submitsub = (TextView) dialog1.findViewById(R.id.submitsub);
            final TextView txtNomypersonalspace = (TextView) dialog1.findViewById(R.id.txtNomypersonalspace);

            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
            // Called only after codebtn and countrycode point at this dialog's views, which the
            // picker listener writes into.
            setListener();

            // Set to 1 while the dialog is up; the dismiss and cancel listeners set it back to 0.
            AppGlobals.shareDialogVisible = 1;


//            for group feature
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                Group.setVisibility(View.VISIBLE);
            } else {
                Group.setVisibility(View.GONE);

            }


            txthead.setText(mContext.getString(R.string.file_share));
            edtName.setSelected(true);
            // Focus starts in the number field, matching the default mode of 1.
            edtName.requestFocus();

            codebtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The picker is a dialog fragment shown through the activity's support
                    // fragment manager.
                    mCountryPicker.show(((TabActivity) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");

                    // The share dialog is hidden while the country picker is open, and the picker
                    // listener shows it again. Dismissing it also resets shareDialogVisible
                    // through the dismiss listener, and the picker listener sets it again.
                    dialog1.dismiss();


                }
            });
            // When the preview holds more than one character, the dialog returns to the panel of
            // the current mode, and mode 2 reopens the contact picker. The preview is then cleared
            // in every case. For example, a one-character preview is only cleared and the panels
            // stay as they are.
            clearEdtPreview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (selectionFlag == 1 && edtPreview.getText().length() > 1) {

                        lleditnumber.setVisibility(View.VISIBLE);
                        llgroup.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.GONE);

                    } else if (selectionFlag == 2 && edtPreview.getText().length() > 1) {

                        ((TabActivity) mContext).selectContact();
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


            // Each change to the search box sets flagSearch and, when there are subscribers,
            // filters the list; with none, it shows the empty-state text instead.
            final TextWatcher textWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() > 0) {
                        flagSearch = 1;
                    } else {
                        flagSearch = 0;
                    }

                    if (subscriberList.size() > 0) {
                        // Filter.filter runs asynchronously, so the list updates later through
                        // publishResults.
                        albumdataAdaptersub.getFilter().filter(s);
                        txtNomypersonalspace.setVisibility(View.GONE);
                    } else {
                        txtNomypersonalspace.setVisibility(View.VISIBLE);

                    }

                }

                public void afterTextChanged(Editable s) {
                }
            };
            edtsearch.addTextChangedListener(textWatcher);


            RecyclerView lvspinnerSub = (RecyclerView) dialog1.findViewById(R.id.spinnerSub);

            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            lvspinnerSub.setLayoutManager(llm);


            // A new subscriber adapter per dialog, over the shared subscriberList. Its row taps
            // write into edtPreview and llgroupSub, which at that point belong to this dialog.
            albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext,
                    subscriberList);
            lvspinnerSub.setAdapter(albumdataAdaptersub);


            Group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mode 3: shows the subscriber list and swaps the submit button for submitsub.
                    selectionFlag = 3;
                    edtsearch.requestFocus();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");
                    submitsub.setVisibility(View.VISIBLE);


                }
            });

            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mode 2: asks the activity to pick contacts and shows the preview with the
                    // normal submit button.
                    selectionFlag = 2;
                    ((TabActivity) mContext).selectContact();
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
                public void onClick(View view) {
                    // Mode 1: shows the number entry and hides the preview.
                    selectionFlag = 1;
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
                public void onClick(View v) {

                    // A picked subscriber writes "name mobile" or the mobile into the preview, and
                    // more than five characters is the only check. Six or more characters pass.
                    if (edtPreview.getText().toString().length() > 5) {

                        sharefile(id, edtName, true, "subscriber");
                        dialog1.dismiss();

                    } else {

                        Toast.makeText(mContext, mContext.getString(R.string.valid_patient_nuber), Toast.LENGTH_SHORT).show();

                    }


                }
            });


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number panel being visible marks typed-number mode; otherwise the dialog
                    // is in contact or subscriber mode and the preview text is checked instead.
                    if (lleditnumber.getVisibility() == View.VISIBLE) {
                        // Exactly 10 characters are required, so 9 or 11 show the toast. The dial
                        // code is not counted here; sharefile puts it in front.
                        if (edtName.getText().toString().length() == 10) {


                            // Picked contacts are cleared first, so with useSub set to false the
                            // typed number is the one sent.
                            ((TabActivity) mContext).selectedContacts.clear();
                            sharefile(id, edtName, false, "");
                            dialog1.dismiss();


                        } else {

                            Toast.makeText(mContext, mContext.getString(R.string.valid_patient_nuber), Toast.LENGTH_SHORT).show();


                        }
                    } else {

                        if (edtPreview.getText().toString().length() > 5) {
                            // Sends the contacts the activity has collected. If none were
                            // collected, sharefile falls back to the dial code plus the number
                            // field.
                            sharefile(id, edtName, false, "");
                            dialog1.dismiss();

                        } else {

                            Toast.makeText(mContext, mContext.getString(R.string.valid_patient_nuber), Toast.LENGTH_SHORT).show();

                        }
                    }
                }


            });

            // Cancelling a Dialog also dismisses it, so on back press both listeners run and each
            // sets the flag to 0.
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
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        }


    }


    /**
     * Lists subscribers as user name plus mobile, or the mobile alone, and can be filtered. A row
     * tap records modelsub, fills the share preview and hides the list. data and mArrayList start
     * as the same list passed in.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> implements Filterable {
        /**
         * data is what the rows show and is replaced by filter results; mArrayList stays the full
         * list searched on every pass.
         */
        ArrayList<SubscriberModelDropdown> data, mArrayList;
        LayoutInflater inflter;
        Context context;


        public SpinnerAdapterSubscriber(Context context, ArrayList<SubscriberModelDropdown> data) {
            this.context = context;
            this.data = data;
            mArrayList = data;
            inflter = LayoutInflater.from(context);

        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            private CardView card_view;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition indexes data, the filtered list. modelsub is set
                        // first so submitsub shares exactly the subscriber shown in the preview.
                        modelsub = data.get(getAdapterPosition());
                        // A user name counts only when it is not null, not the text "null" and not
                        // empty. For example, with no user name and mobile M, the preview shows
                        // just M.
                        if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") &&
                                !data.get(getAdapterPosition()).getUsername().equals("")) {
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                        } else {
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());

                        }
                        // Hides the list after a pick; submitsub stays visible to send.
                        llgroupSub.setVisibility(View.GONE);


                    }
                });


            }
        }

        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            return new SpinnerAdapterSubscriber.ViewHolder(v);

        }


        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, final int position) {

            // Uses the same user name rule as the row click, so each row's label matches the
            // preview text it produces.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") &&
                    !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());

            }


        }

        @Override
        public int getItemCount() {
            // Counts the current, possibly filtered, list.
            return data.size();
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<SubscriberModelDropdown> result;

                    if (charString.isEmpty()) {

                        // Same scheme as the outer filter: an empty query restores the full
                        // subscriber list, otherwise the result is a new filtered list.
                        result = mArrayList;

                    } else {

                        ArrayList<SubscriberModelDropdown> filteredList = new ArrayList<>();

                        for (SubscriberModelDropdown dataset : mArrayList) {
                            // The query and the subscriber fields are both lower-cased. A
                            // subscriber without a user name is matched on mobile only.
                            if (dataset.getMobile().toLowerCase().contains(charString) || (dataset.getUsername() != null && dataset.getUsername().toLowerCase().contains(charString))) {

                                filteredList.add(dataset);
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
                    // Runs on the UI thread, like the outer adapter's publishResults, and swaps
                    // the displayed list before refreshing.
                    data = (ArrayList<SubscriberModelDropdown>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Writes a summary of the picked contacts into the share dialog's preview. The first contact
     * is shown as "name-mobile", or the mobile alone when it has no name, and more than one adds "
     * And N more..". For example, three contacts with a named first one give "name-mobile And 2
     * more..". The list must hold at least one subscriber, and sharefolderDialog must have created
     * edtPreview.
     */
    public void setContactPreview(ArrayList<Subscriber> value) {
        if (value.size() > 1) {
            if (value.get(0).getName() != null) {
                // The count is size minus one, because the first contact is already named in the
                // text.
                edtPreview.setText(value.get(0).getName() + "-" + value.get(0).getMobile() + " And " + (value.size() - 1) + " more..");

            } else {
                edtPreview.setText(value.get(0).getMobile() + " And " + (value.size() - 1) + " more..");


            }
        } else {
            if (value.get(0).getName() != null) {

                edtPreview.setText(value.get(0).getName() + "-" + value.get(0).getMobile());
            } else {

                edtPreview.setText("" + value.get(0).getMobile());
            }
        }
    }
}
