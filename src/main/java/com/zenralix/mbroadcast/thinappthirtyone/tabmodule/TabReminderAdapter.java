/*
 * Shows reminders as list rows, each with its remark and date and a menu icon. Tapping the icon
 * opens a popup menu. Its delete item passes the row's reminder id to TabActivity.deleteReminder,
 * and its edit item passes the id, date and message to editReminder. Rows are reused through a
 * ViewHolder stored in each view's tag. The class also acts as a date-set listener that writes the
 * chosen date into the reminder_date field.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TabReminderAdapter extends BaseAdapter implements DatePickerDialog.OnDateSetListener {

    private Context mContext;
    private LayoutInflater layoutInflater;
    TextView set_reminder;
    Dialog reminder_dialog;
    EditText reminder_date, remark;
    CircleImageView select_date_icon;
    List<TabDataModal> data;
    TabActivity activity;

    public TabReminderAdapter(Context mContext, List<TabDataModal> data, TabActivity activity) {
        this.mContext = mContext;
        this.data = data;
        layoutInflater = LayoutInflater.from(this.mContext);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in. Otherwise the holder saved in
        // the view's tag is reused, so findViewById runs once per view.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.tab_reminder_list_layout, viewGroup, false);
            holder.menu_icon = (RelativeLayout) view.findViewById(R.id.menu_icon);
            holder.date = (TextView) view.findViewById(R.id.reminder_date);
            holder.remark = (TextView) view.findViewById(R.id.remark_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.remark.setText("" + data.get(position).getReminder_message());
        holder.date.setText("" + data.get(position).getReminder_date());

        final ViewHolder finalHolder = holder;
        // The listener is set again on every bind, so it captures the position of the row the view
        // shows now rather than the row it showed before being recycled.
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(mContext, finalHolder.menu_icon);
                MenuInflater inflater1 = popup.getMenuInflater();
                inflater1.inflate(R.menu.appointment_reminder_menu, popup.getMenu());
                Menu menu = popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_reminder_delete:
                                // Both actions read data at the position captured when the row was
                                // bound. The activity does the actual delete or edit.
                                activity.deleteReminder(data.get(position).getReminder_id());
                                break;
                            case R.id.action_reminder_edit:
                                activity.editReminder(data.get(position).getReminder_id(), data.get(position).getReminder_date(), data.get(position).getReminder_message());
                                break;
                        }
                        // Returns true for any menu item, so the click counts as handled even for
                        // ids that match no case.
                        return true;
                    }
                });

                popup.show();

            }
        });

        return view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The DatePicker month is zero-based, so 1 is added. Values are not zero-padded: month 0
        // and day 5 give "5-1-" followed by the year.
        reminder_date.setText(String.valueOf(day) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year));
    }

    public class ViewHolder {
        private TextView date, remark;
        private RelativeLayout menu_icon;
    }
}
