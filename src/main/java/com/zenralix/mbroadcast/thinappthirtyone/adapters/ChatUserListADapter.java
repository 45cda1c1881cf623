package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.database.ChatDao;
import com.zenralix.mbroadcast.thinappthirtyone.database.OfflineMessages;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatUserListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.OfflineMessageModel;
import com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model.ChatModel;
import com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.util.Util;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * Chat contact list adapter. Each row is bound from local storage with the last offline message
 * and the unread count for that conversation.
 */
public class ChatUserListADapter extends BaseAdapter {

    private ArrayList<ChatUserListModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public ChatUserListADapter(Context context, ArrayList<ChatUserListModel> data) {
        this.data = data;
        this.context = context;
        // With a null context the inflater stays null, and getView would then throw when it tries
        // to inflate a new row.
        if(context==null){
            return;
        }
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

    class ViewHolder {

        private TextView txtName;
        private TextView designation;
        private TextView date;
        private TextView time;
        private TextView chattitle;
        private TextView msg;
        private ImageButton sms;
        private ImageButton call;
        private ImageView imgVIcon;
        private TextView lastchat;
        private TextView unreadcount;
        private ImageButton imgDContactDelete;
        RelativeLayout rlItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View results;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);

            holder.txtName = convertView
                    .findViewById(R.id.service_name);
            holder.rlItem= (RelativeLayout)convertView.findViewById(R.id.rlItem);
            holder.designation = convertView
                    .findViewById(R.id.designation);

            holder.date = convertView
                    .findViewById(R.id.date);
            holder.time = convertView
                    .findViewById(R.id.time);
            holder.chattitle = convertView
                    .findViewById(R.id.chattitle);
            holder.sms = convertView.findViewById(R.id.sms);
            holder.call = convertView.findViewById(R.id.call);
            holder.imgVIcon = convertView.findViewById(R.id.imgVIcon);
            holder.lastchat = convertView.findViewById(R.id.lastchat);
            holder.unreadcount = (TextView)convertView.findViewById(R.id.unreadcount);


            convertView.setTag(holder);
            results = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            results = convertView;

        }
        // The conversation key comes from the current user's number and this contact's number. The
        // reads below depend on this same key.
        String to_ref= Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),data.get(position).getMobile(), 26);
        // The offline store and the DAO are queried on every bind. That database work runs on the
        // UI thread once per visible row.
        ArrayList<OfflineMessageModel> messages=OfflineMessages.getInstance(context).get_row_with_limit(to_ref,0,1,"0","0");
        if(messages.size()>0){
            holder.lastchat.setVisibility(View.VISIBLE);
            ChatModel chatModel=
                    (ChatModel) com.zenralix.mbroadcast.thinappthirtyone.utilities.Util.getJsonToClassObject(messages.get(0).getMessage_string(),ChatModel.class);
            holder.lastchat.setText(chatModel.getMessage());
        }else {
            holder.lastchat.setVisibility(View.GONE);

        }

        int unreadcount= ChatDao.getInstance(context).getUnReadCount(to_ref);
        if (unreadcount<=0){
            holder.unreadcount.setVisibility(View.GONE);
        }else {
            holder.unreadcount.setVisibility(View.VISIBLE);
        }
        // The count is always written, even when zero, so a recycled row never keeps an earlier
        // contact's number.
        holder.unreadcount.setText(unreadcount+"");


        com.zenralix.mbroadcast.thinappthirtyone.utilities.Util.loadImage( holder.imgVIcon,
                data.get(position).getImage(), R.drawable.defoult_img1);


        // The call button is hidden on the user's own row. Otherwise it shows only when the stored
        // role id is 5.
        if(data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())){
            holder.call.setVisibility(View.GONE);
        }
        else if(AppPreferences.getInstance(context).getRoleId()==5){
            holder.call.setVisibility(View.VISIBLE);
        }
        else{
            holder.call.setVisibility(View.GONE);
        }
        if(data.get(position).getShow_mobile().equalsIgnoreCase("YES"))
        {
            holder.designation.setText(data.get(position).getMobile());
            holder.designation.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.designation.setText("");
            holder.designation.setVisibility(View.GONE);
        }

        // This touch listener fires on every touch event, not only on a click, so a single tap can
        // trigger more than one call. It returns false so the button still handles the event
        // itself.
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.zenralix.mbroadcast.thinappthirtyone.utilities.Util.call(context, data.get(position).getMobile());
                return false;
            }
        });

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = null;
                in = new Intent(context,MainactivityMongoChat.class);
                in.putExtra("TO", data.get(position).getMobile());
                in.putExtra("TO_USER", data.get(position).getTo_user_name());
                in.putExtra("ID", "");
                context.startActivity(in);
                notifyDataSetChanged();
            }
        });


        return results;
    }
}
