/*
 * Feeds a ListView of notification rows from a list of ChatModel items, showing each item's module
 * title and module type. An unread item, one whose is_read value is "0" ignoring case, also gets a
 * blinking chat button. Tapping that button stops the blink, hides the button and opens
 * MainactivityMongoChat addressed to the item's sender number.
 */
package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatModel;

import java.util.ArrayList;

public class ChatNotifyAdapter extends BaseAdapter {

    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public ChatNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;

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

        private TextView message;
        private TextView chat;
        private TextView type;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View results;
        // Rows are inflated once and their views cached in a ViewHolder stored as the view tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);

            holder.message = convertView
                    .findViewById(R.id.message);

            holder.type = convertView
                    .findViewById(R.id.type);

            holder.chat = convertView
                    .findViewById(R.id.chat);



            convertView.setTag(holder);
            results = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            results = convertView;

        }
        // Both branches set visibility and animation because a recycled row may still carry the
        // blink of the row it showed before.
        if(data.get(position).getIs_read().equalsIgnoreCase("0")){
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);

        }else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);

        }
        // The listener is replaced on every bind so the click reads the item at the row's current
        // position.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);
                Intent in = new Intent(context, MainactivityMongoChat.class);
                in.putExtra("TO", data.get(position).getFrom_number());
                in.putExtra("TO_USER", "Anonyms");
                in.putExtra("ID", "");
                context.startActivity(in);
            }
        });


        holder.message.setText(data.get(position).getModule_title());
        String type = data.get(position).getModule_type();
        // Every underscore becomes a space, so a module type of "chat_group_message" shows as
        // "chat group message".
        type = type.replace("_", " ");

        holder.type.setText(type);


        return results;
    }

    /**
     * Loads the blink animation resource anew on each call and starts it on the given view;
     * removeblink clears whatever animation the view holds.
     */
    public void blink(TextView textView) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        textView.startAnimation(anim);
    }

    public void removeblink(TextView textView){
        textView.clearAnimation();
    }
}
