package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FeedItem;

import java.util.List;

/**
 * The slot grid of the quick-appointment board. Each cell shows the slot label in time_slot,
 * coloured by its status: AVAILABLE, BOOKED, BLOCKED, or BBOOKED (the user's own pick). A slot
 * flagged SELECTED is drawn in bold.
 */
public class TimeSlotAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeedItem> slots;

    public TimeSlotAdapter(Context context, List<FeedItem> slots) {
        this.mContext = context;
        this.slots = slots;
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.time_slot_item, parent, false);
        }
        TextView time_slot = (TextView) convertView.findViewById(R.id.time_slot);
        FeedItem item = slots.get(position);
        time_slot.setText(item.getSlot());
        String status = item.getStatus() == null ? "" : item.getStatus();
        int colour;
        if (status.equalsIgnoreCase("BOOKED")) {
            colour = R.color.slot_booked;
        } else if (status.equalsIgnoreCase("BLOCKED")) {
            colour = R.color.slot_blocked;
        } else if (status.equalsIgnoreCase("BBOOKED")) {
            colour = R.color.slot_picked;
        } else {
            colour = R.color.slot_available;
        }
        time_slot.setBackgroundColor(ContextCompat.getColor(mContext, colour));
        boolean selected = "SELECTED".equalsIgnoreCase(item.getSet_selected_slot());
        time_slot.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }
}
