/*
 * Shows a lab's uploaded patient prescription records as a searchable list, with optional date,
 * doctor and status filters, fetched from the server. onCreate wires the views and fires two
 * requests, one for the record list and one for the doctor list. Both answers come back through
 * onWSResultEvent, which tells them apart by response.action. The record reply's is_inhouse flag
 * decides whether the doctor spinner and status toggles appear and how PrescriptionAdapter lays
 * out each row. Apply and Reset query the server again with the current or empty filters, while
 * typing in the search box only filters the rows already loaded, inside the adapter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.SlidingImage_Adapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DoctorListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FileListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.LabPrescriptionModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ReponsePrescriptionList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDoctorList;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDlab_get_doctor_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDlab_get_patient_upload_record_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LabPrescriptionList extends BaseActivity implements WSEventListener {
    ImageView cancel;
    EditText edtsearch;
    RecyclerView recgrid;
    TextView nodata;
    PrescriptionAdapter recyclerDashboardAdapter;
    /**
     * Backing list for the record rows. It is cleared and refilled on each record response and is
     * handed by reference to each new adapter, which keeps it as its unfiltered source.
     */
    ArrayList<LabPrescriptionModel> prescriptionlist = new ArrayList<>();
    Dialog confirm_dialog;
    private LinearLayout lltop, lldate, llstartdate, llenddate, llspnr, llapply, llresset,llstatus;
    private TextView head, txt_start_date, txt_end_date,txt_reset,search;
    /**
     * Lab or pharmacy user id from the "ID" extra, defaulting to 0; it is sent as
     * lab_pharmacy_user_id on every record request.
     */
    int id;
    private ImageView back;
    /**
     * Defaults to "PATIENT" and is overwritten by the "FROM" extra when present; the request_from
     * value actually sent to the server is chosen from AppGlobals.lab_role, not from this field.
     */
    private String request_from = "PATIENT";
    private boolean is_expand = false;
    private String select_status = "";
    Spinner spndoctor;
    TextView txt_receive,txt_progress,txt_done;
    private LinearLayout llprogress,llreceive,lldone;
    /**
     * Three independent toggles, so any combination may be on; each maps to its own status
     * parameter only when Apply is pressed.
     */
    private boolean is_receive_selected = false,is_progress_selected = false,is_done_selected = false;
    /**
     * Spinner items. Index 0 holds a placeholder with id 0 that is added before the server's
     * doctors, so position 0 means no doctor chosen.
     */
    ArrayList<DoctorListModel> doctor_List = new ArrayList<>();
    /**
     * Last item the spinner reported as selected, possibly the placeholder; it is null until the
     * spinner first reports a selection.
     */
    DoctorListModel doctor_model;
    /**
     * Copied from the is_inhouse field of the latest record response; "YES" in any case turns on
     * the doctor and status filters. It keeps its previous value, null at first, when that field
     * can't be read.
     */
    String is_inhouse;
    /**
     * currentPage and NUM_PAGES are static, so they are shared by every instance of this activity.
     */
    private ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    /**
     * Four drawable ids that init copies into ImagesArray.
     */
    private final static Integer[] IMAGES = {R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.splash_bg};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lab_prescription_view_list_dialog);
        recgrid = findViewById(R.id.recgrid);
        cancel = findViewById(R.id.cancel);
        search = findViewById(R.id.txt_apply);
        head = findViewById(R.id.head);
        lltop = findViewById(R.id.llsubtop);
        llspnr = findViewById(R.id.llspnr);
        llstatus = findViewById(R.id.llstatus);
        llresset = findViewById(R.id.llreset);
        llapply = findViewById(R.id.llapply);
        Util.applyRippleEffect(llresset);
        Util.applyRippleEffect(llapply);
        edtsearch = findViewById(R.id.edtsearch);
        llenddate = findViewById(R.id.llenddate);
        lldate = findViewById(R.id.lldate);
        llstartdate = findViewById(R.id.llstartdate);
        txt_start_date = findViewById(R.id.txt_start_date);
        txt_reset = findViewById(R.id.txt_reset);
        edtsearch.setHint(""+ AppGlobals.change_to_hindi(R.string.search,LabPrescriptionList.this));
        txt_end_date = findViewById(R.id.txt_end_date);
        id = getIntent().getIntExtra("ID", 0);
        if (getIntent().hasExtra("FROM")) {
            request_from = getIntent().getStringExtra("FROM");
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Empties the search box and resets the adapter filter so every loaded row shows again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtsearch.setText("");
                if (recyclerDashboardAdapter != null)
                    recyclerDashboardAdapter.getFilter().filter("");
            }
        });
        spndoctor = findViewById(R.id.spndoctor);

        txt_receive = findViewById(R.id.txt_receive);
        txt_progress = findViewById(R.id.txt_progress);
        txt_done = findViewById(R.id.txt_done);
        llreceive = findViewById(R.id.llreceive);
        llprogress = findViewById(R.id.llprogress);
        lldone = findViewById(R.id.lldone);

        // Each status tile flips its own flag and swaps between the blue background with white
        // text and the white background with title-coloured text. The flags are read only when
        // Apply is pressed, so toggling alone sends no request.
        llreceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_receive_selected)
                {
                    llreceive.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                    txt_receive.setTextColor(getResources().getColor(R.color.white));
                    is_receive_selected = true;
                } else
                    {
                    is_receive_selected = false;
                    llreceive.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                    txt_receive.setTextColor(getResources().getColor(R.color.title_text_color));
                }
            }
        });
        llprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_progress_selected)
                {
                    llprogress.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                    is_progress_selected = true;
                    txt_progress.setTextColor(getResources().getColor(R.color.white));
                } else {
                    is_progress_selected = false;
                    llprogress.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                    txt_progress.setTextColor(getResources().getColor(R.color.title_text_color));
                }
            }
        });
        lldone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_done_selected)
                {
                    lldone.setBackground(getResources().getDrawable(R.drawable.tele_theme_blue));
                    is_done_selected = true;
                    txt_done.setTextColor(getResources().getColor(R.color.white));
                } else {
                    is_done_selected = false;
                    lldone.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                    txt_done.setTextColor(getResources().getColor(R.color.title_text_color));
                }
            }
        });
        // Reset puts every filter back to its unselected state and fetches again with empty dates,
        // doctor 0 and empty statuses. Spinner position 0 is the placeholder doctor, so once the
        // spinner reports this selection doctor_model becomes the id-0 entry.
        llresset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_done_selected = false;
                lldone.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                txt_done.setTextColor(getResources().getColor(R.color.title_text_color));
                is_progress_selected = false;
                llprogress.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                txt_progress.setTextColor(getResources().getColor(R.color.title_text_color));
                is_receive_selected = false;
                llreceive.setBackground(getResources().getDrawable(R.drawable.tele_white_bg));
                txt_receive.setTextColor(getResources().getColor(R.color.title_text_color));
                edtsearch.setText("");
                spndoctor.setSelection(0);
                txt_end_date.setText("");
                txt_start_date.setText("");
                // Same arguments as the first request in onCreate, so the list returns to the
                // unfiltered server result.
                lab_get_patient_upload_record_list(id,"",0,"","",0,"","","");
            }
        });
        // Search runs locally through the adapter's Filter on each keystroke, while the server
        // request's search parameter stays empty. The clear button shows only when the trimmed
        // text is non-empty, so a query of only spaces still filters but hides the button.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (recyclerDashboardAdapter != null)
                    recyclerDashboardAdapter.getFilter().filter(charSequence);
                if (edtsearch.getText().toString().trim().length() > 0)
                    cancel.setVisibility(View.VISIBLE);
                else
                    cancel.setVisibility(View.GONE);

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both date rows open the same picker; the int argument tells startdate which text view
        // receives the chosen date.
        llstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate(1);
            }
        });
        llenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate(2);
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        nodata = findViewById(R.id.nodata);
        // Apply turns each selected toggle into its status string, NEW, IN_PROGRESS or CLOSED, and
        // each unselected one into an empty string. It then sends the dates exactly as they appear
        // in the two text views.
        llapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status_new ="";
                String status_progress ="";
                String status_done ="";
                if (is_receive_selected)
                    status_new ="NEW";
                else
                    status_new ="";
                if (is_progress_selected)
                    status_progress ="IN_PROGRESS";
                else
                    status_progress ="";
                if (is_done_selected)
                    status_done ="CLOSED";
                else
                    status_done ="";
                // The doctor filter counts only for in-house labs; otherwise, or before any
                // spinner selection, doctor_id stays 0. Choosing the placeholder also yields 0
                // because its id is 0.
                int doctor_id = 0;
                if ("YES".equalsIgnoreCase(is_inhouse))
                {
                    if (doctor_model != null)
                        doctor_id =  doctor_model.getId();
                    else
                        doctor_id = 0;
                }
                else
                    doctor_id = 0;

                // Example: with only Done selected and no dates picked, this sends status_new "",
                // status_in_progress "", status_closed "CLOSED", from_date "" and to_date "".
                lab_get_patient_upload_record_list(id,"",0,txt_start_date.getText().toString(),txt_end_date.getText().toString(),doctor_id,status_new,status_progress,status_done);
            }
        });

        txt_reset.setText(""+ AppGlobals.change_to_hindi(R.string.reset,LabPrescriptionList.this));
        search.setText(""+ AppGlobals.change_to_hindi(R.string.apply,LabPrescriptionList.this));
        txt_start_date.setHint(""+ AppGlobals.change_to_hindi(R.string.from,LabPrescriptionList.this));
        txt_end_date.setHint(""+ AppGlobals.change_to_hindi(R.string.to,LabPrescriptionList.this));


        // The record list and doctor list are requested back to back, and onWSResultEvent routes
        // each reply by its action. The doctor list is fetched even for labs that are not
        // in-house; there the spinner row is simply hidden.
        lab_get_patient_upload_record_list(id,"",0,"","",0,"","","");
        lab_get_doctor_list();

    }
    /**
     * Requests the doctors for the spinner with no extra parameters; the reply arrives in
     * onWSResultEvent under the action lab_get_doctor_list.
     */
    public void lab_get_doctor_list() {
        Cmd cmd = new CMDlab_get_doctor_list();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorList.class, LabPrescriptionList.this);
        interaction.execute();
    }
    /**
     * Binds a fresh SpinnerAdapter over the list and records each selection in doctor_model.
     * getItemAtPosition yields a DoctorListModel because SpinnerAdapter.getItem returns the list
     * element itself.
     */
    private void setSpinner_doctor(ArrayList<DoctorListModel> doctor_List) {
        SpinnerAdapter adapter = new SpinnerAdapter(LabPrescriptionList.this, doctor_List);
        spndoctor.setAdapter(adapter);
        spndoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                doctor_model = (DoctorListModel) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }


        });
    }
    /**
     * Opens a date picker on today's date and writes the pick as day-month-year without zero
     * padding. monthOfYear is 0-based, hence the +1, so day 7 in monthOfYear 0 becomes "7-1-"
     * followed by the year. type 1 fills the start field, type 2 fills the end field, and any
     * other value changes nothing.
     */
    public void startdate(final int type) {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        // theme 2 is AlertDialog.THEME_HOLO_DARK
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 2,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            if (type == 1)
                                txt_start_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            else if (type == 2)
                                txt_end_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, y, m, d);
        datePickerDialog.show();
        // Caps the selectable dates at the current moment, so neither field can be set to a future
        // date.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }
    /**
     * When the list has rows, it builds a one-column vertical staggered grid and a new adapter
     * each time, so any search filter in effect is dropped. The spacing decoration is added only
     * when none exists, so repeated calls don't stack gaps. An empty list hides the grid and shows
     * the no-data text instead.
     */
    public void setreclist(ArrayList<LabPrescriptionModel> list, String is_inhouse) {
        if (list.size() > 0) {
            recgrid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            recgrid.setLayoutManager(gaggeredGridLayoutManager);
            if (recgrid.getItemDecorationCount() == 0)
                recgrid.addItemDecoration(new GridSpacingItemDecoration(1, 1, false));
            recyclerDashboardAdapter = new PrescriptionAdapter(LabPrescriptionList.this, list, is_inhouse);
            recgrid.setAdapter(recyclerDashboardAdapter);
        } else {
            recgrid.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            nodata.setText(""+AppGlobals.change_to_hindi(R.string.no_data,LabPrescriptionList.this));
        }
    }
    /**
     * Sends the record query only when AppGlobals.isOnline is true; otherwise it shows a toast and
     * leaves the list as it was. The limit argument goes out as offset, and every caller in this
     * class passes 0 and an empty search string. The reply comes back through onWSResultEvent
     * under the action lab_get_patient_upload_record_list, parsed into ReponsePrescriptionList.
     */
    public void lab_get_patient_upload_record_list(int lab_Id, String serch, int limit, String from_date, String todate, int doctor_id, String status_new, String status_progress, String status_done) {

        if (AppGlobals.isOnline) {
            Cmd cmd = new CMDlab_get_patient_upload_record_list();
            cmd.addData("lab_pharmacy_user_id", lab_Id);
            cmd.addData("search", serch);
            cmd.addData("offset", limit);
            cmd.addData("from_date", from_date);
            cmd.addData("to_date", todate);
            cmd.addData("status_new", status_new);
            cmd.addData("status_in_progress", status_progress);
            cmd.addData("status_closed", status_done);
            cmd.addData("doctor_id", doctor_id);
            try {
                // request_from is added only for the LAB_OWNER and PATIENT roles, matched ignoring
                // case; any other or empty role sends no request_from at all.
                if (Util.isNotEmptyString(AppGlobals.lab_role)) {
                    if (AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER"))
                        cmd.addData("request_from", "LAB");
                    else if (AppGlobals.lab_role.equalsIgnoreCase("PATIENT"))
                        cmd.addData("request_from", "PATIENT");
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);

                e.printStackTrace();
            }
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponsePrescriptionList.class, LabPrescriptionList.this);
            interaction.execute();
        } else {
            Toast.makeText(LabPrescriptionList.this, "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed before anything else, so it closes whatever the
        // outcome, including parse failures.
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {

                if (response.action.equals("lab_get_patient_upload_record_list")) {
                    try {
                        // is_inhouse is read from the raw JSON, apart from the typed
                        // response.data. A missing field throws JSONException before the
                        // assignment, so is_inhouse keeps its earlier value and the list below
                        // still loads.
                        final JSONObject jsonObject = new JSONObject(response.respStr);
                        is_inhouse = jsonObject.getString("is_inhouse");
                        if (is_inhouse.equalsIgnoreCase("YES")) {
                            llspnr.setVisibility(View.VISIBLE);
                            llstatus.setVisibility(View.VISIBLE);
                            head.setText(AppGlobals.change_to_hindi(R.string.doctor_subscriberlist,LabPrescriptionList.this));
                        }
                        else {
                            llspnr.setVisibility(View.GONE);
                            llstatus.setVisibility(View.GONE);
                            head.setText(AppGlobals.change_to_hindi(R.string.pres,LabPrescriptionList.this));
                        }

                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }
                    try {
                        // Refills prescriptionlist in place. The adapter in use holds this same
                        // list object, so its unfiltered source changes too, until setreclist
                        // replaces the adapter, which happens only when the new list is non-empty.
                        prescriptionlist.clear();
                        ReponsePrescriptionList responsePrescription_purchase_list = (ReponsePrescriptionList) response.data;
                        for (LabPrescriptionModel latest : responsePrescription_purchase_list.getList()) {
                            prescriptionlist.add(latest);
                        }
                        // Passes the is_inhouse just read, which the new adapter copies for its
                        // row layout.
                        setreclist(prescriptionlist, is_inhouse);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);

                        e.printStackTrace();
                    }
                }
                else if (response.action.equals("lab_get_doctor_list")) {
                    try {
                        // Cleared first so a repeated doctor response does not duplicate entries.
                        // The placeholder "Select Doctor" with id 0 then goes to position 0,
                        // followed by the server's doctors in order.
                        doctor_List.clear();
                        DoctorListModel doctor = new DoctorListModel();
                        doctor.setId(0);
                        doctor.setName("Select Doctor");
                        doctor_List.add(doctor);
                        ResponseDoctorList response_prescription_list = (ResponseDoctorList) response.data;
                        for (DoctorListModel latest : response_prescription_list.getList()) {
                            doctor_List.add(latest);
                        }
                        setSpinner_doctor(doctor_List);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);

                        e.printStackTrace();
                    }
                }
            } else {
                // A failed reply is still parsed for is_inhouse, so the header and filter rows are
                // set the same way as on success. The record list is then emptied and the no-data
                // text is shown.
                if (response.action.equals("lab_get_patient_upload_record_list")) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response.respStr);
                        is_inhouse = jsonObject.getString("is_inhouse");
                        if (is_inhouse.equalsIgnoreCase("YES")) {
                            head.setText(AppGlobals.change_to_hindi(R.string.doctor_subscriberlist,LabPrescriptionList.this));
                            llspnr.setVisibility(View.VISIBLE);
                            llstatus.setVisibility(View.VISIBLE);
                        }
                        else {
                            llspnr.setVisibility(View.GONE);
                            llstatus.setVisibility(View.GONE);
                            head.setText(AppGlobals.change_to_hindi(R.string.pres,LabPrescriptionList.this));
                        }

                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);
                        e.printStackTrace();
                    }
                    prescriptionlist.clear();
                    setreclist(prescriptionlist, is_inhouse);
                }
                else if (response.action.equals("lab_get_doctor_list")) {
                    try {
                        // When the doctor list fails, the spinner holds only the placeholder, so
                        // Apply sends doctor_id 0.
                        doctor_List.clear();
                        DoctorListModel doctor = new DoctorListModel();
                        doctor.setId(0);
                        doctor.setName("Select Doctor");
                        doctor_List.add(doctor);
                        setSpinner_doctor(doctor_List);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);

                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception in the routing, such as a null action, is logged and swallowed
            // here rather than propagated.
            AppGlobals.logger.error(Log.getStackTraceString(e), LabPrescriptionList.this);

            e.printStackTrace();
        }
    }



    /*recyclerview adapter*/
    public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.CustomViewHolder> implements Filterable {
        Context context;
        /**
         * data is the list currently displayed and mArrayList is the unfiltered source. Both start
         * as the same list object, and only publishResults points data at a different list.
         */
        ArrayList<LabPrescriptionModel> data,mArrayList;
        LayoutInflater inflter;
        /**
         * Copy of the activity's is_inhouse at creation time, so a later response changes the row
         * layout only after setreclist builds a new adapter.
         */
        String is_inhouse;
        private int selectedPosition = -1;
        private RadioButton lastCheckedRB = null;
        private RecyclerView mRecyclerView;

        public PrescriptionAdapter(Context context, ArrayList<LabPrescriptionModel> data, String is_inhouse) {
            if (context == null) return;
            this.context = context;
            this.data = data;
            this.is_inhouse = is_inhouse;
            this.mArrayList = data;
            inflter = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Counts the displayed, possibly filtered, list rather than the full source.
            return data.size();
        }

        @Override
        public Filter getFilter() {
            // Each call builds a new Filter. Matching runs in performFiltering, and publishResults
            // applies the result to the adapter.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // The query is lower-cased and compared by substring against the lower-cased
                    // lab name, patient mobile, patient name and date, so matching ignores case
                    // but not surrounding spaces. An empty query returns the source list itself
                    // rather than a copy. Example: "98" keeps any row whose patient mobile
                    // contains 98 anywhere, and drops rows where none of the four fields contain
                    // it.
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<LabPrescriptionModel> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<LabPrescriptionModel> filteredList = new ArrayList<>();
                        for (LabPrescriptionModel admin : mArrayList) {
                            if (admin.getLab_name().toLowerCase().contains(charString) ||
                                    admin.getPatient_mobile().toLowerCase().contains(charString) ||
                                    admin.getPatient_name().toLowerCase().contains(charString) || admin.getDate().toLowerCase().contains(charString)) {
                                filteredList.add(admin);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps in the filtered list and switches between the grid and the no-data
                    // text, so a search with no matches shows the same message as an empty server
                    // result.
                    data = (ArrayList<LabPrescriptionModel>) filterResults.values;
                    if (data.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        recgrid.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        recgrid.setVisibility(View.GONE);
                        nodata.setText(""+AppGlobals.change_to_hindi(R.string.no_data,LabPrescriptionList.this));
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_prescription_list_item, parent,false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.mRecyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(@NonNull final PrescriptionAdapter.CustomViewHolder viewHolder, int i) {
            // Copied to a final local so the file click listener below can capture it; it holds
            // the position at bind time.
            final int position = i;
            // The upload label is hidden on every row.
            viewHolder.upload.setVisibility(View.GONE);
            AppPreferences prefs1 = AppPreferences.getInstance(LabPrescriptionList.this);
            // Role id 5 hides the bottom bar here; the in-house check further down sets it again.
            if (prefs1.getRoleId() == 5)
                viewHolder.bottom.setVisibility(View.GONE);
            else
                viewHolder.bottom.setVisibility(View.VISIBLE);

            // The queue number arrives as a string and is parsed as an int. The count badge
            // appears only for values above 0, so "3" shows a badge reading 3 and "0" hides it.
            if (Integer.parseInt(data.get(i).getQueue_number()) > 0)
            {
                viewHolder.view_count.setVisibility(View.VISIBLE);
                viewHolder.view_count.setText(""+data.get(i).getQueue_number());
            }
            else
                viewHolder.view_count.setVisibility(View.GONE);


            // In-house records show the doctor name and the llView block in place of the file
            // thumbnail. Other labs, or an empty or null is_inhouse, show the thumbnail instead.
            // Every branch sets dr_name, llView and img, so a recycled holder carries none of them
            // over.
            if(Util.isNotEmptyString(is_inhouse))
            {
                if(is_inhouse.equalsIgnoreCase("YES"))
                {
                    viewHolder.dr_name.setVisibility(View.VISIBLE);
                    viewHolder.dr_name.setText(""+data.get(i).getDoctor_name());
                    viewHolder.llView.setVisibility(View.VISIBLE);
                    viewHolder.img.setVisibility(View.GONE);

                }
                else
                    {
                    viewHolder.dr_name.setVisibility(View.GONE);
                    viewHolder.dr_name.setText("");
                    viewHolder.llView.setVisibility(View.GONE);
                    viewHolder.img.setVisibility(View.VISIBLE);
                }
            }
            else
                {
                viewHolder.dr_name.setVisibility(View.GONE);
                viewHolder.dr_name.setText("");
                viewHolder.llView.setVisibility(View.GONE);
                viewHolder.img.setVisibility(View.VISIBLE);
            }
            viewHolder.status.setText(""+data.get(i).getStatus());
            // Clears any listener a recycled holder carried before the other row values are bound.
            viewHolder.chk_token.setOnCheckedChangeListener(null);
            viewHolder.date.setText(data.get(i).getDate());
            viewHolder.time.setText(data.get(i).getTime());
            viewHolder.name.setText(data.get(i).getPatient_name());
            // The labname view shows the patient's mobile number.
            viewHolder.labname.setText(data.get(i).getPatient_mobile());

            Util.loadImage(viewHolder.img, data.get(i).getFile_path(), R.drawable.splash_bg);
            // llbottom shows for role id 5, and for role id 1 only when lab_role is LAB_OWNER;
            // other role ids leave it as it is.
            if (prefs1.getRoleId() == 5)
                viewHolder.llbottom.setVisibility(View.VISIBLE);
            else if (prefs1.getRoleId() == 1) {
                if (AppGlobals.lab_role.equalsIgnoreCase("LAB_OWNER"))
                    viewHolder.llbottom.setVisibility(View.VISIBLE);
                else
                    viewHolder.llbottom.setVisibility(View.GONE);
            }
            // For in-house labs, the file area appears only when the record has at least one file,
            // and the right-hand data block is shown. In both branches, bottom ends up hidden
            // here.
            if("YES".equalsIgnoreCase(is_inhouse))
            {
                if (data.get(i).getFile_list().size() > 0)
                    viewHolder.file_layout.setVisibility(View.VISIBLE);
                else
                    viewHolder.file_layout.setVisibility(View.GONE);
                viewHolder.llrightdata.setVisibility(View.VISIBLE);
                viewHolder.bottom.setVisibility(View.GONE);
            }
            else
                {
                viewHolder.llrightdata.setVisibility(View.GONE);
                viewHolder.bottom.setVisibility(View.GONE);
            }

            // Opens the slider with the files of the record bound at this position.
            viewHolder.file_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slide_image_dialog(data.get(position).getFile_list());
                }
            });
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Looks up every row view once per holder. The image click reads the adapter position at
         * click time, so it opens the file of the record currently shown in that row.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            TextView date,time,labname, name,dr_name;
            private TextView status,upload,view_count;
            private CheckBox chk_token;
            private LinearLayout llbottom, bottom,file_layout,llView,llrightdata;

            public CustomViewHolder(@NonNull View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                time = itemView.findViewById(R.id.time);
                name = itemView.findViewById(R.id.name);
                labname = itemView.findViewById(R.id.labname);
                dr_name = itemView.findViewById(R.id.dr_name);
                view_count = itemView.findViewById(R.id.view_count);
                status = itemView.findViewById(R.id.status);
                upload = itemView.findViewById(R.id.upload);
                img = itemView.findViewById(R.id.img);
                chk_token = itemView.findViewById(R.id.chk_token);
                llbottom = itemView.findViewById(R.id.llbottom);
                bottom = itemView.findViewById(R.id.bottom);
                file_layout = itemView.findViewById(R.id.file_layout);
                llView = itemView.findViewById(R.id.llview);
                llrightdata = itemView.findViewById(R.id.llrightdata);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.showFullImage(data.get(CustomViewHolder.this.getAdapterPosition()).getFile_path(), img, context, "", null);
                    }
                });

            }
        }



    }

    /**
     * Feeds DoctorListModel items to the doctor spinner, showing each doctor's name in a
     * drop_down_lab row.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<DoctorListModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<DoctorListModel> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the model itself, which the listener in setSpinner_doctor casts back to
            // DoctorListModel.
            return this.data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new drop_down_lab row on each call and sets the doctor's name.
            // BaseAdapter's default getDropDownView calls getView, so the same row serves both the
            // closed spinner and its open list.
            view = inflter.inflate(R.layout.drop_down_lab, null);
            TextView names = view.findViewById(R.id.textView);
            names.setText(data.get(i).getName());
            return view;
        }
    }
    /**
     * Builds a title-less dialog holding a paged view of the given files, closed by its back icon.
     * init fills the pager before show. The zoom animation and the full-screen size are applied to
     * the window after it is shown.
     */
    public void slide_image_dialog(ArrayList<FileListModel> fileList) {
        final Dialog slide_dialog = new Dialog(this);
        slide_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        slide_dialog.setContentView(R.layout.image_slider_dilog);
        LinearLayout lltop = slide_dialog.findViewById(R.id.lltop);
        ImageView backuser = slide_dialog.findViewById(R.id.backuser);
        backuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slide_dialog.dismiss();
            }
        });
        init(slide_dialog,fileList);
        slide_dialog.show();
        slide_dialog.getWindow();
        slide_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeZoom;
        slide_dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }
    /**
     * Binds the pager to SlidingImage_Adapter over the files and links the TabLayout, which then
     * shows one tab per page. NUM_PAGES takes the file count, so 3 files give 3.
     */
    private void init(Dialog slide_dialog,ArrayList<FileListModel> fileList) {

        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager = (ViewPager) slide_dialog.findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(LabPrescriptionList.this, fileList));
        TabLayout indicator = (TabLayout) slide_dialog.findViewById(R.id.tab_layout);
        indicator.setupWithViewPager(mPager);
        NUM_PAGES = fileList.size();

    }
}
