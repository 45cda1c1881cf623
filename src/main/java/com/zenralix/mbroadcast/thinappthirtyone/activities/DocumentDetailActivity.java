package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.FileListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentDetailListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_file_list_from_folder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The files and memos of one folder. Extras: title, ID (the folder id), FLAG ("DELETE" or
 * "UNSHARE") and WHERE ("DOCUMENT"). The list loads a page of 20 at a time as it is scrolled.
 */
public class DocumentDetailActivity extends AppCompatActivity implements WSEventListener {

    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 539;
    private static final int PAGE_SIZE = 20;
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    ArrayList<DocumentDetailListModel> documentdetaillist = new ArrayList<DocumentDetailListModel>();
    ArrayList<DocumentPrivateGroupModel> channelList = new ArrayList<DocumentPrivateGroupModel>();
    FileListAdapter mAdapter3;
    RecyclerView folderlisting;
    TextView txtNosharedfiles;
    EditText edtsearch;
    LinearLayoutManager mLayoutManager;
    int folderId, offset;
    boolean loading, lastPage;
    String flag, where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_detail_activity);
        folderId = getIntent().getIntExtra("ID", 0);
        flag = getIntent().getStringExtra("FLAG") == null ? "" : getIntent().getStringExtra("FLAG");
        where = getIntent().getStringExtra("WHERE") == null ? "" : getIntent().getStringExtra("WHERE");
        TextView title = findViewById(R.id.foldername);
        title.setText(getIntent().getStringExtra("title"));
        txtNosharedfiles = findViewById(R.id.txtNosharedfiles);
        folderlisting = findViewById(R.id.folderlisting);
        mLayoutManager = new LinearLayoutManager(this);
        folderlisting.setLayoutManager(mLayoutManager);
        mAdapter3 = new FileListAdapter(this, documentdetaillist, 0, flag, channelList, where, "");
        folderlisting.setAdapter(mAdapter3);
        folderlisting.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && !lastPage && edtsearch.getText().length() == 0
                        && mLayoutManager.findLastVisibleItemPosition() >= documentdetaillist.size() - 1) {
                    getDocumentList(offset + 1);
                }
            }
        });
        edtsearch = findViewById(R.id.edtsearch);
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter3.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getDocumentList2();
    }

    /**
     * Loads the folder again from its first page.
     */
    public void getDocumentList2() {
        lastPage = false;
        getDocumentList(0);
    }

    void getDocumentList(int page) {
        try {
            loading = true;
            offset = page;
            Cmd cmd = new CMDget_file_list_from_folder();
            cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
            cmd.addData("drive_folder_id", folderId);
            cmd.addData("category_id", 1);
            cmd.addData("offset", page);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (!response.action.equals("get_file_list_from_folder")) {
            return;
        }
        loading = false;
        if (offset == 0) {
            documentdetaillist.clear();
        }
        ArrayList<DocumentDetailListModel> page = new ArrayList<DocumentDetailListModel>();
        if (response.isSuccess() && response.data != null && ((ResponseDocumentList) response.data).getList() != null) {
            page = ((ResponseDocumentList) response.data).getList();
        }
        lastPage = page.size() < PAGE_SIZE;
        documentdetaillist.addAll(page);
        mAdapter3.notifyDataSetChanged();
        txtNosharedfiles.setVisibility(documentdetaillist.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns on copy mode: every row gets a tick box, none ticked; ticked ids gather in
     * AppGlobals.copied_files.
     */
    public void selectCopy() {
        AppGlobals.copied_files.clear();
        for (DocumentDetailListModel model : documentdetaillist) {
            model.setCopy_mode(true);
            model.setIs_selected("no");
        }
        mAdapter3.notifyDataSetChanged();
    }

    public void remove(int pos, int i) {
        if (pos >= 0 && pos < documentdetaillist.size()) {
            documentdetaillist.remove(pos);
            mAdapter3.notifyDataSetChanged();
        }
    }

    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(DocumentDetailActivity.this, AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    public boolean getPermissionToReadUserContacts2() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSIONS_REQUEST);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1245 && resultCode == RESULT_OK && data != null) {
            selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
            mAdapter3.setContactPreview(selectedContacts);
        }
    }
}
