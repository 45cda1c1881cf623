package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.util.Log;
import android.view.View;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.SharedDocumentListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ShareFolderList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_shared_folder_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The "shared folders" tab of NewDocumentMain: folders others have shared with the user.
 */
public class DocumentSharedFolderFrag extends DocumentTabFragment {

    ArrayList<ShareFolderList> shareList = new ArrayList<ShareFolderList>();
    ArrayList<DocumentPrivateGroupModel> channelList = new ArrayList<DocumentPrivateGroupModel>();
    SharedDocumentListAdapter mAdapter;

    @Override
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

    @Override
    void setContactPreview(ArrayList<Subscriber> contacts) {
        mAdapter.setContactPreview(contacts);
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
