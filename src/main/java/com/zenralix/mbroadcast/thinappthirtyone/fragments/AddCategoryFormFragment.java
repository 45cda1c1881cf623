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
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDAddCategory;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONObject;

/**
 * The new-category form of AddCategory: a name, sent as add_appointment_category. Once the server
 * has made the category, its services are offered for linking (EditCategoryServiceListFragment,
 * with the new category's ID and NAME).
 */
public class AddCategoryFormFragment extends Fragment implements WSEventListener {

    EditText category_name;
    Button save;
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_category_form, container, false);
        category_name = (EditText) view.findViewById(R.id.category_name);
        save = (Button) view.findViewById(R.id.save);
        ((AddCategory) getActivity()).setActionBarTitle(getString(R.string.add_category));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = category_name.getText().toString().trim();
                if (name.equals("")) {
                    category_name.setError(getString(R.string.enter_category_name));
                } else {
                    add_category(name);
                }
            }
        });
        return view;
    }

    public void add_category(String name) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddCategory();
        cmd.addData("name", name);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                int categoryId = new JSONObject(networkResponse.respStr).getJSONObject("data").getInt("category_id");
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
