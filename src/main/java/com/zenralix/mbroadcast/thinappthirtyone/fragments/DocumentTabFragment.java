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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddMultipleSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;

import java.util.ArrayList;

/**
 * What the three tabs of NewDocumentMain share: the list with its empty text, loaded on opening,
 * and the contacts picked for a share (AddMultipleSubscriberActivity, result 1245), which each
 * tab hands to its adapter's share dialog.
 */
public abstract class DocumentTabFragment extends Fragment implements WSEventListener {

    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 537;
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    RecyclerView folderlisting;
    TextView txtNosharedfiles;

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

    public abstract void getDocumentList(String search, int offset);

    /**
     * Shows the picked contacts in the tab's share dialog.
     */
    abstract void setContactPreview(ArrayList<Subscriber> contacts);

    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    public boolean getPermissionToReadUserContacts2() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSIONS_REQUEST);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1245 && resultCode == Activity.RESULT_OK && data != null) {
            selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
            setContactPreview(selectedContacts);
        }
    }
}
