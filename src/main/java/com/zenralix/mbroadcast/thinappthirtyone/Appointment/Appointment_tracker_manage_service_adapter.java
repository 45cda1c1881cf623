package com.zenralix.mbroadcast.thinappthirtyone.Appointment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.util.ArrayList;

/**
 * Shows an appointment's services as tags in a flow layout. A selected tag is drawn green with white
 * text, an unselected one white with green text; setSelected writes into the same model objects the caller holds, so
 * the caller reads the selection straight from its own list.
 */
public class Appointment_tracker_manage_service_adapter extends RecyclerView.Adapter<Appointment_tracker_manage_service_adapter.ViewHolder> {
    private Context context;
    private ArrayList<NewQuickAppointmentModel> service_list;

    public Appointment_tracker_manage_service_adapter(Context context, ArrayList<NewQuickAppointmentModel> service_list) {
        this.context = context;
        this.service_list = service_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appointment_tracker_manage_service_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewQuickAppointmentModel service = service_list.get(position);
        holder.txttags_selected.setText(service.getTag_name());
        if ("YES".equalsIgnoreCase(service.getTag_selected())) {
            holder.txttags_selected.setBackgroundColor(ContextCompat.getColor(context, R.color.lightgreencolor));
            holder.txttags_selected.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.txttags_selected.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.txttags_selected.setTextColor(ContextCompat.getColor(context, R.color.lightgreencolor));
        }
    }

    @Override
    public int getItemCount() {
        return (null != service_list ? service_list.size() : 0);
    }

    /**
     * Sets the tag's selection to "YES" or "NO" and redraws the row when refresh is true.
     */
    public void setSelected(int position, String selected, boolean refresh) {
        service_list.get(position).setTag_selected(selected);
        if (refresh) {
            notifyItemChanged(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txttags_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            txttags_selected = (TextView) itemView.findViewById(R.id.txttags_selected);
        }
    }
}
