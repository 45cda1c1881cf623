/*
 * Binds a list of Appointment_tracker_model entries into a RecyclerView timeline, one row per
 * appointment slot with user name, time slot and a colour-coded status. onCreateViewHolder
 * inflates the row and CustomViewHolder caches its views. onBindViewHolder then resets and sets
 * each view from the item at that position: the first row gets the start time, the last row gets
 * the end time, and the stored user's own pending slot gets a marker. The adapter is also a
 * WSEventListener; onWSResultEvent dismisses both progress dialogs and parses an
 * add_timeline_action reply.
 */
package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Appointment_tracker_model;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.List;

import org.json.JSONObject;

public class Appointment_tracker_status_adapter extends RecyclerView.Adapter<Appointment_tracker_status_adapter.CustomViewHolder> implements WSEventListener {
    /**
     * Read by index on each bind and sized in getItemCount; a null list yields zero rows.
     */
    private List<Appointment_tracker_model> feedItemList;
    /**
     * The context this adapter was constructed with.
     */
    private Context mContext;
    static int position;
    String mobile,name;

    public Appointment_tracker_status_adapter (Context context, List<Appointment_tracker_model> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public Appointment_tracker_status_adapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout params from the row XML, so full-width,
        // wrap-height params are set right after.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appointment_tracker_status_adapter,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Appointment_tracker_status_adapter.CustomViewHolder viewHolder = new Appointment_tracker_status_adapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Appointment_tracker_status_adapter.CustomViewHolder customViewHolder, final int i) {

        final Appointment_tracker_model feedItem = feedItemList.get(i);


        String start_time = feedItem.getStart_time();
        String end_time = feedItem.getEnd_time();
        String user_name = feedItem.getUser_name();
        String status = feedItem.getStatus();
        String time_slot = feedItem.getTime_slot();
        String queue_number = feedItem.getQueue_number();

        customViewHolder.start_time.setText(start_time);
        customViewHolder.end_time.setText(end_time);
        // Recycled holders keep the visibility from their last row, so all three boundary views
        // are hidden first and only the first or last position turns them back on.
        customViewHolder.end_dot.setVisibility(View.GONE);
        customViewHolder.start_time_layout.setVisibility(View.GONE);
        customViewHolder.end_time_layout.setVisibility(View.GONE);
        if (i == 0) {
            customViewHolder.start_time_layout.setVisibility(View.VISIBLE);
            customViewHolder.end_time_layout.setVisibility(View.GONE);
        }
        // For a one-item list both checks pass and this later block wins: position 0 equals size -
        // 1, so the row shows the end time and end dot, not the start time.
        if (i == feedItemList.size() - 1) {
            customViewHolder.start_time_layout.setVisibility(View.GONE);
            customViewHolder.end_time_layout.setVisibility(View.VISIBLE);
            customViewHolder.end_dot.setVisibility(View.VISIBLE);
        }
        customViewHolder.user_name.setText(user_name);
        customViewHolder.tracker_time_slot.setText(time_slot);
        String mobile=AppPreferences.getInstance(AppGlobals.appContext).getMobileNo();
        // The marker shows only when the row's mobile matches the stored number ignoring case and
        // the status is PENDING; getUser_mobile() and getStatus() must not be null here, since
        // equalsIgnoreCase is called on them.
        if (feedItem.getUser_mobile().equalsIgnoreCase(mobile)&&status.equalsIgnoreCase("PENDING")){
            customViewHolder.you_are_here.setVisibility(View.VISIBLE);
        }else {
            customViewHolder.you_are_here.setVisibility(View.GONE);
        }

        try {
            // Status is compared case-insensitively. Any value other than CLOSED, CURRENT or
            // PENDING clears the status text and hides the queue dot.
            if (status.equalsIgnoreCase("CLOSED")) {
                customViewHolder.queue_dot.setVisibility(View.GONE);
                customViewHolder.tracker_status.setText(status);
                customViewHolder.tracker_status.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            else if (status.equalsIgnoreCase("CURRENT")) {
                // Only a CURRENT row shows the queue dot, carrying the queue number; every other
                // branch hides it so a recycled row does not keep a stale number.
                customViewHolder.queue_dot.setVisibility(View.VISIBLE);
                customViewHolder.queue_dot.setText(queue_number);
                customViewHolder.tracker_status.setText(status);
                customViewHolder.tracker_status.setTextColor(mContext.getResources().getColor(R.color.lightgreencolor));
            }
            else if (status.equalsIgnoreCase("PENDING")) {
                customViewHolder.queue_dot.setVisibility(View.GONE);
                customViewHolder.tracker_status.setText(status);
                customViewHolder.tracker_status.setTextColor(mContext.getResources().getColor(R.color.lightnluecolor));
            }
            else {
                customViewHolder.queue_dot.setVisibility(View.GONE);
                customViewHolder.tracker_status.setText("");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Both progress dialogs are dismissed for every response, whatever its action.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (networkResponse.action.equals("add_timeline_action")) {
            // A reply whose status is not an integer, or that lacks status or message, throws; the
            // exception is printed and logged rather than passed on.
            try {
                JSONObject jsonObject = new JSONObject(networkResponse.respStr);
                Integer.parseInt(jsonObject.getString("status"));
                jsonObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }
        }
    }

    /**
     * Looks up each row view once when the row is inflated, so binding only sets values on the
     * cached fields.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView  end_time, start_time,tracker_time_slot,tracker_status,user_name,queue_dot,end_dot;
        LinearLayout start_time_layout,end_time_layout;
        RelativeLayout you_are_here;


        public CustomViewHolder(View view) {
            super(view);
            this.start_time_layout = (LinearLayout) view.findViewById(R.id.start_time_layout);
            this.end_time_layout = (LinearLayout) view.findViewById(R.id.end_time_layout);
            this.end_time = (TextView) view.findViewById(R.id.tracker_end_time);
            this.start_time = (TextView) view.findViewById(R.id.tracker_start_time);

            this.tracker_time_slot = (TextView) view.findViewById(R.id.tracker_time_slot);
            this.tracker_status = (TextView) view.findViewById(R.id.tracker_status);
            this.user_name = (TextView) view.findViewById(R.id.user_name);
            this.queue_dot = (TextView) view.findViewById(R.id.queue_dot);
            this.end_dot = (TextView) view.findViewById(R.id.end_dot);
            this.you_are_here= (RelativeLayout) view.findViewById(R.id.you_are_here);

        }
    }

}
