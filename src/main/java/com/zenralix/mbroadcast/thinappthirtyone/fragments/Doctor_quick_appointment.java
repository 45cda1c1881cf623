package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.Quick_Payment_Activity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.RecyclerItemClickListener;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.CustomerAddressAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.DateListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.RecyclerviewAddressAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.RecyclerviewPagerAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.TagsAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.TimeSlotAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FeedItem;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.RecentCustomerModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_blocked_appointment_slot;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_check_appointment_validity;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_confirm_book_appointment;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_doctor_details_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_doctor_time_slot;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the WSEventListener for every request it sends, so all network results for
 * this screen arrive in onWSResultEvent.
 */
public class Doctor_quick_appointment extends Fragment implements WSEventListener {
    /**
     * Adapter for the recent-patient list; rebuilt from customer_list after each load or
     * successful admin booking, and its feedItemList is read on item clicks to get the chosen
     * patient's id and user type.
     */
    CustomerAddressAdapter customerAddressAdapter;
    /**
     * Pager adapter for the doctor cards; replaced only when doctor_details is true during
     * setDoctorDetailsAdapter.
     */
    RecyclerviewPagerAdapter doctorDetailsAdapter;
    RecyclerviewAddressAdapter doctorAddressAdapter;
    /**
     * Adapter for the block tag list; recreated from names every time a tag is added or removed
     * rather than notified in place.
     */
    TagsAdapter gridViewAdapter;
    DateListAdapter dateListAdapter;
    /**
     * Adapter for the slot grid; setDoctorDetailsAdapter and setTimeSlotAdapter replace it, and
     * slot clicks mutate time_slot_list items then call notifyDataSetChanged on it.
     */
    TimeSlotAdapter timeSlotAdapter;

    //Item Layout
    List<RecentCustomerModel> customer_list;
    /**
     * Doctors from the last full load; indexed by the doctor pager position in onPageSelected.
     */
    List<FeedItem> doctor_details_array;
    /**
     * Slots for the current doctor, address and date; each item's status ("AVAILABLE", "BOOKED",
     * "BLOCKED" or the local "BBOOKED" pick marker) and its SELECTED/UNSELECTED flag drive the
     * grid and the block logic.
     */
    List<FeedItem> time_slot_list;
    /**
     * address_list is indexed by the address pager position; date_list is indexed by the day list
     * position and also by block_by_position and block_by_position_date when a block result
     * arrives.
     */
    List<FeedItem> address_list, date_list;

    ViewPager doctor_details_list, doctor_location_list;
    /**
     * Static, so the last created view's list is shared across instances of this fragment.
     */
    static RecyclerView customer_address_list;
    RecyclerView brake_list;
    /**
     * Slot labels currently tagged for blocking; joined with commas into slot_string when the
     * block dialog is confirmed.
     */
    private ArrayList<String> names;
    /**
     * Grid positions, stored as strings, of the slots in names; kept at the same indexes as names
     * so updateSlot can map a tag back to its grid item.
     */
    private ArrayList<String> name_slot_positon;
    /**
     * Labels of slots that arrived as BOOKED; when a block tag is removed, a match here restores
     * the slot to BOOKED instead of AVAILABLE.
     */
    private ArrayList<String> book_slot;

    /**
     * Static like customer_address_list; horizontal day strip whose item clicks set default_date.
     */
    static RecyclerView doctor_days_list;
    ScrollView doctor_quick_appointment;
    GridView doctor_schedule_list;
    //Layout click
    CardView change_date_time;
    CardView book_emergency;
    ImageView select_date;
    CardView search_layout;
    LinearLayout search_layout_click;
    LinearLayout edit_user_layout;

    CardView time_slot_card;
    LinearLayout token_layout;

    LinearLayout date_time_layout;
    ImageView cancel_text;
    EditText search_edit;
    LinearLayout edit_click;
    RelativeLayout quick_appointment, taglayout;
    RelativeLayout non_emergency_layout;
    private RelativeLayout rlmain;
    ImageView save_brake, arrow_doctor1, arrow_doctor2, arrow_address1, arrow_address2, show_search_icon;
    String book_date;
    TextView emergency_layout_txt;
    TextView block_txt;

    //for confirm layout
    Dialog dialog, dialogs;
    TextView confirm_price;
    CardView admin_book_appointment_button, new_customer_form;

    RelativeLayout recent_layout_text, recent_layout_text2;

    /*default book parameter*/
    String default_doctor_name, default_service_slot_duration, default_doctor_address, default_show_fees,
            default_doctor_photo, default_doctor_id = "0", default_doctor_price, default_addressa_id, default_date = "Blank",
            time_slot = "Blank", brake_time = "Blank", appointment_user_role, book_by_customer = "Blank", user_type = "CUSTOMER";
    /**
     * Autocomplete fields for a new patient's name and mobile; suggestions are split on "-" into
     * name and mobile.
     */
    AutoCompleteTextView customer_name, customer_mobile;
    EditText edtdate;
    RadioGroup payment_mode, customer_gender_group;
    RadioButton cash_pay, online_pay, self, child, male, female, select_gender;
    String payment_mode_status;
    /**
     * last_selected_item is -1 when no slot is picked; doctor_positions, address_positions,
     * doctor_count and address_count are recorded by the pager listeners and reused by
     * VisibleGoneArrow; block_by_position and block_by_position_date pick the date_list item to
     * update after a block result.
     */
    int position, last_selected_item = -1, address_positions, doctor_positions, address_count, doctor_count,
            block_by_position, block_by_position_date;
    CardView customer_layout, card1, card2;
    TextView day, date;
    List<String> customer_list_new;
    boolean loading_doc_details = true, is_cust_mob_txt_change = true;
    String selecte_date, customer_gender = "MALE";
    /**
     * When true, the next full load response rebuilds doctor_details_array and the doctor pager;
     * onPageSelected clears it so choosing a doctor does not reset the pager under the user.
     */
    boolean doctor_details = true;
    TextView add_customer, show_text, slot_not_available, show_text2;
    LinearLayout add_new_customer, time_slot_icon_layout;

    /**
     * is_long_press_for_slot_block switches slot taps into block-tagging mode;
     * is_any_slot_block_on_server keeps the block panel around when the server reported blocked
     * slots; is_emergency_click chooses the emergency text in ShowUserEntry.
     */
    boolean is_long_press_for_slot_block = false, is_any_slot_block_on_server = false, is_emergency_click = false;
    /**
     * block_by ("SLOT" or "DATE") and is_blocked are stored before a block request so the response
     * handler knows which date flag to set; custom_token is copied from the picked slot and sent
     * with the booking.
     */
    String block_by = "SLOT", is_blocked = "NO", custom_token = "NO",
            show_appointment_token, show_appointment_time;

    ArrayAdapter<String> customer_name_adapter;
    TextView ConfigureAppointmentSetting;
    CardView doctor_details_layout;
    /**
     * total_block_count is the number of blocked slots the server last reported; the block button
     * text compares names.size() with it to show block or unblock.
     */
    int total_booked_appointment = 0, total_block_count = 0;
    String token_number = "0";
    LinearLayout show_time_layout;
    TextView show_selected_date, show_selected_time, show_selected_token_no;
    TextView month;
    Animation slideUpAnimation;

    /**
     * Offset between the dragged view's position and the finger's raw position, set on ACTION_DOWN
     * so the view keeps its grip point while moving.
     */
    float dX, dY;
    /**
     * Raw touch coordinates at ACTION_DOWN, compared with the release point to tell a tap from a
     * drag.
     */
    private int x_init_cord, y_init_cord;

    /**
     * Inflates the layout, binds every view and wires all listeners; nothing is fetched here, and
     * the booking area stays hidden until a load response with status 1 makes it visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.doctor_quick_appointment, container, false);

        // Keeps the keyboard hidden on entry and stops it from resizing the window, so the scroll
        // view's size stays stable for the drag bounds and scrollTo calls.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Role read from the "MyPrefs" preferences; it is sent with every request and used for
        // most role checks here, while some checks read AppGlobals.appointment_user_role instead.
        appointment_user_role = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null);
        //initialize view
        recent_layout_text = (RelativeLayout) rootView.findViewById(R.id.recent_layout_text);
        recent_layout_text2 = (RelativeLayout) rootView.findViewById(R.id.recent_layout_text2);
        admin_book_appointment_button = (CardView) rootView.findViewById(R.id.book_appointment_parent1);
        doctor_quick_appointment = (ScrollView) rootView.findViewById(R.id.doctor_quick_appointment);
        search_layout_click = (LinearLayout) rootView.findViewById(R.id.search_layout_click);
        edit_click = (LinearLayout) rootView.findViewById(R.id.edit_click);
        save_click = (RelativeLayout) rootView.findViewById(R.id.save_click);
        rlmain = (RelativeLayout) rootView.findViewById(R.id.rlmain);
        non_emergency_layout = (RelativeLayout) rootView.findViewById(R.id.non_emergency_layout);
        emergency_layout_txt = (TextView) rootView.findViewById(R.id.emergency_layout_txt);
        block_txt = (TextView) rootView.findViewById(R.id.block_txt);
        edtdate = (EditText) rootView.findViewById(R.id.edtdate);
        select_date = (ImageView) rootView.findViewById(R.id.select_date);
        // Tapping the calendar icon opens the date-of-birth picker, whose result is written into
        // edtdate.
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        self = (RadioButton) rootView.findViewById(R.id.self);
        child = (RadioButton) rootView.findViewById(R.id.child);
        male = (RadioButton) rootView.findViewById(R.id.male);
        female = (RadioButton) rootView.findViewById(R.id.female);

        // Checking the self option hides the date-of-birth row rlmain; unchecking shows it, so
        // rlmain mirrors the child option.
        self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlmain.setVisibility(View.GONE);
                } else {
                    rlmain.setVisibility(View.VISIBLE);
                }
            }
        });
        // Child booking needs a date of birth, so rlmain is shown while child is checked;
        // confirm_book_appointment sends edtdate only while rlmain is visible.
        child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlmain.setVisibility(View.VISIBLE);
                } else {
                    rlmain.setVisibility(View.GONE);
                }
            }
        });
        date_time_layout = (LinearLayout) rootView.findViewById(R.id.date_time_layout);
        edit_user_layout = (LinearLayout) rootView.findViewById(R.id.edit_user_layout);
        search_edit = (EditText) rootView.findViewById(R.id.search_item);
        cancel_text = (ImageView) rootView.findViewById(R.id.hide_search_icon);
        save_brake = (ImageView) rootView.findViewById(R.id.save_brake);
        search_layout = (CardView) rootView.findViewById(R.id.search_recent_layout);
        customer_layout = (CardView) rootView.findViewById(R.id.customer_layout);
        time_slot_card = (CardView) rootView.findViewById(R.id.time_slot_card);
        book_emergency = (CardView) rootView.findViewById(R.id.book_emergency);
        doctor_details_layout = (CardView) rootView.findViewById(R.id.doctor_details_layout);
        card1 = (CardView) rootView.findViewById(R.id.card1);
        card2 = (CardView) rootView.findViewById(R.id.card2);
        change_date_time = (CardView) rootView.findViewById(R.id.change_date_time);
        arrow_doctor1 = (ImageView) rootView.findViewById(R.id.arrow_doctor1);
        arrow_doctor2 = (ImageView) rootView.findViewById(R.id.arrow_doctor2);
        arrow_address1 = (ImageView) rootView.findViewById(R.id.arrow_address1);
        arrow_address2 = (ImageView) rootView.findViewById(R.id.arrow_address2);
        show_search_icon = (ImageView) rootView.findViewById(R.id.show_search_icon);
        doctor_schedule_list = (GridView) rootView.findViewById(R.id.doctor_schedule_list);
        // Slot grid shows four slots per row.
        doctor_schedule_list.setNumColumns(4);
        show_text = (TextView) rootView.findViewById(R.id.show_text_customer);
        show_text2 = (TextView) rootView.findViewById(R.id.show_text_customer2);
        add_customer = (TextView) rootView.findViewById(R.id.add_new_text);
        slot_not_available = (TextView) rootView.findViewById(R.id.slot_not_available);
        show_selected_time = (TextView) rootView.findViewById(R.id.show_selected_time);
        show_time_layout = (LinearLayout) rootView.findViewById(R.id.show_time_layout);
        token_layout = (LinearLayout) rootView.findViewById(R.id.token_layout);
        show_selected_date = (TextView) rootView.findViewById(R.id.show_selected_date);
        show_selected_token_no = (TextView) rootView.findViewById(R.id.token_no);
        time_slot_icon_layout = (LinearLayout) rootView.findViewById(R.id.time_slot_icon_layout);
        ConfigureAppointmentSetting = (TextView) rootView.findViewById(R.id.ConfigureAppointmentSetting);
        new_customer_form = (CardView) rootView.findViewById(R.id.new_form);
        add_new_customer = (LinearLayout) rootView.findViewById(R.id.new_customer);

        customer_name = (AutoCompleteTextView) rootView.findViewById(R.id.customer_name);
        customer_mobile = (AutoCompleteTextView) rootView.findViewById(R.id.customer_mobile);
        customer_gender_group = (RadioGroup) rootView.findViewById(R.id.customer_gender);
        taglayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        brake_list = (RecyclerView) rootView.findViewById(R.id.taglayout);
        quick_appointment = (RelativeLayout) rootView.findViewById(R.id.book_appointment1);

        // Created once per view; these three lists are cleared in place rather than replaced,
        // because TagsAdapter instances are built over names.
        names = new ArrayList<String>();
        name_slot_positon = new ArrayList<String>();
        book_slot = new ArrayList<String>();

        // Flow layout wraps the block tags onto new lines as they are added.
        FlowLayoutManager lm = new FlowLayoutManager();
        lm.setAutoMeasureEnabled(true);
        brake_list.setLayoutManager(lm);

        LinearLayoutManager horizontal = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager vertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        doctor_details_list = (ViewPager) rootView.findViewById(R.id.doctor_details_list);
        doctor_location_list = (ViewPager) rootView.findViewById(R.id.doctor_location_list);
        doctor_days_list = (RecyclerView) rootView.findViewById(R.id.doctor_days_list);
        customer_address_list = (RecyclerView) rootView.findViewById(R.id.customer_address_list);

        doctor_days_list.setLayoutManager(horizontal);
        customer_address_list.setLayoutManager(vertical);

        // Masks the date-of-birth field as DD-MM-YYYY: placeholder letters fill untyped positions,
        // and the full date is clamped once eight digits exist.
        edtdate.addTextChangedListener(new TextWatcher() {

            // Last text this watcher wrote; comparing with it stops the setText call below from
            // reprocessing its own output.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the mobile field has focus the scroll view is pushed to its bottom so the
                // form stays in view.
                if (customer_mobile.hasFocus()) {
                    doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                }

                if (!s.toString().equals(current)) {
                    // Keeps digits only, also dropping dots, from both the new and the previous
                    // text so their digit counts can be compared.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // Cursor goes after the last digit plus one for each separator passed; for 2
                    // digits sel becomes 3, for 4 digits 5, and for 8 digits 10.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a separator
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than eight digits are padded from the placeholder; typing "1" gives
                    // "1DMMYYYY", shown below as "1D-MM-YYYY".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Month clamped to 1..12 and year to 1900..2100 before checking the day.
                        mon = (mon < 1) ? 1 : (mon > 12) ? 12 : mon;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    // Splits the eight characters into day, month and year with dashes, e.g.
                    // "28022013" to "28-02-2013".
                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // Writing the text fires this watcher again, but the new text equals current
                    // so the second call does nothing.
                    edtdate.setText(current);
                    // Keeps the cursor within the text length, since sel may exceed it after the
                    // last digit.
                    edtdate.setSelection(sel < current.length() ? sel : current.length());
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //Click to Left 1st arrow
        arrow_doctor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the doctor pager one page back; ViewPager keeps the index in range, and
                // the page listener hides this arrow on the first page.
                doctor_details_list.setCurrentItem((doctor_details_list.getCurrentItem() - 1), true);
            }
        });

        //Click to Right 1st arrow
        arrow_doctor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the doctor pager one page forward; the arrow is hidden on the last page by
                // the page listener.
                doctor_details_list.setCurrentItem((doctor_details_list.getCurrentItem() + 1), true);
            }
        });

        //Click to Left 2nd arrow
        arrow_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same stepping for the address pager.
                doctor_location_list.setCurrentItem((doctor_location_list.getCurrentItem() - 1), true);
            }
        });
        //Click to Right 2nd arrow
        arrow_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doctor_location_list.setCurrentItem((doctor_location_list.getCurrentItem() + 1), true);
            }
        });


        // The whole booking area stays hidden until a load response with status 1 makes it visible
        // again.
        doctor_quick_appointment.setVisibility(View.GONE);
        //Doctor list click
        doctor_details_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs on every scroll step, not only when a page settles, so any open patient entry
            // panel is closed and the arrows track the current page.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    HideUserEntry();
                    // Recorded so HideUserEntry can restore the arrows later through
                    // VisibleGoneArrow.
                    doctor_positions = position;
                    int totalDots = doctorDetailsAdapter.getCount();
                    doctor_count = doctorDetailsAdapter.getCount();

                    if (position == 0) {
                        arrow_doctor1.setVisibility(View.GONE);
                    } else {
                        arrow_doctor1.setVisibility(View.VISIBLE);
                    }
                    // With 3 doctors, position 2 is the last page, so the right arrow is hidden;
                    // with 1 doctor both arrows go.
                    if (((totalDots) - 1) == position) {
                        arrow_doctor2.setVisibility(View.GONE);
                    } else {
                        arrow_doctor2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    HideUserEntry();
                    book_by_customer = "Blank";
                    time_slot = "Blank";
                    token_number = "0";
                    // Set false so the coming load response keeps the current doctor pager instead
                    // of rebuilding it and jumping back to the first page.
                    doctor_details = false;
                    default_doctor_id = doctor_details_array.get(position).getDoctor_id();
                    default_doctor_name = doctor_details_array.get(position).getDoctor_name();
                    default_doctor_photo = doctor_details_array.get(position).getProfile_photo();
                    default_doctor_price = doctor_details_array.get(position).getService_amount();
                    default_service_slot_duration = doctor_details_array.get(position).getService_duration();
                    default_show_fees = doctor_details_array.get(position).getShow_fees();
                    // The dependent lists are emptied before the reload so stale addresses, days,
                    // slots and patients are not shown in between.
                    if (address_list.size() > 0) {
                        address_list.clear();
                    }
                    if (date_list.size() > 0) {
                        date_list.clear();
                    }
                    if (time_slot_list.size() > 0) {
                        time_slot_list.clear();
                    }
                    if (customer_list.size() > 0) {
                        customer_list.clear();
                    }
                    // Sends the doctor details request; its response rebuilds addresses, days,
                    // slots and patients and resets defaults from the first address.
                    get_doctor_list(default_doctor_id);
                    taglayout.setVisibility(View.GONE);
                    // Block tags belong to the previous doctor's slots, so names, positions and
                    // booked labels are cleared together.
                    if (names.size() > 0 || name_slot_positon.size() > 0) {
                        if (book_slot.size() > 0) {
                            book_slot.clear();
                        }
                        names.clear();
                        name_slot_positon.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Address layout click
        doctor_location_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    HideUserEntry();
                    address_positions = position;
                    address_count = doctorAddressAdapter.getCount();
                    int totalDots = doctorAddressAdapter.getCount();
                    if (position == 0) {
                        arrow_address1.setVisibility(View.GONE);
                    } else {
                        arrow_address1.setVisibility(View.VISIBLE);
                    }
                    if (((totalDots) - 1) == position) {
                        arrow_address2.setVisibility(View.GONE);
                    } else {
                        arrow_address2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    HideUserEntry();
                    time_slot = "Blank";
                    token_number = "0";
                    default_addressa_id = address_list.get(position).getAddress_id();
                    default_doctor_address = address_list.get(position).getAddress();
                    // Fetches slots for the current default_date, converted by
                    // Util.set_appointment_date into the form the server takes.
                    get_time_slote_by_date(Util.set_appointment_date(default_date));
                    taglayout.setVisibility(View.GONE);
                    if (names.size() > 0 || name_slot_positon.size() > 0) {
                        if (book_slot.size() > 0) {
                            book_slot.clear();
                        }
                        names.clear();
                        name_slot_positon.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //date list click
        doctor_days_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            time_slot = "Blank";
                            token_number = "0";
                            last_selected_item = -1;
                            // Both branches mark the tapped day as selected in the adapter.
                            if (date_list.get(position).getSelected_date().equals("YES")) {
                                dateListAdapter.setSelected(position);
                            } else {
                                dateListAdapter.setSelected(position);
                            }

                            // Reads the day and month text from the tapped row's views rather than
                            // from the data item.
                            date = (TextView) view.findViewById(R.id.dates);
                            day = (TextView) view.findViewById(R.id.days);
                            month = (TextView) view.findViewById(R.id.months);
                            String date_value = date.getText().toString();
                            String dates = date_list.get(position).getDate();
                            // The item's date string is split on "##" and its fourth field is used
                            // as the last part of default_date, joined as date-month-field.
                            String[] days_src = dates.split("##");
                            String days_end = days_src[3];
                            String months_value = month.getText().toString();
                            default_date = date_value + "-" + months_value + "-" + days_end;
                            get_time_slote_by_date(Util.set_appointment_date(default_date));
                            taglayout.setVisibility(View.GONE);
                            // Remembered so a slot block result can reset this day's blocked flag
                            // in date_list.
                            block_by_position_date = position;
                            if (names.size() > 0 || name_slot_positon.size() > 0) {
                                if (book_slot.size() > 0) {
                                    book_slot.clear();
                                }
                                names.clear();
                                name_slot_positon.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        }
                    }
                })
        );

        //Customer address list click
        customer_address_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Scrolls to the bottom so the book button is reachable after picking a
                        // patient.
                        doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                        customerAddressAdapter.setSelected(position);
                        book_by_customer = customerAddressAdapter.feedItemList.get(position).getCustomer_id();
                        user_type = customerAddressAdapter.feedItemList.get(position).getUser_type();
                    }
                })
        );

        doctor_schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // In block mode a tap toggles a block tag; otherwise it picks the slot for booking.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    if (is_long_press_for_slot_block) {
                        selectSlotForBlock(view, position);
                    } else {
                        // Token number of the tapped slot, shown in the summary and sent as
                        // queue_number.
                        token_number = time_slot_list.get(position).getQueue_number();
                        doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                        TextView times = (TextView) view.findViewById(R.id.time_slot);
                        // Status and selected flag are read before the previous pick is reverted
                        // below, so tapping the same slot again sees "BBOOKED" with SELECTED and
                        // re-picks it.
                        String slot_status = time_slot_list.get(position).getStatus();
                        String slot_selected_type = time_slot_list.get(position).getSet_selected_slot();

                        // Undoes the previous pick so only one slot carries the local "BBOOKED"
                        // marker at a time.
                        if (last_selected_item >= 0) {
                            time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                            time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                        }
                        if (slot_status.equals("AVAILABLE") || slot_status.equals("BLOCKED") || slot_selected_type.equals("SELECTED")) {
                            // A BLOCKED slot that is not SELECTED has just been untagged and not
                            // saved yet, so picking it is refused until the block change is saved.
                            if (slot_status.equals("BLOCKED") && slot_selected_type.equals("UNSELECTED")) {
                                Util.showCenteredToast(getActivity(), getString(R.string.save_change_first));
                            } else if (!slot_status.equals("BLOCKED") || !slot_selected_type.equals("SELECTED")) {
                                last_selected_item = position;
                                // "BBOOKED" marks the user's own pick, distinct from the server's
                                // "BOOKED", so it can be reverted to AVAILABLE later.
                                time_slot_list.get(position).setStatus("BBOOKED");
                                time_slot_list.get(position).setSet_selected_slot("SELECTED");
                                timeSlotAdapter.notifyDataSetChanged();
                                time_slot = times.getText().toString();
                                is_emergency_click = false;
                                // Custom slot flag of the picked slot is sent as custom_token with
                                // the booking.
                                custom_token = time_slot_list.get(position).getCustom_slot();
                                // Swaps the date and time panel for the patient entry panel
                                // showing the picked date, time and token.
                                ShowUserEntry();
                            }
                        } else {
                            // Slots in any other state, such as BOOKED, cannot be picked: the
                            // selection is cleared and the slot is shown as BOOKED.
                            time_slot = "Blank";
                            token_number = "0";
                            time_slot_list.get(position).setStatus("BOOKED");
                            timeSlotAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        doctor_schedule_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Long press enters block mode only for ADMIN or STAFF in AppGlobals;
                // selectSlotForBlock then applies its own check on the preference role.
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    is_long_press_for_slot_block = true;
                    // Shows the save control that opens the block dialog.
                    save_click.setVisibility(View.VISIBLE);
                    selectSlotForBlock(view, position);
                    // Returning true consumes the long press so the normal item click does not
                    // also fire.
                    return true;
                }
                return false;
            }
        });

        save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the block dialog in SLOT mode for the current date; the tagged labels in
                // names become the slot list sent on confirm.
                blockSlotBy("SLOT", 0, default_date, "");
            }
        });
        brake_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            TextView tag_text = (TextView) view.findViewById(R.id.tagstext);
                            String tag_input_text = tag_text.getText().toString();
                            // If the tag's label was a booked slot, updateSlot restores the grid
                            // item to BOOKED; otherwise it becomes AVAILABLE.
                            if (book_slot.size() > 0) {
                                boolean is_match = false;
                                for (int i = 0; i < book_slot.size(); i++) {
                                    if (tag_input_text.equals(book_slot.get(i))) {
                                        is_match = true;
                                        break;
                                    }
                                }
                                if (is_match) {
                                    updateSlot(position, false, true);
                                } else {
                                    updateSlot(position, false, false);
                                }
                            } else {
                                updateSlot(position, false, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        }
                    }
                })
        );

        add_new_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The button's text tells the mode: while it reads add_new the form opens
                    // empty and the recent list hides, otherwise the form closes and the list
                    // returns.
                    if (add_customer.getText().toString().equals(getString(R.string.add_new))) {
                        customer_address_list.setVisibility(View.GONE);
                        new_customer_form.setVisibility(View.VISIBLE);
                        customer_mobile.setText("");
                        customer_name.setText("");
                        add_customer.setText(getResources().getString(R.string.cancel));
                        show_text.setText(getResources().getString(R.string.new_patient));
                        show_search_icon.setVisibility(View.GONE);
                    } else {
                        customer_address_list.setVisibility(View.VISIBLE);
                        new_customer_form.setVisibility(View.GONE);
                        add_customer.setText(getResources().getString(R.string.add_new));
                        show_text.setText(getResources().getString(R.string.recent_patient));
                        // Closing the form drops any chosen patient and clears the list's
                        // highlight, so the book button asks for a patient again.
                        book_by_customer = "Blank";
                        customerAddressAdapter.setSelected(-1);
                        customerAddressAdapter.notifyDataSetChanged();
                        show_search_icon.setVisibility(View.VISIBLE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        customer_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the form scrolled to the bottom while the name is typed.
                if (customer_name.hasFocus()) {
                    doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        customer_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (customer_mobile.hasFocus()) {
                        doctor_quick_appointment.scrollTo(0, doctor_quick_appointment.getMaxScrollAmount() + 2000);
                    }
                    // Strips the "+91" prefix and all spaces so only the bare number stays; "+91
                    // 12 34" becomes "1234".
                    String number = null;
                    if (customer_mobile.getText().toString().trim().contains("+91")) {
                        number = customer_mobile.getText().toString().trim().replace("+91", "");
                    }
                    if (customer_mobile.getText().toString().trim().contains(" ")) {
                        if (number == null) {
                            number = customer_mobile.getText().toString().trim();
                        }
                        number = number.replace(" ", "");
                    }
                    // setText runs this watcher again, but the cleaned text has neither "+91" nor
                    // spaces, so number stays null and the second pass writes nothing.
                    if (number != null)
                        customer_mobile.setText(number);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        quick_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    final String user_name = customer_name.getText().toString().trim();
                    final String user_mobile = customer_mobile.getText().toString().trim();
                    // The dialog is kept in a field because the validity and booking responses
                    // show and cancel it.
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.confirm_booking_appointment);
                    dialog.setCancelable(false);
                    CircleImageView doctor_image = (CircleImageView) dialog.findViewById(R.id.doctor_image);
                    TextView confirm_doctor_name = (TextView) dialog.findViewById(R.id.confirm_doctor_name);
                    TextView confirm_doctor_address = (TextView) dialog.findViewById(R.id.confirm_doctor_address);
                    final TextView confirm_date = (TextView) dialog.findViewById(R.id.confirm_Date);
                    TextView confirm_slot = (TextView) dialog.findViewById(R.id.confirm_slot);
                    RelativeLayout payment_mode_hide = (RelativeLayout) dialog.findViewById(R.id.rlfees);
                    RelativeLayout show_time_layout1 = (RelativeLayout) dialog.findViewById(R.id.show_time_layout_confirm);
                    confirm_price = (TextView) dialog.findViewById(R.id.confirm_price);
                    TextView confirm_yes = (TextView) dialog.findViewById(R.id.confirm_yes);
                    TextView confirm_no = (TextView) dialog.findViewById(R.id.confirm_no);
                    payment_mode = (RadioGroup) dialog.findViewById(R.id.customer_payment);
                    cash_pay = (RadioButton) dialog.findViewById(R.id.cash_pay);
                    online_pay = (RadioButton) dialog.findViewById(R.id.online_pay);
                    Util.loadImage(doctor_image, default_doctor_photo, R.drawable.user_placeholder);
                    confirm_doctor_name.setText(default_doctor_name);
                    confirm_doctor_address.setText(default_doctor_address);
                    // Doctors with show_fees "NO" have the fee row hidden in the dialog.
                    if (default_show_fees.equalsIgnoreCase("NO")) {
                        payment_mode_hide.setVisibility(View.GONE);
                    }
                    if (show_appointment_time.equalsIgnoreCase("NO")) {
                        show_time_layout1.setVisibility(View.GONE);
                    }
                    confirm_price.setText(default_doctor_price + " /-");
                    // Date in the form sent to the server, reused for the validity check and the
                    // booking.
                    final String new_date = Util.set_appointment_date(default_date);
                    confirm_date.setText(new_date);
                    // Checks run in order and stop at the first failure: slot chosen, patient
                    // chosen from the list, then new patient's name, mobile and a length of at
                    // least 10.
                    if (time_slot.equals("Blank")) {
                        Util.showCenteredToast(getActivity(), getString(R.string.selecte_time_slot));
                    } else if (customer_address_list.getVisibility() == View.VISIBLE && book_by_customer.equals("Blank")) {
                        Util.showCenteredToast(getActivity(), getString(R.string.enter_patient_details));
                    } else if (new_customer_form.getVisibility() == View.VISIBLE && user_name.equals("")) {
                        customer_name.setError(getString(R.string.enter_patient_name));
                    } else if (new_customer_form.getVisibility() == View.VISIBLE && user_mobile.equals("")) {
                        customer_mobile.setError(getString(R.string.enter_patient_mobile));
                    } else if (new_customer_form.getVisibility() == View.VISIBLE && (user_mobile.length() < 10)) {
                        customer_mobile.setError(getString(R.string.valid_patient_nuber));
                    } else {

                        // A new patient is sent with book_by_customer "0", and the gender comes
                        // from the checked radio button's text.
                        if (new_customer_form.getVisibility() == View.VISIBLE && !user_name.equals("")) {
                            if (new_customer_form.getVisibility() == View.VISIBLE && !user_mobile.equals("")) {
                                book_by_customer = "0";
                                int selectedId = customer_gender_group.getCheckedRadioButtonId();
                                select_gender = (RadioButton) rootView.findViewById(selectedId);
                                customer_gender = select_gender.getText().toString().trim();
                            }
                        }
                        // A new patient entered in the form is always booked as a CUSTOMER,
                        // overriding any user type left from a list selection.
                        if (new_customer_form.getVisibility() == View.VISIBLE && customer_address_list.getVisibility() == View.GONE) {
                            user_type = "CUSTOMER";
                        }

                        confirm_slot.setText(time_slot);
                        confirm_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });

                        confirm_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The payment mode shown by the validity response picks cash or
                                // online; cash sends transaction id "0", online sends null.
                                int selectedId = payment_mode.getCheckedRadioButtonId();

                                // find the radiobutton by returned id
                                RadioButton radioPaymentButton = (RadioButton) dialog.findViewById(selectedId);
                                String mode = radioPaymentButton.getText().toString();
                                if (mode.equals(getString(R.string.cash_pay))) {

                                    payment_mode_status = "CASH";
                                    // For a child booking the request goes out only when the
                                    // date-of-birth text is filled in; otherwise a select_dob toast
                                    // is shown.
                                    if (child.isChecked()) {
                                        if (Util.isNotEmptyString(edtdate.getText().toString())) {
                                            confirm_book_appointment(new_date, user_name, user_mobile, "0");
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        confirm_book_appointment(new_date, user_name, user_mobile, "0");
                                    }
                                } else {
                                    payment_mode_status = "ONLINE";
                                    if (child.isChecked()) {
                                        if (Util.isNotEmptyString(edtdate.getText().toString())) {
                                            confirm_book_appointment(new_date, user_name, user_mobile, null);
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        confirm_book_appointment(new_date, user_name, user_mobile, null);
                                    }
                                }
                            }
                        });

                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                // Any key cancels the dialog; back is then consumed so it does not
                                // also leave the screen.
                                arg0.cancel();
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Sends the validity check; its response sets the payment options and
                        // price and shows the dialog.
                        check_appointment_validity(new_date, user_name, user_mobile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        search_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    search_layout.setVisibility(View.VISIBLE);
                    Animation aniShake = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
                    search_layout.startAnimation(aniShake);
                    search_edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Filters on each edit through the adapter's Filter, so the visible
                            // list narrows to matching patients.
                            customerAddressAdapter.getFilter().filter(editable);
                        }
                    });
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (search_edit.getText().toString().equals("")) {
                        search_layout.clearAnimation();
                        search_layout.setVisibility(View.GONE);
                    } else {
                        search_edit.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        edit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the patient entry panel and reverts any picked slot.
                HideUserEntry();
            }
        });
        customer_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Suggestions are "name-mobile" strings: the part before the first dash fills the name
            // and the second part fills the mobile, with whitespace runs collapsed to one space.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected_data = customer_name_adapter.getItem(position);
                String[] values = selected_data.split("-");
                customer_name.setText(values[0]);
                customer_mobile.setText(values[1].replaceAll("\\s+", " "));
            }
        });
        customer_mobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected_data = customer_name_adapter.getItem(position);
                String[] values = selected_data.split("-");
                customer_name.setText(values[0]);
                customer_mobile.setText(values[1].replaceAll("\\s+", " "));
            }
        });
        // The emergency button is draggable; a short tap on it opens the entry panel in emergency
        // mode.
        book_emergency.setOnTouchListener(dragView);
        return rootView;
    }

    /**
     * Opens a date-of-birth picker starting on today, with today as the latest allowed date, and
     * writes the chosen date into edtdate.
     */
    public void startdate() {

        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, (DatePickerDialog.OnDateSetListener) new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int syear, int monthOfYear, int dayOfMonth) {
                    try {
                        // The chosen date goes into edtdate, where the mask watcher re-checks it;
                        // 28 February 2013 arrives as month 1 and is written as "28-02-2013".
                        String date = formatDate(syear, monthOfYear, dayOfMonth);
                        edtdate.setText(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, year, month, day);
            dialog.show();
            DatePicker datePicker = dialog.getDatePicker();
            // Future dates cannot be picked for a date of birth.
            datePicker.setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Builds "dd-MM-yyyy" text from picker values; monthOfYear is zero-based, so (2013, 1, 28)
     * gives "28-02-2013".
     */
    private static String formatDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Starting from time zero leaves the hour, minute and second fields fixed, so only the set
        // date matters.
        calendar.setTimeInMillis(0);
        calendar.set(year, monthOfYear, dayOfMonth);
        Date chosenDate = calendar.getTime();
        return (new SimpleDateFormat("dd-MM-yyyy")).format(chosenDate);
    }

    /**
     * Sends the final booking with the selected doctor, address, slot, token and patient; the
     * response arrives as "add_new_appointment" in onWSResultEvent.
     */
    public void confirm_book_appointment(String app_date, String user_name, String user_name_mobile, String txt_id) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_confirm_book_appointment();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", app_date);
        cmd.addData("custom_token", custom_token);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_name", user_name);
        cmd.addData("customer_mobile", user_name_mobile);
        cmd.addData("gender", customer_gender);
        cmd.addData("payment_type", payment_mode_status);
        cmd.addData("transaction_id", txt_id);
        // Booking count taken from the validity check response, sent back with the booking.
        cmd.addData("total_booked_appointment", total_booked_appointment);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);
        cmd.addData("user_type", user_type);
        // Date of birth is sent only while its row is visible, that is for a child booking;
        // otherwise an empty string.
        if (rlmain.getVisibility() == View.VISIBLE) {
            cmd.addData("customer_dob", edtdate.getText().toString());
        } else {
            cmd.addData("customer_dob", "");
        }
        // appointment_for is CHILD or OTHER; when neither option is checked the field is not
        // added.
        if (child.isChecked()) {
            cmd.addData("appointment_for", "CHILD");
        } else if (self.isChecked()) {
            cmd.addData("appointment_for", "OTHER");
        }
        // The same id goes into customer_id for CUSTOMER users and into children_id otherwise,
        // with the other field set to "0".
        if (user_type.equalsIgnoreCase("CUSTOMER")) {
            cmd.addData("customer_id", book_by_customer);
            cmd.addData("children_id", "0");
        } else {
            cmd.addData("customer_id", "0");
            cmd.addData("children_id", book_by_customer);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Asks the server whether the booking may go ahead; the "check_appointment_validity" response
     * sets payment options, price and count, then shows the confirm dialog.
     */
    public void check_appointment_validity(String app_date, String user_name, String user_name_mobile) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_check_appointment_validity();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", app_date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("customer_id", book_by_customer);
        cmd.addData("customer_name", user_name);
        cmd.addData("customer_mobile", user_name_mobile);
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("user_type", user_type);
        // Sets customer_id and children_id by user type, as in confirm_book_appointment.
        if (user_type.equalsIgnoreCase("CUSTOMER")) {
            cmd.addData("customer_id", book_by_customer);
            cmd.addData("children_id", "0");
        } else {
            cmd.addData("customer_id", "0");
            cmd.addData("children_id", book_by_customer);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Requests the full data set for a doctor; the "load_quick_appointment" response fills
     * doctors, addresses, slots, patients and days.
     */
    public void get_doctor_list(String doctor_id) {
        Cmd cmd = null;
        try {
            // Clears focus so text watchers stop auto-scrolling while the reload runs, and resets
            // the slot and token choice.
            customer_name.clearFocus();
            customer_mobile.clearFocus();
            time_slot = "Blank";
            token_number = "0";
            Util.showProDialog(getActivity());
            cmd = new CMD_doctor_details_list();
            // In the HOSPITAL category a RECEPTIONIST always loads the doctor in
            // AppGlobals.hospital_doctor_id, STAFF and DOCTOR load the given id, and other roles
            // use hospital_doctor_id when it is not empty; other categories load the given id.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);
                } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") ||
                        AppGlobals.appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                    cmd.addData("doctor_id", doctor_id);
                    cmd.addData("appointment_user_role", appointment_user_role);
                } else {
                    if (AppGlobals.hospital_doctor_id.equalsIgnoreCase("")) {
                        cmd.addData("doctor_id", doctor_id);
                    } else {
                        cmd.addData("doctor_id", AppGlobals.hospital_doctor_id);
                    }
                    cmd.addData("appointment_user_role", appointment_user_role);
                }
            } else {
                cmd.addData("doctor_id", doctor_id);
                cmd.addData("appointment_user_role", appointment_user_role);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResp) {
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (nwResp.action.equals("load_quick_appointment")) {
            try {
                // A full reload closes the patient entry panel before the lists change under it.
                HideUserEntry();
                JSONObject respObj = new JSONObject(nwResp.respStr);
                int status = Integer.parseInt(respObj.getString("status"));

                if (status == 1) {
                    // Clears block tags and resets the patient form before refilling, since the
                    // slots they referred to are replaced.
                    clear_block_list();
                    book_by_customer = "Blank";
                    time_slot = "Blank";
                    token_number = "0";
                    doctor_quick_appointment.setVisibility(View.VISIBLE);
                    ConfigureAppointmentSetting.setVisibility(View.GONE);
                    JSONArray array = respObj.getJSONObject("data").getJSONArray("doctor_list");

                    // Doctors are rebuilt only while doctor_details is true; after a pager
                    // selection the existing pager list and its arrows are kept.
                    if (doctor_details) {
                        doctor_details_array = new ArrayList<FeedItem>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            FeedItem feedItem = new FeedItem();
                            feedItem.setDoctor_id(object.optString("doctor_id"));
                            feedItem.setDoctor_name(object.optString("doctor_name"));
                            feedItem.setProfile_photo(object.optString("profile_photo"));
                            feedItem.setService_name(object.optString("service_name"));
                            feedItem.setYear(object.optString("year"));
                            feedItem.setMonth(object.optString("month"));
                            feedItem.setService_amount(object.optString("service_amount"));
                            feedItem.setEducation(object.optString("education"));
                            feedItem.setService_duration(object.optString("service_slot_duration"));
                            feedItem.setService_validity_time(object.optString("service_validity_time"));
                            feedItem.setShow_fees(object.optString("show_fees"));
                            doctor_details_array.add(feedItem);
                            // The first doctor becomes the default selection, matching the pager's
                            // first page.
                            if (i == 0) {
                                default_doctor_id = object.optString("doctor_id");
                                default_doctor_name = object.optString("doctor_name");
                                default_doctor_photo = object.optString("profile_photo");
                                default_doctor_price = object.optString("service_amount");
                                default_service_slot_duration = object.optString("service_slot_duration");
                                default_show_fees = object.optString("show_fees");
                            }

                        }
                        // One doctor or none hides both pager arrows.
                        if (doctor_details_array.size() <= 1) {
                            arrow_doctor1.setVisibility(View.GONE);
                            arrow_doctor2.setVisibility(View.GONE);
                        } else {
                            arrow_doctor1.setVisibility(View.VISIBLE);
                            arrow_doctor2.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray array1 = respObj.getJSONObject("data").getJSONArray("address_list");
                    address_list = new ArrayList<FeedItem>();
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject object1 = array1.getJSONObject(i);
                        FeedItem feedItem1 = new FeedItem();
                        feedItem1.setAddress_id(object1.optString("address_id"));
                        feedItem1.setPlace(object1.optString("place"));
                        feedItem1.setAddress(object1.optString("address"));
                        feedItem1.setFrom_time(object1.optString("from_time"));
                        feedItem1.setTo_time(object1.optString("to_time"));
                        address_list.add(feedItem1);
                        // The first address becomes the default, matching the address pager's
                        // first page.
                        if (i == 0) {
                            default_addressa_id = object1.optString("address_id");
                            default_doctor_address = object1.optString("address");
                        }
                    }

                    if (address_list.size() <= 1) {
                        arrow_address1.setVisibility(View.GONE);
                        arrow_address2.setVisibility(View.GONE);
                    } else {
                        arrow_address1.setVisibility(View.VISIBLE);
                        arrow_address2.setVisibility(View.VISIBLE);
                    }
                    JSONArray arr_time = respObj.getJSONObject("data").getJSONArray("appointment_slot");
                    String block_slot_list = respObj.getJSONObject("data").getString("blocked_slot");
                    time_slot_list = new ArrayList<FeedItem>();
                    for (int i = 0; i < arr_time.length(); i++) {
                        JSONObject Obj_time = arr_time.getJSONObject(i);
                        FeedItem time_item = new FeedItem();
                        time_item.setSlot(Obj_time.optString("slot"));
                        time_item.setStatus(Obj_time.optString("status"));
                        // The time and token display flags are taken from each slot, so the last
                        // slot's values are the ones kept for the summary and dialog.
                        show_appointment_time = Obj_time.optString("show_appointment_time");
                        show_appointment_token = Obj_time.optString("show_appointment_token");

                        time_item.setShow_appointment_time(show_appointment_time);
                        time_item.setShow_appointment_token(show_appointment_token);
                        time_item.setSet_selected_slot("UNSELECTED");
                        time_item.setQueue_number(Obj_time.optString("queue_number"));
                        time_item.setCustom_slot(Obj_time.optString("custom_slot"));
                        String type = Obj_time.optString("status");
                        // Server-blocked slots start as tagged block items, their positions
                        // recorded in name_slot_positon.
                        if (type.equalsIgnoreCase("BLOCKED")) {
                            name_slot_positon.add(String.valueOf(i));
                            time_item.setSet_selected_slot("SELECTED");
                        }
                        // Booked slot labels are remembered so a removed block tag can restore
                        // BOOKED.
                        if (type.equalsIgnoreCase("BOOKED")) {
                            book_slot.add(Obj_time.optString("slot"));
                        }
                        time_slot_list.add(time_item);
                    }
                    // For a USER role a list of exactly one slot shows the all-slots-booked
                    // message and hides the grid; for other roles one slot leaves the current
                    // visibility.
                    if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                        slot_not_available.setText(getString(R.string.all_slots_book));
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                    // No slots hides the grid and shows the not-available text.
                    if (time_slot_list.size() < 1) {
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            taglayout.setVisibility(View.GONE);
                        }
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    } else if (time_slot_list.size() > 1) {
                        slot_not_available.setVisibility(View.GONE);
                        doctor_schedule_list.setVisibility(View.VISIBLE);
                        time_slot_icon_layout.setVisibility(View.VISIBLE);
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        }
                        // blocked_slot is a comma-separated list of labels; "10:00,10:30" adds two
                        // tags and sets total_block_count to 2, the baseline for block or unblock
                        // text.
                        if (!block_slot_list.equals("")) {
                            is_any_slot_block_on_server = true;
                            String[] blocked_list = block_slot_list.split(",");
                            for (int i = 0; i < blocked_list.length; i++) {
                                names.add(blocked_list[i]);
                            }
                            total_block_count = names.size();
                            gridViewAdapter = new TagsAdapter(getActivity(), names);
                            brake_list.setAdapter(gridViewAdapter);
                        } else {
                            // With nothing blocked on the server the tag panel is hidden and
                            // leftover tags are cleared.
                            is_any_slot_block_on_server = false;
                            taglayout.setVisibility(View.GONE);
                            if (names.size() > 0 || name_slot_positon.size() > 0) {
                                if (book_slot.size() > 0) {
                                    book_slot.clear();
                                }
                                names.clear();
                                name_slot_positon.clear();
                            }
                            total_block_count = names.size();
                        }
                    }

                    JSONArray array2 = respObj.getJSONObject("data").getJSONArray("customer_list");
                    customer_list = new ArrayList<RecentCustomerModel>();
                    customer_list_new = new ArrayList<String>();
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject object2 = array2.getJSONObject(i);
                        RecentCustomerModel recentCustomerItem = new RecentCustomerModel("", "", "", "", "", "");
                        recentCustomerItem.setCustomer_id(object2.optString("customer_id"));
                        recentCustomerItem.setCustomer_name(object2.optString("name"));
                        recentCustomerItem.setCustomer_profile(object2.optString("profile_photo"));
                        recentCustomerItem.setCustomer_gender(object2.optString("gender"));
                        recentCustomerItem.setCustomer_mobile(object2.optString("mobile"));
                        recentCustomerItem.setUser_type(object2.optString("user_type"));
                        customer_list.add(recentCustomerItem);
                        // Also builds "name-mobile" strings for patient suggestions, the format
                        // the autocomplete handlers split on "-".
                        customer_list_new.add(object2.optString("name") + "-" + object2.optString("mobile"));
                    }
                    customer_name_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, customer_list_new);
                    customer_name.setAdapter(customer_name_adapter);
                    customer_mobile.setAdapter(customer_name_adapter);

                    JSONArray array3 = respObj.getJSONObject("data").getJSONArray("day_list");
                    date_list = new ArrayList<FeedItem>();
                    for (int i = 0; i < array3.length(); i++) {
                        JSONObject object3 = array3.getJSONObject(i);
                        FeedItem feedItem3 = new FeedItem();
                        feedItem3.setDate(object3.optString("date"));
                        feedItem3.setSelected_date(object3.optString("is_selected"));
                        feedItem3.setIs_date_blocked(object3.optString("is_date_blocked"));
                        selecte_date = object3.optString("is_selected");
                        date_list.add(feedItem3);
                        // The day marked is_selected "YES" becomes the default date and the
                        // strip's scroll position; if several are marked, the last one wins.
                        if (selecte_date.equals("YES")) {
                            position = i;
                            default_date = object3.optString("date");
                        }
                    }

                    // Binds every list to its view only after all lists are parsed.
                    setDoctorDetailsAdapter();
                } else {
                    // A failed load shows a message instead of the booking area, worded by
                    // category and role.
                    ConfigureAppointmentSetting.setVisibility(View.VISIBLE);
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.open_appointment_slot));
                        } else {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        }
                    } else {
                        // Outside the HOSPITAL category the text depends on the stored role id: 5
                        // gets the configure-settings text, others the open-slot text.
                        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.configure_appointment_setting));
                        } else {
                            ConfigureAppointmentSetting.setText(getResources().getString(R.string.open_appointment_slot));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (nwResp.action.equals("get_doctor_time_slot")) {
            // Refreshes only the slot grid after a doctor, address or date change, or after a
            // booking or block.
            try {
                JSONObject Respimsg = new JSONObject(nwResp.respStr);
                int status_check = Integer.parseInt(Respimsg.getString("status"));
                if (status_check == 1) {
                    // Leaves block mode and clears tags, since the new slot list replaces the
                    // positions they pointed to.
                    clear_block_list();
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                    JSONArray arr_time = Respimsg.getJSONObject("data").getJSONArray("slot_list");
                    String block_slot_list = Respimsg.getJSONObject("data").getString("blocked_slot");
                    time_slot_list = new ArrayList<FeedItem>();
                    for (int i = 0; i < arr_time.length(); i++) {
                        JSONObject Obj_time = arr_time.getJSONObject(i);
                        FeedItem time_item = new FeedItem();
                        time_item.setSlot(Obj_time.optString("slot"));
                        time_item.setStatus(Obj_time.optString("status"));
                        show_appointment_time = Obj_time.optString("show_appointment_time");
                        show_appointment_token = Obj_time.optString("show_appointment_token");

                        time_item.setShow_appointment_time(show_appointment_time);
                        time_item.setShow_appointment_token(show_appointment_token);
                        time_item.setQueue_number(Obj_time.optString("queue_number"));
                        time_item.setCustom_slot(Obj_time.optString("custom_slot"));
                        time_item.setSet_selected_slot("UNSELECTED");
                        String type = Obj_time.optString("status");
                        if (type.equalsIgnoreCase("BLOCKED")) {
                            name_slot_positon.add(String.valueOf(i));
                            time_item.setSet_selected_slot("SELECTED");
                        }
                        if (type.equalsIgnoreCase("BOOKED")) {
                            book_slot.add(Obj_time.optString("slot"));
                        }
                        time_slot_list.add(time_item);
                    }
                    if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                        slot_not_available.setText(getString(R.string.all_slots_book));
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                    if (time_slot_list.size() < 1) {
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            taglayout.setVisibility(View.GONE);
                        }
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    } else if (time_slot_list.size() > 1) {
                        slot_not_available.setVisibility(View.GONE);
                        doctor_schedule_list.setVisibility(View.VISIBLE);
                        time_slot_icon_layout.setVisibility(View.VISIBLE);
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        }
                        if (!block_slot_list.equals("")) {
                            is_any_slot_block_on_server = true;
                            String[] blocked_list = block_slot_list.split(",");
                            for (int i = 0; i < blocked_list.length; i++) {
                                names.add(blocked_list[i]);
                            }
                            // Baseline for comparing later tag counts in updateSlot and
                            // selectSlotForBlock.
                            total_block_count = names.size();
                            gridViewAdapter = new TagsAdapter(getActivity(), names);
                            brake_list.setAdapter(gridViewAdapter);
                        } else {
                            is_any_slot_block_on_server = false;
                            taglayout.setVisibility(View.GONE);
                            if (names.size() > 0 || name_slot_positon.size() > 0) {
                                if (book_slot.size() > 0) {
                                    book_slot.clear();
                                }
                                names.clear();
                                name_slot_positon.clear();
                            }
                            total_block_count = names.size();
                        }
                    }
                    // Only the grid adapter is replaced; addresses, days and patients stay as they
                    // are.
                    setTimeSlotAdapter();
                } else {
                    if (time_slot_list.size() >= 0) {
                        // A failed slot request shows the open-slot text and hides the grid.
                        slot_not_available.setText(getString(R.string.open_appointment_slot));
                        slot_not_available.setVisibility(View.VISIBLE);
                        doctor_schedule_list.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (nwResp.action.equals("add_new_appointment")) {
            // Finishes a booking: selection and block state are reset, then the flow continues by
            // payment mode and role.
            try {
                JSONObject respObj = new JSONObject(nwResp.respStr);
                int status = Integer.parseInt(respObj.getString("status"));
                String message = respObj.getString("message");

                if (status == 1) {
                    clear_block_list();
                    book_by_customer = "Blank";
                    time_slot = "Blank";
                    token_number = "0";
                    String appointment_id = String.valueOf(respObj.getJSONObject("data").getInt("appointment_id"));
                    // Online bookings open the payment screen with the price and new appointment
                    // id; stafftabCount3 set to 1 makes onResume reload this screen on return.
                    if (payment_mode_status.equals("ONLINE")) {
                        Intent intent = new Intent(getActivity(), Quick_Payment_Activity.class);
                        intent.putExtra("price", default_doctor_price);
                        intent.putExtra("appointment_id", appointment_id);
                        intent.putExtra("patient_list", "quick_payment");
                        startActivity(intent);
                        AppGlobals.stafftabCount3 = 1;
                        dialog.cancel();
                    } else {
                        // Cash bookings by ADMIN or STAFF stay on this screen: slots reload, the
                        // recent patient list is rebuilt from the response, and the activity pager
                        // goes to its first page.
                        if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                            AppGlobals.stafftabCount5 = 1;
                            dialog.cancel();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            get_time_slote_by_date(Util.set_appointment_date(default_date));
                            JSONArray array2 = respObj.getJSONObject("data").getJSONArray("customer_list");
                            customer_list = new ArrayList<RecentCustomerModel>();
                            customer_list_new = new ArrayList<String>();
                            for (int i = 0; i < array2.length(); i++) {
                                JSONObject object2 = array2.getJSONObject(i);
                                RecentCustomerModel recentCustomerItem = new RecentCustomerModel("", "", "", "", "", "");
                                recentCustomerItem.setCustomer_id(object2.optString("customer_id"));
                                recentCustomerItem.setCustomer_name(object2.optString("name"));
                                recentCustomerItem.setCustomer_profile(object2.optString("profile_photo"));
                                recentCustomerItem.setCustomer_gender(object2.optString("gender"));
                                recentCustomerItem.setCustomer_mobile(object2.optString("mobile"));
                                recentCustomerItem.setUser_type(object2.optString("user_type"));
                                customer_list.add(recentCustomerItem);
                                customer_list_new.add(object2.optString("name") + "-" + object2.optString("mobile"));
                            }
                            customerAddressAdapter = new CustomerAddressAdapter(getActivity(), customer_list);
                            customer_address_list.setAdapter(customerAddressAdapter);
                            ((ViewPager) getActivity().findViewById(R.id.viewpager)).setCurrentItem(0);
                        } else {
                            ((ViewPager) getActivity().findViewById(R.id.viewpager)).setCurrentItem(2);
                            // Other roles are moved to the activity pager's third page after
                            // cancelling the dialog.
                            dialog.cancel();
                        }
                    }
                } else {
                    // A failed booking keeps the dialog open and shows the server message.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (nwResp.action.equals("check_appointment_validity")) {
            try {
                JSONObject respObj = new JSONObject(nwResp.respStr);
                int status = Integer.parseInt(respObj.getString("status"));
                String message = respObj.getString("message");

                if (status == 1) {
                    // Stored for confirm_book_appointment, which sends it back with the booking.
                    total_booked_appointment = respObj.getJSONObject("data").getInt("total_booked_appointment");
                    String payment_mode_type = respObj.getJSONObject("data").getString("payment_mode");
                    // Payment mode "CASH" or "ONLINE" hides the other radio button and checks the
                    // allowed one; "BOTH" shows both with cash checked.
                    if (payment_mode_type.equalsIgnoreCase("CASH")) {
                        online_pay.setVisibility(View.GONE);
                        cash_pay.setChecked(true);
                        online_pay.setChecked(false);
                    } else if (payment_mode_type.equalsIgnoreCase("ONLINE")) {
                        cash_pay.setVisibility(View.GONE);
                        cash_pay.setChecked(false);
                        online_pay.setChecked(true);
                    } else if (payment_mode_type.equalsIgnoreCase("BOTH")) {
                        cash_pay.setVisibility(View.VISIBLE);
                        online_pay.setVisibility(View.VISIBLE);
                        cash_pay.setChecked(true);
                        online_pay.setChecked(false);
                    }
                    // When the count is above zero the fee shows as free and payment options are
                    // hidden; otherwise the doctor's price and options are shown.
                    if (total_booked_appointment > 0) {
                        payment_mode.setVisibility(View.GONE);
                        confirm_price.setText(getResources().getString(R.string.free));
                        // The dialog built by the book button is shown only here, after a
                        // successful check, at full width.
                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        confirm_price.setText(default_doctor_price + " /-");
                        payment_mode.setVisibility(View.VISIBLE);
                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (nwResp.action.equals("blocked_appointment_slot")) {
            // After a block or unblock succeeds, block mode ends, slots reload for the current
            // date and the affected day's blocked flag is updated.
            try {
                JSONObject respObj = new JSONObject(nwResp.respStr);
                int status = Integer.parseInt(respObj.getString("status"));
                String message = respObj.getString("message");

                if (status == 1) {
                    is_long_press_for_slot_block = false;
                    save_click.setVisibility(View.GONE);
                    clear_block_list();
                    dialogs.cancel();
                    time_slot = "Blank";
                    get_time_slote_by_date(Util.set_appointment_date(default_date));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    taglayout.setVisibility(View.GONE);
                    // For a DATE block the day at block_by_position takes is_blocked; for a SLOT
                    // block the currently shown day is marked not blocked.
                    if (block_by.equalsIgnoreCase("DATE")) {
                        if (is_blocked.equalsIgnoreCase("YES")) {
                            date_list.get(block_by_position).setIs_date_blocked("YES");
                        } else {
                            date_list.get(block_by_position).setIs_date_blocked("NO");
                        }
                        dateListAdapter.notifyItemChanged(block_by_position);
                    } else {
                        date_list.get(block_by_position_date).setIs_date_blocked("NO");
                        dateListAdapter.notifyItemChanged(block_by_position_date);
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (nwResp.action.equals("load_quick_appointment")) {
        }
    }

    /**
     * Creates the address, slot, day and, when doctor_details is true, doctor adapters from the
     * parsed lists, then sets up the patient section.
     */
    public void setDoctorDetailsAdapter() {
        try {
            doctorAddressAdapter = new RecyclerviewAddressAdapter(getActivity(), address_list);
            doctor_location_list.setAdapter(doctorAddressAdapter);
            timeSlotAdapter = new TimeSlotAdapter(getActivity(), time_slot_list);
            doctor_schedule_list.setAdapter(timeSlotAdapter);
            dateListAdapter = new DateListAdapter(getActivity(), date_list, this);
            doctor_days_list.setAdapter(dateListAdapter);
            // Scrolls the day strip to the day the server marked selected.
            doctor_days_list.scrollToPosition(position);
            if (doctor_details) {
                doctorDetailsAdapter = new RecyclerviewPagerAdapter(getActivity(), doctor_details_array);
                doctor_details_list.setAdapter(doctorDetailsAdapter);
            }
            // Reset so the next full load rebuilds the doctor pager unless a pager selection
            // clears it again.
            doctor_details = true;
            // Above 15 slots the grid and tag list stop the parent scroll view from taking their
            // touches so they scroll themselves; returning false still lets them handle the event.
            if (time_slot_list.size() > 15) {
                doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent m) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                brake_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent m) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
            } else {
                doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent m) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                });
                brake_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent m) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                });
            }
            recent_layout_text.setVisibility(View.VISIBLE);

            /*Recent patient hide and show*/
            if (customer_list.size() > 0) {
                add_customer.setText(getResources().getString(R.string.add_new));
                show_text.setText(getResources().getString(R.string.recent_patient));
                recent_layout_text.setVisibility(View.VISIBLE);
                recent_layout_text2.setVisibility(View.GONE);
                customer_address_list.setVisibility(View.VISIBLE);
                new_customer_form.setVisibility(View.GONE);
                add_new_customer.setVisibility(View.VISIBLE);
                customerAddressAdapter = new CustomerAddressAdapter(getActivity(), customer_list);
                customer_address_list.setAdapter(customerAddressAdapter);
            } else {
                recent_layout_text.setVisibility(View.GONE);
                recent_layout_text2.setVisibility(View.VISIBLE);
                customer_address_list.setVisibility(View.GONE);
                add_new_customer.setVisibility(View.GONE);
                show_search_icon.setVisibility(View.GONE);
                new_customer_form.setVisibility(View.VISIBLE);
                String mobile_number = AppPreferences.getInstance(AppGlobals.appContext).getMobileNo();
                // ADMIN, STAFF and RECEPTIONIST get an empty form; other roles get their stored
                // name and the last 10 characters of their stored mobile number.
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") ||
                        AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {

                } else {
                    customer_mobile.setText(mobile_number.substring(mobile_number.length() - 10));
                    customer_name.setText(AppPreferences.getInstance(AppGlobals.appContext).getUserName());
                }
                add_customer.setText(getResources().getString(R.string.cancel));
                show_text2.setText(getResources().getString(R.string.new_patient));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Rebinds only the slot grid to time_slot_list and sets the same 15-slot scroll rule as
     * setDoctorDetailsAdapter.
     */
    public void setTimeSlotAdapter() {

        timeSlotAdapter = new TimeSlotAdapter(getActivity(), time_slot_list);
        doctor_schedule_list.setAdapter(timeSlotAdapter);

        if (time_slot_list.size() > 15) {
            doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent m) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            doctor_schedule_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent m) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });
        }
    }

    /**
     * Requests slots for the current doctor, address and given date; the "get_doctor_time_slot"
     * response refreshes the grid.
     */
    public void get_time_slote_by_date(String date) {
        customer_name.clearFocus();
        customer_mobile.clearFocus();
        // The grid is replaced on response, so the old pick index must not be reverted against the
        // new list.
        last_selected_item = -1;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("service_slot_duration", default_service_slot_duration);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", date);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends a block or unblock request; storing block_by lets the response decide whether a date
     * or the current day gets its blocked flag updated.
     */
    public void blocked_appointment_slot(String date, String slot, String message, String block_by) {
        Util.showProDialog(getActivity());
        this.block_by = block_by;
        Cmd cmd = new CMD_blocked_appointment_slot();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("date", date);
        cmd.addData("service_slot_duration", default_service_slot_duration);
        cmd.addData("slot_string", slot);
        cmd.addData("block_by", block_by);
        cmd.addData("message", message);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (AppGlobals.stafftabCount3 == 1) {
                doctor_details = true;
                get_doctor_list("0");
                AppGlobals.stafftabCount3 = 0;
            }
            // The root view takes focus so it receives key events for the back handling below.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back closes the patient entry panel when it is showing and is consumed;
                        // otherwise it is passed on.
                        if (date_time_layout.getVisibility() == View.GONE) {
                            HideUserEntry();
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Removes one block tag and restores its slot; with is_using_time_slot_list true position is a
     * grid index, otherwise it is an index into names and name_slot_positon.
     */
    public void updateSlot(int position, boolean is_using_time_slot_list, boolean is_booked_slot) {
        try {
            if (is_using_time_slot_list) {
                if (is_booked_slot) {
                    time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(position).setStatus("BOOKED");
                } else {
                    time_slot_list.get(position).setStatus("AVAILABLE");
                    time_slot_list.get(position).setSet_selected_slot("UNSELECTED");
                }
                // Removes by value: the slot's label from names and its position string from
                // name_slot_positon, keeping both lists aligned.
                names.remove(time_slot_list.get(position).getSlot());
                name_slot_positon.remove(String.valueOf(position));
                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                timeSlotAdapter.notifyDataSetChanged();
                // With no tags left the panel closes unless the server had blocked slots, in which
                // case the button reads unblock so saving sends the clear.
                if (names.size() == 0) {
                    if (!is_any_slot_block_on_server) {
                        taglayout.setVisibility(View.GONE);
                        is_long_press_for_slot_block = false;
                        save_click.setVisibility(View.GONE);
                    } else {
                        block_txt.setText(getString(R.string.unblock));
                    }
                } else if (names.size() > total_block_count) {
                    block_txt.setText(getString(R.string.block));
                } else if (names.size() < total_block_count) {
                    block_txt.setText(getString(R.string.unblock));
                }
            } else {
                if (is_booked_slot) {
                    // The tag's stored position string is parsed back to a grid index to find the
                    // slot to restore.
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("BOOKED");
                } else {
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                    time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setStatus("AVAILABLE");
                }
                names.remove(position);
                // name_slot_positon is still unshifted here, so this index refers to the same
                // slot; its entry is removed on the next line.
                time_slot_list.get(Integer.parseInt(name_slot_positon.get(position))).setSet_selected_slot("UNSELECTED");
                name_slot_positon.remove(position);
                gridViewAdapter = new TagsAdapter(getActivity(), names);
                brake_list.setAdapter(gridViewAdapter);
                timeSlotAdapter.notifyDataSetChanged();
                if (names.size() == 0) {
                    if (!is_any_slot_block_on_server) {
                        taglayout.setVisibility(View.GONE);
                        is_long_press_for_slot_block = false;
                        save_click.setVisibility(View.GONE);
                    } else {
                        block_txt.setText(getString(R.string.unblock));
                    }
                } else if (names.size() > total_block_count) {
                    block_txt.setText(getString(R.string.block));
                } else if (names.size() < total_block_count) {
                    block_txt.setText(getString(R.string.unblock));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Clears block tags and booked labels, and in the same step resets the patient form; both
     * happen only when tags or positions exist.
     */
    public void clear_block_list() {
        try {
            if (names.size() > 0 || name_slot_positon.size() > 0) {
                if (book_slot.size() > 0) {
                    book_slot.clear();
                }
                names.clear();

                male.setChecked(true);
                name_slot_positon.clear();
                customer_name.setText("");
                customer_mobile.setText("");
                self.setChecked(true);
                child.setChecked(false);
                rlmain.setVisibility(View.GONE);
                edtdate.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Replaces the date and time panel with the patient entry panel, hides the pager arrows and
     * the emergency button, and fills the summary.
     */
    public void ShowUserEntry() {

        try {
            // An emergency tap shows the emergency text in place of the normal slot summary.
            if (is_emergency_click) {
                non_emergency_layout.setVisibility(View.GONE);
                emergency_layout_txt.setVisibility(View.VISIBLE);
            } else {
                non_emergency_layout.setVisibility(View.VISIBLE);
                emergency_layout_txt.setVisibility(View.GONE);
            }
            book_emergency.setVisibility(View.GONE);
            VisibleGoneArrow(doctor_positions, address_positions, doctor_count, address_count, "Both_hide");
            slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left1);
            date_time_layout.startAnimation(slideUpAnimation);
            date_time_layout.setVisibility(View.GONE);

            slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right1);
            edit_user_layout.startAnimation(slideUpAnimation);
            edit_user_layout.setVisibility(View.VISIBLE);

            String new_date = Util.set_appointment_date(default_date);
            show_selected_date.setText(new_date);
            show_selected_time.setText(time_slot);
            show_selected_token_no.setText(token_number);
            // Time and token rows follow the display flags taken from the last slot list.
            if (show_appointment_time.equalsIgnoreCase("YES")) {
                show_time_layout.setVisibility(View.VISIBLE);
            } else {
                show_time_layout.setVisibility(View.GONE);
            }
            if (show_appointment_token.equalsIgnoreCase("YES")) {
                token_layout.setVisibility(View.VISIBLE);
            } else {
                token_layout.setVisibility(View.GONE);
            }
            ClearAnimation();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Reverses ShowUserEntry when the entry panel is showing; otherwise it does nothing.
     */
    public void HideUserEntry() {
        try {
            if (date_time_layout.getVisibility() == View.GONE) {
                book_emergency.setVisibility(View.VISIBLE);
                // Arrows come back by the recorded pager positions and counts.
                VisibleGoneArrow(doctor_positions, address_positions, doctor_count, address_count, "Both_show");
                slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left1);
                date_time_layout.startAnimation(slideUpAnimation);
                date_time_layout.setVisibility(View.VISIBLE);

                slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right1);
                edit_user_layout.startAnimation(slideUpAnimation);
                edit_user_layout.setVisibility(View.GONE);
                ClearAnimation();

                // The picked slot goes back to AVAILABLE, but time_slot and last_selected_item
                // keep their values.
                if (last_selected_item > -1) {
                    time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                    time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                }
                timeSlotAdapter.notifyDataSetChanged();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Clears both panel animations 500 ms after they start, on the Handler's looper.
     */
    public void ClearAnimation() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                date_time_layout.clearAnimation();
                edit_user_layout.clearAnimation();
            }
        }, 500);
    }

    /**
     * Arrow visibility for both pagers: "Both_show" hides only arrows at the ends using the given
     * positions and counts, "Both_hide" hides all four.
     */
    public void VisibleGoneArrow(int rlArrow1View, int rlArrow2View, int treatment_type_list_obj1, int location_list_obj1, String types) {
        try {
            if (types.equalsIgnoreCase("Both_show")) {
                if (rlArrow1View == 0) {
                    arrow_doctor1.setVisibility(View.GONE);
                } else {
                    arrow_doctor1.setVisibility(View.VISIBLE);
                }
                if (((treatment_type_list_obj1) - 1) == rlArrow1View) {
                    arrow_doctor2.setVisibility(View.GONE);
                } else {
                    arrow_doctor2.setVisibility(View.VISIBLE);
                }
                if (rlArrow2View == 0) {
                    arrow_address1.setVisibility(View.GONE);
                } else {
                    arrow_address1.setVisibility(View.VISIBLE);
                }
                if (((location_list_obj1) - 1) == rlArrow2View) {
                    arrow_address2.setVisibility(View.GONE);
                } else {
                    arrow_address2.setVisibility(View.VISIBLE);
                }
            } else if (types.equalsIgnoreCase("Both_hide")) {
                arrow_doctor1.setVisibility(View.GONE);
                arrow_doctor2.setVisibility(View.GONE);
                arrow_address1.setVisibility(View.GONE);
                arrow_address2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Save control shown during block mode; declared here but bound in onCreateView.
     */
    RelativeLayout save_click;

    /**
     * Toggles a slot's block tag; acts only when the preference role is ADMIN or STAFF.
     */
    public void selectSlotForBlock(View view, int position) {

        try {
            if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                TextView text = (TextView) view.findViewById(R.id.time_slot);
                String check_booked_for_deselect = time_slot_list.get(position).getStatus();
                String selected_unselected = time_slot_list.get(position).getSet_selected_slot();
                // A slot already tagged (SELECTED with AVAILABLE or BLOCKED status) is untagged
                // through updateSlot, restoring BOOKED when its label is in book_slot.
                if ((check_booked_for_deselect.equalsIgnoreCase("AVAILABLE") || check_booked_for_deselect.equalsIgnoreCase("BLOCKED") || (check_booked_for_deselect.equalsIgnoreCase("BOOKED") && selected_unselected.equalsIgnoreCase("UNSELECTED")))
                        && selected_unselected.equalsIgnoreCase("SELECTED")) {
                    String check_without_save_slot = text.getText().toString();
                    if (book_slot.size() > 0) {
                        boolean is_match = false;
                        for (int i = 0; i < book_slot.size(); i++) {
                            if (check_without_save_slot.equals(book_slot.get(i))) {
                                is_match = true;
                                break;
                            }
                        }
                        if (is_match) {
                            updateSlot(position, true, true);

                        } else {
                            updateSlot(position, true, false);
                        }
                    } else {
                        updateSlot(position, true, false);
                    }
                } else if (check_booked_for_deselect.equalsIgnoreCase("AVAILABLE") || check_booked_for_deselect.equalsIgnoreCase("BLOCKED") || check_booked_for_deselect.equalsIgnoreCase("BOOKED")) {
                    time_slot_list.get(position).setSet_selected_slot("SELECTED");
                    time_slot_list.get(position).setStatus("BLOCKED");
                    timeSlotAdapter.notifyDataSetChanged();
                    brake_time = text.getText().toString();
                    names.add(brake_time);
                    taglayout.setVisibility(View.VISIBLE);

                    name_slot_positon.add(String.valueOf(position));

                    gridViewAdapter = new TagsAdapter(getActivity(), names);
                    brake_list.setAdapter(gridViewAdapter);
                    // More tags than the server reported reads block, fewer reads unblock, equal
                    // leaves the text.
                    if (names.size() > total_block_count) {
                        block_txt.setText(getString(R.string.block));
                    } else if (names.size() < total_block_count) {
                        block_txt.setText(getString(R.string.unblock));
                    }
                    brake_list.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent m) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Shows the dialog that collects a reason and sends a block or unblock; block_by_position is
     * stored for the response handler.
     */
    public void blockSlotBy(String block_by, int block_by_position, String date, String is_block) {
        try {
            this.block_by_position = block_by_position;
            dialogs = new Dialog(getActivity());
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.block_time_slot_layout);
            dialogs.setCancelable(false);
            TextView title = (TextView) dialogs.findViewById(R.id.title);
            TextView increase_count = (TextView) dialogs.findViewById(R.id.increase_count);
            TextView decrease_count = (TextView) dialogs.findViewById(R.id.decrease_count);
            TextView cancel = (TextView) dialogs.findViewById(R.id.cancel);
            TextView confirm = (TextView) dialogs.findViewById(R.id.confirm);
            EditText message = (EditText) dialogs.findViewById(R.id.message_cancel_appointment);
            // Character limit is read from the counter's initial text in the layout; if that text
            // is not a number the dialog is not shown.
            final int total_character_count = Integer.parseInt(decrease_count.getText().toString());
            // For DATE, an is_block of "YES" means the date is blocked now, so the action becomes
            // an unblock and is_blocked is set to "NO".
            if (block_by.equalsIgnoreCase("DATE")) {
                if (is_block.equalsIgnoreCase("YES")) {
                    is_blocked = "NO";
                    title.setText(getResources().getString(R.string.unblock_date_title));
                } else {
                    is_blocked = "YES";
                    title.setText(getResources().getString(R.string.block_date_title));
                }
            } else {
                title.setText(getResources().getString(R.string.slot_block_title));
            }
            message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String counts = String.valueOf(s.length());

                    increase_count.setText(counts);
                    // Counts typed characters up and the remaining allowance down.
                    decrease_count.setText(String.valueOf(total_character_count - s.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogs.cancel();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = message.getText().toString();
                    // A reason is required before anything is sent.
                    if (text.equals("")) {
                        message.setError(getString(R.string.enter_message));
                    } else {

                        // Tags are sent comma-joined, e.g. "10:00,10:30"; an empty SLOT list or an
                        // unblock sends "CLEAR" instead.
                        String slot_list = TextUtils.join(",", names);
                        if (slot_list.equals("") && block_by.equalsIgnoreCase("SLOT")) {
                            slot_list = "CLEAR";
                        } else if (is_block.equalsIgnoreCase("YES")) {
                            slot_list = "CLEAR";
                        }
                        blocked_appointment_slot(Util.set_appointment_date(date), slot_list, text, block_by);
                    }
                }
            });
            dialogs.show();
            dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Drags the emergency button inside the scroll view and treats a short tap as a click, since
     * this listener consumes every event.
     */
    private View.OnTouchListener dragView = new View.OnTouchListener() {
        long time_start = 0, time_end = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Offset from finger to view corner so the view moves with the finger without
                    // jumping.
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                    time_start = System.currentTimeMillis();
                    Log.i("TAG", "touched down");
                    x_init_cord = x_cord;
                    y_init_cord = y_cord;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // bounded_400 and bounded_50 hold the view's own width and height.
                    int bounded_400 = view.getWidth();
                    int bounded_50 = view.getHeight();
                    if (bounded_400 != doctor_quick_appointment.getWidth() || bounded_50 != doctor_quick_appointment.getHeight()) {
                        // Moves the view to the finger, then pins it back inside the scroll view's
                        // width and height on each side.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        if (event.getRawX() + dX + bounded_400 > (doctor_quick_appointment.getWidth())) {
                            view.animate()
                                    .x((doctor_quick_appointment.getWidth()) - bounded_400)
                                    .setDuration(0)
                                    .start();
                        }
                        if (event.getRawX() + dX < 0) {
                            view.animate()
                                    .x(0)
                                    .setDuration(0)
                                    .start();
                        }
                        // The bottom check adds 90 pixels before comparing, then pins the view at
                        // the scroll view's height minus its own.
                        if (event.getRawY() + dY + bounded_50 + 90 > (doctor_quick_appointment.getHeight())) {
                            view.animate()
                                    .y((doctor_quick_appointment.getHeight()) - bounded_50)
                                    .setDuration(0)
                                    .start();
                        }
                        if (event.getRawY() + dY < 0) {
                            view.animate()
                                    .y(0)
                                    .setDuration(0)
                                    .start();
                        }
                        break;
                    }
                    // a view as large as the scroll area is not dragged; the move is handled like a release
                case MotionEvent.ACTION_UP:
                    Log.i("TAG", "touched up");
                    // A release within 5 pixels and 200 ms of the press counts as a tap and opens
                    // the entry panel in emergency mode.
                    int x_diff = x_cord - x_init_cord;
                    int y_diff = y_cord - y_init_cord;

                    if (Math.abs(x_diff) < 5 && Math.abs(y_diff) < 5) {
                        time_end = System.currentTimeMillis();

                        if ((time_end - time_start) < 200) {
                            is_emergency_click = true;
                            ShowUserEntry();
                        }
                    }
                    break;
            }
            // Consuming every event keeps drags from also triggering clicks or scrolling the
            // parent.
            return true;
        }
    };
}
