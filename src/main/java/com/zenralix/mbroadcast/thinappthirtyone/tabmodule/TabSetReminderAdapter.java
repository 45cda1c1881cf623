/*
 * Shows reminder entry rows, each with a date field filled with today's date, a remark field, a
 * date icon and a set button. The icon opens a DatePickerDialog, and this adapter is its listener.
 * The button checks both fields, then calls tabActivity.tabManageReminder. It passes "0" as the id
 * when the activity's action_type is ADD, or the activity's reminder_id when it is UPDATE. There
 * is one more row than the size of data, so an empty list still shows one form.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter for the reminder entry form. The date and remark fields live in adapter fields, not in
 * the holder, so every created holder overwrites them; the date icon click points them at its row.
 */
public class TabSetReminderAdapter extends RecyclerView.Adapter<TabSetReminderAdapter.ViewHolder>
        implements DatePickerDialog.OnDateSetListener {
    /**
     * Set to the current time in each holder constructor, and read for the picker's starting date.
     * It holds the time at which the latest holder was created.
     */
    Calendar now;
    /**
     * Overwritten by each holder constructor, so it points to the title view of the last created
     * row.
     */
    TextView reminder_title;
    TabActivity tabActivity;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<TabDataModal> data;

    public TabSetReminderAdapter(Context context, List<TabDataModal> data, TabActivity tabActivity){
        this.data=data;
        this.context=context;
        this.tabActivity = tabActivity;
        layoutInflater=LayoutInflater.from(context);
    }
    /**
     * Set by each ViewHolder constructor and by the date icon click, and read by onDateSet.
     */
    EditText reminder_date, remark;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.tabsetreminderlayout, viewGroup, false);
        // Replaces the inflated layout parameters so that each row fills the width and wraps its
        // content in height.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new TabSetReminderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The fields are looked up in this row's own view, so validation and submission read this
        // row and not the shared adapter fields.
        final EditText rowDate = viewHolder.itemView.findViewById(R.id.reminder_date);
        final EditText rowRemark = viewHolder.itemView.findViewById(R.id.remark);
        viewHolder.select_date_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDateSet writes into reminder_date, so pointing it at this row's field before
                // the dialog opens makes the picked date land in this row. Calendar.MONTH is
                // zero-based, as the dialog expects, so it is passed unchanged.
                reminder_date = rowDate;
                new DatePickerDialog(tabActivity, TabSetReminderAdapter.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DATE)).show();
            }
        });

        viewHolder.set_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reminder_date_txt= rowDate.getText().toString();
                String remark_txt= rowRemark.getText().toString();
                // The date is checked first. When both fields are empty, only the date field shows
                // an error.
                if (reminder_date_txt.equals("")) {
                    rowDate.setError("Please select reminder date");
                }else if (remark_txt.equals("")) {
                    rowRemark.setError("Enter your reminder message");
                }else{
                    // action_type is compared ignoring case. Any value other than ADD or UPDATE
                    // means nothing is sent.
                    if(tabActivity.action_type.equalsIgnoreCase("ADD")){
                        tabActivity.tabManageReminder("0",remark_txt,reminder_date_txt);
                    }else if(tabActivity.action_type.equalsIgnoreCase("UPDATE")){
                        tabActivity.tabManageReminder(tabActivity.reminder_id,remark_txt,reminder_date_txt);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row beyond data. With three items, four rows are shown.
        return data.size()+1;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Writes the same unpadded day-month-year format that the holder uses to fill in today's
        // date. For example, day 9 with month index 10 gives "9-11-" followed by the year.
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView set_reminder;
        CircleImageView select_date_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            reminder_date = itemView.findViewById(R.id.reminder_date);
            remark = itemView.findViewById(R.id.remark);
            set_reminder = itemView.findViewById(R.id.set_reminder);
            select_date_icon = itemView.findViewById(R.id.date_icon);
            reminder_title = itemView.findViewById(R.id.reminder_title);
            // Creating any holder also resets the shared now, which the picker uses as its
            // starting date.
            now = Calendar.getInstance();
            int month = now.get(Calendar.MONTH)+1;
            // Calendar.MONTH is zero-based, so month is shifted by one. The result has no zero
            // padding, for example "7-3-" followed by the year.
            reminder_date.setText(now.get(Calendar.DATE)+ "-"+ month +"-"+ now.get(Calendar.YEAR));
        }
    }
}
