package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.RecyclerItemClickListener;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_prescription_tag_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.ResponseClipboardTags;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.util.ArrayList;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {

    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<TabDataModal>();
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<TabDataModal>();
    Dialog steps_dialog, sub_catg_dialog, sub_catg_add_tag_dialog, tag_add_dialog, zoom_dialog;
    RecyclerView tab_catg_steps_list;
    String pres_catg_id = "1", category_id, sub_category_id = "0", template_array, add_sub_catg_from;
    RelativeLayout show_steps_content, save_template_dialog, add_more_dialog;
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    int step_position = 0;
    static int health_position;
    String template_id = "0", template_edit_from = "ADD", new_template = "NO", request_for, health_tag_action_for, health_title, health_description;
    TextView add_more_count_text;
    SharedPreferences mSharedPrefs;
    boolean back_pressed=true;
    RelativeLayout prescription_layout_main;
    EditText health_titles, health_descriptions;
    int add_more_dialog_count=0;


    public void Steps_layout_Dialog(final String category_id) {

            steps_dialog = new Dialog(getActivity());
            steps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            steps_dialog.setContentView(R.layout.tab_steps_dialog_layout);
            steps_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            show_steps_content = steps_dialog.findViewById(R.id.show_steps_content);
            save_template_dialog = steps_dialog.findViewById(R.id.save_template_dialog);
            add_more_dialog = steps_dialog.findViewById(R.id.add_more_dialog);
            add_more_count_text = steps_dialog.findViewById(R.id.add_more_count_text);
            RelativeLayout cancel_button = steps_dialog.findViewById(R.id.cancel);
            tab_catg_steps_list = steps_dialog.findViewById(R.id.tab_catg_steps_list);
            LinearLayoutManager stepgaragelayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tab_catg_steps_list.setLayoutManager(stepgaragelayoutmanager);
            // The step request goes out before the adapter is attached. The adapter wraps
            // pres_catg_steps_list itself, so data filled in later shows through it.
            tab_get_category_step(category_id, sub_category_id, template_id);
            // The add-more counter starts at zero each time the steps dialog is built.
            add_more_dialog_count=0;
            // The add-more control is hidden when the template is edited from an existing
            // prescription or template. It is shown in every other mode, including the default
            // "ADD".
            if(template_edit_from.equalsIgnoreCase("Prescription") || template_edit_from.equalsIgnoreCase("Template")){
                add_more_dialog.setVisibility(View.GONE);
            }
            else{
                add_more_dialog.setVisibility(View.VISIBLE);
            }
                tab_catg_steps_list.setVisibility(View.VISIBLE);
                tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this, template_id, steps_dialog);
                tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);



            tab_catg_steps_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int step_position) {
                    // The placeholder "Dummy" step opens the add-step flow
                    if (pres_catg_steps_list.get(step_position).getStep_title().equalsIgnoreCase("Dummy")) {

                    // Copies the tapped index into the field, because the parameter shadows it.
                    // Later code in the fragment can then tell which placeholder slot is being
                    // filled.
                    TabPrescriptionFragment.this.step_position = step_position;

                        tab_add_step(category_id, sub_category_id);
                    }
                }

            }));

            steps_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Consumes the back key (returns true), so the dialog does not close at once.
                    // The main layout is shown first and the dialog is cancelled 600 ms later.
                    // back_pressed stays false during that gap.
                    if (keyCode == KeyEvent.KEYCODE_BACK ) {
                        back_pressed=false;
                        prescription_layout_main.setVisibility(View.VISIBLE);
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                back_pressed=true;
                                steps_dialog.cancel();
                            }
                        },600);
                        return true;
                    }
                    return false;
                }
            });

            cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               back_pressed=false;
               prescription_layout_main.setVisibility(View.VISIBLE);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        back_pressed=true;
                        steps_dialog.cancel();
                    }
                },600);

               }
                });


        // The transparent window background lets the layout's own background show. MATCH_PARENT
        // makes the dialog fill the screen.
        steps_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        steps_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    public void Zoom_layout_Dialog() {
        zoom_dialog = new Dialog(getActivity());
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_zoom_layout);
        // Not cancelable, so back and outside taps do nothing. Only the done button closes this
        // dialog, after building the main prescription.
        zoom_dialog.setCancelable(false);
        CardView done_button = zoom_dialog.findViewById(R.id.done_click);
        RelativeLayout close_button = zoom_dialog.findViewById(R.id.close_dialog);
        RecyclerView steps_list = zoom_dialog.findViewById(R.id.tab_catg_steps_list);
        LinearLayoutManager stepgaragelayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        steps_list.setLayoutManager(stepgaragelayoutmanager);
        // The zoom view lists main_gen_pres_temp_list vertically at the "medium" size.
        steps_list.setAdapter(new GeneratePrescriptionAdapter(getActivity(), main_gen_pres_temp_list, this,null, steps_list,"medium"));

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               GenerateMainPrescription();
                zoom_dialog.cancel();


            }
        });

        // The shared flag is reset before the dialog appears.
        AppGlobals.close_data_dialog = 0;
        zoom_dialog.show();
        zoom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zoom_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    public void sub_catg_layout_Dialog(final String sub_category_id, String tag_name) {
        sub_catg_dialog = new Dialog(getActivity());
        sub_catg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_button = sub_catg_dialog.findViewById(R.id.close_dialog);
        RecyclerView tags_list = sub_catg_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tags_list.setLayoutManager(flowLayoutManager);
        TextView title_text = sub_catg_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout tags_layout = sub_catg_dialog.findViewById(R.id.layout);
        CardView upload_button = sub_catg_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_dialog.findViewById(R.id.add_step_tags);
        add_step_tags.setText(tag_name);
        // tag_name must be non-null. The cursor is placed after the existing name so editing
        // appends.
        add_step_tags.setSelection(tag_name.length());
        ImageView save_button = sub_catg_dialog.findViewById(R.id.save_tags);
        title_text.setText(getString(R.string.edit_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        // The add-tag layout is reused for renaming, so the tag list, tag area and upload button
        // are hidden.
        tags_list.setVisibility(View.GONE);
        tags_layout.setVisibility(View.GONE);
        upload_button.setVisibility(View.GONE);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sub_catg_dialog.cancel();
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the edited text as an UPDATE of this sub-category under pres_catg_id. The
                // text is not checked for emptiness here, unlike the add dialog.
                tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "UPDATE", sub_category_id);

            }
        });

        sub_catg_dialog.show();
        // These window settings are applied after show(), once the window exists.
        sub_catg_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    public void sub_catg_add_tag_Dialog() {
        sub_catg_add_tag_dialog = new Dialog(getActivity());
        sub_catg_add_tag_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_add_tag_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_button = sub_catg_add_tag_dialog.findViewById(R.id.close_dialog);
        RecyclerView tags_list = sub_catg_add_tag_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tags_list.setLayoutManager(flowLayoutManager);
        TextView title_text = sub_catg_add_tag_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout tags_layout = sub_catg_add_tag_dialog.findViewById(R.id.layout);
        CardView upload_button = sub_catg_add_tag_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_add_tag_dialog.findViewById(R.id.add_step_tags);
        TextView add_button = sub_catg_add_tag_dialog.findViewById(R.id.add_tags);
        title_text.setText(getString(R.string.add_new_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        tags_list.setVisibility(View.GONE);
        tags_layout.setVisibility(View.GONE);
        upload_button.setVisibility(View.GONE);
        add_button.setText(getString(R.string.add_caps));


        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name only shows an error. Nothing is sent until text is entered.
                if (add_step_tags.getText().toString().equalsIgnoreCase("")) {
                    add_step_tags.setError(getString(R.string.enter_tag_name));
                } else {
                    // Records that the add came from this dialog, so the response can be matched
                    // to its source.
                    add_sub_catg_from = "AddDialog";
                    // "0" is sent as the sub-category id for a new entry.
                    tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "ADD", "0");

                }
            }
        });


        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sub_catg_add_tag_dialog.cancel();
            }
        });


        sub_catg_add_tag_dialog.show();
        sub_catg_add_tag_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_add_tag_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    public void add_health_tag_dialog(final String health_tag_action, final int position, final ArrayList<TabDataModal> health_list, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter) {
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        // Kept in a static field, so every instance of this fragment shares the last edited
        // position.
        health_position = position;
        tag_add_dialog = new Dialog(getActivity());
        tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tag_add_dialog.setContentView(R.layout.tab_add_health_tag_layout);
        health_titles = tag_add_dialog.findViewById(R.id.health_title);
        RelativeLayout close_button = tag_add_dialog.findViewById(R.id.close_health_dialog);
        health_descriptions = tag_add_dialog.findViewById(R.id.health_description);
        CardView done_button = tag_add_dialog.findViewById(R.id.health_done);

        // A null title or description from the list item would throw on length(). The failure is
        // logged, and the dialog still opens with whichever fields were already filled.
        try {
            if (health_tag_action.equalsIgnoreCase("Add")) {

                // Restore the draft saved when the dialog was last dismissed
                if (!mSharedPrefs.getString("health_titles", "").equalsIgnoreCase("")) {
                    health_titles.setText(mSharedPrefs.getString("health_titles", ""));
                    health_titles.setSelection(mSharedPrefs.getString("health_titles", "").length());
                } else {
                    health_titles.setText("");
                }
                if (!mSharedPrefs.getString("health_descriptions", "").equalsIgnoreCase("")) {
                    health_descriptions.setText(mSharedPrefs.getString("health_descriptions", ""));
                    health_descriptions.setSelection(mSharedPrefs.getString("health_descriptions", "").length());
                } else {
                    health_descriptions.setText("");
                }
            } else {


                // Edit mode fills from the list item at position, so position must be a valid
                // index into health_list. The cursor is placed at the end of each text.
                health_titles.setText(health_list.get(position).getTag_title());
                health_descriptions.setText(health_list.get(position).getDescription());
                health_titles.setSelection(health_list.get(position).getTag_title().length());
                health_descriptions.setSelection(health_list.get(position).getDescription().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }


        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Title is checked before description, so only the first empty field shows an
                // error on each tap.
                if (health_titles.getText().toString().equalsIgnoreCase("")) {
                    health_titles.setError("Please Enter Health Title");
                } else if (health_descriptions.getText().toString().equalsIgnoreCase("")) {
                    health_descriptions.setError("Please Enter Health Description");
                } else {

                    health_title = health_titles.getText().toString();
                    health_description = health_descriptions.getText().toString();
                    // Any action other than "Add" (case-insensitive) is sent as an UPDATE of the
                    // tag at position.
                    if (health_tag_action.equalsIgnoreCase("Add")) {
                        tab_add_tag();
                    } else {
                        tab_mange_tag(health_title, health_list.get(position).getTag_id(), health_description, "UPDATE");
                    }


                }

            }
        });


        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tag_add_dialog.cancel();
            }
        });
        // Saves both fields as a draft on every dismissal, including after Done or after editing
        // an existing tag. The next "Add" dialog restores whatever text was last there. commit()
        // writes synchronously.
        tag_add_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mSharedPrefs.edit().putString("health_titles", health_titles.getText().toString()).commit();
                mSharedPrefs.edit().putString("health_descriptions", health_descriptions.getText().toString()).commit();
            }
        });
        tag_add_dialog.show();
        tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tag_add_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);



    }

    /**
     * Marks the save as a new template and keeps the array on the fragment, so the response
     * delivered back to this listener can tell a template save apart from other requests.
     */
    public void tab_add_template(String template_array, String template_name) {
        new_template = "YES";
        this.template_array = template_array;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_add_template();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("data_array", template_array);
        cmd.addData("template_name", template_name);
        cmd.addData("template_id", template_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();


    }

    /**
     * request_for is kept on the fragment so the shared tag-list response can be told apart by
     * what was asked for.
     */
    public void get_prescription_tag_list(String request_for, String gender) {
        this.request_for = request_for;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_prescription_tag_list();
        cmd.addData("request_for", request_for);
        cmd.addData("gender", gender);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardTags.class, this).execute();
    }

    public void get_health_tag_list() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_tag_list();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardTags.class, this).execute();
    }

    /**
     * The action type is kept on the fragment so the response can be matched to ADD or UPDATE.
     */
    public void tab_mange_tag(String name, String tag_id, String description, String health_tag_action_for) {
        this.health_tag_action_for = health_tag_action_for;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_manage_tag();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        cmd.addData("tag_id", tag_id);
        cmd.addData("name", name);
        cmd.addData("action_type", health_tag_action_for);
        cmd.addData("description", description);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardTags.class, this).execute();


    }

    /**
     * step_position must be inside the list or remove() throws. The adapter is rebuilt over the
     * same list so the removed item disappears and positions shift down by one.
     */
    public void remove_step(int step_position){

        pres_catg_steps_list.remove(step_position);
        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this,template_id,steps_dialog);
        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
    }



}
