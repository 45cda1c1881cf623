/*
 * Shows one shared drive file, described by intent extras, with a preview suited to its type and
 * actions to open, download, copy its link, unshare it or share it with others. onCreate reads the
 * extras, picks a layout and wires the click handlers. Downloads go through the S3 TransferUtility
 * into a folder under external storage, and whether that file exists also decides if the download
 * button is shown. Sharing and unsharing build Cmd objects that WSInteraction sends, and each
 * server reply comes back to onWSResultEvent, which branches on result.action. The share dialog's
 * subscriber list loads the server's list a page at a time as the RecyclerView scrolls, with
 * offset, page, lastitemcount and calledPages shared by the scroll listener, getsubscriberList and
 * the reply handler.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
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
import android.widget.MediaController;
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
import com.zenralix.mbroadcast.thinappthirtyone.adapters.FileListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.Time_line_adapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentDetailListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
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

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class DocumentFileDetailActivity extends BaseActivity implements WSEventListener{
    private String filesize,strDate,strcaption;
    private ImageView tree,video_tag;
    private TextView lockunlock, filecount, sharecount, foldername2,txtfilesize,txtNosharedfiles;
    TextView caption, date;
    private String type, image_url,title,pin,is_locked,typeFlag;
    String key;
    /**
     * Only remove() touches this list; onCreate never fills it.
     */
    ArrayList<DocumentDetailListModel> documentdetaillist = new ArrayList<DocumentDetailListModel>();
    private int filecnt;
    private ImageView imgtype;
    private int sharecnt;
    LinearLayout cardview,lldocx;
    /**
     * drive_id comes from the "ID" extra and is sent as drive_share_id when unsharing.
     * download_count is displayed in onCreate but never assigned in this class, so it shows its
     * default.
     */
    private int pos,drive_id,download_count;
    private TextView edit, description, delete, tvtype;
    ImageView unshare, share, back, menu, download, codebtn, copy, clearEdtPreview, oldpin, image;
    public DonutProgress dProgress;
    int flag = 0;
    int progress;
    /**
     * Holds the "URL" extra. The previews and link actions in this class use image_url instead.
     */
    String staticPath;
    TextView countrycode;
    Dialog dialog, deleteDialog;
    TransferUtility transferUtility;
    private CountryPicker mCountryPicker;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    LinearLayout inputnumber, llgroupSub, lleditnumber, pickcontact,llmain;
    EditText edtPreview;
    private Handler mHandler = new Handler();
    RelativeLayout rlPreview;
    /**
     * Request code sent with the READ_CONTACTS permission request in
     * getPermissionToReadUserContacts2.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 536;
    RecyclerView folderlisting,spinnerSub;
    /**
     * Row last tapped in the subscriber list. sharefile reads its mobile number when sharing in
     * "subscriber" mode, so that mode needs a row to have been tapped first.
     */
    SubscriberModelDropdown model;
    /**
     * page is the page index the scroll listener asks for next; resetData sets it back to 0 when a
     * fresh search starts.
     */
    int flagSearch = 0, page = 0;
    /**
     * Offset of the last subscriber request. onWSResultEvent reads it to decide whether a reply
     * replaces the list (0) or may be appended.
     */
    int offset;
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<SubscriberModelDropdown>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<SubscriberModelDropdown>();
    LinearLayoutManager mLayoutManager1;
    /**
     * List position that triggered the last page load. In onWSResultEvent, a value of 10 or more
     * means the reply is appended to the rows already shown.
     */
    int lastitemcount = 0;
    /**
     * Running row count: set to the first page's size, then raised by 20 for each appended page.
     */
    int initailCount = 20;
    /**
     * Boundary positions that have already triggered a page request, so scrolling back over the
     * same position does not fetch that page again.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    private Dialog dialog3;
    FileListAdapter mAdapter3;
    /**
     * Recipients for sharefile. It is filled by the contact picker result, or replaced by a single
     * typed number just before sending.
     */
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    /**
     * Which share mode is active: 1 for a typed number, 2 for contacts picked in another activity,
     * 3 for the server's subscriber list. Set by the inputnumber, addcontact and group handlers
     * and read by clearEdtPreview.
     */
    int selectionFlag = 1;
    VideoView videoViewMsg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TYPE extra drives everything below: layout choice, preview kind, the placeholder
        // icon and what a tap on the preview opens.
        type = getIntent().getStringExtra("TYPE");
        if (type.equalsIgnoreCase("IMAGE") || type.equalsIgnoreCase("VIDEO")){
            setContentView(R.layout.document_file_detail);
        }else {
            // Types other than image and video use the document layout. Its container is stretched
            // to full height on a gray background, and the v1 view and the delete icon are hidden.
            setContentView(R.layout.document_detail_docx);
            lldocx = (LinearLayout) findViewById(R.id.lldocx);
            View view = findViewById(R.id.v1);
            ImageView unshareFile = (ImageView)findViewById(R.id.delete);
            view.setVisibility(View.GONE);
            lldocx.setBackgroundResource(R.color.lightGray);
            ViewGroup.LayoutParams param = lldocx.getLayoutParams();
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = height;
            lldocx.setLayoutParams(param);
            unshareFile.setVisibility(View.GONE);
        }
        // These views are looked up after either layout is set, so both layouts are expected to
        // define these ids.
        videoViewMsg = (VideoView)findViewById(R.id.videoViewMsg);
        image = (ImageView) findViewById(R.id.image);
        video_tag = (ImageView)findViewById(R.id.video_tag);
        txtfilesize = (TextView) findViewById(R.id.filesize);
        typeFlag = getIntent().getStringExtra("FLAG");
        filesize = getIntent().getStringExtra("SIZE");
        txtfilesize.setText(""+filesize);
        if (type.equalsIgnoreCase("IAMGE")){
            image.setVisibility(View.VISIBLE);
            videoViewMsg.setVisibility(View.GONE);
        }else if (type.equalsIgnoreCase("VIDEO")){
            image.setVisibility(View.GONE);
            videoViewMsg.setVisibility(View.VISIBLE);
            video_tag.setVisibility(View.VISIBLE);
        }else {
            image.setVisibility(View.VISIBLE);
            videoViewMsg.setVisibility(View.GONE);
            video_tag.setVisibility(View.GONE);
        }
        llmain = (LinearLayout) findViewById(R.id.llmain);
        llmain.setVisibility(View.VISIBLE);
        pin = getIntent().getStringExtra("PIN");
        is_locked = getIntent().getStringExtra("IS_LOCKED");

        staticPath = getIntent().getStringExtra("URL");
        image_url = getIntent().getStringExtra("IMAGE_URL");
        pos = getIntent().getIntExtra("POS", 0);
        drive_id = getIntent().getIntExtra("ID", 0);
        title = getIntent().getStringExtra("title");
        strcaption = getIntent().getStringExtra("CAPTION");
        strDate = getIntent().getStringExtra("DATE");
        key = getIntent().getStringExtra("KEY");

        TextView foldername = (TextView) findViewById(R.id.foldername);
        caption = (TextView)findViewById(R.id.txtMessage);
        date = (TextView) findViewById(R.id.date);
        // The caption view is shown only for a non-null, non-empty caption. Without one it is
        // removed from the layout entirely, not left blank.
        if (strcaption != null && strcaption.length() > 0){
            caption.setVisibility(View.VISIBLE);
            caption.setText(strcaption);
        }else {
            caption.setVisibility(View.GONE);
        }
        date.setText(""+strDate);
        cardview = (LinearLayout) findViewById(R.id.card_view);
        imgtype = (ImageView) findViewById(R.id.imgtype);
        back = (ImageView) findViewById(R.id.back);
        tree = (ImageView) findViewById(R.id.tree);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        sharecount = (TextView) findViewById(R.id.sharecount);
        foldername2 = (TextView) findViewById(R.id.foldername2);
        filecount = (TextView) findViewById(R.id.downloadcount);
        tvtype = (TextView) findViewById(R.id.type);
        unshare = (ImageView) findViewById(R.id.unshare);
        unshare.setVisibility(View.VISIBLE);
        dProgress = (DonutProgress) findViewById(R.id.dProgress);
        copy = (ImageView) findViewById(R.id.link);
        share = (ImageView) findViewById(R.id.share);
        download = (ImageView) findViewById(R.id.download);
        // The TransferUtility is created once here and reused by every later beginDownload call.
        transferUtility = Util.getTransferUtility(this);
        // The picker is created once. setListener attaches its callback each time the share dialog
        // opens.
        mCountryPicker = CountryPicker.newInstance("Select Country");

        if (type.equalsIgnoreCase("IMAGE")) {
            Util.loadImage(image, image_url, R.drawable.file_placeholder);
        } else if (type.equalsIgnoreCase("AUDIO")) {
            Util.loadImage(image, image_url, R.drawable.mp3);
        } else if (type.equalsIgnoreCase("VIDEO")) {
            videoViewMsg.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            // Plays the remote file, seeks to 2000 ms and pauses, so the VideoView shows that
            // frame as a still preview until the user plays it with the attached MediaController.
            videoViewMsg.setVideoPath(image_url);
            videoViewMsg.start();
            videoViewMsg.seekTo(2000);
            videoViewMsg.pause();
            videoViewMsg.canPause();
            videoViewMsg.canSeekBackward();
            MediaController mediaController = new MediaController(DocumentFileDetailActivity.this);
            mediaController.setAnchorView(videoViewMsg);
            mediaController.setFitsSystemWindows(true);

            videoViewMsg.setMediaController(mediaController);
        }else if (type.equalsIgnoreCase("DOCUMENT")){
            Util.loadImage(image, image_url, R.drawable.doc);
        }else if (type.equalsIgnoreCase("PDF")){
            Util.loadImage(image, image_url, R.drawable.pdf);
        }else if (type.equalsIgnoreCase("APK")){
            Util.loadImage(image, image_url, R.drawable.apk);
        }else {
            Util.loadImage(image, image_url, R.drawable.other);
        }
        filecount.setText("" + download_count);
        sharecount.setText("" + sharecnt);
        foldername.setText(key);
        foldername2.setText(key);
        tvtype.setText(type);

        // The download button is shown only when there is a URL and the file is not yet in the
        // app's folder under external storage, named by title. The same path is rebuilt in the tap
        // handlers, beginDownload and onError, so those places must stay in step.
        if (!image_url.equals("")) {
            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
            if (file.exists()) {
                download.setVisibility(View.GONE);
            } else {
                download.setVisibility(View.VISIBLE);
            }
        } else {
            download.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Unsharing asks for confirmation first; the request is sent only from the dialog's submit
        // button.
        unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deletDialog(drive_id);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sharing uses the FILE_ID extra, while unsharing and copyLink receive drive_id
                // from the ID extra.
                sharefolderDialog(getIntent().getIntExtra("FILE_ID", 0));
            }
        });
        // Document-like types get a short card: 120 dp converted to pixels for the current density
        // (on a 2.0 density screen, 240 px). The type label is replaced by a type icon; AUDIO and
        // OTHER both fall to the generic icon.
        if (type.equalsIgnoreCase("DOCUMENT") || type.equalsIgnoreCase("PDF") || type.equalsIgnoreCase("AUDIO") || type.equalsIgnoreCase("OTHER") || type.equalsIgnoreCase("APK")) {
            int height = (int) TypedValue.applyDimension(TypedValue.
                    COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams param = cardview.getLayoutParams();
            param.height = height;
            cardview.setLayoutParams(param);
            tvtype.setVisibility(View.GONE);
            imgtype.setVisibility(View.VISIBLE);
            if (type.equalsIgnoreCase("DOCUMENT")) {
                imgtype.setBackgroundResource(R.drawable.doc);
            } else if (type.equalsIgnoreCase("PDF")) {
                imgtype.setBackgroundResource(R.drawable.pdf);
            } else if (type.equalsIgnoreCase("APK")) {
                imgtype.setBackgroundResource(R.drawable.apk);
            } else {
                imgtype.setBackgroundResource(R.drawable.other);
            }
        }
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                copyLink(drive_id);
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing happens while offline. If beginDownload throws, the next two lines are
                // skipped, so the button stays visible for another try.
                if (Util.isDeviceOnline(DocumentFileDetailActivity.this)) {
                    try {
                        beginDownload(title);
                        dProgress.setVisibility(View.VISIBLE);
                        download.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Every open action requires the device to be online, even when a local copy exists.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Util.isDeviceOnline(DocumentFileDetailActivity.this)) {
                    if (type.equalsIgnoreCase("IMAGE")) {
                        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                        if (file.exists()) {
                            Intent intent = new Intent();
                            intent.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                            intent.putExtra("TYPE", "IMAGE");
                            String filePath = "file://" + file.getAbsolutePath();
                            intent.putExtra("Pos", pos);
                            intent.putExtra("IMAGE", filePath);
                            startActivity(intent);
                        } else {
                            Util.showFullImage(image_url, image, DocumentFileDetailActivity.this, "clipboard", null);
                        }
                    } else if (type.equalsIgnoreCase("DOCUMENT") || type.equalsIgnoreCase("PDF") || type.equalsIgnoreCase("OTHER")) {
                        Intent intent = new Intent(DocumentFileDetailActivity.this, BrowserActivity.class);
                        intent.putExtra("URL", image_url);
                        startActivity(intent);
                    } else {
                        String url = image_url;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            }
        });
        video_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("VIDEO")){
                    File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                    if (file.exists()) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "VIDEO");
                        i.putExtra("Pos", 0);
                        i.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                        i.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                        startActivity(i);
                    } else {
                        String url = image_url;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            }
        });
        // Mirrors the video_tag handler for touches on the player. Returning false leaves the
        // touch unconsumed, so the VideoView still receives it.
        videoViewMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (type.equalsIgnoreCase("VIDEO")){
                    File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                    if (file.exists()) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "VIDEO");
                        i.putExtra("Pos", 0);
                        i.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                        i.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                        startActivity(i);
                    } else {
                        String url = image_url;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Builds a fresh confirmation dialog on each call. Confirming dismisses it before sending the
     * unshare request; its reply in onWSResultEvent closes the activity.
     */
    private void deletDialog(final int drive_id) {
        deleteDialog = new Dialog(DocumentFileDetailActivity.this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.unsharedialog);
        deleteDialog.setCancelable(true);
        TextView submit = (TextView) deleteDialog.findViewById(R.id.submit);
        TextView txtHead = (TextView) deleteDialog.findViewById(R.id.txthead);
        txtHead.setText(getString(R.string.sure_unshare_file));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteDialog.dismiss();
                unshaerfolder(drive_id);

            }
        });
        deleteDialog.show();
        // The window is styled after show(), with a transparent background and full screen width,
        // so the layout's own card shape is what shows.
        deleteDialog.getWindow();
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes the entry at positions and refreshes mAdapter3. The second argument is not read.
     */
    public void remove(int positions, int i) {
        documentdetaillist.remove(positions);
        mAdapter3.notifyDataSetChanged();
    }
    /**
     * Clears any earlier selection before launching the multi-subscriber picker. The result
     * arrives in onActivityResult under the same request code 1245.
     */
    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(DocumentFileDetailActivity.this, AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    /**
     * Replaces the picker callback each time. A pick writes the dial code and flag into the
     * current share dialog's views, then reopens that dialog, which codebtn had dismissed.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog.show();
                // The dismiss from codebtn ran the dialog's onDismiss listener and set the flag to
                // 0, so it is set back to 1 here when the dialog reappears.
                AppGlobals.shareDialogVisible = 1;
            }
        });
    }
    /**
     * Builds a new share dialog on every call. The dialog's views, the scroll listener and the
     * submit handlers all capture driveId, and the activity-level fields they share (edtPreview,
     * llgroupSub, spinnerSub, codebtn, countrycode) are rebound to this dialog.
     */
    private void sharefolderDialog(final int driveId) {
        selectedContacts.clear();
        // This static context is then used for the dialog's toasts, progress dialog, layout
        // manager and preferences lookup.
        Time_line_adapter.mContext = DocumentFileDetailActivity.this;
        dialog = new Dialog(DocumentFileDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.document_share_popup);
        codebtn = (ImageView) dialog.findViewById(R.id.codebtn);
        countrycode = (TextView) dialog.findViewById(R.id.countrycode);
        final LinearLayout addcontact = (LinearLayout) dialog.findViewById(R.id.pickcontact);
        final LinearLayout llgroup = (LinearLayout) dialog.findViewById(R.id.llgroup);
        llgroupSub = (LinearLayout) dialog.findViewById(R.id.llgroupSub);
        final LinearLayout group = (LinearLayout) dialog.findViewById(R.id.Group);
        final LinearLayout inputnumber = (LinearLayout) dialog.findViewById(R.id.inputnumber);
        final LinearLayout lleditnumber = (LinearLayout) dialog.findViewById(R.id.lleditnumber);
        final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
        final EditText edtsearch = (EditText) dialog.findViewById(R.id.edtsearch);
        edtPreview = (EditText) dialog.findViewById(R.id.edtPreview);
        rlPreview = (RelativeLayout) dialog.findViewById(R.id.rlPreview);
        clearEdtPreview = (ImageView) dialog.findViewById(R.id.clearEdtPreview);
        final TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView txtHead = (TextView) dialog.findViewById(R.id.txthead);
        final TextView submitsub = (TextView) dialog.findViewById(R.id.submitsub);
        ImageView img_search = (ImageView)dialog.findViewById(R.id.img_search);
        TextView txtNorecordfound = (TextView)dialog.findViewById(R.id.txtNomypersonalspace);
        edtPreview = (EditText) dialog.findViewById(R.id.edtPreview);

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any search restarts at offset 0, which resets paging, and an empty box reloads
                // the full list.
                if (edtsearch.getText().length() > 0) {
                    try {
                        getsubscriberList(0, edtsearch.getText().toString());

                    } catch (Exception e) {

                    }
                }else{
                    getsubscriberList(0,"");
                }
            }
        });

        setListener();
        // Global flag for other code, kept at 1 while the dialog is open and cleared by the
        // dismiss and cancel listeners below.
        AppGlobals.shareDialogVisible = 1;

        // The subscriber-list option appears only for ADMIN or STAFF roles in the Hospital
        // category, or for role id 5 in other categories.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(View.GONE);
            }
        } else {
            if (AppPreferences.getInstance(Time_line_adapter.mContext).getRoleId() == 5) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(View.GONE);
            }
        }

        txtHead.setText(getString(R.string.file_share));
        edtName.setSelected(true);
        edtName.requestFocus();
        codebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The share dialog is closed here, and the country picker listener shows it again
                // after a pick.
                mCountryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                dialog.dismiss();

            }
        });

        spinnerSub = (RecyclerView)dialog.findViewById(R.id.spinnerSub);
        calledPages.clear();
        // One layout manager per dialog. setSubList attaches it to spinnerSub once the first page
        // arrives, and the scroll listener reads positions from it.
        mLayoutManager1 = new LinearLayoutManager(Time_line_adapter.mContext, LinearLayoutManager.VERTICAL, false);
        spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = mLayoutManager1.getItemCount();

                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    int lastVisibleItem = mLayoutManager1.findLastVisibleItemPosition();
                    // load the next page each time a multiple of 10 is reached while scrolling down
                    if ((lastVisibleItem) % 10 == 0 && dy > 0) {
                        lastitemcount = lastVisibleItem;
                        // A boundary position already in calledPages is skipped. For example,
                        // reaching position 10 requests page 1; scrolling up and back to 10 sends
                        // nothing; reaching 20 requests page 2.
                        if (calledPages.contains(lastVisibleItem)) {

                        } else {
                            page = page + 1;
                            calledPages.add(lastVisibleItem);
                            // The page index is sent as the offset, and the current search text is
                            // kept so later pages stay filtered.
                            getsubscriberList(page,edtsearch.getText().toString());

                        }

                    }
                }
            }
        });

        clearEdtPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping clear returns the dialog to the panel for the current mode, but only
                // when the preview holds more than one character. In contacts mode it also reopens
                // the picker. The preview text is always cleared afterwards.
                if (selectionFlag == 1 && edtPreview.getText().length() > 1) {
                    lleditnumber.setVisibility(View.VISIBLE);
                    llgroup.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.GONE);
                } else if (selectionFlag == 2 && edtPreview.getText().length() > 1) {
                    selectContact();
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
        // Switches to subscriber-list mode and loads the first page with no search text. Sending
        // is then done by submitsub, not submit.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
        addcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns true while it is still asking for the permission, so the picker opens
                // only when READ_CONTACTS is already granted. After granting, the user taps again.
                if (!getPermissionToReadUserContacts2()) {
                    selectionFlag = 2;
                    selectContact();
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

        inputnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Typed-number mode drops any picked contacts. That makes sharefile fall to its
                // last branch, which builds the recipient from the country code plus the typed
                // number.
                selectionFlag = 1;
                selectedContacts.clear();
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
            public void onClick(View arg0) {
                // More than 5 characters in the preview counts as a chosen subscriber. The
                // recipient itself comes from the model field set when a row was tapped.
                if (edtPreview.getText().toString().length() > 5) {
                    sharefile(driveId, edtName,"subscriber");
                    dialog.dismiss();
                } else {
                    Toast.makeText(Time_line_adapter.mContext, "Please enter valid number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // With the number panel visible the typed number must be exactly 10 characters.
                // Otherwise the preview, filled by the contact picker, must be longer than 5
                // characters.
                if (lleditnumber.getVisibility() == View.VISIBLE) {
                    if (edtName.getText().toString().length() == 10) {
                        sharefile(driveId, edtName,"");
                        dialog.dismiss();

                    } else {
                        Toast.makeText(Time_line_adapter.mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (edtPreview.getText().toString().length() > 5) {
                        sharefile(driveId, edtName,"");
                        dialog.dismiss();
                    } else {
                        Toast.makeText(Time_line_adapter.mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Both listeners clear the global flag, so it returns to 0 however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                AppGlobals.shareDialogVisible = 0;

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                AppGlobals.shareDialogVisible = 0;
            }
        });
        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Returns true when it had to request READ_CONTACTS and false when the permission is already
     * granted. The result of shouldShowRequestPermissionRationale is ignored.
     */
    @TargetApi(23)
    public boolean getPermissionToReadUserContacts2() {
        int hasReadContactsPermission = ContextCompat.
                checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
            return true;
        }
        return false;

    }

    /**
     * Puts image_url on the clipboard and also passes a message with the user name, file title and
     * link to Util.shareDocumaent. fileId is not read.
     */
    public void copyLink(final int fileId) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData
                .newPlainText("Message", image_url);
        clipboard.setPrimaryClip(clip);
        String message = AppPreferences.getInstance(DocumentFileDetailActivity.this).getUserName() + " has shared file " + title
                + " link " + image_url;
        Util.shareDocumaent(DocumentFileDetailActivity.this, message);
    }

    /**
     * Three request shapes. "subscriber" sends the tapped row's mobile with channel_id 0.
     * Otherwise it sends the picked contacts, or, when none are picked, one Subscriber built from
     * the dial code plus the typed number. Every branch shares the file itself, so drive_folder_id
     * is 0 and shared_object is FILE.
     */
    public void sharefile(final int fileId, EditText edtName,String flag1) {
        if (flag1.equalsIgnoreCase("subscriber")){
            Util.showProDialog(DocumentFileDetailActivity.this);
            ArrayList<Subscriber> arrayList = new ArrayList<>();
            Subscriber subscriber = new Subscriber();
            subscriber.setMobile(model.getMobile());
            arrayList.add(subscriber);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", fileId);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(DocumentFileDetailActivity.this).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(arrayList));
            cmd.addData("shared_object", "FILE");
            cmd.addData("channel_id", 0);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        }else {
            if (selectedContacts.size() > 0) {
                Util.showProDialog(DocumentFileDetailActivity.this);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", fileId);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(DocumentFileDetailActivity.this).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContacts));
                cmd.addData("shared_object", "FILE");
                WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, DocumentFileDetailActivity.this);
                interaction.execute();
            } else {
                // Example: dial code "+91" and typed "9876543210" give the mobile "+919876543210".
                // selectedContacts is overwritten with that single entry.
                Util.showProDialog(DocumentFileDetailActivity.this);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", fileId);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(DocumentFileDetailActivity.this).getMobileNo());
                Subscriber subscriber = new Subscriber();
                subscriber.setMobile(countrycode.getText().toString() + edtName.getText().toString());
                selectedContacts.clear();
                selectedContacts.add(subscriber);
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContacts));
                cmd.addData("shared_object", "FILE");
                WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, DocumentFileDetailActivity.this);
                interaction.execute();
            }
        }
    }

    /**
     * fileName is used both as the S3 key and as the local file name. The target folder is created
     * first if missing, because the transfer writes straight into mediaFile.
     */
    public void beginDownload(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        File mediaFile = new File(file + "/" + fileName);
        TransferObserver observer = transferUtility.download("mengage", fileName, mediaFile);
        // The listener updates the progress ring on this activity's views; the ring was made
        // visible by the caller.
        observer.setTransferListener(new DownloadListener());
    }

    private class DownloadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            dProgress.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title).delete();
            Toast.makeText(DocumentFileDetailActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // The long multiply runs before the divide so small fractions don't truncate to 0. For
            // example 512 of 2048 bytes gives 25. The check skips updates while the total size is
            // still unknown (0).
            if (bytesTotal > 0) {
                progress = (int) (bytesCurrent * 100 / bytesTotal);
                dProgress.setProgress(progress);
            }
        }
        @Override
        public void onStateChanged(int id, TransferState state) {
            // The ring is hidden here when the transfer completes; on failure onError hides it
            // and a short toast appears.
            if (state.name().equals("COMPLETED")) {
                // The download button stays hidden after completion, since the file now exists
                // locally.
                dProgress.setVisibility(View.GONE);
                Toast.makeText(DocumentFileDetailActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Converts each Subscriber with Util.getClassObjectToJson into one JSON array. If a conversion
     * throws, the loop stops and the entries added so far are still returned.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> selectedSubscribers) {
        JSONArray arr = new JSONArray();
        try {
            for (Subscriber selectedMobileNumbers : selectedSubscribers) {
                arr.put(Util.getClassObjectToJson(selectedMobileNumbers));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Sends delete_share with the given id. A successful reply finishes the activity in
     * onWSResultEvent.
     */
    public void unshaerfolder(int driveId) {
        Util.showProDialog(DocumentFileDetailActivity.this);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", driveId);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, DocumentFileDetailActivity.this);
        interaction.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned "list" replaces selectedContacts rather than being copied into it. A
        // missing or empty list throws inside setContactPreview and is caught here, leaving the
        // preview unchanged.
        if (requestCode == 1245 && resultCode == RESULT_OK) {
            try {
                selectedContacts.clear();
                if (data != null) {
                    selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                    setContactPreview(selectedContacts);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * With more than one contact, only the first is shown plus a count; for example three contacts
     * give "Ann-555 And 2 more..". The name part is dropped when the first contact has no name. An
     * empty list throws at get(0).
     */
    public void setContactPreview(ArrayList<Subscriber> list) {
        if (list.size() > 1) {
            if (list.get(0).getName() != null) {
                edtPreview.setText(list.get(0).getName() + "-" + list.get(0).getMobile() + " And " + (list.size() - 1) + " more..");
            } else {
                edtPreview.setText(list.get(0).getMobile() + " And " + (list.size() - 1) + " more..");
            }
        } else {
            if (list.get(0).getName() != null) {
                edtPreview.setText(list.get(0).getName() + "-" + list.get(0).getMobile());
            } else {
                edtPreview.setText(list.get(0).getMobile() + "");
            }
        }
    }

    /**
     * Adapter for the subscriber list inside the share dialog. data is what is displayed;
     * mArrayList keeps the unfiltered list. Both start as the same list, so rows appended to
     * subscriberList appear through either.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> implements Filterable {

        Context context;
        ArrayList<SubscriberModelDropdown> data;
        LayoutInflater inflter;
        ArrayList<SubscriberModelDropdown> mArrayList;
        public SpinnerAdapterSubscriber(Context context, ArrayList<SubscriberModelDropdown> data) {
            this.context = context;
            this.data = data;
            this.mArrayList = data;
            inflter = LayoutInflater.from(context);
        }
        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);

            SpinnerAdapterSubscriber.ViewHolder vh = new SpinnerAdapterSubscriber.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, int position) {
            // A user name is shown only when it is non-null, non-empty and not the literal text
            // "null"; otherwise only the mobile number is shown.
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

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<SubscriberModelDropdown> result;
                    // An empty query returns the unfiltered list itself, so data becomes that same
                    // shared list again.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {

                        ArrayList<SubscriberModelDropdown> filteredList = new ArrayList<>();

                        for (SubscriberModelDropdown androidVersion : mArrayList) {

                            // The query and the stored values are both lowercased. A subscriber
                            // without a user name is matched on mobile only.
                            if (androidVersion.getMobile().toLowerCase().contains(charString) || (androidVersion.getUsername() != null && androidVersion.getUsername().toLowerCase().contains(charString))) {

                                filteredList.add(androidVersion);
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
                    // Replacing data changes what getItemCount and the row click handler see.
                    // mArrayList stays untouched for later queries.
                    data = (ArrayList<SubscriberModelDropdown>) filterResults.values;
                    notifyDataSetChanged();
                }
            };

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
                        // The tapped row is stored in the activity's model field for sharefile,
                        // written into the preview box using the same name rule as
                        // onBindViewHolder, and the list panel is hidden.
                        model = data.get(getAdapterPosition());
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
    }
    /**
     * offset is kept in the field so the reply handler knows whether to replace or append. Offset
     * 0 also clears the paging state. Any open progress dialog is dismissed first so only one is
     * shown.
     */
    public void getsubscriberList(int offset, String keywords) {
        this.offset = offset;
        if (offset == 0) {
            resetData();

        }
        Util.dimissProDialog();
        Util.showProDialog(Time_line_adapter.mContext);
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset", offset);
        cmd.addData("search",keywords);
        // Hospital apps also send the doctor id and user role with the request.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id",AppGlobals.doctor_id);
            cmd.addData("user_role",AppGlobals.appointment_user_role);
        }
        // Passing the response class makes result.data a ResponseSubscriberListForDropdown in
        // onWSResultEvent.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, DocumentFileDetailActivity.this);
        wsInteraction.execute();
    }
    /**
     * Creates a new adapter over subscriberList itself, not a copy, so the later addAll calls in
     * onWSResultEvent only need range-insert notifications.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(Time_line_adapter.mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }
    /**
     * Clears only the paging state and the temporary page list. subscriberList is cleared when the
     * offset-0 reply arrives.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // The progress dialog is dismissed for every reply, whether it succeeded or not.
        Util.dimissProDialog();
        if (result.isSuccess()) {
            // add_share shows a snackbar while the activity stays open; delete_file does nothing
            // here.
            if (result.action.equals("add_share")) {
                Util.showSnackBar(findViewById(android.R.id.content), "File Shared Successfully");

            } else if (result.action.equals("delete_file")) {

            } else if (result.action.equals("delete_share")) {
                finish();

            } else if (result.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                // tempdetaillist always holds just the page in this reply, so it is cleared even
                // when the offset is not 0.
                tempdetaillist.clear();
                ResponseSubscriberListForDropdown response = (ResponseSubscriberListForDropdown) result.data;
                for (SubscriberModelDropdown model : response.getSubscriber_list()) {
                    tempdetaillist.add(model);

                }
                // A first page replaces the list and builds a new adapter. resetData set
                // lastitemcount to 0 for offset 0, so the append block below does not also add it.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();
                }
                // Later pages are appended only with 1 to 20 rows. For example 20 rows give a
                // difference of 0 and 7 rows give 13; both append. An empty page gives 20 and adds
                // nothing.
                if (lastitemcount >= 10) {
                    ArrayList<SubscriberModelDropdown> arrayList = new ArrayList<SubscriberModelDropdown>();
                    arrayList = tempdetaillist;
                    int check_difference = 20 - tempdetaillist.size();
                    if (check_difference == 0) {
                        int size = subscriberList.size();
                        subscriberList.addAll(arrayList);
                        initailCount = initailCount + 20;
                        // The appended rows are reported as inserted after the rows already shown;
                        // the adapter shares subscriberList.
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, arrayList.size());
                    } else if (check_difference > 0 && check_difference < 20) {
                        int size = subscriberList.size();
                        subscriberList.addAll(arrayList);
                        initailCount = initailCount + 20;
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, arrayList.size());


                    }
                }

            }
        } else {
            // A failed subscriber request at offset 0 empties the list so an old result isn't
            // shown. A failed later page leaves the rows already shown, and other failed actions
            // show the server message.
            if (result.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();
                    if (albumdataAdaptersub != null) {
                        albumdataAdaptersub.notifyDataSetChanged();
                    }
                }
            } else {
                Util.showCenteredToast(Time_line_adapter.mContext, result.getMessage());
            }
        }

    }
}
