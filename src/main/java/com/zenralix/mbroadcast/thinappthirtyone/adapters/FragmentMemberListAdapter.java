package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.MainactivityMongoChat;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatUserListModel;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * The conversation rows of the chats page: the other side, the last message and its date, the
 * other side's online state (or "typing..."), and a mark while the last message to this user is
 * unread. A tap opens the conversation.
 */
public class FragmentMemberListAdapter extends RecyclerView.Adapter<FragmentMemberListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ChatUserListModel> data;

    public FragmentMemberListAdapter(Context context, ArrayList<ChatUserListModel> data) {
        this.context = context;
        this.data = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, status, message, date, unread;

        ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.txtMemberName);
            status = (TextView) v.findViewById(R.id.txtMemberStatus);
            message = (TextView) v.findViewById(R.id.txtMemberMessage);
            date = (TextView) v.findViewById(R.id.txtMemberDate);
            unread = (TextView) v.findViewById(R.id.txtMemberUnread);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_member_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatUserListModel chat = data.get(position);
        String name = chat.getName() != null && chat.getName().length() > 0 ? chat.getName() : chat.getMobile();
        holder.name.setText(name);
        holder.message.setText(chat.getMessage());
        holder.date.setText(chat.getMessage_date());
        if ("YES".equalsIgnoreCase(chat.getTyping())) {
            holder.status.setText("typing...");
        } else {
            holder.status.setText(chat.getOnline_status() == null ? "" : chat.getOnline_status());
        }
        String me = AppPreferences.getInstance(context).getMobileNo();
        boolean unread = !"YES".equalsIgnoreCase(chat.getIs_read()) && me != null && me.equalsIgnoreCase(chat.getTo_mobile());
        holder.unread.setVisibility(unread ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, MainactivityMongoChat.class);
                in.putExtra("TO", chat.getMobile());
                in.putExtra("TO_USER", chat.getTo_user_name());
                in.putExtra("ID", "");
                context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
