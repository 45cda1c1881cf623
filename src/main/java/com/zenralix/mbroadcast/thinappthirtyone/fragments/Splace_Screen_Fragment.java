/*
 * Runs the app's splash and onboarding screen: three intro pages the user can page through, a
 * language picker, and a sign-in entry that slides the screen away. It then asks the server which
 * features the app has enabled, caches the answer in shared preferences and static AppGlobals
 * fields, and sends a verified user on to DrawerActivity. Control runs from onCreateView to
 * initSplash, which sends the feature request, and every server reply returns through
 * onWSResultEvent, which branches on the reply's action name. When that request fails and cached
 * settings allow it, an offline clipboard dialog leads through enabling Bluetooth, a location
 * check and reconnecting a stored ink device. That chain picks up again in onActivityResult and
 * onResume after the user comes back from system screens.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DrawerActivity;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.ClipboardActivity;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.LiveModeActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Appointment_tracker_model;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.BannerData;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DasboardGridModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AddUserLog;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDGetAppEnableFunctionality;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDGetAppStatus;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_appointment_tracker_details;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.services.TrackingService;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.LayoutTouchListener;
import com.zenralix.mbroadcast.thinappthirtyone.views.OnSwipeTouchListener_imp;
import com.wacom.bootstrap.lib.LicenseBootstrap;
import com.wacom.bootstrap.lib.LicenseTokenException;
import com.wacom.cdl.InkDeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that each WSInteraction request started here with this fragment as
 * listener reports back through onWSResultEvent. That covers the feature request, the appointment
 * tracker request, the app status request and the user log request.
 */
public class Splace_Screen_Fragment extends Fragment implements WSEventListener {
    RelativeLayout splace_screen_layout;
    ImageView slide_up_icon,dot1,dot2,dot3;
    String language_select;
    LinearLayout login_up;
    SharedPreferences sharedpreferences;
    LinearLayout lltext1,lltext2,lltext3,llmain,lllogo;
    SharedPreferences langsharedPref;
    TextView slide_up_text;
    private TextView text1, text2, text3;
    String pev_token_number;
    JSONArray appointment_tracker;
    List<Appointment_tracker_model> appointment_tracker_model;
    public Context context_c;
    private TextView doconmob;
    /**
     * A single handler shared by the four page-transition methods, so the 500 ms delayed swaps all
     * go through one queue.
     */
    private Handler mHandler = new Handler();
    public Integer counter = 0;
    Integer llid = 1;
    /**
     * Stays true until initSplash finds a verified user. Both the swipe-up gesture and the sign-in
     * click check it, so a verified user cannot slide the splash away or open the sign-up screen.
     */
    boolean signup = true;
    Handler handler;
    Runnable runnable;
    private boolean is_hindi_selected = true;
    Spinner spinner;
    /**
     * Set by the spinner's touch listener and never reset. The selection listener uses it to
     * ignore the spinner's first, non-user selection, then accepts every later one.
     */
    boolean is_touch_spinner;
    /**
     * Name of the main preferences file. The stored language, every cached feature flag and the
     * banners all live here, and initSplash opens the same file by its literal name.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    String status, time_slot, token_number, current_token_number, customer_mobile, tracker_status, customer_name;
    /**
     * Preferences file holding the prescription header, footer and side image paths written in
     * onWSResultEvent.
     */
    public static final String PRESCRIPTION = "prescription_images";
    /**
     * Preferences file holding the display resolution strings "dw" and "dh". onWSResultEvent
     * writes them, and clipboard_dialog reads them back when the server cannot be reached.
     */
    public static final String SAVEDRESOLUTION = "saved_prescription";

    public Splace_Screen_Fragment() {

    }

    /**
     * Inflates the splash layout, binds its views, wires the language spinner and both exit
     * gestures, applies the stored locale, and finally calls initSplash. initSplash sends the
     * feature request, so the touch handlers and locale are in place before any reply can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.splace_screen_layout, container,
                false);

        // Keeps the hosting activity as a public Context for other code that is handed this
        // fragment.
        context_c = getActivity();
        splace_screen_layout = (RelativeLayout) rootView.findViewById(R.id.splace_screen_layout);
        dot1 = (ImageView) rootView.findViewById(R.id.dot1);
        dot2 = (ImageView) rootView.findViewById(R.id.dot2);
        dot3 = (ImageView) rootView.findViewById(R.id.dot3);

        // The stored LANGUAGE value decides below which locale to apply before any text is shown.
        // An empty value means no language has ever been chosen.
        langsharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String language_name = langsharedPref.getString("LANGUAGE", "");
        spinner = rootView.findViewById(R.id.spinner);
        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
        slide_up_icon = (ImageView) rootView.findViewById(R.id.slide_up_icon);
        login_up = (LinearLayout) rootView.findViewById(R.id.login_up);
        slide_up_text = (TextView) rootView.findViewById(R.id.slide_up_text);
        doconmob = (TextView) rootView.findViewById(R.id.doconmob);
        text1 = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        text3 = (TextView) rootView.findViewById(R.id.text3);
        lltext1 = (LinearLayout) rootView.findViewById(R.id.lltext1);
        lllogo = (LinearLayout) rootView.findViewById(R.id.lllogo);
        lltext2 = (LinearLayout) rootView.findViewById(R.id.lltext2);
        lltext3 = (LinearLayout) rootView.findViewById(R.id.lltext3);
        llmain = (LinearLayout) rootView.findViewById(R.id.llmain);

        // Each intro page gets its own LayoutTouchListener built with this fragment and the page
        // number 1, 2 or 3.
        lltext1.setOnTouchListener(new LayoutTouchListener(null, this, 1));
        lltext2.setOnTouchListener(new LayoutTouchListener(null, this, 2));
        lltext3.setOnTouchListener(new LayoutTouchListener(null, this, 3));

        // The first page starts as the current one, so its dot is tinted red. The page methods
        // later move the red tint to whichever dot matches the visible page and turn the others
        // white.
        dot1.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
        String[] language = getResources().getStringArray(R.array.language);
        List<String> categories = Arrays.asList(language);
        // Adapter setup is wrapped so that a failure is logged instead of stopping the rest of
        // onCreateView.
        try {
            SpinnerAdaptercategory customAdapter = new SpinnerAdaptercategory(getActivity(), categories);
            spinner.setAdapter(customAdapter);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
        }
        // Marks that the user has touched the spinner. Only after this does onItemSelected act on
        // a selection.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_touch_spinner = true;
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // drop-down as normal.
                return false;

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // only react to selections made by the user, not the initial one
                    if (is_touch_spinner) {

                        // The chosen label comes from the string array shown in the spinner. The
                        // label is compared case-insensitively against each language name below,
                        // and a label that matches none changes nothing but the commit and the
                        // text refresh.
                        language_select = parent.getItemAtPosition(position).toString();
                        SharedPreferences.Editor editor = langsharedPref.edit();

                        // Each branch does two things: it switches the app locale to the
                        // language's two-letter code and stores an upper-case name under LANGUAGE.
                        // For example, choosing "Hindi" applies "hi" and stores "HINDI", which the
                        // restore block below matches on the next launch.
                        if (language_select.equalsIgnoreCase("English")) {

                            AppGlobals.getInstance().updateLocale("en", getActivity());
                            editor.putString("LANGUAGE", "ENGLISH");

                        } else if (language_select.equalsIgnoreCase("Hindi")) {

                            AppGlobals.getInstance().updateLocale("hi", getActivity());
                            editor.putString("LANGUAGE", "HINDI");
                        } else if (language_select.equalsIgnoreCase("Urdu")) {
                            AppGlobals.getInstance().updateLocale("ur", getActivity());
                            editor.putString("LANGUAGE", "URDU");
                        } else if (language_select.equalsIgnoreCase("Gujrati")) {
                            AppGlobals.getInstance().updateLocale("gu", getActivity());
                            editor.putString("LANGUAGE", "GUJRATI");
                        } else if (language_select.equalsIgnoreCase("Kannad")) {
                            AppGlobals.getInstance().updateLocale("kn", getActivity());
                            editor.putString("LANGUAGE", "KANNAD");
                        } else if (language_select.equalsIgnoreCase("Malyalam")) {
                            AppGlobals.getInstance().updateLocale("ml", getActivity());
                            editor.putString("LANGUAGE", "MALYALAM");
                        } else if (language_select.equalsIgnoreCase("Marathi")) {
                            AppGlobals.getInstance().updateLocale("mr", getActivity());
                            editor.putString("LANGUAGE", "MARATHI");
                        } else if (language_select.equalsIgnoreCase("Punjabi")) {
                            AppGlobals.getInstance().updateLocale("pa", getActivity());
                            editor.putString("LANGUAGE", "PUNJABI");
                        } else if (language_select.equalsIgnoreCase("Sindhi")) {
                            AppGlobals.getInstance().updateLocale("sd", getActivity());
                            editor.putString("LANGUAGE", "SINDHI");
                        } else if (language_select.equalsIgnoreCase("Tamil")) {
                            AppGlobals.getInstance().updateLocale("ta", getActivity());
                            editor.putString("LANGUAGE", "TAMIL");
                        } else if (language_select.equalsIgnoreCase("Telugu")) {
                            AppGlobals.getInstance().updateLocale("te", getActivity());
                            // The value stored for this choice is "TELGU", not "TELUGU". The
                            // restore block compares against "Telgu" ignoring case, so the stored
                            // value still maps back to "te" on the next launch.
                            editor.putString("LANGUAGE", "TELGU");
                        }

                        // The choice is committed before the visible texts are refreshed, so the
                        // stored language and the screen agree even if a later step fails.
                        editor.commit();
                        change_text();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Applies the stored language on every creation, because a new process does not keep the
        // locale set on an earlier run. The comparisons ignore case, so the upper-case values
        // written by the spinner match these mixed-case names.
        if (Util.isNotEmptyString(language_name)) {
            if (language_name.equalsIgnoreCase("English")) {
                AppGlobals.getInstance().updateLocale("en", getActivity());
            } else if (language_name.equalsIgnoreCase("Hindi")) {
                AppGlobals.getInstance().updateLocale("hi", getActivity());
            } else if (language_name.equalsIgnoreCase("Urdu")) {
                AppGlobals.getInstance().updateLocale("ur", getActivity());
            } else if (language_name.equalsIgnoreCase("Gujrati")) {
                AppGlobals.getInstance().updateLocale("gu", getActivity());
            } else if (language_name.equalsIgnoreCase("Kannad")) {
                AppGlobals.getInstance().updateLocale("kn", getActivity());
            } else if (language_name.equalsIgnoreCase("Malyalam")) {
                AppGlobals.getInstance().updateLocale("ml", getActivity());
            } else if (language_name.equalsIgnoreCase("Marathi")) {
                AppGlobals.getInstance().updateLocale("mr", getActivity());
            } else if (language_name.equalsIgnoreCase("Punjabi")) {
                AppGlobals.getInstance().updateLocale("pa", getActivity());
            } else if (language_name.equalsIgnoreCase("Sindhi")) {
                AppGlobals.getInstance().updateLocale("sd", getActivity());
            } else if (language_name.equalsIgnoreCase("Tamil")) {
                AppGlobals.getInstance().updateLocale("ta", getActivity());
            } else if (language_name.equalsIgnoreCase("Telgu")) {
                AppGlobals.getInstance().updateLocale("te", getActivity());
            }
        } else {
            AppGlobals.getInstance().updateLocale("en", getActivity());

            SharedPreferences.Editor editor = langsharedPref.edit();
            editor.putString("LANGUAGE", "ENGLISH").commit();
            is_hindi_selected = false;
        }

        // Swiping up anywhere on the splash plays the slide-up animation, then removes the screen.
        splace_screen_layout.setOnTouchListener(new OnSwipeTouchListener_imp(getActivity()) {
            @Override
            public void onSwipeUp() {
                // A verified user has signup set to false in initSplash, so for them the swipe
                // does nothing.
                if (signup) {
                    Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_comment);
                    splace_screen_layout.startAnimation(ani);
                    // The one-second delay lets the slide-up animation play before the layout is
                    // hidden and this fragment's back-stack entry is popped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                splace_screen_layout.setVisibility(View.GONE);
                                getActivity().getSupportFragmentManager().popBackStack();
                            } catch (Exception e) {

                            }

                        }
                    }, 1000);

                }
            }
        });

        // The sign-in control exits the same way as the swipe, but it first loads the sign-up
        // fragment into its container, so that screen is already underneath once this one is
        // popped.
        login_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signup) {
                    Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_comment);
                    splace_screen_layout.startAnimation(ani);
                    FragSignUp mdf = new FragSignUp();
                    // The sign-up fragment is placed in R.id.signupFragContainer. The final false
                    // argument is passed through to Util.loadFragment unchanged.
                    Util.loadFragment(getActivity(), R.id.signupFragContainer, mdf, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                splace_screen_layout.setVisibility(View.GONE);
                                getActivity().getSupportFragmentManager().popBackStack();
                            } catch (Exception e) {
                                AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
                            }

                        }
                    }, 1000);

                }
            }
        });
        // Called last, once all views and listeners exist, because its progress dialog and server
        // request depend on them.
        initSplash();
        return rootView;
    }

    /**
     * Re-fetches each visible splash string through AppGlobals.change_to_hindi after the locale
     * changes, so the sign-in label, app name and three page texts follow the new language without
     * recreating the fragment.
     */
    private void change_text() {
        slide_up_text.setText(AppGlobals.change_to_hindi(R.string.siginin, getActivity()));
        doconmob.setText(AppGlobals.change_to_hindi(R.string.app_name, getActivity()));
        text1.setText(AppGlobals.change_to_hindi(R.string.splashtext1, getActivity()));
        text2.setText(AppGlobals.change_to_hindi(R.string.splashtext2, getActivity()));
        text3.setText(AppGlobals.change_to_hindi(R.string.splashtext3, getActivity()));
    }


    /**
     * Minimal adapter for the language spinner. It shows each language label in the
     * drop_down_language row layout, and an item's id is simply its position.
     */
    public class SpinnerAdaptercategory extends BaseAdapter {
        Context context;
        List<String> data;
        LayoutInflater inflter;

        public SpinnerAdaptercategory(Context applicationContext, List<String> data) {
            this.context = applicationContext;
            this.data = data;

            // The inflater is created once from the given context and reused for every row.
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, because the list is a fixed array from resources.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view passed in is ignored. That
            // is acceptable for the short language list.
            view = inflter.inflate(R.layout.drop_down_language, null);
            TextView mTextView = (TextView) view.findViewById(R.id.textView);
            mTextView.setText(data.get(i).toString());

            return view;
        }
    }

    /**
     * Moves from page 2 back to page 1. Page 2 slides out to the right, and after 500 ms it is
     * hidden, page 1 slides in from the left, and the red dot moves from dot2 to dot1.
     */
    public void back2() {
        try {

            Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right1);
            lltext2.startAnimation(ani);
            // The delay matches the exit animation, so the outgoing page is only hidden once it
            // has slid off.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lltext2.setVisibility(View.GONE);
                    lltext1.setVisibility(View.VISIBLE);
                    Animation ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left1);
                    lltext1.startAnimation(ani1);
                    // Dot tint marks the current page: red for the visible page and white for the
                    // one just left.
                    dot1.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                    dot2.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    // The exit animation is cleared from the hidden page so that, when the page is
                    // shown again, it does not replay the old slide-out first.
                    lltext2.clearAnimation();
                }
            }, 500);
        } catch (Exception e) {
            // Any failure while starting the transition is logged rather than thrown back to the
            // touch handler that called this method.
            AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
        }

    }

    /**
     * Moves from page 3 back to page 2 the same way back2 moves from 2 to 1: page 3 slides right,
     * then page 2 slides in and the red dot moves from dot3 to dot2.
     */
    public void back3() {
        try {
            Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right1);
            lltext3.startAnimation(ani);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lltext3.setVisibility(View.GONE);
                    lltext2.setVisibility(View.VISIBLE);
                    Animation ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left1);
                    lltext2.startAnimation(ani1);
                    dot2.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                    dot3.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    lltext3.clearAnimation();
                }
            }, 500);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
        }
    }

    /**
     * Moves from page 1 forward to page 2. Page 1 slides out to the left, and after 500 ms page 1
     * is hidden, page 2 animates in, and the red dot moves from dot1 to dot2.
     */
    public void next1() {
        Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left_splas);
        lltext1.startAnimation(ani);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lltext1.setVisibility(View.GONE);
                lltext2.setVisibility(View.VISIBLE);
                Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left_splas);
                lltext2.startAnimation(ani);
                dot1.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                dot2.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);

            }
        }, 500);
    }

    /**
     * Moves from page 2 forward to page 3, following the same steps as next1, and moves the red
     * dot from dot2 to dot3.
     */
    public void next2() {
        Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left_splas);
        lltext2.startAnimation(ani);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lltext2.setVisibility(View.GONE);
                lltext3.setVisibility(View.VISIBLE);
                Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left_splas);
                lltext3.startAnimation(ani);
                dot2.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                dot3.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);

            }
        }, 500);
    }

    /**
     * Decides how the splash behaves from the stored verification state, and in both cases sends
     * the feature request. Its reply in onWSResultEvent decides whether to move on to the drawer
     * screen.
     */
    public void initSplash() {

        // This field must be set before the feature request goes out, because onWSResultEvent
        // writes every cached flag through it. It opens the same "MyPrefs" file named by
        // MyPREFERENCES.
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        // For a verified user, the sign-in arrow, label and button are hidden and signup is
        // cleared. The screen then just waits for the feature reply, which moves on to
        // DrawerActivity if the app is active.
        if (preferences.isVerified()) {

            llmain.setVisibility(View.VISIBLE);
            slide_up_icon.setVisibility(View.GONE);
            slide_up_text.setVisibility(View.GONE);
            login_up.setVisibility(View.GONE);
            // Clearing this turns off both the swipe-up and the sign-in click handlers set up in
            // onCreateView.
            signup = false;
            addUserAnalytics();
            get_app_enabled_functionality();

        } else {
            // An unverified user keeps the sign-in controls. A progress dialog covers the screen
            // until onWSResultEvent dismisses it on whatever reply arrives.
            llmain.setVisibility(View.VISIBLE);
            get_app_enabled_functionality();
            try {
                // A failure to show the dialog is ignored so that the request, already sent on the
                // line above, still completes.
                Util.showProDialog(getActivity());
            } catch (Exception e) {

            }


        }
    }

    /**
     * Builds a two-button dialog asking the user to add the app to the device's autostart list.
     * Only the confirm button goes on to the manufacturer settings screen.
     */
    public void close_alert() {
        final Dialog close_dialog = new Dialog(getActivity());
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        close_dialog.setCancelable(false);

        final CardView cancelButton = close_dialog.findViewById(R.id.crdNo);
        final CardView yesButton = close_dialog.findViewById(R.id.crdyes);
        final TextView subhead = close_dialog.findViewById(R.id.subhead);
        final TextView head = close_dialog.findViewById(R.id.head);


        subhead.setText("Please add this app in autostart for notification ");
        head.setText("Allow Permission");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The autostart screen is opened before the dialog is dismissed.
                addAutoStartup();

                close_dialog.dismiss();
            }
        });

        // The window is resized after show(), so the dialog fills the screen width with a
        // transparent background around the card layout.
        close_dialog.show();
        Window window = close_dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Opens the manufacturer's own autostart-settings screen, chosen by comparing
     * Build.MANUFACTURER case-insensitively against a fixed set of names.
     */
    private void addAutoStartup() {
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                // This branch starts its own intent directly instead of filling in the shared one,
                // so the shared intent keeps no component when it reaches the resolve check below.
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                startActivity(intent2);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
            }

            // The shared intent is started only if the package manager finds an activity to handle
            // it. For example, on a device whose manufacturer matches none of the names, or whose
            // settings app lacks that screen, the list comes back empty and nothing is opened.
            List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, such as the target activity refusing to launch, is logged under the
            // tag "exc" and the dialog flow simply ends.
            Log.e("exc", String.valueOf(e));
        }
    }

    /**
     * Tries three autostart or whitelist screens in turn. Each is attempted only when the one
     * before it throws, and if all three fail, the stack trace of the second failure is printed.
     */
    private static void autoLaunchVivo(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                context.startActivity(intent);
            } catch (Exception e1) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the app status request. Its reply arrives through onWSResultEvent like every other
     * request made from this fragment.
     */
    public void getvalidity() {
        Cmd cmd = new CMDGetAppStatus();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Splace_Screen_Fragment.this);
        wsInteraction.execute();
    }


    /**
     * Request code that links the Bluetooth-enable request started here with its result in
     * onActivityResult.
     */
    final int REQUEST_ENABLE_BT = 4524;

    /**
     * Continues the clipboard flow after the system Bluetooth-enable prompt. A non-cancelled
     * result runs the same location check and device start used in clipboard_dialog and onResume,
     * while a cancelled one closes the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, so any other code counts as acceptance. For example, RESULT_OK,
        // which is -1, passes this test.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != 0) {
            // From Android M on, the clipboard also needs location. LOCATION_PROVIDERS_ALLOWED
            // holds a comma-separated list of enabled providers, so the presence of the text "gps"
            // decides whether to ask the user to turn it on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String provider = android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // Without GPS, the flow stops here. gps_alert sets a flag that makes onResume run
                // this check again once the user returns from location settings.
                if (!provider.contains("gps")) {
                    gps_alert();
                } else {
                    // Marks the clipboard as running in offline mode for the rest of the app
                    // before any device work starts.
                    AppGlobals.clip_flag = "offline";
                    // When live_flag is 0, the offline flow reconnects the stored ink device. Any
                    // other value is reset to 0 and opens LiveModeActivity instead.
                    if (AppGlobals.live_flag == 0) {
                        SharedPreferences sharedPreference = getActivity().getSharedPreferences("ink_device", 0);
                        Gson gson = new Gson();
                        String json = sharedPreference.getString("MyObject", "");
                        // The stored device is Gson JSON under "MyObject". An empty value, or the
                        // literal text "null" that Gson writes for a null object, means no device
                        // was saved, so the generic reconnection flow runs instead.
                        if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("null")) {
                            Util.ReconnectionDialog(getActivity(),true,"Device Connection", "");
                            // The ink library's license is set up from assets before the stored
                            // device info is deserialized and handed to a new ClipboardActivity
                            // instance to start the device.
                            clipboardLicense(getActivity());
                            InkDeviceInfo deviceInfo = gson.fromJson(json, InkDeviceInfo.class);
                            ClipboardActivity view = new ClipboardActivity();
                            view.startInkDevice(deviceInfo,getActivity());
                        }else {
                            Util.deviceReconnection("","","","",getActivity());
                        }

                    } else {
                        // Resetting the flag makes the next entry into this flow default to
                        // reconnecting the stored device.
                        AppGlobals.live_flag = 0;

                        Intent intent = new Intent(getActivity(), LiveModeActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            } else {
                // Before Android M, the location check is skipped and the clipboard flow starts
                // right away.
                AppGlobals.clip_flag = "offline";
                if (AppGlobals.live_flag == 0) {
                    SharedPreferences sharedPreference = getActivity().getSharedPreferences("ink_device", 0);
                    Gson gson = new Gson();
                    String json = sharedPreference.getString("MyObject", "");
                    if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("null")) {
                        Util.ReconnectionDialog(getActivity(),true,"Device Connection", "");
                        clipboardLicense(getActivity());
                        InkDeviceInfo deviceInfo = gson.fromJson(json, InkDeviceInfo.class);
                        ClipboardActivity view = new ClipboardActivity();
                        view.startInkDevice(deviceInfo,getActivity());
                    }else {
                        Util.deviceReconnection("","","","",getActivity());
                    }
                } else {

                    AppGlobals.live_flag = 0;
                    Intent intent = new Intent(getActivity(), LiveModeActivity.class);
                    getActivity().startActivity(intent);
                }

            }

        } else if (requestCode == REQUEST_ENABLE_BT && !(resultCode != 0)) {
            // If the user declines Bluetooth, the clipboard cannot run, so a short message is
            // shown and the hosting activity is closed.
            Toast.makeText(getActivity(), "You need to allow bluetooth to use clipboard", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Picks the clipboard flow up again when the user returns from the location settings opened by
     * gps_alert. The flag is cleared first, so a later resume that did not follow that dialog does
     * nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppGlobals.clipboard_gps_flag) {
            AppGlobals.clipboard_gps_flag = false;
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Bluetooth is checked again because the user may have turned it off while in
            // settings. If it is off, the flow goes back through onActivityResult.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String provider = android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
                            android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    if (!provider.contains("gps")) {
                        gps_alert();
                    } else {

                        AppGlobals.clip_flag = "offline";

                        if (AppGlobals.live_flag == 0) {
                            SharedPreferences sharedPreference = getActivity().getSharedPreferences("ink_device", 0);
                            Gson gson = new Gson();
                            String json = sharedPreference.getString("MyObject", "");
                            if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("null")) {
                                Util.ReconnectionDialog(getActivity(),true,"Device Connection", "");
                                clipboardLicense(getActivity());
                                InkDeviceInfo deviceInfo = gson.fromJson(json, InkDeviceInfo.class);
                                ClipboardActivity view = new ClipboardActivity();
                                view.startInkDevice(deviceInfo,getActivity());
                            }else {
                                Util.deviceReconnection("","","","",getActivity());
                            }

                        } else {
                            AppGlobals.live_flag = 0;

                            Intent intent = new Intent(getActivity(), LiveModeActivity.class);
                            getActivity().startActivity(intent);
                        }

                    }
                } else {
                    AppGlobals.clip_flag = "offline";

                    if (AppGlobals.live_flag == 0) {
                        SharedPreferences sharedPreference = getActivity().getSharedPreferences("ink_device", 0);
                        Gson gson = new Gson();
                        String json = sharedPreference.getString("MyObject", "");
                        if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("null")) {
                            Util.ReconnectionDialog(getActivity(),true,"Device Connection", "");
                            clipboardLicense(getActivity());
                            InkDeviceInfo deviceInfo = gson.fromJson(json, InkDeviceInfo.class);
                            ClipboardActivity view = new ClipboardActivity();
                            view.startInkDevice(deviceInfo,getActivity());
                        }else {
                            Util.deviceReconnection("","","","",getActivity());
                        }
                    } else {

                        AppGlobals.live_flag = 0;

                        Intent intent = new Intent(getActivity(), LiveModeActivity.class);
                        getActivity().startActivity(intent);


                    }

                }
            }
        }
    }

    /**
     * Handles every reply to requests made by this fragment. A successful feature reply is cached
     * and may lead on to DrawerActivity. A successful tracker reply starts the tracking
     * notification. Failures can open the offline clipboard dialog and show the server's message.
     */
    public void onWSResultEvent(NetworkResponse result) {
        // Dismissed for every reply, success or failure, which also removes the progress dialog
        // shown in initSplash for unverified users.
        Util.dimissProDialog();
        if (result.isSuccess()) {
            // The reply is matched by its action string. Any successful action other than the two
            // named here is ignored.
            if (result.action.equals("get_app_enabled_functionality")) {

                // All feature values are written through this one editor. If any required key is
                // missing, getString throws JSONException before the commit in
                // save_banner_to_local or below, so none of these writes are saved. Global fields
                // assigned before the failing key keep their new values.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                try {
                    JSONObject jsonObject = new JSONObject(result.respStr);

                    // Each feature is copied as a string from data.features into the main
                    // preferences under the same key. For example, a reply holding features.POLL =
                    // "YES" stores "YES" under POLL. Every key listed is required, so if any one
                    // is missing, the rest are skipped.
                    editor.putString("CREATE_CHANNEL_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_CHANNEL_PERMISSION"));
                    editor.putString("POST_MESSAGE_TO_CHANNEL", jsonObject.getJSONObject("data").getJSONObject("features").getString("POST_MESSAGE_TO_CHANNEL"));
                    editor.putString("POST_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("POST_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_EVENT_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_EVENT_PERMISSION"));
                    editor.putString("EVENT_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("EVENT_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_LOST_FOUND_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_LOST_FOUND_PERMISSION"));
                    editor.putString("LOST_FOUND_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("LOST_FOUND_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_QUEST_BUY_SELL_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_QUEST_BUY_SELL_PERMISSION"));
                    editor.putString("QUEST_BUY_SELL_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("QUEST_BUY_SELL_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_TEXT_CONFERENCE_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_TEXT_CONFERENCE_PERMISSION"));
                    editor.putString("TEXT_CONFERENCE_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("TEXT_CONFERENCE_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_POLL_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_POLL_PERMISSION"));
                    editor.putString("POLL_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("POLL_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_TICKET_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CREATE_TICKET_PERMISSION"));
                    editor.putString("TICKETL_SEND_NOTIFICATION_VIA_SMS", jsonObject.getJSONObject("data").getJSONObject("features").getString("TICKETL_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("USE_FACILITY_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("USE_FACILITY_PERMISSION"));
                    // is_parent, and later tele_doctor_id, is_doctor, quick_appointment,
                    // contest_count and doctor_signature, are read from data itself rather than
                    // from data.features.
                    editor.putString("is_parent", jsonObject.getJSONObject("data").getString("is_parent"));

                    editor.putString("EVENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("EVENT"));
                    editor.putString("LOST_FOUND", jsonObject.getJSONObject("data").getJSONObject("features").getString("LOST_FOUND"));
                    editor.putString("TEXT_CONFERENCE", jsonObject.getJSONObject("data").getJSONObject("features").getString("TEXT_CONFERENCE"));
                    editor.putString("QUEST_BUY_SELL", jsonObject.getJSONObject("data").getJSONObject("features").getString("QUEST_BUY_SELL"));
                    editor.putString("POLL", jsonObject.getJSONObject("data").getJSONObject("features").getString("POLL"));
                    editor.putString("FACILITY", jsonObject.getJSONObject("data").getJSONObject("features").getString("FACILITY"));
                    editor.putString("TICKET", jsonObject.getJSONObject("data").getJSONObject("features").getString("TICKET"));

                    editor.putString("GULLAK", jsonObject.getJSONObject("data").getJSONObject("features").getString("GULLAK"));
                    editor.putString("CHANNEL", jsonObject.getJSONObject("data").getJSONObject("features").getString("CHANNEL"));
                    editor.putString("MESSAGE_POST", jsonObject.getJSONObject("data").getJSONObject("features").getString("MESSAGE_POST"));
                    editor.putString("EVENT_FACTORY_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("EVENT_FACTORY_PERMISSION"));
                    editor.putString("POLL_FACTORY_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("POLL_FACTORY_PERMISSION"));
                    editor.putString("CONFERENCE_FACTORY_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("CONFERENCE_FACTORY_PERMISSION"));
                    editor.putString("LOST_FOUND_FACTORY_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("features").getString("LOST_FOUND_FACTORY_PERMISSION"));

                    // APPOINTMENT is always stored as "NO", whatever the reply contains.
                    editor.putString("APPOINTMENT", "NO");

                    editor.putString("PAYMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("PAYMENT"));
                    editor.putString("DOCUMENT_MANAGEMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("DOCUMENT_MANAGEMENT"));
                    editor.putString("SETTING", jsonObject.getJSONObject("data").getJSONObject("features").getString("SETTING"));
                    editor.putString("NOTIFICATION", jsonObject.getJSONObject("data").getJSONObject("features").getString("NOTIFICATION"));
                    editor.putString("IS_COLLABORAOTR", jsonObject.getJSONObject("data").getJSONObject("features").getString("IS_COLLABORAOTR"));
                    editor.putString("SHOW_DOCUMENT_TO_USER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_DOCUMENT_TO_USER"));
                    editor.putString("SHOW_PAYMENT_TO_USER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_PAYMENT_TO_USER"));

                    editor.putString("APP_CATEGORY", jsonObject.getJSONObject("data").getJSONObject("features").getString("APP_CATEGORY"));
                    // Some values also go into AppGlobals so other screens can read them without
                    // preferences. The lab role and lab user id exist only in these globals and
                    // are not written to preferences.
                    AppGlobals.App_category = jsonObject.getJSONObject("data").getJSONObject("features").getString("APP_CATEGORY");
                    AppGlobals.lab_role = jsonObject.getJSONObject("data").getJSONObject("features").getString("lab_user_role");
                    AppGlobals.lab_user_id = jsonObject.getJSONObject("data").getJSONObject("features").getString("lab_user_id");
                    editor.putString("DEFAULT_CHANNEL_ID", jsonObject.getJSONObject("data").getJSONObject("features").getString("DEFAULT_CHANNEL_ID"));
                    editor.putString("INSTRUCTION_BOOK", jsonObject.getJSONObject("data").getJSONObject("features").getString("INSTRUCTION_BOOK"));
                    editor.putString("NEW_LETTER", jsonObject.getJSONObject("data").getJSONObject("features").getString("NEW_LETTER"));
                    editor.putString("SHOW_INSTRUCTION_BOOK_TO_USER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_INSTRUCTION_BOOK_TO_USER"));
                    editor.putString("SHOW_NEWS_LETTER_TO_USER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_NEWS_LETTER_TO_USER"));

                    editor.putString("PROFILE", jsonObject.getJSONObject("data").getJSONObject("features").getString("PROFILE"));
                    editor.putString("SHOW_PROFILE_TO_USER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_PROFILE_TO_USER"));
                    editor.putString("MY_LOCATIONS", jsonObject.getJSONObject("data").getJSONObject("features").getString("MY_LOCATIONS"));
                    editor.putString("SHOW_USER_TO_MY_ADDRESS_LOCATION", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_MY_ADDRESS_LOCATION"));

                    editor.putString("VACCINATION", jsonObject.getJSONObject("data").getJSONObject("features").getString("VACCINATION"));
                    editor.putString("SHOW_USER_TO_VACCINATION", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_VACCINATION"));

                    editor.putString("QUICK_APPOINTMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("QUICK_APPOINTMENT"));
                    editor.putString("SHOW_USER_TO_QUICK_APPOINTMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_QUICK_APPOINTMENT"));


                    editor.putString("NEW_QUICK_APPOINTMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("NEW_QUICK_APPOINTMENT"));
                    editor.putString("SHOW_USER_TO_NEW_QUICK_APPOINTMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_NEW_QUICK_APPOINTMENT"));
                    AppGlobals.advance_quick_appointment = jsonObject.getJSONObject("data").getJSONObject("features").getString("NEW_QUICK_APPOINTMENT");

                    editor.putString("EMERGENCY", jsonObject.getJSONObject("data").getJSONObject("features").getString("EMERGENCY"));
                    editor.putString("SHOW_USER_TO_EMERGENCY", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_EMERGENCY"));

                    // The stored key is spelled "HELTH_TIP" while the reply key is "HEALTH_TIP",
                    // so readers of the cache must use the stored spelling.
                    editor.putString("HELTH_TIP", jsonObject.getJSONObject("data").getJSONObject("features").getString("HEALTH_TIP"));
                    editor.putString("SHOW_USER_TO_HEALTH_TIP", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_HEALTH_TIP"));

                    editor.putString("SUBSCRIBER_LIST", jsonObject.getJSONObject("data").getJSONObject("features").getString("SUBSCRIBER_LIST"));
                    editor.putString("SHOW_USER_TO_SUBSCRIBER_LIST", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_SUBSCRIBER_LIST"));

                    editor.putString("DOCTOR_CIRCLE", jsonObject.getJSONObject("data").getJSONObject("features").getString("DOCTOR_CIRCLE"));
                    editor.putString("SHOW_USER_TO_DOCTOR_CIRCLE", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_DOCTOR_CIRCLE"));

                    editor.putString("appointment_user_role", jsonObject.getJSONObject("data").getJSONObject("features").getString("appointment_user_role"));
                    editor.putString("doctor_id", jsonObject.getJSONObject("data").getJSONObject("features").getString("doctor_id"));
                    // The doctor id is stored as text here and converted to a number for
                    // AppGlobals a few lines below.
                    editor.putString("tele_doctor_id", jsonObject.getJSONObject("data").getString("tele_doctor_id"));

                    editor.putString("is_doctor", jsonObject.getJSONObject("data").getString("is_doctor"));
                    AppGlobals.appointment_user_role = jsonObject.getJSONObject("data").getJSONObject("features").getString("appointment_user_role");
                    String tele_doctor_id = jsonObject.getJSONObject("data").getString("tele_doctor_id");
                    // An empty id becomes 0 and any other value is parsed as an int. For example,
                    // "" gives 0 and "27" gives 27.
                    AppGlobals.telemedicine_doctor_id = Util.isNotEmptyString(tele_doctor_id) ? Integer.parseInt(tele_doctor_id) : 0;
                    AppGlobals.is_doctor = jsonObject.getJSONObject("data").getString("is_doctor");
                    AppGlobals.doctor_id = jsonObject.getJSONObject("data").getJSONObject("features").getString("doctor_id");
                    editor.putString("HOSPITAL_DASHBOARD_SETTING", jsonObject.getJSONObject("data").getJSONObject("features").getString("HOSPITAL_DASHBOARD_SETTING"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS"));
                    editor.putString("SHOW_USER_TO_MANUAL_TRACKER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_MANUAL_TRACKER"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR_APPOINTMENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR_APPOINTMENT"));

                    editor.putString("MY_ACCOUNT", jsonObject.getJSONObject("data").getJSONObject("features").getString("MY_ACCOUNT"));
                    editor.putString("SHOW_USER_TO_MY_ACCOUNT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_MY_ACCOUNT"));
                    // quick_appointment comes from data, not from features, and is kept both in
                    // preferences and in AppGlobals.
                    editor.putString("quick_appointment", jsonObject.getJSONObject("data").getString("quick_appointment"));
                    AppGlobals.quick_appointment = jsonObject.getJSONObject("data").getString("quick_appointment");
                    editor.putString("CONSENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("CONSENT"));
                    editor.putString("SHOW_USER_TO_CONSENT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CONSENT"));
                    editor.putString("REMINDER", jsonObject.getJSONObject("data").getJSONObject("features").getString("REMINDER"));
                    editor.putString("SHOW_USER_TO_REMINDER", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_REMINDER"));
                    editor.putString("POST_VISIT_CHAT", jsonObject.getJSONObject("data").getJSONObject("features").getString("POST_VISIT_CHAT"));
                    editor.putString("SHOW_USER_TO_POST_VISIT_CHAT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_POST_VISIT_CHAT"));
                    editor.putString("TIMELINE", jsonObject.getJSONObject("data").getJSONObject("features").getString("TIMELINE"));
                    editor.putString("SHOW_USER_TO_TIMELINE", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_TIMELINE"));
                    editor.putString("CHAT", jsonObject.getJSONObject("data").getJSONObject("features").getString("CHAT"));
                    editor.putString("SHOW_USER_TO_CHAT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CHAT"));
                    editor.putString("CONTEST", jsonObject.getJSONObject("data").getJSONObject("features").getString("CONTEST"));
                    editor.putString("SHOW_USER_TO_CONTEST", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CONTEST"));
                    editor.putString("CHILD_MILESTONE", jsonObject.getJSONObject("data").getJSONObject("features").getString("CHILD_MILESTONE"));
                    editor.putString("SHOW_USER_TO_CHILD_MILESTONE", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CHILD_MILESTONE"));
                    // Stored under CONTEST_OPEN_COUNT, taken from data.contest_count.
                    editor.putString("CONTEST_OPEN_COUNT", jsonObject.getJSONObject("data").getString("contest_count"));
                    editor.putString("MENGAGE_CLIPBOARD", jsonObject.getJSONObject("data").getJSONObject("features").getString("MENGAGE_CLIPBOARD"));

                    // The reply key MENGAGE_SMART_PEN is stored as MENGAGE_SMARTPEN, without the
                    // underscore.
                    editor.putString("MENGAGE_SMARTPEN", jsonObject.getJSONObject("data").getJSONObject("features").getString("MENGAGE_SMART_PEN"));
                    editor.putString("UGEE_CLIPBOARD", jsonObject.getJSONObject("data").getJSONObject("features").getString("UGEE_CLIPBOARD"));

                    editor.putString("TELEMEDICINE", jsonObject.getJSONObject("data").getJSONObject("features").getString("TELEMEDICINE"));
                    editor.putString("SHOW_USER_TO_TELEMEDICINCE", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_TELEMEDICINCE"));

                    editor.putString("NEO_SMART_PEN", jsonObject.getJSONObject("data").getJSONObject("features").getString("NEO_SMART_PEN"));

                    editor.putString("TABLET", jsonObject.getJSONObject("data").getJSONObject("features").getString("TABLET"));
                    editor.putString("HANDWRITE_PRESCRIPTION", jsonObject.getJSONObject("data").getJSONObject("features").getString("HANDWRITE_PRESCRIPTION"));

                    // GAPI_ENCRYPT goes only into AppGlobals, while the other encryption flags
                    // below go only into preferences.
                    AppGlobals.GAPI_ENCRYPT = jsonObject.getJSONObject("data").getJSONObject("features").getString("GAPI_ENCRYPT");
                    editor.putString("API_ENCRYPT", jsonObject.getJSONObject("data").getJSONObject("features").getString("API_ENCRYPT"));
                    editor.putString("API_END_ENCRYPT", jsonObject.getJSONObject("data").getJSONObject("features").getString("API_END_ENCRYPT"));
                    editor.putString("API_ACCOUNT_ENCRYPT", jsonObject.getJSONObject("data").getJSONObject("features").getString("API_ACCOUNT_ENCRYPT"));
                    editor.putString("API_AUTH_ENCRYPT", jsonObject.getJSONObject("data").getJSONObject("features").getString("API_AUTH_ENCRYPT"));
                    editor.putString("API_UNAUTH_ENCRYPT", jsonObject.getJSONObject("data").getJSONObject("features").getString("API_UNAUTH_ENCRYPT"));
                    // The doctor signature path is cached here under SIGNATURE, and again in the
                    // separate prescription_images2 file further down.
                    editor.putString("SIGNATURE", jsonObject.getJSONObject("data").getString("doctor_signature"));

                    editor.putString("PAY_TO_HOSPITAL", jsonObject.getJSONObject("data").getJSONObject("features").getString("PAY_TO_HOSPITAL"));
                    editor.putString("SUPPORT_CHAT", jsonObject.getJSONObject("data").getJSONObject("features").getString("SUPPORT_CHAT"));
                    editor.putString("JIRA_LOCK", jsonObject.getJSONObject("data").getJSONObject("features").getString("JIRA_LOCK"));
                    editor.putString("PRESCRIPTION_FOLLOWUP_DATE", jsonObject.getJSONObject("data").getJSONObject("features").getString("PRESCRIPTION_FOLLOWUP_DATE"));
                    editor.putString("jira_user", jsonObject.getJSONObject("data").getString("jira_username"));
                    editor.putString("jira_password", jsonObject.getJSONObject("data").getString("jira_password"));

                    // The raw custom icon array is kept globally so that setImageFromUrl, called
                    // next, can turn it into dashboard grid entries.
                    AppGlobals.custom_icons = jsonObject.getJSONObject("data").getJSONArray("custom_icon");

                    setImageFromUrl();

                    // The ehcc block has its own try, so a reply without it is only logged and
                    // does not stop the rest of the caching.
                    try {
                        editor.putString("EHCC_DIALOG_PERMISSION", jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("dialog"));
                        // The header, title, doctor id, image and mobile are stored only when
                        // dialog is "yes", ignoring case. Otherwise the values from any earlier
                        // reply stay in preferences.
                        if (jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("dialog").equalsIgnoreCase("yes")) {
                            editor.putString("EHCC_DIALOG_HEADER", jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("header"));
                            editor.putString("EHCC_DIALOG_TITLE", jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("title"));
                            editor.putString("EHCC_DIALOG_DOCTOR_ID", jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("doctor_id"));
                            editor.putString("EHCC_DIALOG_IMAGE", jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("image"));
                            editor.putString("EHCC_DIALOG_MOBILE", jsonObject.getJSONObject("data").getJSONObject("ehcc").getString("mobile"));
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
                    }


                    // Assigned after the ehcc block, so AppGlobals.is_parent is set only if every
                    // earlier required key was present.
                    AppGlobals.is_parent = jsonObject.getJSONObject("data").getString("is_parent");

                    editor.putString("SHOW_USER_TO_LAB", jsonObject.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_LAB"));
                    editor.putString("LAB", jsonObject.getJSONObject("data").getJSONObject("features").getString("LAB"));
                    // The same MENGAGE_CLIPBOARD value cached above is also kept in AppGlobals for
                    // permission checks elsewhere.
                    AppGlobals.clipboard_permission = jsonObject.getJSONObject("data").getJSONObject("features").getString("MENGAGE_CLIPBOARD");

                    // Retrieve banners values from api response
                    ArrayList<BannerData> items = new ArrayList<>();
                    // The reply is parsed again to read data.banner, which is required: if it is
                    // missing, the banner commit and the editor commit below are both skipped.
                    JSONObject main = new JSONObject(result.respStr);
                    JSONArray dataArray = main.getJSONObject("data").getJSONArray("banner");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObj = dataArray.getJSONObject(i);

                        // optString returns "" for missing fields, so a banner without
                        // index_number is built but matches no slot in save_banner_to_local.
                        String index_number = jsonObj.optString("index_number");
                        String path = jsonObj.optString("path");
                        String url = "";
                        try {
                            url = jsonObj.optString("url");

                        } catch (Exception e) {
                        }

                        BannerData data = new BannerData();
                        data.setIndex_number(index_number);
                        data.setPath(path);
                        data.setUrl(url);
                        items.add(data);
                    }
                    // save_banner_to_local commits the same editor, so the feature flags and
                    // banners are saved together. The commit that follows then has nothing new to
                    // write.
                    save_banner_to_local(items, editor);
                    editor.commit();

                    // Social links, prescription layout and resolution share one try. If one of
                    // these keys is missing, the steps after it are skipped, but everything
                    // committed above stays saved.
                    try {
                        String linkedin_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("linkedin_url");
                        String facebook_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("facebook_url");
                        String instagram_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("instagram_url");
                        String website_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("website_url");
                        String twitter_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("twitter_url");
                        String youtube_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("youtube_url");
                        String pinterest_url = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("pinterest_url");
                        String twitter_usename = jsonObject.getJSONObject("data").getJSONObject("social_setting").getString("twitter_usename");

                        // Each link replaces the AppGlobals value only when it is non-empty, so an
                        // empty value in the reply leaves the value already held for the drawer.
                        if (Util.isNotEmptyString(linkedin_url)) {
                            AppGlobals.drawer_linkedin = linkedin_url;
                        }
                        if (Util.isNotEmptyString(facebook_url)) {
                            AppGlobals.drawer_facebook = facebook_url;
                        }
                        if (Util.isNotEmptyString(instagram_url)) {
                            AppGlobals.drawer_instagram = instagram_url;
                        }
                        if (Util.isNotEmptyString(website_url)) {
                            AppGlobals.drawer_website = website_url;
                        }
                        if (Util.isNotEmptyString(twitter_url)) {
                            AppGlobals.drawer_twitter = twitter_url;
                        }
                        if (Util.isNotEmptyString(youtube_url)) {
                            AppGlobals.drawer_youtube = youtube_url;
                        }
                        if (Util.isNotEmptyString(pinterest_url)) {
                            AppGlobals.drawer_pinterest = pinterest_url;
                        }
                        if (Util.isNotEmptyString(twitter_usename)) {
                            AppGlobals.twitter_usename = twitter_usename;
                        }

                        // prescription layout images and doctor signature
                        String top = jsonObject.getJSONObject("data").getJSONObject("prescription_layout").getString("TOP");
                        String bottom = jsonObject.getJSONObject("data").getJSONObject("prescription_layout").getString("BOTTOM");
                        String leftimg = jsonObject.getJSONObject("data").getJSONObject("prescription_layout").getString("LEFT");
                        String signature_main = jsonObject.getJSONObject("data").getString("doctor_signature");
                        // The prescription header, footer and side image paths are kept both in
                        // AppGlobals and in the PRESCRIPTION preferences file.
                        AppGlobals.pre_header_path = top;
                        AppGlobals.pre_footer_path = bottom;
                        AppGlobals.pre_sideimg_path = leftimg;
                        // The layout paths are committed separately from the main editor, into
                        // their own preferences file.
                        SharedPreferences sharedpreferences2 = getActivity().getSharedPreferences(PRESCRIPTION,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = sharedpreferences2.edit();
                        editor2.putString("TOP_HEADER", top);
                        editor2.putString("BOTTOM_FOOTER", bottom);
                        editor2.putString("SIDE_IMAGE", leftimg);
                        editor2.commit();


                        // The signature is written again into prescription_images2, separate from
                        // the SIGNATURE key already cached in the main preferences.
                        SharedPreferences sharedpreferences3 = getActivity().getSharedPreferences("prescription_images2",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = sharedpreferences3.edit();
                        editor3.putString("SIGNATURE", signature_main);
                        editor3.commit();
                        // resolution code
                        String width = jsonObject.getJSONObject("data").getJSONObject("float_resolution").getString("dw");
                        String height = jsonObject.getJSONObject("data").getJSONObject("float_resolution").getString("dh");
                        // dw and dh arrive as text and are parsed as floats. For example, "1080"
                        // and "2220" become 1080.0 and 2220.0. The original strings are then saved
                        // so clipboard_dialog can restore them when offline.
                        AppGlobals.resolution_width = Float.parseFloat(width);
                        AppGlobals.resolution_height = Float.parseFloat(height);
                        SharedPreferences sharedpreferences_resolution = getActivity().getSharedPreferences(SAVEDRESOLUTION, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_resolution = sharedpreferences_resolution.edit();
                        editor_resolution.putString("dw",  width);
                        editor_resolution.putString("dh",  height);
                        editor_resolution.commit();

                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
                        e.printStackTrace();
                    }

                    try {

                        // The app status is read from a fresh parse in its own try, so a reply
                        // missing the fields above can still move on to the next screen.
                        status = new JSONObject(result.respStr).getJSONObject("data").getString("app_status");
                        AppPreferences preferences = AppPreferences.getInstance(getActivity());
                        // Only a verified user moves on. An unverified user stays on the splash to
                        // swipe or sign in, whatever the status is.
                        if (preferences.isVerified()) {
                            if (status.equalsIgnoreCase("ACTIVE")) {

                                // Any appointment role other than empty or "USER" turns on
                                // is_permission_allow, for example "ADMIN" or "STAFF". The flag is
                                // only ever set to true here, never cleared.
                                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("") && !AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                    AppGlobals.is_permission_allow = true;
                                }

                                // The tracker request is sent, then DrawerActivity is opened and
                                // the splash activity finished.
                                appointment_tracker_details();

                                Intent i = new Intent(getActivity(), DrawerActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            } else {

                                // For a status other than ACTIVE, the server's message is shown
                                // and the user stays on the splash.
                                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
                    e.printStackTrace();
                }
            } else if (result.action.equals("appointment_tracker_detail")) {
                // A successful tracker reply is passed on to start the tracking notification.
                generateNotification(result.respStr);

            }
        } else {
            // If the feature request fails, the values cached from an earlier successful reply
            // decide whether the offline clipboard is offered.
            if (result.action.equals("get_app_enabled_functionality")) {

                SharedPreferences sharedpreferences22 = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                // Both values are read from the main preferences. They are empty on a first run,
                // so the dialog is only offered after a successful reply has once been cached.
                String clipboied_abled = sharedpreferences22.getString("MENGAGE_CLIPBOARD", "");
                String role = sharedpreferences22.getString("appointment_user_role", "");
                // The offline dialog appears only when the clipboard feature was "YES" and the
                // cached role is ADMIN or STAFF, matched ignoring case.
                if (clipboied_abled.equalsIgnoreCase("YES") && (role.equalsIgnoreCase("ADMIN") || role.equalsIgnoreCase("STAFF"))) {
                    clipboard_dialog();
                }
            }
            // Every failed reply except the tracker reply shows the server's message.
            if (!result.action.equals("appointment_tracker_detail")) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Kept in a field so the button listeners can dismiss the dialog they belong to.
     */
    Dialog clipboard_dialog;

    /**
     * Shown when the feature request fails. The dialog offers three choices: start the offline
     * clipboard, retry loading the dashboard, or close the app. The saved resolution is restored
     * first so clipboard drawing has dimensions without a server reply.
     */
    private void clipboard_dialog() {

        clipboard_dialog = new Dialog(getActivity());
        clipboard_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clipboard_dialog.setContentView(R.layout.offline_clipboard_dialog);
        clipboard_dialog.setCancelable(false);

        final CardView start_clipboard = clipboard_dialog.findViewById(R.id.start_clipboard);
        final CardView cancel = clipboard_dialog.findViewById(R.id.cancel);
        final CardView dashboard = clipboard_dialog.findViewById(R.id.dashboard);

        // Both values must be present. If either is empty, the resolution already held in
        // AppGlobals is left unchanged.
        SharedPreferences sharedpreferences_resolution = getActivity().getSharedPreferences(SAVEDRESOLUTION, Context.MODE_PRIVATE);
        String saved_dw = sharedpreferences_resolution.getString("dw","");
        String saved_dh = sharedpreferences_resolution.getString("dh","");
        if(!saved_dw.equalsIgnoreCase("") && !saved_dh.equalsIgnoreCase("")){
            AppGlobals.resolution_width = Float.parseFloat(saved_dw);
            AppGlobals.resolution_height = Float.parseFloat(saved_dh);
        }

        // Cancel closes the dialog and finishes the hosting activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clipboard_dialog.dismiss();
                getActivity().finish();

            }
        });

        // Retrying sends the feature request again, and its reply comes back through
        // onWSResultEvent.
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboard_dialog.dismiss();
                get_app_enabled_functionality();            }
        });

        start_clipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the global setMatrix flag before the clipboard flow starts.
                AppGlobals.setMatrix = true;

                // If Bluetooth is off, the system enable prompt is shown and the flow continues in
                // onActivityResult. Otherwise the location check and device start run here
                // directly.
                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // This is the same location and device sequence as in onActivityResult and
                    // onResume, so a change to one copy needs matching changes in the others.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String provider = android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
                                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                        if (!provider.contains("gps")) {
                            gps_alert();
                        } else {
                            AppGlobals.clip_flag = "offline";

                            if (AppGlobals.live_flag == 0) {
                                SharedPreferences sharedPreference = getActivity().getSharedPreferences("ink_device", 0);
                                Gson gson = new Gson();
                                String json = sharedPreference.getString("MyObject", "");
                                if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("null")) {
                                    Util.ReconnectionDialog(getActivity(),true,"Device Connection", "");
                                    clipboardLicense(getActivity());
                                    InkDeviceInfo deviceInfo = gson.fromJson(json, InkDeviceInfo.class);
                                    ClipboardActivity view = new ClipboardActivity();
                                    view.startInkDevice(deviceInfo,getActivity());
                                }else {
                                    Util.deviceReconnection("","","","",getActivity());
                                }

                            } else {
                                AppGlobals.live_flag = 0;

                                Intent intent = new Intent(getActivity(), LiveModeActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    } else {
                        AppGlobals.clip_flag = "offline";

                        if (AppGlobals.live_flag == 0) {
                            SharedPreferences sharedPreference = getActivity().getSharedPreferences("ink_device", 0);
                            Gson gson = new Gson();
                            String json = sharedPreference.getString("MyObject", "");
                            if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("null")) {
                                Util.ReconnectionDialog(getActivity(),true,"Device Connection", "");
                                clipboardLicense(getActivity());
                                InkDeviceInfo deviceInfo = gson.fromJson(json, InkDeviceInfo.class);
                                ClipboardActivity view = new ClipboardActivity();
                                view.startInkDevice(deviceInfo,getActivity());
                            }else {
                                Util.deviceReconnection("","","","",getActivity());
                            }

                        } else {
                            AppGlobals.live_flag = 0;
                            Intent intent = new Intent(getActivity(), LiveModeActivity.class);
                            getActivity().startActivity(intent);
                        }

                    }
                }

            }
        });

        clipboard_dialog.show();
        Window window = clipboard_dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Reads license.lic from the app's assets and registers it with the ink device library. A
     * missing file or a rejected token is printed and the caller carries on.
     */
    public static void clipboardLicense(Context activity){
        AssetManager am = activity.getAssets();
        try {
            LicenseBootstrap.initLicense(activity,
                    LicenseBootstrap.readFully(am.open("license.lic")));
        } catch (IOException | LicenseTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to turn on location for the clipboard. Accepting opens location settings and
     * sets the flag that onResume checks when the user comes back.
     */
    public void gps_alert() {
        AlertDialog.Builder builder;
        // From Lollipop on, the dialog uses the Material alert theme. Older versions use the
        // default builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle("Turn On Gps")
                .setMessage("Clipboard required to access gps location and bluetooth")
                .setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent myIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            getActivity().startActivity(myIntent);
                            // The flag is set only after settings opened. If starting that screen
                            // throws, a message is shown and the flow is not resumed.
                            AppGlobals.clipboard_gps_flag = true;
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), "Error handling request", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Writes up to five banners into fixed preference slots named First through Fifth, each with
     * an image path and a link.
     */
    private void save_banner_to_local(ArrayList<BannerData> items, SharedPreferences.Editor editor) {
        try {

            // All five slots are cleared first, so a banner missing from this reply does not keep
            // its image from an earlier one.
            editor.putString("FirstImage", "");
            editor.putString("FirstImageUrl", "");
            editor.putString("SecondImage", "");
            editor.putString("SecondImageUrl", "");
            editor.putString("ThirdImage", "");
            editor.putString("ThirdImageUrl", "");
            editor.putString("FourthImage", "");
            editor.putString("FourthImageUrl", "");
            editor.putString("FifthImage", "");
            editor.putString("FifthImageUrl", "");

            // index_number picks the slot from "0" to "4". For example, a banner with index "2"
            // fills ThirdImage and ThirdImageUrl. Other indexes are ignored, and if two banners
            // share an index, the later one wins.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getIndex_number().equals("0")) {
                    editor.putString("FirstImage", "" + items.get(i).getPath());
                    editor.putString("FirstImageUrl", "" + items.get(i).getUrl());

                } else if (items.get(i).getIndex_number().equals("1")) {
                    editor.putString("SecondImage", "" + items.get(i).getPath());
                    editor.putString("SecondImageUrl", "" + items.get(i).getUrl());

                } else if (items.get(i).getIndex_number().equals("2")) {
                    editor.putString("ThirdImage", "" + items.get(i).getPath());
                    editor.putString("ThirdImageUrl", "" + items.get(i).getUrl());

                } else if (items.get(i).getIndex_number().equals("3")) {
                    editor.putString("FourthImage", "" + items.get(i).getPath());
                    editor.putString("FourthImageUrl", "" + items.get(i).getUrl());
                } else if (items.get(i).getIndex_number().equals("4")) {
                    editor.putString("FifthImage", "" + items.get(i).getPath());
                    editor.putString("FifthImageUrl", "" + items.get(i).getUrl());
                }
            }
            // Saves the banners together with the feature flags put into the same editor by
            // onWSResultEvent.
            editor.commit();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
        }
    }


    /**
     * Sends the tracker request and, for a verified user only, opens DrawerActivity and finishes
     * the splash.
     */
    public void gotoNextScreen() {
        appointment_tracker_details();
        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        if (preferences.isVerified()) {
            Intent i = new Intent(getActivity(), DrawerActivity.class);
            startActivity(i);
            getActivity().finish();
        }
    }

    /**
     * Records the current day of the year in the appInfo preferences, writing only when it differs
     * from the stored value. No request is sent.
     */
    public void addUserAnalytics() {
        boolean isModified = false;

        Calendar calendar = Calendar.getInstance();
        int currentDOY = calendar.get(Calendar.DAY_OF_YEAR);

        final String PREF_NAME = "appInfo";
        String DOY_KEY = "dayOfYear";
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences(PREF_NAME, 0);
        // The default of 0 can never equal a real day of the year, which runs from 1 to 366, so
        // the first run always writes.
        int storedDOY = sharedPrefs.getInt(DOY_KEY, 0);


        // For example, a stored 45 and today's 46 differ, so 46 is written. A second call on day
        // 46 finds them equal and writes nothing.
        if (storedDOY != currentDOY) {
            isModified = true;
        }

        if (isModified) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(DOY_KEY, currentDOY);
            editor.commit();
        }
    }

    /**
     * Sends a user log request that carries the device's ANDROID_ID as device_id.
     */
    public void addUserLog() {

        Cmd cmd = new AddUserLog();

        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        cmd.addData("device_id", android_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Splace_Screen_Fragment.this);
        wsInteraction.execute();
    }

    /**
     * Sends the feature request with the display size in pixels as text. For example, a 1080 x
     * 2220 display sends d_width "1080" and d_height "2220".
     */
    public void get_app_enabled_functionality() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        // The width is also kept in AppGlobals for layout code elsewhere.
        AppGlobals.d_width = width;
        Cmd cmd = new CMDGetAppEnableFunctionality();
        cmd.addData("d_height", height +"");
        cmd.addData("d_width", width +"");
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Splace_Screen_Fragment.this);
        wsInteraction.execute();
    }


    /**
     * Requests appointment tracker details with is_new_appointment set to "YES". The reply is
     * handled by generateNotification through onWSResultEvent.
     */
    public void appointment_tracker_details() {
        Cmd cmd = new CMD_appointment_tracker_details();
        cmd.addData("is_new_appointment", "YES");
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Splace_Screen_Fragment.this);
        wsInteraction.execute();
    }


    /**
     * Starts the tracking notification from a tracker reply. Only a status of 1 acts on it. Any
     * other status does nothing, and a reply that cannot be parsed is logged.
     */
    public void generateNotification(String response) {
        try {

            JSONObject mainObject = new JSONObject(response);
            // status arrives as text and is parsed to an int. For example, "1" acts and "0" does
            // not.
            int status_code = Integer.parseInt(mainObject.getString("status"));
            if (status_code == 1) {
                JSONArray app_list = mainObject.getJSONObject("data").getJSONArray("app_list");
                Intent i = new Intent(AppGlobals.appContext, TrackingService.class);
                // The service is stopped and started again. From Android O on, it must be started
                // as a foreground service.
                AppGlobals.appContext.stopService(i);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    AppGlobals.appContext.startForegroundService(i);
                } else {
                    AppGlobals.appContext.startService(i);
                }
                // The app list is passed on with this fragment so the service can build the
                // notification.
                TrackingService.createNotification(Splace_Screen_Fragment.this, app_list);

            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e).toString(), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Turns AppGlobals.custom_icons into dashboard grid models and replaces AppGlobals.gridList
     * with them. If there is no icon array, the existing list is kept.
     */
    public void setImageFromUrl() {


        if (AppGlobals.custom_icons != null) {

            ArrayList<DasboardGridModel> gridList = new ArrayList<>();

            for (int i = 0; i < AppGlobals.custom_icons.length(); i++) {


                try {
                    JSONObject jsonObj = AppGlobals.custom_icons.getJSONObject(i);

                    // Each entry is created with resource id 0, and its name, icon path and link
                    // are copied with optString. Missing fields therefore become "" rather than
                    // throwing.
                    DasboardGridModel grid = new DasboardGridModel(0, "");
                    grid.setResId(0);
                    grid.setText(jsonObj.optString("icon_name"));
                    grid.setIcon_path(jsonObj.optString("icon_path"));
                    grid.setTarget_link(jsonObj.optString("target_link"));
                    gridList.add(grid);

                } catch (JSONException e) {
                    // An entry that is not a JSON object is skipped, and the other icons still
                    // make it into the list.
                    e.printStackTrace();
                }
            }
            // The whole list is replaced at once after the loop, so readers never see a partly
            // built list.
            AppGlobals.gridList = gridList;


        }

    }

}
