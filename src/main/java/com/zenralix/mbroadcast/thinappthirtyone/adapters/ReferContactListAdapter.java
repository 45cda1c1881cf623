package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabDataModal;

import java.util.ArrayList;
import java.util.Map;

/**
 * The phone contacts to refer, in InviteDoctor's pick-from-contacts dialog. Each map holds
 * "Name", "Phone" and "is_selected" ("true"/"false"); a row tap flips is_selected in the map
 * itself, so InviteDoctor sees the choice. getSelectedContacts gives the chosen ones as
 * TabDataModal (patient_name = name, parent_mobile = phone).
 */
public class ReferContactListAdapter extends RecyclerView.Adapter<ReferContactListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Map<String, String>> contacts;

    public ReferContactListAdapter(Context context, ArrayList<Map<String, String>> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_contact_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Map<String, String> contact = contacts.get(position);
        holder.name.setText(contact.get("Name"));
        holder.phone.setText(contact.get("Phone"));
        holder.check.setChecked("true".equalsIgnoreCase(contact.get("is_selected")));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !"true".equalsIgnoreCase(contact.get("is_selected"));
                contact.put("is_selected", selected ? "true" : "false");
                holder.check.setChecked(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public ArrayList<TabDataModal> getSelectedContacts() {
        ArrayList<TabDataModal> selected = new ArrayList<>();
        for (Map<String, String> contact : contacts) {
            if ("true".equalsIgnoreCase(contact.get("is_selected"))) {
                TabDataModal modal = new TabDataModal();
                modal.setPatient_name(contact.get("Name"));
                modal.setParent_mobile(contact.get("Phone"));
                selected.add(modal);
            }
        }
        return selected;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txtReferName);
            phone = (TextView) itemView.findViewById(R.id.txtReferPhone);
            check = (CheckBox) itemView.findViewById(R.id.chkRefer);
        }
    }
}
