package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.util.ArrayList;

/**
 * The general info panel of the selected patient: one form row filled from the activity's
 * patient fields, with Save and the entries to the prescription, vaccination, invoice, history,
 * certificate and last prescription screens. The form fields live in adapter fields, so the
 * activity reads what was typed through them; the last holder created wins, as in
 * TabSetReminderAdapter.
 */
public class TabUserDetailAdapter extends RecyclerView.Adapter<TabUserDetailAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TabDataModal> data;
    private TabActivity tabActivity;
    private String patient_type;

    EditText tab_medical_history, tab_patient_address, tab_patient_mobile, tab_parent_mobile, tab_patient_dob;

    public TabUserDetailAdapter(Context context, ArrayList<TabDataModal> data, TabActivity tabActivity, String patient_type) {
        this.context = context;
        this.data = data;
        this.tabActivity = tabActivity;
        this.patient_type = patient_type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_user_detail_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        tab_medical_history.setText(clean(tabActivity.medical_history));
        tab_patient_address.setText(clean(tabActivity.patient_address));
        tab_patient_mobile.setText(clean(tabActivity.patient_mobile));
        tab_parent_mobile.setText(clean(tabActivity.parent_mobile));
        tab_patient_dob.setText(clean(tabActivity.patient_dob));

        // Parents' mobile and vaccination belong to children only.
        boolean child = patient_type != null && patient_type.equalsIgnoreCase("CHILDREN");
        holder.parent_mobile_layout.setVisibility(child ? View.VISIBLE : View.GONE);
        holder.vaccination.setVisibility(child ? View.VISIBLE : View.GONE);
        holder.last_prescription.setVisibility(clean(tabActivity.last_prescription).equals("") ? View.GONE : View.VISIBLE);

        holder.save_general_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tabUpdateGeneralInfo();
            }
        });
        holder.write_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_prescription();
            }
        });
        holder.vaccination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_vaccination();
            }
        });
        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_invoice("Invoice");
            }
        });
        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_invoice("History");
            }
        });
        holder.certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_invoice("Certificate");
            }
        });
        holder.last_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.profile_zoom(tabActivity.last_prescription, null, "last_prescription");
            }
        });
    }

    /**
     * The server sends a missing value as "null" text.
     */
    private static String clean(String value) {
        if (value == null || value.equalsIgnoreCase("null")) {
            return "";
        }
        return value;
    }

    @Override
    public int getItemCount() {
        // One form row, whatever data holds.
        return data.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent_mobile_layout;
        TextView save_general_info, write_prescription, vaccination, invoice, history, certificate, last_prescription;

        public ViewHolder(View itemView) {
            super(itemView);
            tab_medical_history = (EditText) itemView.findViewById(R.id.tab_medical_history);
            tab_patient_address = (EditText) itemView.findViewById(R.id.tab_patient_address);
            tab_patient_mobile = (EditText) itemView.findViewById(R.id.tab_patient_mobile);
            tab_parent_mobile = (EditText) itemView.findViewById(R.id.tab_parent_mobile);
            tab_patient_dob = (EditText) itemView.findViewById(R.id.tab_patient_dob);
            parent_mobile_layout = (LinearLayout) itemView.findViewById(R.id.parent_mobile_layout);
            save_general_info = (TextView) itemView.findViewById(R.id.save_general_info);
            write_prescription = (TextView) itemView.findViewById(R.id.write_prescription);
            vaccination = (TextView) itemView.findViewById(R.id.vaccination);
            invoice = (TextView) itemView.findViewById(R.id.invoice);
            history = (TextView) itemView.findViewById(R.id.history);
            certificate = (TextView) itemView.findViewById(R.id.certificate);
            last_prescription = (TextView) itemView.findViewById(R.id.last_prescription);
        }
    }
}
