package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddCategory;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDEditCategory;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

/**
 * Renames the category of the ID argument (its IMAGE argument is sent back unchanged) through
 * edit_appointment_category, then offers its services for linking (EditCategoryServiceListFragment).
 */
public class EditCategoryFragment extends Fragment implements WSEventListener {

    EditText category_name;
    Button save;
    int categoryId;
    String imageurl;
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_category_form, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("ID", 0);
            imageurl = bundle.getString("IMAGE");
        }
        category_name = (EditText) view.findViewById(R.id.category_name);
        save = (Button) view.findViewById(R.id.save);
        ((AddCategory) getActivity()).setActionBarTitle(getString(R.string.edit_category));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = category_name.getText().toString().trim();
                if (name.equals("")) {
                    category_name.setError(getString(R.string.enter_category_name));
                } else {
                    edit_category(name);
                }
            }
        });
        return view;
    }

    public void edit_category(String name) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDEditCategory();
        cmd.addData("category_id", categoryId);
        cmd.addData("name", name);
        cmd.addData("image", imageurl);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                EditCategoryServiceListFragment fragment = new EditCategoryServiceListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("ID", categoryId);
                bundle.putString("NAME", name);
                fragment.setArguments(bundle);
                Util.loadFragment(getActivity(), R.id.addcategoryFragContainer, fragment, true);
            } else {
                Util.showCenteredToast(getActivity(), networkResponse.getMessage());
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }
}
