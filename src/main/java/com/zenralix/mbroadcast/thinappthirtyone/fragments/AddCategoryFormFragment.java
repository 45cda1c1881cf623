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
 * with the new category's ID and NAME). EditCategoryFragment fills the same form to rename one.
 */
public class AddCategoryFormFragment extends Fragment implements WSEventListener {

    EditText category_name;
    Button save;
    String name;
    int title = R.string.add_category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_category_form, container, false);
        category_name = (EditText) view.findViewById(R.id.category_name);
        save = (Button) view.findViewById(R.id.save);
        ((AddCategory) getActivity()).setActionBarTitle(getString(title));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = category_name.getText().toString().trim();
                if (name.equals("")) {
                    category_name.setError(getString(R.string.enter_category_name));
                } else {
                    save_category(name);
                }
            }
        });
        return view;
    }

    /**
     * Sends the form: add_appointment_category.
     */
    public void save_category(String name) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddCategory();
        cmd.addData("name", name);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * The category the reply is about: the one the server made.
     */
    int categoryId(NetworkResponse networkResponse) throws Exception {
        return new JSONObject(networkResponse.respStr).getJSONObject("data").getInt("category_id");
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                EditCategoryServiceListFragment fragment = new EditCategoryServiceListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("ID", categoryId(networkResponse));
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
