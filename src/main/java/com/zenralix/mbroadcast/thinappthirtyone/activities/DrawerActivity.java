package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.Appointment.New_Quick_Appointment_Activity;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Channel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DasboardGridModel;
import com.zenralix.mbroadcast.thinappthirtyone.speech.MainVoiceActivity;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabActivity;
import com.zenralix.mbroadcast.thinappthirtyone.telemedicine.PatientHomeActivity;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * The main screen after the splash: the dashboard tiles that the splash built from the server's
 * custom icons (AppGlobals.gridList), in a grid, the banners the splash stored (MyPrefs
 * FirstImage..FifthImage, each opening its ...Url), and the support-chat entry that the version
 * check switches on or off through showChatSupport. A tile with a target link opens that link.
 * The drawer (menu button) holds one entry per screen that nothing else opens, shown when the
 * feature switch the splash stored for it is YES (for role USER also its SHOW_USER_TO_* switch;
 * no switch: always), then the social links that are set.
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
    DrawerLayout drawer_layout;
    ListView drawer_list;
    LinearLayout banner_layout;
    ArrayList<String> drawerTexts = new ArrayList<String>();
    ArrayList<Intent> drawerIntents = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity);
        instance = this;
        dashboard_grid = (GridView) findViewById(R.id.dashboard_grid);
        support_chat = (TextView) findViewById(R.id.support_chat);
        txtNoDashboardItem = (TextView) findViewById(R.id.txtNoDashboardItem);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer_list = (ListView) findViewById(R.id.drawer_list);
        banner_layout = (LinearLayout) findViewById(R.id.banner_layout);
        findViewById(R.id.drawer_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });
        support_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DrawerActivity.this, MainactivityMongoChat.class);
                i.putExtra("TO", AppGlobals.chat_reference);
                i.putExtra("TO_USER", getString(R.string.support_chat));
                i.putExtra("ID", "");
                startActivity(i);
            }
        });
        setDashboard();
        setBanners();
        setDrawer();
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

    private void setBanners() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String[] names = {"First", "Second", "Third", "Fourth", "Fifth"};
        for (String name : names) {
            String path = prefs.getString(name + "Image", "");
            final String url = prefs.getString(name + "ImageUrl", "");
            if (Util.isNotEmptyString(path)) {
                ImageView banner = new ImageView(this);
                banner.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) (320 * getResources().getDisplayMetrics().density),
                        (int) (120 * getResources().getDisplayMetrics().density)));
                banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Util.loadImage(banner, path, R.drawable.ic_launcher);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.isNotEmptyString(url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
                banner_layout.addView(banner);
            }
        }
    }

    private void setDrawer() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        boolean user = prefs.getString("appointment_user_role", "").equalsIgnoreCase("USER");
        boolean advance = "YES".equalsIgnoreCase(AppGlobals.advance_quick_appointment);
        String channel = prefs.getString("DEFAULT_CHANNEL_ID", "");
        addEntry(prefs, user, "TABLET", null, R.string.drawer_tab, new Intent(this, TabActivity.class));
        addEntry(prefs, user, "CHAT", "SHOW_USER_TO_CHAT", R.string.chat, new Intent(this, FirebaseChat.class));
        addEntry(prefs, user, "DOCUMENT_MANAGEMENT", "SHOW_DOCUMENT_TO_USER", R.string.doc_documents,
                new Intent(this, NewDocumentMain.class));
        addEntry(prefs, user, advance ? "NEW_QUICK_APPOINTMENT" : "QUICK_APPOINTMENT",
                advance ? "SHOW_USER_TO_NEW_QUICK_APPOINTMENT" : "SHOW_USER_TO_QUICK_APPOINTMENT", R.string.appointment,
                new Intent(this, advance ? New_Quick_Appointment_Activity.class : Appointment_activity.class));
        addEntry(prefs, user, "SETTING", null, R.string.drawer_appointment_settings,
                new Intent(this, Appointment_setting_activity.class));
        addEntry(prefs, user, "LAB", "SHOW_USER_TO_LAB", R.string.drawer_lab, new Intent(this, LabPrescriptionList.class)
                .putExtra("ID", Util.isNotEmptyString(AppGlobals.lab_user_id) ? Integer.parseInt(AppGlobals.lab_user_id) : 0));
        addEntry(prefs, user, "TELEMEDICINE", "SHOW_USER_TO_TELEMEDICINCE", R.string.drawer_telemedicine,
                new Intent(this, PatientHomeActivity.class));
        addEntry(prefs, user, "SUBSCRIBER_LIST", "SHOW_USER_TO_SUBSCRIBER_LIST", R.string.drawer_subscribers,
                new Intent(this, AddSubscriberActivity.class).putExtra("Serializable", new Channel()));
        addEntry(prefs, user, "IS_COLLABORAOTR", null, R.string.collaborators, new Intent(this, AddCollaborator.class)
                .putExtra("ID", Util.isNotEmptyString(channel) ? Integer.parseInt(channel) : 0));
        addEntry(prefs, user, null, null, R.string.contact_us, new Intent(this, AboutActivity.class));
        addEntry(prefs, user, null, null, R.string.drawer_devices, new Intent(this, ActiveUserActivity.class));
        addEntry(prefs, user, null, null, R.string.drawer_buy_features, new Intent(this, AddFeatureActivity.class));
        addEntry(prefs, user, null, null, R.string.drawer_refer_doctor, new Intent(this, InviteDoctor.class));
        addEntry(prefs, user, null, null, R.string.drawer_voice_prescription, new Intent(this, MainVoiceActivity.class));
        addLink(AppGlobals.drawer_linkedin, R.string.drawer_linkedin);
        addLink(AppGlobals.drawer_facebook, R.string.drawer_facebook);
        addLink(AppGlobals.drawer_instagram, R.string.drawer_instagram);
        addLink(AppGlobals.drawer_website, R.string.drawer_website);
        addLink(AppGlobals.drawer_twitter, R.string.drawer_twitter);
        addLink(AppGlobals.drawer_youtube, R.string.drawer_youtube);
        addLink(AppGlobals.drawer_pinterest, R.string.drawer_pinterest);
        drawer_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawerTexts));
        drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer_layout.closeDrawers();
                startActivity(drawerIntents.get(position));
            }
        });
    }

    /**
     * Adds an entry when its switch (none: always) is YES and, for role USER, its user switch too.
     */
    private void addEntry(SharedPreferences prefs, boolean user, String feature, String userFeature, int text, Intent intent) {
        if ((feature == null || prefs.getString(feature, "").equalsIgnoreCase("YES"))
                && (!user || userFeature == null || prefs.getString(userFeature, "").equalsIgnoreCase("YES"))) {
            drawerTexts.add(getString(text));
            drawerIntents.add(intent);
        }
    }

    private void addLink(String link, int text) {
        if (Util.isNotEmptyString(link)) {
            drawerTexts.add(getString(text));
            drawerIntents.add(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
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
