/*
 * Shows a tabbed chat screen whose pages are list fragments, with a search box, a floating action
 * menu and a dialog for starting a chat with a new mobile number. Creation, tab selection, search,
 * clearing, resume and the "chat_dashboard" local broadcast all refresh the same way. Each finds
 * the current page by the tag FragmentPagerAdapter gives it, android:switcher:<pager
 * id>:<position>, and calls that fragment's own load or search method. Each also adjusts the
 * menu's visibility from the app category, the appointment role and the stored role id.
 * setupViewPager fixes the number of tabs once, from those same values. Starting a chat opens
 * MainactivityMongoChat and then posts an SMS-link command, whose result callback only dismisses
 * the progress dialog.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.ContactListFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.FragmentChats;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.FragmentMembers;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.SubcriberFragment;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDsend_chat_link_sms;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.FontTypeface;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the add_memo button inside the floating menu, and
 * WSEventListener so it can receive the result of the SMS-link request it posts.
 */
public class FirebaseChat extends BaseActivity implements View.OnClickListener,WSEventListener {

    /**
     * Holds the page fragments and their titles in tab order; setupViewPager fills it completely
     * before handing it to viewPager.
     */
    ViewPagerAdapter pageradapter;
    private FloatingActionButton fab_add_memo;
    ImageView back;
    EditText edtsearch;
    ImageView  search_doctor;
    private ImageView delete;

    LinearLayoutManager llList;
    GridLayoutManager mLayoutManager1;

    FloatingActionMenu menu;

    /**
     * Collects the floating action menus prepared by setUpFAB; only the single menu from R.id.fab
     * is ever added.
     */
    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Created with the activity, so its delayed runnables, the 500 ms show and hide steps of the
     * search field, run on the main thread.
     */
    private Handler mHandler = new Handler();

    private TextView appname;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try block: an exception at any step is logged through
        // AppGlobals.logger, and every later step is skipped, including the listeners, initialize
        // and setUpFAB.
        try {
            setContentView(R.layout.firebasechat);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            menu = (FloatingActionMenu) findViewById(R.id.fab);
            appname = (TextView) findViewById(R.id.appname);

            // The toolbar title is blanked so that only the appname TextView shows the application
            // name.
            toolbar.setTitle("");

            back = (ImageView) findViewById(R.id.back);
            delete = (ImageView) findViewById(R.id.delete);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            appname.setText("" + AppGlobals.change_to_hindi(R.string.app_name, FirebaseChat.this));

            // This is a static field on AppGlobals, so the value set here stays after the activity
            // is gone.
            AppGlobals.firbasechattabcount = 1;

            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            viewPager = (ViewPager) findViewById(R.id.pager);
            // tabLayout has to be assigned before this call, because setupViewPager switches it to
            // scrollable mode when it adds four tabs.
            setupViewPager(viewPager);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Builds one tab per adapter page, labelled from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);


            // Looks up the shown page by the tag FragmentPagerAdapter uses for its fragments; if
            // no fragment with that tag exists yet, f is null, instanceof is false for null, and
            // none of the branches run.
            Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
            if (f instanceof FragmentChats) {
                // On the chats page a role id of 5 hides the menu; any other role leaves its
                // visibility unchanged.
                if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                    menu.setVisibility(View.GONE);
                }
                ((FragmentChats) f).getChatList();
            } else if (f instanceof FragmentMembers) {
                // On the members page the menu is shown for a HOSPITAL app whose appointment role
                // is not USER, or for any other category when the role id is 5; this branch never
                // hides it.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                    {
                        menu.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                        menu.setVisibility(View.VISIBLE);
                    }
                }

                ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),26);
            }else if (f instanceof ContactListFragment) {

                    // At creation the contacts page only gets pickContact. The tab listener below
                    // also calls getsubscriberList first. No branch here handles the subscriber
                    // page.
                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                        menu.setVisibility(View.GONE);
                    }
                ((ContactListFragment) f).pickContact();

            }


            // Keeps the tab strip's selection in step when the user swipes between pages.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The pager moves first so that the lookup on the next line, which keys on
                    // getCurrentItem, finds the fragment of the tab just selected.
                    viewPager.setCurrentItem(tab.getPosition());
                    Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                    if (f instanceof FragmentChats) {
                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                            menu.setVisibility(View.GONE);
                        }
                        ((FragmentChats) f).getChatList();
                    } else if (f instanceof FragmentMembers) {
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                            {
                                menu.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                menu.setVisibility(View.VISIBLE);
                            }
                        }
                        ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 26);
                    }else if (f instanceof ContactListFragment) {

                        // For the contacts page the subscriber list is requested before
                        // pickContact is called.
                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                            menu.setVisibility(View.GONE);
                        }
                        ((ContactListFragment) f).getsubscriberList();
                        ((ContactListFragment) f).pickContact();

                    }
                    else if (f instanceof SubcriberFragment) {

                        // The subscriber page is reloaded with 0 and an empty string, the same
                        // arguments every unfiltered reload uses; a search passes the typed text
                        // as the second argument instead.
                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                            menu.setVisibility(View.GONE);
                        }
                        ((SubcriberFragment) f).getsubscriberList(0, "");

                    }
                }

                // Unselecting or reselecting a tab triggers no reload.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            edtsearch = (EditText) findViewById(R.id.edtsearch);
            edtsearch.setHint("" + AppGlobals.change_to_hindi(R.string.search_by_name, FirebaseChat.this));

            search_doctor = (ImageView) findViewById(R.id.search_doctor);
            // The search button drives three states of edtsearch. When it is hidden, the button
            // slides it in. When it is visible with text, the button runs a search on the current
            // page and clears the box. When it is visible and empty, the button reloads the page's
            // unfiltered list and slides the field out.
            search_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (edtsearch.getVisibility() == View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_from_right1);
                        edtsearch.startAnimation(animation);
                        // The field and the delete icon become VISIBLE only after 500 ms. A second
                        // tap inside that window still sees GONE, so it starts the slide-in
                        // animation again.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.VISIBLE);
                                delete.setVisibility(View.VISIBLE);
                                edtsearch.clearAnimation();
                            }
                        }, 500);
                    } else if (edtsearch.getVisibility() == View.VISIBLE) {

                        // length() counts every character of the current text, so this path runs
                        // when anything, even a space, has been typed.
                        if (edtsearch.length() > 0) {

                            if (edtsearch.getText().toString().length() > 0) {

                                // Each page type has its own search entry: FragmentChats,
                                // FragmentMembers and ContactListFragment take search(text), while
                                // SubcriberFragment is reloaded with getsubscriberList(0, text).
                                // For example, typing ram on the subscriber page calls
                                // getsubscriberList(0, "ram").
                                Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                                if (f instanceof FragmentChats) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((FragmentChats) f).search("" + edtsearch.getText().toString());

                                } else if (f instanceof FragmentMembers) {
                                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                                        {
                                            menu.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                            menu.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    ((FragmentMembers) f).search("" + edtsearch.getText().toString());
                                }else if (f instanceof ContactListFragment) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((ContactListFragment) f).search("" + edtsearch.getText().toString());

                                }
                                else if (f instanceof SubcriberFragment) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((SubcriberFragment) f).getsubscriberList(0, edtsearch.getText().toString());

                                }

                                // After a search the box is emptied and the keyboard hidden, but
                                // the field stays visible. The next tap therefore finds an empty
                                // box and takes the reload-and-close path.
                                edtsearch.setText("");
                                InputMethodManager imlmm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imlmm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);

                            } else {
                                // Reloads the current page's full list in the same way as the
                                // empty-box path further down, then slides the field out.
                                Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                                if (f instanceof FragmentChats) {
                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((FragmentChats) f).getChatList();
                                } else if (f instanceof FragmentMembers) {
                                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                                        {
                                            menu.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                            menu.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),26);
                                }
                                else if (f instanceof ContactListFragment) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((ContactListFragment) f).getsubscriberList();
                                    ((ContactListFragment) f).pickContact();

                                }

                                else if (f instanceof SubcriberFragment) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((SubcriberFragment) f).getsubscriberList(0, "");

                                }

                                Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                                edtsearch.startAnimation(animation);
                                edtsearch.setText("");
                                delete.setVisibility(View.GONE);
                                // The field is set GONE only 500 ms after the slide-out starts, so
                                // the animation plays while the view is still visible.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        edtsearch.setVisibility(View.GONE);
                                        edtsearch.clearAnimation();
                                    }
                                }, 500);
                            }

                        } else {
                            // An empty, visible box closes the search. The delete icon hides at
                            // once, the current page reloads its unfiltered list, and the field
                            // and icon go GONE after 500 ms.
                            if (edtsearch.length() == 0) {
                                Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                                edtsearch.startAnimation(animation);
                                delete.setVisibility(View.GONE);

                                Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                                if (f instanceof FragmentChats) {
                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((FragmentChats) f).getChatList();
                                } else if (f instanceof FragmentMembers) {
                                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                                        {
                                            menu.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                            menu.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),26);
                                }else if (f instanceof ContactListFragment) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((ContactListFragment) f).getsubscriberList();
                                    ((ContactListFragment) f).pickContact();

                                }
                                else if (f instanceof SubcriberFragment) {

                                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                        menu.setVisibility(View.GONE);
                                    }
                                    ((SubcriberFragment) f).getsubscriberList(0, "");

                                }

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        edtsearch.setVisibility(View.GONE);
                                        delete.setVisibility(View.GONE);
                                        edtsearch.clearAnimation();
                                    }
                                }, 500);
                            }
                        }

                    }

                }
            });

            // The delete icon closes the search from any text: it empties the box, reloads the
            // current page's unfiltered list and slides the field out. It does nothing while the
            // field is hidden.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edtsearch.getVisibility() == View.VISIBLE) {
                        edtsearch.setText("");
                        delete.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                        edtsearch.startAnimation(animation);
                        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                        if (f instanceof FragmentChats) {
                            if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                menu.setVisibility(View.GONE);
                            }
                            ((FragmentChats) f).getChatList();
                        } else if (f instanceof FragmentMembers) {
                            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                                {
                                    menu.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                    menu.setVisibility(View.VISIBLE);
                                }
                            }

                            ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),26);
                        }else if (f instanceof ContactListFragment) {

                            if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                menu.setVisibility(View.GONE);
                            }
                            ((ContactListFragment) f).getsubscriberList();
                            ((ContactListFragment) f).pickContact();

                        }
                        else if (f instanceof SubcriberFragment) {

                            if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                                menu.setVisibility(View.GONE);
                            }
                            ((SubcriberFragment) f).getsubscriberList(0, "");

                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.GONE);
                                edtsearch.clearAnimation();
                            }
                        }, 500);
                    }
                }
            });

            // initialize runs after the page dispatch above, so its menu visibility decision
            // replaces any set there. setUpFAB depends on the menu reference that initialize
            // assigns.
            initialize();
            setUpFAB();
        }catch (Exception e)
        {
            AppGlobals.logger.error(Log.getStackTraceString(e),FirebaseChat.this);
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed finishes the activity first. When this activity was the only one in its
     * task, DrawerActivity is started so the task does not end empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent i = new Intent(FirebaseChat.this, DrawerActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }


    /**
     * Every resume registers the receiver and refreshes the shown page, but only the chats and
     * members pages; the contacts and subscriber pages are not reloaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("chat_dashboard"));
            Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
            if (f instanceof FragmentChats) {
                if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                    menu.setVisibility(View.GONE);
                }
                ((FragmentChats) f).getChatList();
            } else if (f instanceof FragmentMembers) {
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                    {
                        menu.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                        menu.setVisibility(View.VISIBLE);
                    }
                }

                ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),26);
            }
        }catch (Exception e)
        {
            AppGlobals.logger.error(Log.getStackTraceString(e),FirebaseChat.this);
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so chat_dashboard broadcasts sent while
        // the activity is paused never reach the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Any local broadcast with the action chat_dashboard triggers the same refresh as onResume;
     * the message extra is only written to the log.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent

            try {
                Log.d("receiver", "Got message: " + intent.getStringExtra("message"));

                Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                if (f instanceof FragmentChats) {
                    if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                        menu.setVisibility(View.GONE);
                    }
                    ((FragmentChats) f).getChatList();
                } else if (f instanceof FragmentMembers) {
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                        {
                            menu.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                            menu.setVisibility(View.VISIBLE);
                        }
                    }

                    ((FragmentMembers) f).sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(),26);
                }


            }catch (Exception e)
            {
                AppGlobals.logger.error(Log.getStackTraceString(e),FirebaseChat.this);
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets the menu's visibility once, both ways. It is shown for a HOSPITAL app whose appointment
     * role is not USER, or for any other category when the role id is 5, and hidden otherwise. For
     * example, a category other than HOSPITAL with role id 3 hides it.
     */
    private void initialize() {
        Util.statusBarColorChange(FirebaseChat.this);
        menu = (FloatingActionMenu) findViewById(R.id.fab);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
            {
                menu.setVisibility(View.VISIBLE);
            }else {
                menu.setVisibility(View.GONE);
            }
        } else {
            if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                menu.setVisibility(View.VISIBLE);
            }else {
                menu.setVisibility(View.GONE);
            }
        }

        // On every open or close the menu icon is reset to add_icon; setUpFAB turns off the icon
        // animation.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                Drawable dr = getResources().getDrawable(R.drawable.add_icon);
                menu.getMenuIconView().setImageDrawable(dr);
            }
        });
    }

    /**
     * Must run after initialize, which assigns menu. Hiding the button without animation and then
     * showing it with animation makes it animate into view, and touches outside an opened menu
     * close it.
     */
    @SuppressLint("NewApi")
    private void setUpFAB() {
        menus.add(menu);
        menu.hideMenuButton(false);
        menu.showMenuButton(true);
        menu.setClosedOnTouchOutside(true);
        menu.setIconAnimated(false);

        // Tapping add_memo is routed to this activity's onClick.
        fab_add_memo = (FloatingActionButton)findViewById(R.id.add_memo);
        fab_add_memo.setOnClickListener(this);
    }

    /**
     * Inflates menu_main into the toolbar. Selecting action_settings is reported as handled but
     * triggers nothing, and other items go to the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides the tab count. Every configuration gets FragmentMembers at position 0 and
     * FragmentChats at position 1. SubcriberFragment and ContactListFragment are added at 2 and 3
     * for a HOSPITAL app whose role is not USER, or for other categories when the role id is 5.
     * For example, a HOSPITAL app with role USER ends up with two tabs.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            pageradapter = new ViewPagerAdapter(getSupportFragmentManager());
            SharedPreferences sharedPreferences1 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Reads LANGUAGE from MyPrefs, empty when unset. Tabs become scrollable only when it
            // equals ENGLISH ignoring case and four tabs are added; otherwise the layout's default
            // mode stays.
            String browse_language = sharedPreferences1.getString("LANGUAGE", "");
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                pageradapter.addFrag(new FragmentMembers(), AppGlobals.change_to_hindi(R.string.chat,this));
                pageradapter.addFrag(new FragmentChats(), AppGlobals.change_to_hindi(R.string.member,this));
                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
                {
                    if (browse_language.equalsIgnoreCase("ENGLISH")){
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    pageradapter.addFrag(new SubcriberFragment(), AppGlobals.change_to_hindi(R.string.patintlist,this));
                    pageradapter.addFrag(new ContactListFragment(), AppGlobals.change_to_hindi(R.string.contacts,this));
                }

            } else {
                pageradapter.addFrag(new FragmentMembers(), AppGlobals.change_to_hindi(R.string.chat,this));
                pageradapter.addFrag(new FragmentChats(), AppGlobals.change_to_hindi(R.string.member,this));
                if ((AppPreferences.getInstance(FirebaseChat.this).getRoleId()) == 5){
                    if (browse_language.equalsIgnoreCase("ENGLISH")){
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    pageradapter.addFrag(new SubcriberFragment(), AppGlobals.change_to_hindi(R.string.patintlist,this));
                    pageradapter.addFrag(new ContactListFragment(), AppGlobals.change_to_hindi(R.string.contacts,this));
                }
            }
            // Every addFrag call happens before this line, because the pager reads its page count
            // and fragments from the adapter's lists.
            viewPager.setAdapter(pageradapter);
        }catch (Exception e)
        {
            AppGlobals.logger.error(Log.getStackTraceString(e),FirebaseChat.this);
            e.printStackTrace();
        }
    }

    /**
     * Any click first closes the floating menu with animation. Only add_memo is then handled, by
     * opening the chat dialog 500 ms later on a new Handler.
     */
    @Override
    public void onClick(View v) {

        menu.close(true);
        menu.refreshDrawableState();
        switch (v.getId()) {
            case R.id.add_memo:
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show_chat_dialog();
                    }
                }, 500);

                break;

        }
    }

    /**
     * Reassigned each time the dialog is built, so it always refers to the field of the most
     * recent dialog.
     */
    EditText et_contact;

    /**
     * Builds a cancelable dialog with no title. A number is accepted only when it is exactly ten
     * characters after trimming; it is then prefixed with +91 and rejected if it equals the login
     * number. For example, entering 9000000000 gives +919000000000. If that is the stored mobile
     * number, a toast appears and the dialog stays open.
     */
    private void show_chat_dialog() {

        Util.hideKeyBordOnStartup(FirebaseChat.this);
        final Dialog dialog = new Dialog(FirebaseChat.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_chat_contact_dialog);
        dialog.setCancelable(true);

        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView addChat = (TextView) dialog.findViewById(R.id.addchat);

        et_contact = (EditText) dialog.findViewById(R.id.et_contact);
        et_contact.setTypeface(FontTypeface.getTypeFace(FirebaseChat.this, "Roboto-Light.ttf"));

                addChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (et_contact.getText().toString().trim().length() == 10)
                        {
                            // The trimmed text is compared here, so input with surrounding
                            // spaces still matches the login number when the digits are the
                            // same.
                            if (AppPreferences.getInstance(FirebaseChat.this).getMobileNo().equalsIgnoreCase("+91"+et_contact.getText().toString().trim())) {
                                Toast.makeText(FirebaseChat.this, "Entered number can not be same with login number", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // For an accepted number the chat screen is started and the SMS
                                // request is posted before the dialog closes. A rejected or
                                // too-short number leaves the dialog open with a toast.
                                sendChat("+91"+et_contact.getText().toString().trim());
                                send_chat_link_sms("+91"+et_contact.getText().toString().trim());
                                dialog.dismiss();
                            }

                        }else {Toast.makeText(FirebaseChat.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();}

                    }
                });

        addChat.setTypeface(FontTypeface.getTypeFace(FirebaseChat.this,"Roboto-Light.ttf"));

        // The cross closes the dialog without starting a chat or sending anything.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Receives the full number with its +91 prefix and passes it as the TO extra, together with
     * the fixed TO_USER value Anonyms and an empty ID.
     */
    private void sendChat(String status) {
        Intent i = new Intent(FirebaseChat.this, MainactivityMongoChat.class);
        i.putExtra("TO", status);
        i.putExtra("TO_USER", "Anonyms");
        i.putExtra("ID", "");
        startActivity(i);
    }

    /**
     * Shows the progress dialog, then posts a command carrying the login number as from_mobile and
     * the chosen number as to_mobile. This activity is passed as the event listener, and its
     * onWSResultEvent dismisses that dialog.
     */
    public void send_chat_link_sms(String patient_mobile)
    {
        Util.showProDialog(FirebaseChat.this);
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(FirebaseChat.this).getMobileNo());
        cmd.addData("to_mobile",patient_mobile);
        WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Dismisses the progress dialog for either outcome; neither success nor failure triggers any
     * further action.
     */
    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        if (networkResponse.isSuccess())
        {

        }else
        {

        }
    }


    /**
     * Keeps fragments and titles in two parallel lists that addFrag always appends to together, so
     * index i in each list belongs to the same tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * FragmentPagerAdapter asks for an item only when no fragment with that page's tag is
         * already attached. The tag lookups throughout this activity rely on that same tag.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the size of the fragment list, so it stays as set when
            // setupViewPager finished.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
