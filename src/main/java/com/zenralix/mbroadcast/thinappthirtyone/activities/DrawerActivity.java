package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DasboardGridModel;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The main screen after the splash: the dashboard tiles that the splash built from the server's
 * custom icons (AppGlobals.gridList), in a grid, and the support-chat entry that the version
 * check switches on or off through showChatSupport. A tile with a target link opens that link.
 */
public class DrawerActivity extends BaseActivity {

    /**
     * The last value given to showChatSupport, "YES" or "NO"; it applies to the next screen too.
     */
    private static String chat_support = "NO";
    /**
     * The screen on show, if any, so that showChatSupport can update it at once.
     */
    private static DrawerActivity instance;

    GridView dashboard_grid;
    TextView support_chat, txtNoDashboardItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity);
        instance = this;
        dashboard_grid = (GridView) findViewById(R.id.dashboard_grid);
        support_chat = (TextView) findViewById(R.id.support_chat);
        txtNoDashboardItem = (TextView) findViewById(R.id.txtNoDashboardItem);
        setDashboard();
        applyChatSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void setDashboard() {
        final ArrayList<DasboardGridModel> gridList = AppGlobals.gridList == null
                ? new ArrayList<DasboardGridModel>() : AppGlobals.gridList;
        txtNoDashboardItem.setVisibility(gridList.isEmpty() ? View.VISIBLE : View.GONE);
        dashboard_grid.setAdapter(new DashboardGridAdapter(this, gridList));
        dashboard_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String link = gridList.get(position).getTarget_link();
                    if (link != null && link.length() > 0) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(link));
                        startActivity(i);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), DrawerActivity.this);
                }
            }
        });
    }

    private void applyChatSupport() {
        support_chat.setVisibility(chat_support.equalsIgnoreCase("YES") ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows ("YES") or hides ("NO") the support-chat entry.
     */
    public static void showChatSupport(String show) {
        chat_support = show;
        if (instance != null) {
            instance.applyChatSupport();
        }
    }

    /**
     * One tile: the icon (a drawable when resId is set, else the image at icon_path) over its text.
     */
    public class DashboardGridAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<DasboardGridModel> data;
        private LayoutInflater inflater;

        public DashboardGridAdapter(Context context, ArrayList<DasboardGridModel> data) {
            this.mContext = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dashboard_grid_item, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.dashboard_icon);
            TextView text = (TextView) convertView.findViewById(R.id.dashboard_text);
            DasboardGridModel item = data.get(position);
            text.setText(item.getText());
            if (item.getResId() != 0) {
                icon.setImageResource(item.getResId());
            } else {
                Util.loadImage(icon, item.getIcon_path(), R.drawable.ic_launcher);
            }
            return convertView;
        }
    }
}
