/*
 * Runs a patient's telemedicine home screen for the doctor id held in AppGlobals. The screen has
 * an auto-advancing image slider with page dots, four service tiles (chat, audio, video, email)
 * priced in a General or an Emergency tier, and a consult flow. Each onResume posts a home-data
 * request, and onWSResultEvent parses the reply into wallet_amount and eight TeleServiceModel
 * fields before setdata rebinds the tiles, tier buttons and action buttons. Tile clicks store the
 * choice in telemedicine_service_type, which the tier listeners and the wallet dialog read. The
 * wallet dialog checks the balance and keeps its widgets in fields, so add_telemedicine_lead works
 * only after that dialog has been shown; a created lead opens TelemedicineChatActivity.
 */
package com.zenralix.mbroadcast.thinappthirtyone.telemedicine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DoctorPaymentActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseConsentListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.TeleAvailabiltiyModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.TeleServiceModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDadd_telemedicine_lead;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_patent_home_data;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the WSEventListener for both of its requests, this fragment receives every reply in
 * onWSResultEvent and tells them apart by the action string.
 */
public class PatientHomeFragment extends Fragment implements WSEventListener {


    /**
     * Wallet balance read from the top-level wallet_amount of the home-data reply, whether that
     * reply succeeded or not. It stays 0 until a reply arrives, so before then only services whose
     * required balance is 0 or less pass the wallet dialog's check.
     */
    int wallet_amount;
    private ViewPager vp_slider;
    private LinearLayout ll_dots;
    private LinearLayout ll_consult_now;
    private LinearLayout llschedule;
    SliderPagerAdapter sliderPagerAdapter;
    /**
     * Holds drawable ids as strings. Its size sets both the number of dots and the index at which
     * the auto-advance wraps.
     */
    ArrayList<String> slider_image_list;
    /**
     * Rebuilt on every addBottomDots call, with one bullet TextView per slider image.
     */
    private TextView[] dots;
    private TextView txtaudio, txtvideo, txtemail, txtchat;
    private LinearLayout llchatmain, llemailmain, llvideomain, llaudiomain;
    private RadioButton rdemergency, rdgen;
    /**
     * General-tier models for the four services. Each is null when the last reply's has_data for
     * it was not YES, and every null check below treats null as not offered.
     */
    TeleServiceModel chat_model;
    TeleServiceModel email_model;
    TeleServiceModel audio_model;
    TeleServiceModel video_model;
    /**
     * Emergency-tier counterparts of the models above. They are filled and cleared by the same
     * rule, from the EMERGENCY part of the reply.
     */
    TeleServiceModel emergency_chat_model;
    TeleServiceModel emergency_audio_model;
    TeleServiceModel emergency_email_model;
    TeleServiceModel emergency_video_model;
    /**
     * Created anew by each wallet_dialog call. The lead-success branch of onWSResultEvent
     * dismisses the most recent one.
     */
    Dialog wallet_dialog;
    /**
     * Widgets of the wallet dialog, kept in fields because add_telemedicine_lead reads them after
     * wallet_dialog has returned. They are null until wallet_dialog has run at least once.
     */
    EditText et_mobile;
    EditText et_name;
    RadioGroup rdgrp;
    private EditText description;
    RadioButton child, father, mother, sister, brother, husband, others, wife;
    RadioButton rdself;
    TextView chronometer;
    Dialog consult_dialog;
    /**
     * Selection markers for the four tiles. Every tile click and setdata's chat preselection leave
     * at most one of them visible.
     */
    private TextView txt_selected_chat;
    private TextView txt_chat;
    private TextView txt_selected_email;
    private TextView txt_email;
    private TextView txt_selected_video;
    private TextView txt_video;
    private TextView txt_selected_audio;
    private TextView txt_audio;

    public PatientHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Index the auto-advance steps from. Only the runnable in onCreateView changes it:
     * onPageSelected moves the dots but leaves this index alone, so after a manual swipe the next
     * tick continues from the timer's own last page.
     */
    int page_position = 0;
    /**
     * Background timer that drives the slider. One is created per view, and onDestroyView cancels
     * and clears it.
     */
    private Timer swipeTimer;

    /**
     * Inflates the layout with attachToRoot false, because the fragment manager adds the returned
     * view itself. It then binds the views through init, draws the dots for page 0 and starts the
     * slider timer.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tele_patient_home, container, false);
        chronometer = (TextView) view.findViewById(R.id.chronometer);
        init(view);
        // Draws the dots up front, since no onPageSelected call arrives for the first page shown
        // after setAdapter.
        addBottomDots(0);

        // The Handler is built here on the main thread, so every runnable posted to it runs on the
        // main thread, where the ViewPager may be changed.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {

                // page_position counts up to the last index before it wraps back to 0. With 3
                // images it steps 0, 1, 2, then 0.
                if (page_position == slider_image_list.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                // Passing true animates the scroll. The listener set in init then fires
                // onPageSelected, which moves the highlighted dot.
                vp_slider.setCurrentItem(page_position, true);
            }
        };

        // The timer starts after 100 ms and then fires every 5000 ms. It is cancelled in
        // onDestroyView, and each call to onCreateView starts a new one.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread. Posting hands the page change
                // to the main-thread Handler rather than touching the ViewPager from that thread.
                handler.post(update);
            }
        }, 100, 5000);

        // With clipping off and 60 px of padding on each side, the neighbouring slides show at
        // both edges of the current one, separated by the 20 px page margin.
        vp_slider.setClipToPadding(false);
        vp_slider.setPadding(60, 0, 60, 0);
        vp_slider.setPageMargin(20);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the Timer thread, so it no longer posts page changes for views this
        // fragment has dropped. Resetting to null makes a repeated call skip the cancel.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }


    /**
     * A service the doctor does not offer has no model: the confirm handler then tells the user so
     * and books nothing.
     */
    private boolean notOffered(TeleServiceModel model) {
        if (model == null) {
            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void startTimer(int comingFrom) {
        new CountDownTimer(comingFrom, 1000) {

            public void onTick(long l) {
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(l),
                        TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                        TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));
                chronometer.setText(hms);
            }

            public void onFinish() {
                startTimer(60000);
            }
        }.start();
    }

    /**
     * Binds the home layout's widgets, gives the four tiles a ripple, fills the slider with three
     * drawables and keeps the dots in step with the selected page. onCreateView calls it before
     * addBottomDots and before the timer, and both of those read slider_image_list's size, so the
     * list must be filled here first.
     */
    private void init(View view) {
        vp_slider = (ViewPager) view.findViewById(R.id.vp_slider);
        txtchat = (TextView) view.findViewById(R.id.txtchat);
        txt_selected_chat = (TextView) view.findViewById(R.id.txt_selected_chat);
        txt_chat = (TextView) view.findViewById(R.id.txt_chat);
        txt_selected_audio = (TextView) view.findViewById(R.id.txt_selected_audio);
        txt_audio = (TextView) view.findViewById(R.id.txt_audio);
        txt_selected_video = (TextView) view.findViewById(R.id.txt_selected_video);
        txt_video = (TextView) view.findViewById(R.id.txt_video);
        txt_selected_email = (TextView) view.findViewById(R.id.txt_selected_email);
        txt_email = (TextView) view.findViewById(R.id.txt_email);
        description = (EditText) view.findViewById(R.id.description);
        txtaudio = (TextView) view.findViewById(R.id.txtaudio);
        txtvideo = (TextView) view.findViewById(R.id.txtvideo);
        txtemail = (TextView) view.findViewById(R.id.txtemail);
        ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
        ll_consult_now = (LinearLayout) view.findViewById(R.id.ll_consult_now);
        llschedule = (LinearLayout) view.findViewById(R.id.llschedule);
        // A new list for each view, so recreating the view never adds the three slides twice.
        slider_image_list = new ArrayList<>();
        rdemergency = (RadioButton) view.findViewById(R.id.rdemergency);
        rdgen = (RadioButton) view.findViewById(R.id.rdgen);
        llchatmain = (LinearLayout) view.findViewById(R.id.llchatmain);
        llemailmain = (LinearLayout) view.findViewById(R.id.llemailmain);
        llvideomain = (LinearLayout) view.findViewById(R.id.llvideomain);
        llaudiomain = (LinearLayout) view.findViewById(R.id.llaudiomain);
        Util.applyRippleEffect(llchatmain);
        Util.applyRippleEffect(llemailmain);
        Util.applyRippleEffect(llvideomain);
        Util.applyRippleEffect(llaudiomain);

        // drawable resource ids, passed to the adapter as strings
        slider_image_list.add("" + R.drawable.tele_slider1);
        slider_image_list.add("" + R.drawable.tele_slider2);
        slider_image_list.add("" + R.drawable.tele_slider3);
        sliderPagerAdapter = new SliderPagerAdapter(getActivity(), slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        // onPageSelected fires both for swipes and for the timer's setCurrentItem calls, so the
        // highlighted dot follows every page change.
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Selected tile: "" for none, or one of CHAT, AUDIO, VIDEO and EMAIL. Tile clicks and
     * setdata's chat preselection write it. The tier listeners read it to pick a description, and
     * the wallet dialog's OK reads it to pick a model. Consult Now will not open the dialog while
     * it is empty.
     */
    String telemedicine_service_type = "";

    /**
     * Binds one home-data reply to the screen. Its parameters hide the same-named fields, so every
     * listener set here captures the models passed to this call. onWSResultEvent calls it on each
     * reply, and each call replaces all listeners with ones bound to the newest models. It sets
     * the tile click handlers first, then enables tiles and preselects chat, then fills the prices
     * and wires the tier and action buttons.
     */
    public void setdata(final TeleAvailabiltiyModel availability_model,
                        final TeleServiceModel chat_model, final TeleServiceModel audio_model,
                        final TeleServiceModel video_model, final TeleServiceModel email_model,
                        final TeleServiceModel emergency_chat_model, final TeleServiceModel emergency_audio_model,
                        final TeleServiceModel emergency_video_model, final TeleServiceModel emergency_email_model) {


        // Marks chat as selected and shows its price and description for the tier currently
        // checked. A price needs both has_data YES on the model and the availability flag
        // enable_chat Y. When only the flag fails, the price reads N/A while the model's
        // description still shows.
        llchatmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telemedicine_service_type = "CHAT";

                txt_selected_chat.setVisibility(View.VISIBLE);
                txt_selected_audio.setVisibility(View.GONE);
                txt_selected_video.setVisibility(View.GONE);
                txt_selected_email.setVisibility(View.GONE);


                // rdemergency alone decides the tier. Any state in which it is not checked uses
                // the General models.
                if (rdemergency.isChecked()) {
                    try {
                        // The null test comes first so that getHas_data is never called on a
                        // missing model. Note that has_data is compared with "YES" while the
                        // availability flags below are compared with "Y", both ignoring case.
                        if (emergency_chat_model == null || !emergency_chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtchat.setText("N/A");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                                txtchat.setText("N/A");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            } else {
                                txtchat.setText(emergency_chat_model.getDisplay_price());
                            }
                            description.setText(emergency_chat_model.getDescription());
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading the models is logged through
                        // AppGlobals.logger and printed. The marker and the type set above stay in
                        // place.
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                } else {
                    if (chat_model == null || !chat_model.getHas_data().equalsIgnoreCase("YES")) {
                        txtchat.setText("N/A");
                        description.setText("");
                        Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (!availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                                txtchat.setText("N/A");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            } else {
                                txtchat.setText(chat_model.getDisplay_price());
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                            e.printStackTrace();
                        }
                        description.setText(chat_model.getDescription());
                    }
                }
            }
        });

        // Unlike the other tiles, email checks no availability flag and shows no toast: a missing
        // model only blanks the price and the description. The price comes from the integer
        // getPrice, not display_price, with " rps/min" appended in the Emergency tier and a single
        // space in the General tier.
        llemailmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                txt_selected_chat.setVisibility(View.GONE);
                txt_selected_audio.setVisibility(View.GONE);
                txt_selected_video.setVisibility(View.GONE);
                txt_selected_email.setVisibility(View.VISIBLE);

                telemedicine_service_type = "EMAIL";
                if (rdemergency.isChecked()) {
                    if (emergency_email_model == null || !emergency_email_model.getHas_data().equalsIgnoreCase("YES")) {
                        txtemail.setText("");
                        description.setText("");
                    } else {
                        txtemail.setText(emergency_email_model.getPrice() + " rps/min");
                        description.setText(emergency_email_model.getDescription());
                    }
                } else {
                    if (email_model == null) {
                        txtemail.setText("");
                        description.setText("");
                    } else {
                        txtemail.setText(email_model.getPrice() + " ");
                        description.setText(email_model.getDescription());
                    }
                }
            }
        });

        // Same rule as the chat tile, using enable_video. The price needs has_data YES and
        // enable_video Y, and the description shows whenever the model has data.
        llvideomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_selected_chat.setVisibility(View.GONE);
                txt_selected_audio.setVisibility(View.GONE);
                txt_selected_video.setVisibility(View.VISIBLE);
                txt_selected_email.setVisibility(View.GONE);

                telemedicine_service_type = "VIDEO";
                if (rdemergency.isChecked()) {
                    try {
                        if (emergency_video_model == null || !emergency_video_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtvideo.setText("N/A");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                                txtvideo.setText("N/A");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            } else {
                                txtvideo.setText(emergency_video_model.getDisplay_price());
                            }
                            description.setText(emergency_video_model.getDescription());
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                } else {
                    try {
                        if (video_model == null || !video_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtvideo.setText("N/A");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                                txtvideo.setText("N/A");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            } else {
                                txtvideo.setText(video_model.getDisplay_price());
                            }
                            description.setText(video_model.getDescription());
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same rule as the chat tile, using enable_audio. The General branch writes " N/A" with a
        // leading space, while the Emergency branch writes "N/A" without one.
        llaudiomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_selected_chat.setVisibility(View.GONE);
                txt_selected_audio.setVisibility(View.VISIBLE);
                txt_selected_video.setVisibility(View.GONE);
                txt_selected_email.setVisibility(View.GONE);

                telemedicine_service_type = "AUDIO";
                if (rdemergency.isChecked()) {
                    try {
                        if (emergency_audio_model == null || !emergency_audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtaudio.setText("N/A");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        } else {

                            if (!availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                                txtaudio.setText("N/A");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            } else {
                                txtaudio.setText(emergency_audio_model.getDisplay_price());
                            }
                            description.setText(emergency_audio_model.getDescription());
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (audio_model == null || !audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtaudio.setText(" N/A");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                                txtaudio.setText(" N/A");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            } else {
                                txtaudio.setText(audio_model.getDisplay_price());
                            }
                            description.setText(audio_model.getDescription());
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                }

            }
        });

        // Preselects chat when both General chat checks pass; otherwise nothing is selected.
        // setdata runs on every reply and onResume requests one each time, so coming back to this
        // screen resets any earlier tile choice to chat or to none.
        if (chat_model != null) {

            if (availability_model.getEnable_chat().equalsIgnoreCase("Y") && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                llchatmain.setEnabled(true);

                txt_selected_chat.setVisibility(View.VISIBLE);
                txt_selected_audio.setVisibility(View.GONE);
                txt_selected_video.setVisibility(View.GONE);
                txt_selected_email.setVisibility(View.GONE);

                telemedicine_service_type = "CHAT";
            } else {

                llchatmain.setEnabled(false);
                txt_selected_chat.setVisibility(View.GONE);
                txt_selected_audio.setVisibility(View.GONE);
                txt_selected_video.setVisibility(View.GONE);
                txt_selected_email.setVisibility(View.GONE);

                telemedicine_service_type = "";
            }
        } else {
            llchatmain.setEnabled(false);
            txt_selected_chat.setVisibility(View.GONE);
            txt_selected_audio.setVisibility(View.GONE);
            txt_selected_video.setVisibility(View.GONE);
            txt_selected_email.setVisibility(View.GONE);

            telemedicine_service_type = "";
        }

        // Tile enabling looks at the General models only, so switching to Emergency later changes
        // the prices shown but not which tiles are enabled. Example: enable_audio Y with General
        // audio has_data NO leaves the audio tile disabled, even when Emergency audio has data.
        if (audio_model != null) {
            if (availability_model.getEnable_audio().equalsIgnoreCase("Y") && audio_model.getHas_data().equalsIgnoreCase("YES")) {
                llaudiomain.setEnabled(true);
            } else {
                llaudiomain.setEnabled(false);
            }
        } else {
            llaudiomain.setEnabled(false);
        }

        if (video_model != null) {

            if (availability_model.getEnable_video().equalsIgnoreCase("Y") && video_model.getHas_data().equalsIgnoreCase("YES")) {
                llvideomain.setEnabled(true);
            } else {
                llvideomain.setEnabled(false);
            }
        } else {
            llvideomain.setEnabled(false);
        }

        // Email needs only a model and enable_email Y. onWSResultEvent builds a model only when
        // has_data is YES, so a non-null model already implies that.
        if (email_model != null && availability_model.getEnable_email().equalsIgnoreCase("Y")) {
            llemailmain.setEnabled(true);
        } else {
            llemailmain.setEnabled(false);
        }


        // Schedule opens the wallet dialog without checking that a tile is selected. With the
        // action "schedule", the dialog's OK runs only the balance check and opens no
        // confirmation.
        llschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallet_dialog(availability_model, chat_model, audio_model, video_model, email_model,
                        emergency_chat_model, emergency_audio_model, emergency_video_model,
                        emergency_email_model, "schedule");
            }
        });

        // Fills the General chat price and the description box for the initial state. When chat is
        // unavailable it disables the tile and clears the selection again, matching the
        // preselection above.
        try {
            if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                    txtchat.setText(chat_model.getDisplay_price());
                    description.setText(chat_model.getDescription());
                } else {
                    txtchat.setText(" N/A");
                    description.setText("");
                    llchatmain.setEnabled(false);
                    telemedicine_service_type = "";
                }
            } else {
                txtchat.setText(" N/A");
                description.setText("");
                llchatmain.setEnabled(false);
                telemedicine_service_type = "";
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

        // Audio and video prices are written only when the model has data. Otherwise the tile
        // keeps whatever text it already showed.
        try {
            if (audio_model != null && audio_model.getHas_data().equalsIgnoreCase("YES")) {
                if (availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                    txtaudio.setText(audio_model.getDisplay_price());
                } else {
                    txtaudio.setText(" N/A");
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

        try {
            if (video_model != null && video_model.getHas_data().equalsIgnoreCase("YES")) {
                if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                    txtvideo.setText(video_model.getDisplay_price());
                } else
                    txtvideo.setText("N/A");
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

        try {
            if (email_model != null) {
                email_model.getHas_data().equalsIgnoreCase("YES");
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

        // Checking Emergency unchecks General and reprices chat, audio and video from the
        // Emergency models; each price needs its availability flag Y and has_data YES. The email
        // price is not changed here. The description follows the selected tile and is blanked when
        // that tile's Emergency model is missing; an EMAIL or empty selection leaves it as it was.
        rdemergency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdgen.setChecked(false);
                    if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                        if (emergency_chat_model != null && emergency_chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtchat.setText(emergency_chat_model.getDisplay_price());
                        } else {
                            txtchat.setText("N/A");
                        }
                    } else {
                        txtchat.setText("N/A");
                    }
                    if (availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                        if (emergency_audio_model != null && emergency_audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtaudio.setText(emergency_audio_model.getDisplay_price());
                        } else {
                            txtaudio.setText("N/A");
                        }
                    } else {
                        txtaudio.setText("N/A");
                    }
                    if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                        if (emergency_video_model != null && emergency_video_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtvideo.setText(emergency_video_model.getDisplay_price());
                        } else {
                            txtvideo.setText("N/A");
                        }
                    } else {
                        txtvideo.setText("N/A");
                    }
                    if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                        if (emergency_chat_model == null || !emergency_chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText("");
                        } else {
                            description.setText(emergency_chat_model.getDescription());
                        }

                    } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO")) {
                        if (emergency_audio_model == null || !emergency_audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText("");
                        } else {
                            description.setText(emergency_audio_model.getDescription());
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO")) {
                        if (emergency_video_model == null || !emergency_video_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText("");
                        } else {
                            description.setText(emergency_video_model.getDescription());
                        }
                    }

                } else {
                    // Reached when rdgen's listener unchecks this button. isChecked is already
                    // false, so setChecked(false) changes nothing and CompoundButton fires no
                    // further callback, which ends the chain. Trace: tap General, rdemergency goes
                    // false, this branch runs once and stops.
                    rdemergency.setChecked(false);
                }
            }
        });
        // Mirror of the Emergency listener for the General models, with one difference: a missing
        // General model leaves the description unchanged instead of blanking it.
        rdgen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdemergency.setChecked(false);

                    if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {

                        if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtchat.setText(chat_model.getDisplay_price());
                        } else {
                            txtchat.setText("N/A");
                        }

                    } else {

                        txtchat.setText("N/A");

                    }

                    if (availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                        if (audio_model != null && audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtaudio.setText(audio_model.getDisplay_price());
                        } else {
                            txtaudio.setText("N/A");
                        }
                    } else {
                        txtaudio.setText("N/A");
                    }

                    if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {

                        if (video_model != null && video_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtvideo.setText(video_model.getDisplay_price());
                        } else {
                            txtvideo.setText("N/A");
                        }

                    } else {
                        txtvideo.setText("N/A");
                    }

                    if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                        if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(chat_model.getDescription());
                        }

                    } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO")) {
                        if (audio_model != null && audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(audio_model.getDescription());
                        }

                    } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO")) {
                        if (video_model != null && video_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(video_model.getDescription());
                        }
                    }
                } else {
                    // The same no-change call as in the Emergency listener, ending the uncheck
                    // chain after one pass.
                    rdgen.setChecked(false);
                }

            }
        });

        // Consult Now opens the wallet dialog with the action "consult" only after a tile has been
        // chosen. With no choice it shows a prompt and opens nothing.
        ll_consult_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Util.isNotEmptyString(telemedicine_service_type)) {
                    wallet_dialog(availability_model, chat_model, audio_model, video_model, email_model,
                            emergency_chat_model, emergency_audio_model, emergency_video_model,
                            emergency_email_model, "consult");
                } else {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.please_select_service), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Ids of the last service resolved by the wallet dialog's OK. They start at 0 and keep their
     * last values whenever OK finds no matching tile type.
     */
    int telemedicine_availability_id = 0;
    int telemedicine_service_id = 0;


    /**
     * Rebuilds the dot row from scratch. It creates one bullet per slider image, all at 10 sp in
     * the same colour, then raises the current page's bullet to 15 sp, so size alone marks the
     * page. Example with three images and currentPage 1: sizes 10, 15, 10. currentPage must be
     * below the list size.
     */
    private void addBottomDots(int currentPage) {

        dots = new TextView[slider_image_list.size()];

        // Old dots are removed before the activity check, so a detached fragment ends up with an
        // empty row rather than stale dots. The new TextViews need the activity as their context.
        ll_dots.removeAllViews();
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(10);
            dots[i].setPadding(5, 0, 0, 0);
            dots[i].setGravity(Gravity.CENTER_VERTICAL);
            dots[i].setTextColor(Color.parseColor("#00b1b7"));
            ll_dots.addView(dots[i]);
        }

        // Guards the index for an empty list, where there is no dot to highlight.
        if (dots.length > 0) {
            dots[currentPage].setTextSize(15);
            dots[currentPage].setTextColor(Color.parseColor("#00b1b7"));
        }
    }

    /**
     * Shows the balance dialog used by both Consult Now and Schedule. It stores its widgets in
     * fields for add_telemedicine_lead, shows wallet_amount, lets the user choose self or another
     * person, and opens the payment screen on Refill. On OK it picks the ids and the minimum
     * balance of the selected service, and only the "consult" action goes on to the confirmation
     * dialog.
     */
    public void wallet_dialog(final TeleAvailabiltiyModel model,
                              final TeleServiceModel chat_model, final TeleServiceModel audio_model,
                              final TeleServiceModel video_model, final TeleServiceModel email_model,
                              final TeleServiceModel emergency_chat_model, final TeleServiceModel emergency_audio_model,
                              final TeleServiceModel emergency_video_model, final TeleServiceModel emergency_email_model, final String action) {


        wallet_dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been set.
        wallet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wallet_dialog.setContentView(R.layout.tele_wallet_dialog);
        ImageView cross = (ImageView) wallet_dialog.findViewById(R.id.cross);

        et_mobile = (EditText) wallet_dialog.findViewById(R.id.et_mobile);
        et_name = (EditText) wallet_dialog.findViewById(R.id.et_name);
        rdgrp = (RadioGroup) wallet_dialog.findViewById(R.id.rdgrp);


        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallet_dialog.dismiss();
            }
        });
        LinearLayout llcancel = (LinearLayout) wallet_dialog.findViewById(R.id.llcancel);
        LinearLayout llrefill = (LinearLayout) wallet_dialog.findViewById(R.id.llrefill);
        LinearLayout llok = (LinearLayout) wallet_dialog.findViewById(R.id.llok);

        child = (RadioButton) wallet_dialog.findViewById(R.id.child);
        father = (RadioButton) wallet_dialog.findViewById(R.id.father);
        mother = (RadioButton) wallet_dialog.findViewById(R.id.mother);
        sister = (RadioButton) wallet_dialog.findViewById(R.id.sister);
        brother = (RadioButton) wallet_dialog.findViewById(R.id.brother);
        husband = (RadioButton) wallet_dialog.findViewById(R.id.husband);
        others = (RadioButton) wallet_dialog.findViewById(R.id.others);
        wife = (RadioButton) wallet_dialog.findViewById(R.id.wife);

        final LinearLayout other_info = (LinearLayout) wallet_dialog.findViewById(R.id.other_info);

        TextView wallet_amount_txt = (TextView) wallet_dialog.findViewById(R.id.wallet_amount);
        // Shows the balance as of the last reply and does not refresh while the dialog is open. OK
        // compares against the field, so after onResume reloads, the check uses the new balance
        // even if this text still shows the old one.
        wallet_amount_txt.setText("" + wallet_amount);

        rdself = (RadioButton) wallet_dialog.findViewById(R.id.rdself);
        final RadioButton rdother = (RadioButton) wallet_dialog.findViewById(R.id.rdother);
        final HorizontalScrollView hs = (HorizontalScrollView) wallet_dialog.findViewById(R.id.hs);
        final TextView txt_low_amount = (TextView) wallet_dialog.findViewById(R.id.txt_low_amount);
        final TextView txtRight = (TextView) wallet_dialog.findViewById(R.id.txt_right);


        llcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallet_dialog.dismiss();
            }
        });

        // Checking Self unchecks Other and hides the relation choices and the other-person fields;
        // unchecking Self shows them. The inner setChecked(false) acts on a button that is already
        // unchecked, so it fires no callback.
        rdself.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdother.setChecked(false);
                    hs.setVisibility(View.GONE);
                    other_info.setVisibility(View.GONE);
                } else {
                    rdself.setChecked(false);
                    hs.setVisibility(View.VISIBLE);
                    other_info.setVisibility(View.VISIBLE);
                }
            }
        });

        // Checking Other only unchecks Self, and Self's listener then reveals the relation and
        // contact fields.
        rdother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdself.setChecked(false);
                } else {
                    rdother.setChecked(false);
                }
            }
        });

        llrefill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the payment screen with FROM set to TELEMEDICINE. The dialog stays open
                // underneath.
                Intent i = new Intent(getActivity(), DoctorPaymentActivity.class);
                i.putExtra("FROM", "TELEMEDICINE");
                startActivity(i);
            }
        });


        // The right-hand button's label follows the action. Any other action string leaves the
        // label from the layout.
        if (action.equalsIgnoreCase("consult")) {
            txtRight.setText(getResources().getString(R.string.consult));
        } else if (action.equalsIgnoreCase("schedule")) {
            txtRight.setText(getResources().getString(R.string.schedule));

        }
        llok.setOnClickListener(new View.OnClickListener() {
            // Picks the ids and the minimum balance from the model that matches the selected tile
            // and tier. rdemergency checked means Emergency; anything else means General. If no tile is
            // selected, amount stays 0, so any non-negative balance passes the check.
            @Override
            public void onClick(View v) {

                int amount = 0;


                if (telemedicine_service_type.equalsIgnoreCase("EMAIL")) {
                    if (!rdemergency.isChecked()) {
                        // notOffered shows the not-available toast and ends the click before any
                        // getter is called on a null model.
                        if (notOffered(email_model)) {
                            return;
                        }
                        telemedicine_availability_id = email_model.getTelemedicine_availability_id();
                        telemedicine_service_id = email_model.getId();
                        // user_should_have_balance is stored as text and must be a whole number
                        // here. Integer.parseInt throws NumberFormatException for text such as ""
                        // or "99.5", and this handler does not catch it.
                        amount = Integer.parseInt(email_model.getUser_should_have_balance());
                    } else {
                        if (notOffered(emergency_email_model)) {
                            return;
                        }
                        telemedicine_availability_id = emergency_email_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_email_model.getId();
                        amount = Integer.parseInt(emergency_email_model.getUser_should_have_balance());
                    }

                } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO")) {
                    if (!rdemergency.isChecked()) {
                        if (notOffered(audio_model)) {
                            return;
                        }
                        telemedicine_availability_id = audio_model.getTelemedicine_availability_id();
                        amount = Integer.parseInt(audio_model.getUser_should_have_balance());
                        telemedicine_service_id = audio_model.getId();
                    } else {
                        if (notOffered(emergency_audio_model)) {
                            return;
                        }
                        telemedicine_availability_id = emergency_audio_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_audio_model.getId();
                        amount = Integer.parseInt(emergency_audio_model.getUser_should_have_balance());
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO")) {
                    if (!rdemergency.isChecked()) {
                        if (notOffered(video_model)) {
                            return;
                        }
                        telemedicine_availability_id = video_model.getTelemedicine_availability_id();
                        telemedicine_service_id = video_model.getId();

                        amount = Integer.parseInt(video_model.getUser_should_have_balance());
                    } else {
                        if (notOffered(emergency_video_model)) {
                            return;
                        }
                        telemedicine_availability_id = emergency_video_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_video_model.getId();
                        amount = Integer.parseInt(emergency_video_model.getUser_should_have_balance());
                    }

                } else if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                    if (!rdemergency.isChecked()) {
                        if (notOffered(chat_model)) {
                            return;
                        }
                        telemedicine_availability_id = chat_model.getTelemedicine_availability_id();
                        telemedicine_service_id = chat_model.getId();
                        amount = Integer.parseInt(chat_model.getUser_should_have_balance());
                    } else {
                        if (notOffered(emergency_chat_model)) {
                            return;
                        }
                        telemedicine_availability_id = emergency_chat_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_chat_model.getId();
                        amount = Integer.parseInt(emergency_chat_model.getUser_should_have_balance());
                    }
                }

                // The balance must be at least the required amount. Example: wallet_amount 150
                // against user_should_have_balance "100" passes, and so does exactly 100. With 50,
                // txt_low_amount appears and the dialog stays open for a Refill.
                if (wallet_amount >= amount) {

                    // Only "consult" continues to the confirmation. A passing check under
                    // "schedule" does nothing further here.
                    if (action.equalsIgnoreCase("consult")) {
                        _dialog(telemedicine_availability_id, telemedicine_service_id, "", "YES");

                    }
                } else {
                    txt_low_amount.setVisibility(View.VISIBLE);
                }

            }
        });

        wallet_dialog.show();
        Window window = wallet_dialog.getWindow();

        // Stretches the dialog to full width with content height. The size is set on the window
        // after show().
        wallet_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Confirmation step between the wallet dialog and the booking request. Its Save button always
     * books an immediate consult, sending an empty time and consult_now YES, and closes only this
     * dialog. The wallet dialog stays open until the booking reply arrives.
     */
    private void _dialog(final int tele_ava_id, final int tele_service_id, final String consultTime, final String consultNow) {


        consult_dialog = new Dialog(getActivity());
        // As with the wallet dialog, the no-title feature has to be requested before the content
        // view is set.
        consult_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        consult_dialog.setContentView(R.layout.tele_consult_confirm_dialog);


        TextView save = (TextView) consult_dialog.findViewById(R.id.save);
        ImageView cancel = (ImageView) consult_dialog.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consult_dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first and the dialog closed afterwards. The progress dialog
                // shown by add_telemedicine_lead covers the wait.
                add_telemedicine_lead(tele_ava_id, tele_service_id, "", "YES");
                consult_dialog.dismiss();
            }
        });

        consult_dialog.show();
        Window window = consult_dialog.getWindow();

        // A transparent window background lets only the layout's own background show, instead of
        // the default dialog frame.
        consult_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        consult_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reloads on every resume, including the return from the payment screen opened by Refill, so
     * the balance and the services reflect the server's latest reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        get_data();

    }

    /**
     * Requests the home data for AppGlobals.telemedicine_doctor_id. Dismissing first keeps a
     * single progress dialog on screen, and onWSResultEvent dismisses it when the reply comes back
     * to this listener, whether it succeeded or not.
     */
    public void get_data() {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_patent_home_data();
        cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);

        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseConsentListModel.class, this);
        interaction.execute();
    }

    /**
     * Posts a booking for the given availability and service ids. It reads rdself, the relation
     * buttons and the name and mobile fields, so wallet_dialog must have run first. When
     * AppGlobals.isOnline is false it only shows a toast and sends nothing.
     */
    public void add_telemedicine_lead(final int tele_ava_id, final int tele_serv_id, final String consultTime, final String consultNow) {
        if (AppGlobals.isOnline) {
            Util.dimissProDialog();
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDadd_telemedicine_lead();
            cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
            cmd.addData("telemedicine_availability_id", tele_ava_id);
            cmd.addData("telemedicine_service_id", tele_serv_id);
            cmd.addData("consult_now", consultNow);
            cmd.addData("consult_time", consultTime);

            // A self consult sends only consult_for self. Name and mobile are checked and sent
            // only when the consult is for another person.
            if (rdself.isChecked()) {
                cmd.addData("consult_for", "self");
            } else {
                // The relation buttons are checked in a fixed order, and the first one checked
                // wins. If none is checked, no consult_for is sent for a non-self consult.
                if (child.isChecked()) {
                    cmd.addData("consult_for", "CHILD");
                } else if (father.isChecked()) {
                    cmd.addData("consult_for", "FATHER");
                } else if (mother.isChecked()) {
                    cmd.addData("consult_for", "MOTHER");
                } else if (sister.isChecked()) {
                    cmd.addData("consult_for", "SISTER");
                } else if (brother.isChecked()) {
                    cmd.addData("consult_for", "BROTHER");
                } else if (husband.isChecked()) {
                    cmd.addData("consult_for", "HUSBAND");
                } else if (wife.isChecked()) {
                    cmd.addData("consult_for", "WIFE");
                } else if (others.isChecked()) {
                    cmd.addData("consult_for", "OTHERS");
                }
                // An empty name or mobile stops the request before it is sent. The progress dialog
                // shown above is taken down here, since no reply will arrive to dismiss it.
                if (!Util.isNotEmptyString(et_name.getText().toString())) {
                    Toast.makeText(getActivity(), "" + getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                    Util.dimissProDialog();
                    return;
                }
                cmd.addData("consult_for_name", et_name.getText().toString());
                if (!Util.isNotEmptyString(et_mobile.getText().toString())) {
                    Toast.makeText(getActivity(), "" + getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
                    Util.dimissProDialog();
                    return;
                }
                cmd.addData("consult_for_mobile", et_mobile.getText().toString());
            }

            // No response class is given. The success branch of onWSResultEvent reads the new lead
            // id straight from respStr.
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        } else {
            Toast.makeText(getActivity(), "" + getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Single callback for both requests. It dismisses the progress dialog first, then branches on
     * success and on the action string. A home-data reply rebuilds the wallet balance and all
     * eight service models before calling setdata, and a lead reply opens the chat screen for the
     * new lead.
     */
    @Override
    public void onWSResultEvent(NetworkResponse resultEvent) {
        Util.dimissProDialog();
        if (resultEvent.isSuccess()) {
            if (resultEvent.action.equals("get_telemedicine_setting_user")) {
                try {
                    // Expected shape: a top-level wallet_amount, and data holding availability
                    // (flags such as enable_chat) and service. service has GENERAL and EMERGENCY
                    // objects, each keyed CHAT, AUDIO_CALL, VIDEO_CALL and EMAIL.
                    JSONObject json = new JSONObject(resultEvent.respStr);
                    JSONObject data = json.getJSONObject("data");
                    JSONObject availability = data.getJSONObject("availability");

                    // Any missing key throws JSONException and jumps to the catch. Models parsed
                    // before that point are already replaced, later ones keep their old values,
                    // and setdata is not called, so the screen keeps its previous bindings.
                    wallet_amount = json.getInt("wallet_amount");
                    TeleAvailabiltiyModel model = new TeleAvailabiltiyModel();
                    model.setId(availability.getInt("id"));
                    model.setAudio_call_mobile(availability.getString("audio_call_mobile"));
                    model.setConsult_email(availability.getString("consult_email"));
                    model.setEnable_chat(availability.getString("enable_chat"));
                    model.setEnable_audio(availability.getString("enable_audio"));
                    model.setEnable_video(availability.getString("enable_video"));
                    model.setEnable_email(availability.getString("enable_email"));
                    model.setEnable_patient_call(availability.getString("enable_patient_call"));


                    JSONObject data2 = json.getJSONObject("data");
                    JSONObject service = data2.getJSONObject("service");

                    JSONObject GENERAL = service.getJSONObject("GENERAL");
                    JSONObject EMERGANCY = service.getJSONObject("EMERGENCY");

                    JSONObject GENERAL_CHAT = GENERAL.getJSONObject("CHAT");
                    String GENERAL_CHAT_has_data = GENERAL_CHAT.getString("has_data");
                    JSONObject EMERGANCY_CHAT = EMERGANCY.getJSONObject("CHAT");
                    String EMERGANCY_CHAT_has_data = EMERGANCY_CHAT.getString("has_data");


                    // A service model is rebuilt when its has_data is "YES". When it is "NO",
                    // the field is cleared to null, and setdata shows that service as not
                    // available.
                    if (GENERAL_CHAT_has_data.equalsIgnoreCase("YES")) {
                        chat_model = new TeleServiceModel();
                        chat_model.setId(GENERAL_CHAT.getInt("id"));
                        // price is read as an integer and display_price as text. The tiles show
                        // display_price, the email tile shows price, and user_should_have_balance
                        // stays text until the wallet dialog parses it.
                        chat_model.setPrice(GENERAL_CHAT.getInt("price"));
                        chat_model.setValidity(GENERAL_CHAT.getString("validity"));
                        chat_model.setTelemedicine_availability_id(GENERAL_CHAT.getInt("telemedicine_availability_id"));
                        chat_model.setAttention_type(GENERAL_CHAT.getString("attention_type"));
                        chat_model.setTelemedicine_service_type(GENERAL_CHAT.getString("telemedicine_service_type"));
                        chat_model.setPayment_type(GENERAL_CHAT.getString("payment_type"));
                        chat_model.setValidity_type(GENERAL_CHAT.getString("validity_type"));
                        chat_model.setDescription(GENERAL_CHAT.getString("description"));
                        chat_model.setResponse_time_type(GENERAL_CHAT.getString("response_time_type"));
                        chat_model.setResponse_time(GENERAL_CHAT.getString("response_time"));
                        chat_model.setIs_running(GENERAL_CHAT.getString("is_running"));
                        chat_model.setEnd_time(GENERAL_CHAT.getString("end_time"));
                        chat_model.setHas_data(GENERAL_CHAT.getString("has_data"));
                        chat_model.setDisplay_price(GENERAL_CHAT.getString("display_price"));
                        chat_model.setUser_should_have_balance(GENERAL_CHAT.getString("user_should_have_balance"));

                    } else {
                        // Clearing to null matters: without it, a service withdrawn on the server
                        // would keep the model from an earlier reply.
                        chat_model = null;
                    }

                    if (EMERGANCY_CHAT_has_data.equalsIgnoreCase("YES")) {
                        emergency_chat_model = new TeleServiceModel();
                        emergency_chat_model.setId(EMERGANCY_CHAT.getInt("id"));
                        emergency_chat_model.setPrice(EMERGANCY_CHAT.getInt("price"));
                        emergency_chat_model.setValidity(EMERGANCY_CHAT.getString("validity"));
                        emergency_chat_model.setTelemedicine_availability_id(EMERGANCY_CHAT.getInt("telemedicine_availability_id"));
                        emergency_chat_model.setAttention_type(EMERGANCY_CHAT.getString("attention_type"));
                        emergency_chat_model.setTelemedicine_service_type(EMERGANCY_CHAT.getString("telemedicine_service_type"));
                        emergency_chat_model.setPayment_type(EMERGANCY_CHAT.getString("payment_type"));
                        emergency_chat_model.setValidity_type(EMERGANCY_CHAT.getString("validity_type"));
                        emergency_chat_model.setDescription(EMERGANCY_CHAT.getString("description"));
                        emergency_chat_model.setResponse_time_type(EMERGANCY_CHAT.getString("response_time_type"));
                        emergency_chat_model.setResponse_time(EMERGANCY_CHAT.getString("response_time"));
                        emergency_chat_model.setIs_running(EMERGANCY_CHAT.getString("is_running"));
                        emergency_chat_model.setEnd_time(EMERGANCY_CHAT.getString("end_time"));
                        emergency_chat_model.setHas_data(EMERGANCY_CHAT.getString("has_data"));
                        emergency_chat_model.setDisplay_price(EMERGANCY_CHAT.getString("display_price"));
                        emergency_chat_model.setUser_should_have_balance(EMERGANCY_CHAT.getString("user_should_have_balance"));
                    } else {
                        emergency_chat_model = null;
                    }

                    // Audio and video use the keys AUDIO_CALL and VIDEO_CALL, unlike CHAT and
                    // EMAIL, and are built and cleared by the same has_data rule.
                    JSONObject GENERAL_AUDIO_CALL = GENERAL.getJSONObject("AUDIO_CALL");
                    JSONObject EMERGANCY_AUDIO_CALL = EMERGANCY.getJSONObject("AUDIO_CALL");

                    String GENERAL_AUDIO_CALL_has_data = GENERAL_AUDIO_CALL.getString("has_data");
                    String EMERGANCY_AUDIO_CALL_has_data = EMERGANCY_AUDIO_CALL.getString("has_data");

                    if (GENERAL_AUDIO_CALL_has_data.equalsIgnoreCase("YES")) {
                        audio_model = new TeleServiceModel();
                        audio_model.setId(GENERAL_AUDIO_CALL.getInt("id"));
                        audio_model.setPrice(GENERAL_AUDIO_CALL.getInt("price"));
                        audio_model.setValidity(GENERAL_AUDIO_CALL.getString("validity"));
                        audio_model.setTelemedicine_availability_id(GENERAL_AUDIO_CALL.getInt("telemedicine_availability_id"));
                        audio_model.setAttention_type(GENERAL_AUDIO_CALL.getString("attention_type"));
                        audio_model.setTelemedicine_service_type(GENERAL_AUDIO_CALL.getString("telemedicine_service_type"));
                        audio_model.setPayment_type(GENERAL_AUDIO_CALL.getString("payment_type"));
                        audio_model.setValidity_type(GENERAL_AUDIO_CALL.getString("validity_type"));
                        audio_model.setDescription(GENERAL_AUDIO_CALL.getString("description"));
                        audio_model.setResponse_time_type(GENERAL_AUDIO_CALL.getString("response_time_type"));
                        audio_model.setResponse_time(GENERAL_AUDIO_CALL.getString("response_time"));
                        audio_model.setIs_running(GENERAL_AUDIO_CALL.getString("is_running"));
                        audio_model.setEnd_time(GENERAL_AUDIO_CALL.getString("end_time"));
                        audio_model.setHas_data(GENERAL_AUDIO_CALL.getString("has_data"));
                        audio_model.setDisplay_price(GENERAL_AUDIO_CALL.getString("display_price"));
                        audio_model.setUser_should_have_balance(GENERAL_AUDIO_CALL.getString("user_should_have_balance"));


                    } else {
                        audio_model = null;
                    }
                    if (EMERGANCY_AUDIO_CALL_has_data.equalsIgnoreCase("YES")) {
                        emergency_audio_model = new TeleServiceModel();
                        emergency_audio_model.setId(EMERGANCY_AUDIO_CALL.getInt("id"));
                        emergency_audio_model.setPrice(EMERGANCY_AUDIO_CALL.getInt("price"));
                        emergency_audio_model.setValidity(EMERGANCY_AUDIO_CALL.getString("validity"));
                        emergency_audio_model.setTelemedicine_availability_id(EMERGANCY_AUDIO_CALL.getInt("telemedicine_availability_id"));
                        emergency_audio_model.setAttention_type(EMERGANCY_AUDIO_CALL.getString("attention_type"));
                        emergency_audio_model.setTelemedicine_service_type(EMERGANCY_AUDIO_CALL.getString("telemedicine_service_type"));
                        emergency_audio_model.setPayment_type(EMERGANCY_AUDIO_CALL.getString("payment_type"));
                        emergency_audio_model.setValidity_type(EMERGANCY_AUDIO_CALL.getString("validity_type"));
                        emergency_audio_model.setDescription(EMERGANCY_AUDIO_CALL.getString("description"));
                        emergency_audio_model.setResponse_time_type(EMERGANCY_AUDIO_CALL.getString("response_time_type"));
                        emergency_audio_model.setResponse_time(EMERGANCY_AUDIO_CALL.getString("response_time"));
                        emergency_audio_model.setIs_running(EMERGANCY_AUDIO_CALL.getString("is_running"));
                        emergency_audio_model.setEnd_time(EMERGANCY_AUDIO_CALL.getString("end_time"));
                        emergency_audio_model.setHas_data(EMERGANCY_AUDIO_CALL.getString("has_data"));
                        emergency_audio_model.setDisplay_price(EMERGANCY_AUDIO_CALL.getString("display_price"));
                        emergency_audio_model.setUser_should_have_balance(EMERGANCY_AUDIO_CALL.getString("user_should_have_balance"));
                    } else {
                        emergency_audio_model = null;
                    }

                    JSONObject GENERAL_VIDEO_CALL = GENERAL.getJSONObject("VIDEO_CALL");
                    String GENERAL_VIDEO_CALL_has_data = GENERAL_VIDEO_CALL.getString("has_data");
                    JSONObject EMERGANCY_VIDEO_CALL = EMERGANCY.getJSONObject("VIDEO_CALL");
                    String EMERGANCY_VIDEO_CALL_has_data = EMERGANCY_VIDEO_CALL.getString("has_data");

                    if (GENERAL_VIDEO_CALL_has_data.equalsIgnoreCase("YES")) {
                        video_model = new TeleServiceModel();
                        video_model.setId(GENERAL_VIDEO_CALL.getInt("id"));
                        video_model.setPrice(GENERAL_VIDEO_CALL.getInt("price"));
                        video_model.setValidity(GENERAL_VIDEO_CALL.getString("validity"));
                        video_model.setTelemedicine_availability_id(GENERAL_VIDEO_CALL.getInt("telemedicine_availability_id"));
                        video_model.setAttention_type(GENERAL_VIDEO_CALL.getString("attention_type"));
                        video_model.setTelemedicine_service_type(GENERAL_VIDEO_CALL.getString("telemedicine_service_type"));
                        video_model.setPayment_type(GENERAL_VIDEO_CALL.getString("payment_type"));
                        video_model.setValidity_type(GENERAL_VIDEO_CALL.getString("validity_type"));
                        video_model.setDescription(GENERAL_VIDEO_CALL.getString("description"));
                        video_model.setResponse_time_type(GENERAL_VIDEO_CALL.getString("response_time_type"));
                        video_model.setResponse_time(GENERAL_VIDEO_CALL.getString("response_time"));
                        video_model.setIs_running(GENERAL_VIDEO_CALL.getString("is_running"));
                        video_model.setEnd_time(GENERAL_VIDEO_CALL.getString("end_time"));
                        video_model.setHas_data(GENERAL_VIDEO_CALL.getString("has_data"));
                        video_model.setDisplay_price(GENERAL_VIDEO_CALL.getString("display_price"));
                        video_model.setUser_should_have_balance(GENERAL_VIDEO_CALL.getString("user_should_have_balance"));
                    } else {
                        video_model = null;
                    }

                    if (EMERGANCY_VIDEO_CALL_has_data.equalsIgnoreCase("YES")) {
                        emergency_video_model = new TeleServiceModel();
                        emergency_video_model.setId(EMERGANCY_VIDEO_CALL.getInt("id"));
                        emergency_video_model.setPrice(EMERGANCY_VIDEO_CALL.getInt("price"));
                        emergency_video_model.setValidity(EMERGANCY_VIDEO_CALL.getString("validity"));
                        emergency_video_model.setTelemedicine_availability_id(EMERGANCY_VIDEO_CALL.getInt("telemedicine_availability_id"));
                        emergency_video_model.setAttention_type(EMERGANCY_VIDEO_CALL.getString("attention_type"));
                        emergency_video_model.setTelemedicine_service_type(EMERGANCY_VIDEO_CALL.getString("telemedicine_service_type"));
                        emergency_video_model.setPayment_type(EMERGANCY_VIDEO_CALL.getString("payment_type"));
                        emergency_video_model.setValidity_type(EMERGANCY_VIDEO_CALL.getString("validity_type"));
                        emergency_video_model.setDescription(EMERGANCY_VIDEO_CALL.getString("description"));
                        emergency_video_model.setResponse_time_type(EMERGANCY_VIDEO_CALL.getString("response_time_type"));
                        emergency_video_model.setResponse_time(EMERGANCY_VIDEO_CALL.getString("response_time"));
                        emergency_video_model.setIs_running(EMERGANCY_VIDEO_CALL.getString("is_running"));
                        emergency_video_model.setEnd_time(EMERGANCY_VIDEO_CALL.getString("end_time"));
                        emergency_video_model.setHas_data(EMERGANCY_VIDEO_CALL.getString("has_data"));
                        emergency_video_model.setDisplay_price(EMERGANCY_VIDEO_CALL.getString("display_price"));
                        emergency_video_model.setUser_should_have_balance(EMERGANCY_VIDEO_CALL.getString("user_should_have_balance"));
                    } else {
                        emergency_video_model = null;
                    }

                    JSONObject GENERAL_EMAIL = GENERAL.getJSONObject("EMAIL");
                    String GENERAL_EMAIL_has_data = GENERAL_EMAIL.getString("has_data");
                    JSONObject EMERGANCY_EMAIL = EMERGANCY.getJSONObject("EMAIL");
                    String EMERGANCY_EMAIL_has_data = EMERGANCY_EMAIL.getString("has_data");

                    if (GENERAL_EMAIL_has_data.equalsIgnoreCase("YES")) {
                        email_model = new TeleServiceModel();
                        email_model.setId(GENERAL_EMAIL.getInt("id"));
                        email_model.setPrice(GENERAL_EMAIL.getInt("price"));
                        email_model.setValidity(GENERAL_EMAIL.getString("validity"));
                        email_model.setTelemedicine_availability_id(GENERAL_EMAIL.getInt("telemedicine_availability_id"));
                        email_model.setAttention_type(GENERAL_EMAIL.getString("attention_type"));
                        email_model.setTelemedicine_service_type(GENERAL_EMAIL.getString("telemedicine_service_type"));
                        email_model.setPayment_type(GENERAL_EMAIL.getString("payment_type"));
                        email_model.setValidity_type(GENERAL_EMAIL.getString("validity_type"));
                        email_model.setDescription(GENERAL_EMAIL.getString("description"));
                        email_model.setResponse_time_type(GENERAL_EMAIL.getString("response_time_type"));
                        email_model.setResponse_time(GENERAL_EMAIL.getString("response_time"));
                        email_model.setIs_running(GENERAL_EMAIL.getString("is_running"));
                        email_model.setEnd_time(GENERAL_EMAIL.getString("end_time"));
                        email_model.setHas_data(GENERAL_EMAIL.getString("has_data"));
                        email_model.setDisplay_price(GENERAL_EMAIL.getString("display_price"));
                        email_model.setUser_should_have_balance(GENERAL_EMAIL.getString("user_should_have_balance"));
                    } else {
                        email_model = null;
                    }

                    if (EMERGANCY_EMAIL_has_data.equalsIgnoreCase("YES")) {
                        emergency_email_model = new TeleServiceModel();
                        emergency_email_model.setId(EMERGANCY_EMAIL.getInt("id"));
                        emergency_email_model.setPrice(EMERGANCY_EMAIL.getInt("price"));
                        emergency_email_model.setValidity(EMERGANCY_EMAIL.getString("validity"));
                        emergency_email_model.setTelemedicine_availability_id(EMERGANCY_EMAIL.getInt("telemedicine_availability_id"));
                        emergency_email_model.setAttention_type(EMERGANCY_EMAIL.getString("attention_type"));
                        emergency_email_model.setTelemedicine_service_type(EMERGANCY_EMAIL.getString("telemedicine_service_type"));
                        emergency_email_model.setPayment_type(EMERGANCY_EMAIL.getString("payment_type"));
                        emergency_email_model.setValidity_type(EMERGANCY_EMAIL.getString("validity_type"));
                        emergency_email_model.setDescription(EMERGANCY_EMAIL.getString("description"));
                        emergency_email_model.setResponse_time_type(EMERGANCY_EMAIL.getString("response_time_type"));
                        emergency_email_model.setResponse_time(EMERGANCY_EMAIL.getString("response_time"));
                        emergency_email_model.setIs_running(EMERGANCY_EMAIL.getString("is_running"));
                        emergency_email_model.setEnd_time(EMERGANCY_EMAIL.getString("end_time"));
                        emergency_email_model.setHas_data(EMERGANCY_EMAIL.getString("has_data"));
                        emergency_email_model.setDisplay_price(EMERGANCY_EMAIL.getString("display_price"));
                        emergency_email_model.setUser_should_have_balance(EMERGANCY_EMAIL.getString("user_should_have_balance"));
                    } else {
                        emergency_email_model = null;
                    }


                    // Passes the fields just rebuilt. setdata's listeners capture these objects,
                    // so a later reply reaches the screen only through another setdata call.
                    setdata(model, chat_model, audio_model, video_model, email_model,
                            emergency_chat_model, emergency_audio_model, emergency_video_model,
                            emergency_email_model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resultEvent.action.equals("get_telemedicine_setting_data")) {

            } else if (resultEvent.action.equals("add_telemedicine_lead")) {

                // The confirmation dialog already closed itself on Save, so only the wallet dialog
                // is left to dismiss.
                wallet_dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultEvent.respStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int telemedicine_lead_id = data.getInt("telemedicine_lead_id");

                    // The new lead's id is passed to TelemedicineChatActivity as ID, together with
                    // ACTION set to HOME.
                    Intent i = new Intent(getActivity(), TelemedicineChatActivity.class);
                    i.putExtra("ID", telemedicine_lead_id);
                    i.putExtra("ACTION", "HOME");
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // An unsuccessful home-data reply can still carry wallet_amount. Only the balance is
            // taken from it, and the tiles and models keep their previous state. For a failed lead
            // reply, nothing changes here apart from the progress dialog that was dismissed.
            if (resultEvent.action.equals("get_telemedicine_setting_user")) {
                try {
                    JSONObject json = new JSONObject(resultEvent.respStr);


                    wallet_amount = json.getInt("wallet_amount");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }


    public class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            chronometer.setText("done!");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            String hms = TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + "Day " + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                    TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ":" +
                    (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) +
                    ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            chronometer.setText(hms);

        }
    }
}
