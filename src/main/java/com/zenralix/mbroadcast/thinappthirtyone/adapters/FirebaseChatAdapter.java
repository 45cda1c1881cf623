package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.FirebaseChat;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.StaffList;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * The staff rows of the members page: name, number and the live status (typing). A row tap
 * opens the chat with that member; the SMS button sends them the chat link.
 */
public class FirebaseChatAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StaffList> data;
    private String status;
    private FirebaseChat activity;
    private LayoutInflater layoutInflater;

    public FirebaseChatAdapter(Context context, ArrayList<StaffList> data, String status, FirebaseChat activity) {
        this.context = context;
        this.data = data;
        this.status = status;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);
        }
        final StaffList staff = data.get(position);
        ((TextView) convertView.findViewById(R.id.service_name)).setText(staff.getName());
        ((TextView) convertView.findViewById(R.id.designation)).setText(staff.getMobile());
        ((TextView) convertView.findViewById(R.id.typing)).setText(status);
        convertView.findViewById(R.id.lastchat).setVisibility(View.GONE);
        convertView.findViewById(R.id.call).setVisibility(View.GONE);
        ImageButton sms = (ImageButton) convertView.findViewById(R.id.sms);
        boolean own = staff.getMobile() != null && staff.getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo());
        sms.setVisibility(own ? View.GONE : View.VISIBLE);
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.send_chat_link_sms(staff.getMobile());
            }
        });
        convertView.findViewById(R.id.rlItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, MainactivityMongoChat.class);
                in.putExtra("TO", staff.getMobile());
                in.putExtra("TO_USER", staff.getName());
                in.putExtra("ID", "");
                context.startActivity(in);
            }
        });
        return convertView;
    }
}
