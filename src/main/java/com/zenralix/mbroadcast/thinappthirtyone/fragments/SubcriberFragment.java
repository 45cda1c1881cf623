package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseSubscriberListForDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The patients page of the chat home: the app's subscribers (a page at a time, optionally
 * searched); a tap opens the chat with that patient.
 */
public class SubcriberFragment extends Fragment implements WSEventListener {

    private ListView lvSubscriber;
    private TextView txtNoSubscriber;
    private ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<SubscriberModelDropdown>();
    private int offset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subcriber_fragment, container, false);
        lvSubscriber = (ListView) view.findViewById(R.id.lvSubscriber);
        txtNoSubscriber = (TextView) view.findViewById(R.id.txtNoSubscriber);
        lvSubscriber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SubscriberModelDropdown subscriber = subscriberList.get(position);
                Intent in = new Intent(getActivity(), MainactivityMongoChat.class);
                in.putExtra("TO", subscriber.getMobile());
                in.putExtra("TO_USER", subscriber.getUsername());
                in.putExtra("ID", "");
                startActivity(in);
            }
        });
        return view;
    }

    public void getsubscriberList(int offset, String search) {
        this.offset = offset;
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (offset == 0) {
                subscriberList.clear();
            }
            if (response.isSuccess() && response.data != null) {
                ResponseSubscriberListForDropdown list = (ResponseSubscriberListForDropdown) response.data;
                if (list.getSubscriber_list() != null) {
                    subscriberList.addAll(list.getSubscriber_list());
                }
            }
            if (getActivity() == null || lvSubscriber == null) {
                return;
            }
            ArrayList<String> rows = new ArrayList<String>();
            for (SubscriberModelDropdown s : subscriberList) {
                rows.add(s.getUsername() + "\n" + s.getMobile());
            }
            lvSubscriber.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            txtNoSubscriber.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }
}
