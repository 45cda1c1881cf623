package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.DocumentListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.NewFolderModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseNewFolderList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_folder_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_folder_share_mobile;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The "my folders" tab of NewDocumentMain: the user's own folders and those shared with the user.
 */
public class DocumentMyFolderFrag extends DocumentTabFragment {

    ArrayList<NewFolderModel> folderList = new ArrayList<NewFolderModel>();
    ArrayList<DocumentPrivateGroupModel> channelList = new ArrayList<DocumentPrivateGroupModel>();
    DocumentListAdapter mAdapter;
    Dialog sharesDialog;

    @Override
    public void getDocumentList(String search, int offset) {
        try {
            Cmd cmd = new CMDget_folder_list();
            cmd.addData("search", search);
            cmd.addData("offset", offset);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseNewFolderList.class, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Shows the mobiles a folder is shared with.
     */
    public void get_folder_share_mobile(int folder_id) {
        try {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDget_folder_share_mobile();
            cmd.addData("drive_folder_id", folder_id);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    public void remove(int pos, int i) {
        if (pos >= 0 && pos < folderList.size()) {
            folderList.remove(pos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    void setContactPreview(ArrayList<Subscriber> contacts) {
        mAdapter.setContactPreview(contacts);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (getActivity() == null) {
            return;
        }
        if (response.action.equals("get_folder_list")) {
            folderList.clear();
            if (response.isSuccess() && response.data != null && ((ResponseNewFolderList) response.data).getFolder_list() != null) {
                folderList.addAll(((ResponseNewFolderList) response.data).getFolder_list());
            }
            mAdapter = new DocumentListAdapter(getActivity(), folderList, 0, "", channelList, this, 0);
            folderlisting.setAdapter(mAdapter);
            txtNosharedfiles.setVisibility(folderList.isEmpty() ? View.VISIBLE : View.GONE);
            if (AppGlobals.folder_back_pos > 0 && AppGlobals.folder_back_pos < folderList.size()) {
                folderlisting.scrollToPosition(AppGlobals.folder_back_pos);
            }
        } else if (response.action.equals("get_folder_share_mobile")) {
            if (!response.isSuccess()) {
                Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> rows = new ArrayList<String>();
            for (SubscriberModelDropdown model : ((ResponseSubscriberListForDropdown) response.data).getSubscriber_list()) {
                String name = model.getUsername();
                rows.add(name == null || name.equals("") || name.equals("null") ? model.getMobile() : name + " - " + model.getMobile());
            }
            sharesDialog = new Dialog(getActivity());
            sharesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharesDialog.setContentView(R.layout.folder_shares_dialog);
            ListView list = sharesDialog.findViewById(R.id.shareList);
            TextView empty = sharesDialog.findViewById(R.id.txtNosharedfiles);
            list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            sharesDialog.show();
        }
    }
}
