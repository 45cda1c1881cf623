package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDEditCategory;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

/**
 * Renames the category of the ID argument (its IMAGE argument is sent back unchanged) through
 * edit_appointment_category, then offers its services for linking (EditCategoryServiceListFragment).
 * The form is AddCategoryFormFragment's.
 */
public class EditCategoryFragment extends AddCategoryFormFragment {

    int categoryId;
    String imageurl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("ID", 0);
            imageurl = bundle.getString("IMAGE");
        }
        title = R.string.edit_category;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void save_category(String name) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDEditCategory();
        cmd.addData("category_id", categoryId);
        cmd.addData("name", name);
        cmd.addData("image", imageurl);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    int categoryId(NetworkResponse networkResponse) {
        return categoryId;
    }
}
