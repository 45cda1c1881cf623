package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddService;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One step of AddService that links a service (argument ID) to chosen items: its staff, its
 * categories or its addresses. The list comes from the subclass's list command as data.list
 * [{id, name, is_linked}], one checkbox each; Save sends the checked ids with the subclass's save
 * command. With FLAG "EDIT" the step closes after saving (AddService's back handling); in the
 * new-service run it goes on to the next step, and Skip goes on without saving.
 */
public abstract class AddServiceLinkFragment extends Fragment implements WSEventListener {

    int serviceId;
    String flag;
    ListView lvcategorylist;
    ArrayList<JSONObject> items = new ArrayList<>();
    ArrayList<Boolean> checked = new ArrayList<>();

    abstract String title();

    abstract Cmd listCmd();

    abstract Cmd saveCmd(Integer[] ids);

    /**
     * The next step of the new-service run, or null after the last one.
     */
    abstract AddServiceLinkFragment nextStep();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addservicecategoryfragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            serviceId = bundle.getInt("ID", 0);
            flag = bundle.getString("FLAG");
        }
        ((AddService) getActivity()).setTitle(title());
        lvcategorylist = (ListView) view.findViewById(R.id.lvcategorylist);
        Button save = (Button) view.findViewById(R.id.save);
        Button skip = (Button) view.findViewById(R.id.skip);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> ids = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (checked.get(i)) {
                        ids.add(items.get(i).optInt("id"));
                    }
                }
                if (ids.size() == 0) {
                    Util.showCenteredToast(getActivity(), getString(R.string.select_one_item));
                } else {
                    Cmd cmd = saveCmd(ids.toArray(new Integer[ids.size()]));
                    cmd.addData("service_id", serviceId);
                    send(cmd);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        Cmd cmd = listCmd();
        cmd.addData("service_id", serviceId);
        send(cmd);
        return view;
    }

    private void send(Cmd cmd) {
        Util.showProDialog(getActivity());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Leaves this step: closes the editor when editing, else opens the next step (or closes
     * after the last).
     */
    void done() {
        AddServiceLinkFragment next = "EDIT".equalsIgnoreCase(flag) ? null : nextStep();
        if (next == null) {
            getActivity().setResult(-1);
            getActivity().finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("ID", serviceId);
            next.setArguments(bundle);
            Util.loadFragment(getActivity(), R.id.addserviceFragContainer, next, true);
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        try {
            if (!networkResponse.isSuccess()) {
                Util.showCenteredToast(getActivity(), networkResponse.getMessage());
            } else if (networkResponse.action.equals(listCmd().getCmd())) {
                JSONArray list = new JSONObject(networkResponse.respStr).getJSONObject("data").getJSONArray("list");
                items.clear();
                checked.clear();
                for (int i = 0; i < list.length(); i++) {
                    items.add(list.getJSONObject(i));
                    checked.add(list.getJSONObject(i).optString("is_linked").equalsIgnoreCase("YES"));
                }
                lvcategorylist.setAdapter(new LinkAdapter());
            } else {
                Util.showCenteredToast(getActivity(), networkResponse.getMessage());
                done();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    class LinkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.servicecategorylistrow, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(items.get(position).optString("name"));
            CheckBox chkbox = (CheckBox) convertView.findViewById(R.id.chkbox);
            chkbox.setOnCheckedChangeListener(null);
            chkbox.setChecked(checked.get(position));
            chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checked.set(position, isChecked);
                }
            });
            return convertView;
        }
    }
}
