package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_child_vaccination_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The vaccination panel of the selected child, shown over the patient detail in tab_vacc_frame.
 * Arguments: ID (the child id), NAME and SUBTITLE (the age) for the header. It asks the server
 * for the child's vaccinations, dated, and lists each vaccine with its dose, date and status.
 * The back icon closes the panel.
 */
public class TabVaccination extends Fragment implements WSEventListener {
    int child_id;
    TextView child_name, child_subtitle, no_vaccination_text;
    ListView vaccination_list;
    ArrayList<String> vaccine_rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_vaccination_layout, container, false);
        child_name = (TextView) view.findViewById(R.id.child_name);
        child_subtitle = (TextView) view.findViewById(R.id.child_subtitle);
        no_vaccination_text = (TextView) view.findViewById(R.id.no_vaccination_text);
        vaccination_list = (ListView) view.findViewById(R.id.vaccination_list);
        ImageView vaccination_back_icon = (ImageView) view.findViewById(R.id.vaccination_back_icon);

        Bundle args = getArguments();
        if (args != null) {
            child_id = args.getInt("ID");
            child_name.setText(args.getString("NAME"));
            child_subtitle.setText(args.getString("SUBTITLE"));
        }

        vaccination_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TabActivity) {
                    ((TabActivity) getActivity()).tab_vacc_frame.setVisibility(View.GONE);
                }
                getFragmentManager().popBackStack();
            }
        });

        getVaccinationList();
        return view;
    }

    public void getVaccinationList() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", child_id);
        cmd.addData("list_type", "DATE");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * data.vac_list holds groups, each with a list of vaccines; every vaccine becomes one row.
     */
    @Override
    public void onWSResultEvent(NetworkResponse apiResponse) {
        if (apiResponse.action.equals("get_child_vaccination_list")) {
            Util.dimissProDialog();
            vaccine_rows.clear();
            try {
                JSONObject jsonObject = new JSONObject(apiResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    JSONArray groups = jsonObject.getJSONObject("data").getJSONArray("vac_list");
                    for (int i = 0; i < groups.length(); i++) {
                        JSONArray vaccines = groups.getJSONObject(i).optJSONArray("list");
                        if (vaccines == null) {
                            continue;
                        }
                        for (int k = 0; k < vaccines.length(); k++) {
                            JSONObject vaccine = vaccines.getJSONObject(k);
                            String row = vaccine.optString("vac_name");
                            if (!vaccine.optString("vac_dose").equals("")) {
                                row = row + " (" + vaccine.optString("vac_dose") + ")";
                            }
                            row = row + "\n" + vaccine.optString("vac_date") + "  " + vaccine.optString("status");
                            vaccine_rows.add(row);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
            if (getActivity() == null) {
                return;
            }
            if (vaccine_rows.size() > 0) {
                vaccination_list.setVisibility(View.VISIBLE);
                no_vaccination_text.setVisibility(View.GONE);
                vaccination_list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, vaccine_rows));
            } else {
                vaccination_list.setVisibility(View.GONE);
                no_vaccination_text.setVisibility(View.VISIBLE);
            }
        }
    }
}
