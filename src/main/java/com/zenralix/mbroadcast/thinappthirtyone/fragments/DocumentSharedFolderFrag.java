package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddMultipleSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.SharedDocumentListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ShareFolderList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_shared_folder_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The "shared folders" tab of NewDocumentMain: folders others have shared with the user.
 */
public class DocumentSharedFolderFrag extends Fragment implements WSEventListener {

    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 538;
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    ArrayList<ShareFolderList> shareList = new ArrayList<ShareFolderList>();
    ArrayList<DocumentPrivateGroupModel> channelList = new ArrayList<DocumentPrivateGroupModel>();
    RecyclerView folderlisting;
    TextView txtNosharedfiles;
    SharedDocumentListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.document_folder_frag, container, false);
        folderlisting = view.findViewById(R.id.folderlisting);
        txtNosharedfiles = view.findViewById(R.id.txtNosharedfiles);
        folderlisting.setLayoutManager(new LinearLayoutManager(getActivity()));
        getDocumentList("", 0);
        return view;
    }

    public void getDocumentList(String search, int offset) {
        try {
            Cmd cmd = new CMDget_shared_folder_list();
            cmd.addData("search", search);
            cmd.addData("offset", offset);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), DocumentModel.class, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1245 && resultCode == Activity.RESULT_OK && data != null) {
            selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
            mAdapter.setContactPreview(selectedContacts);
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (getActivity() == null || !response.action.equals("get_shared_folder_list")) {
            return;
        }
        shareList.clear();
        if (response.isSuccess() && response.data != null && ((DocumentModel) response.data).getShareFolderList() != null) {
            shareList.addAll(((DocumentModel) response.data).getShareFolderList());
        }
        mAdapter = new SharedDocumentListAdapter(getActivity(), shareList, 0, channelList, this);
        folderlisting.setAdapter(mAdapter);
        txtNosharedfiles.setVisibility(shareList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
