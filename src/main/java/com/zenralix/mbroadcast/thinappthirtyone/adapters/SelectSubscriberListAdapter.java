package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Contact;

import java.util.ArrayList;

/**
 * The device contacts to pick from: name, number and a CheckBox (check) that shows the contact's
 * selected flag. The activity toggles the flag and the CheckBox on a row tap. While a search is
 * shown, the part of the name that matches the search text is coloured.
 */
public class SelectSubscriberListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Contact> contacts;
    private String searchText;
    private LayoutInflater inflater;

    public SelectSubscriberListAdapter(Activity activity, ArrayList<Contact> contacts, String searchText) {
        this.activity = activity;
        this.contacts = contacts;
        this.searchText = searchText;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_subscriber_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtSubscriberName);
            holder.number = (TextView) convertView.findViewById(R.id.txtSubscriberNumber);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = contacts.get(position);
        holder.name.setText(highlight(contact.getName() == null ? "" : contact.getName()));
        holder.number.setText(contact.getContact());
        holder.check.setChecked(contact.isSelected());
        return convertView;
    }

    /**
     * Colours the first case-insensitive match of the search text in the name.
     */
    private CharSequence highlight(String name) {
        if (searchText == null || searchText.length() == 0) {
            return name;
        }
        int start = name.toLowerCase().indexOf(searchText.toLowerCase());
        if (start < 0) {
            return name;
        }
        SpannableString spannable = new SpannableString(name);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary)),
                start, start + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static class ViewHolder {
        TextView name;
        TextView number;
        CheckBox check;
    }
}
