package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;

import java.util.ArrayList;

/**
 * The subscribers chosen for a channel (FragAddSubscriber): name and mobile per row. The list is
 * the fragment's own, so notifyDataSetChanged shows what it added.
 */
public class ContactListAdapter extends BaseAdapter {

    private ArrayList<Subscriber> subscribers;
    private LayoutInflater inflater;

    public ContactListAdapter(Context context, ArrayList<Subscriber> subscribers) {
        this.subscribers = subscribers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subscribers.size();
    }

    @Override
    public Object getItem(int position) {
        return subscribers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtContactName);
            holder.mobile = (TextView) convertView.findViewById(R.id.txtContactNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Subscriber subscriber = subscribers.get(position);
        holder.name.setText(subscriber.getName() == null ? "" : subscriber.getName());
        holder.mobile.setText(subscriber.getMobile());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView mobile;
    }
}
