package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FeedItem;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Doctor_quick_appointment;

import java.util.List;

/**
 * The day strip of the quick-appointment board. A day's date is "18##Fri##Dec##2026"; the row
 * shows its day of month (dates), weekday (days) and month (months). The selected day is
 * highlighted and a blocked day is drawn in the blocked colour. A long press lets an ADMIN or
 * STAFF block or unblock the whole day through the fragment's blockSlotBy("DATE", ...).
 */
public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DayHolder> {

    private Context mContext;
    private List<FeedItem> days;
    private Doctor_quick_appointment fragment;

    public DateListAdapter(Context context, List<FeedItem> days, Doctor_quick_appointment fragment) {
        this.mContext = context;
        this.days = days;
        this.fragment = fragment;
    }

    /**
     * Marks the day at position as the selected one.
     */
    public void setSelected(int position) {
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setSelected_date(i == position ? "YES" : "NO");
        }
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.date_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        final FeedItem item = days.get(position);
        String[] parts = item.getDate().split("##");
        holder.dates.setText(parts[0]);
        holder.days.setText(parts[1]);
        holder.months.setText(parts[2]);
        int background = "YES".equalsIgnoreCase(item.getSelected_date()) ? R.color.day_selected : R.color.day_normal;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, background));
        int text = "YES".equalsIgnoreCase(item.getIs_date_blocked()) ? R.color.slot_blocked : R.color.day_text;
        holder.dates.setTextColor(ContextCompat.getColor(mContext, text));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    fragment.blockSlotBy("DATE", holder.getAdapterPosition(), item.getDate(), item.getIs_date_blocked());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        TextView dates, days, months;

        public DayHolder(View itemView) {
            super(itemView);
            dates = (TextView) itemView.findViewById(R.id.dates);
            days = (TextView) itemView.findViewById(R.id.days);
            months = (TextView) itemView.findViewById(R.id.months);
        }
    }
}
