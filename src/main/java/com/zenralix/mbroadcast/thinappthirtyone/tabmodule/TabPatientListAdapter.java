package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient or appointment rows of the dashboard. data is the list on screen (narrowed by the
 * search filter), dataFilter the list the adapter was built with. In APPOINTMENT mode a NEW row
 * also offers close, skip and services; item_position keeps the row the last of these was started
 * from, which TabActivity's replies read.
 */
public class TabPatientListAdapter extends RecyclerView.Adapter<TabPatientListAdapter.ViewHolder> implements Filterable {
    private Context context;
    private String request_for;
    private TabActivity tabActivity;
    public List<TabDataModal> data;
    private List<TabDataModal> dataFilter;
    public int item_position;

    public TabPatientListAdapter(Context context, List<TabDataModal> data, String request_for, TabActivity tabActivity) {
        this.context = context;
        this.data = data;
        this.dataFilter = data;
        this.request_for = request_for;
        this.tabActivity = tabActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_patient_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            final TabDataModal patient = data.get(position);
            holder.patient_name.setText(patient.getPatient_name());
            holder.patient_mobile.setText(patient.getParent_mobile());
            Util.loadImage(holder.patient_image, patient.getPatient_image(), R.drawable.user_placeholder);
            if ("YES".equalsIgnoreCase(patient.getItem_selected())) {
                holder.rlmain.setBackgroundColor(ContextCompat.getColor(context, R.color.lightgreencolor));
                holder.patient_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.rlmain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.patient_name.setTextColor(ContextCompat.getColor(context, R.color.lightnluecolor));
            }

            if (request_for.equalsIgnoreCase("APPOINTMENT")) {
                // The label holds the token before "##" and the appointment text after it.
                String label = patient.getLabel() == null ? "" : patient.getLabel();
                String[] label_array = label.split("##");
                holder.token_no.setVisibility(View.VISIBLE);
                holder.token_no.setText(label_array[0]);
                holder.patient_mobile.setText(label_array.length > 1 ? label_array[1] : patient.getParent_mobile());
                holder.paid_status.setVisibility("YES".equalsIgnoreCase(patient.getIs_payed()) ? View.VISIBLE : View.GONE);
                if ("NEW".equalsIgnoreCase(patient.getAppointment_status())) {
                    holder.appointment_actions.setVisibility(View.VISIBLE);
                } else {
                    holder.appointment_actions.setVisibility(View.GONE);
                }
            } else {
                holder.token_no.setVisibility(View.GONE);
                holder.paid_status.setVisibility(View.GONE);
                holder.appointment_actions.setVisibility(View.GONE);
            }

            holder.close_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        item_position = pos;
                        tabActivity.closed_book_appointment(data.get(pos).getAppointment_id(), pos);
                    }
                }
            });
            holder.skip_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        item_position = pos;
                        tabActivity.appointment_skip(data.get(pos).getAppointment_id());
                    }
                }
            });
            holder.appointment_services.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        item_position = pos;
                        // A non-ADD request asks for the appointment's services; the reply opens
                        // the service dialog.
                        tabActivity.tracker_manage_service(Integer.parseInt(data.get(pos).getAppointment_id()), "GET", "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        return (null != data ? data.size() : 0);
    }

    /**
     * The rows on screen.
     */
    public List<TabDataModal> list() {
        return data;
    }

    /**
     * The rows the adapter was built with, before any search.
     */
    public List<TabDataModal> list2() {
        return dataFilter;
    }

    /**
     * Keeps the rows whose name, mobile or label contains the text, ignoring case; an empty text
     * shows every row again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                List<TabDataModal> filteredList;
                if (charString.isEmpty()) {
                    filteredList = dataFilter;
                } else {
                    filteredList = new ArrayList<>();
                    for (TabDataModal row : dataFilter) {
                        if (contains(row.getPatient_name(), charString) || contains(row.getParent_mobile(), charString)
                                || contains(row.getLabel(), charString)) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                data = (List<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase().contains(query);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlmain, appointment_actions;
        CircleImageView patient_image;
        TextView patient_name, patient_mobile, token_no, paid_status, close_appointment, skip_appointment, appointment_services;

        public ViewHolder(View itemView) {
            super(itemView);
            rlmain = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            appointment_actions = (RelativeLayout) itemView.findViewById(R.id.appointment_actions);
            patient_image = (CircleImageView) itemView.findViewById(R.id.patient_image);
            patient_name = (TextView) itemView.findViewById(R.id.patient_name);
            patient_mobile = (TextView) itemView.findViewById(R.id.patient_mobile);
            token_no = (TextView) itemView.findViewById(R.id.token_no);
            paid_status = (TextView) itemView.findViewById(R.id.paid_status);
            close_appointment = (TextView) itemView.findViewById(R.id.close_appointment);
            skip_appointment = (TextView) itemView.findViewById(R.id.skip_appointment);
            appointment_services = (TextView) itemView.findViewById(R.id.appointment_services);
        }
    }
}
