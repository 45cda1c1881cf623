/*
 * Backs a RecyclerView of prescription steps, where each row shows its step header and a flow of
 * tag chips parsed from the step's JSON tag list, and a row titled "Dummy" shows the add-step
 * layout instead. Binding fills parallel per-position lists of tag lists, tag adapters, title
 * views, tag RecyclerViews and empty labels, and later network replies look rows up by position in
 * these lists to update them in place. Menu actions, tag search and the add-tag dialog send step
 * or step-tag requests through WSInteraction with this adapter as listener. Each request first
 * stores its action and positions in fields, and onWSResultEvent reads them back when the reply
 * arrives. AppGlobals flags decide whether a bind registers a row for the first time or rebuilds
 * its tag adapter from the stored list, and getValue turns the selected tags of active steps into
 * the template JSON handed to TabPrescriptionFragment.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.RecyclerItemClickListener;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.TagsAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filterable over the step rows' category names, and WSEventListener so that WSInteraction
 * delivers both step replies and step-tag replies to onWSResultEvent.
 */
public class TabCategoryStepsAdapter extends RecyclerView.Adapter<TabCategoryStepsAdapter.ViewHolder> implements Filterable, WSEventListener {

    /**
     * Rows currently shown. It starts as the same list as mArrayList, and publishResults replaces
     * it whenever a filter runs.
     */
    public ArrayList<TabDataModal> data;
    /**
     * Holds the tag adapter created most recently. Each one is also stored in tag_adapter_list
     * under its step position, and later code reads it from there.
     */
    TabCategoryStepsTagAdapter tabCategoryStepsTagAdapter;
    /**
     * Add-tag dialog built from the row menu. The ADD reply cancels it only when the request came
     * from that dialog.
     */
    Dialog tag_add_dialog;
    /**
     * Points to the tag RecyclerView of whichever row the ViewHolder constructor or
     * onBindViewHolder touched last, not to any fixed row.
     */
    RecyclerView tab_catg_steps_list;
    /**
     * Chip list inside the add-tag dialog. It shows the pending names and is given a new
     * TagsAdapter after every change.
     */
    RecyclerView add_tag_list;
    /**
     * Assigned only by the rename and add-tag menu items. The later keyboard toggles in other
     * listeners reuse whichever instance was assigned last.
     */
    InputMethodManager imm;
    /**
     * Tag lists per step, indexed by adapter position. Entry i is appended when row i is first
     * registered during binding, and getValue trims or refills the list to match the steps in
     * data.
     */
    @SuppressWarnings("rawtypes")
    ArrayList<ArrayList> tag_arraylist_list = new ArrayList<>();
    /**
     * Scratch list for the row being bound or the step getValue is filling. A new instance is made
     * each time, and that instance is the one stored.
     */
    ArrayList<TabDataModal> pres_catg_steps_tag_list;
    /**
     * Empty-tags label of the row touched last, re-pointed on each bind just like
     * tab_catg_steps_list.
     */
    TextView no_tags_txt;
    /**
     * category_id and sub_category_id go with every step request. step_title holds the rename text
     * until the reply arrives. add_sub_catg_from is "AddDialog" or "Search" and tells the ADD
     * reply whether to close the dialog.
     */
    String category_id, sub_category_id, step_title, add_sub_catg_from;
    /**
     * Request context that onWSResultEvent reads back: tag_position and step_position for tag
     * requests, and step_action_position for step requests. A second request sent before the first
     * reply overwrites them.
     */
    int tag_position, step_position, step_action_position;
    Dialog template_name_dialog;
    /**
     * New tag title, applied by the tag UPDATE reply.
     */
    String tag_name;
    /**
     * action_type belongs to tag requests and step_action_type to step requests. Each holds ADD,
     * UPDATE or DELETE, and the reply branches on it.
     */
    String action_type, step_action_type;
    /**
     * Pending tag names for an ADD request. The reply pairs the i-th returned id with
     * names.get(i), so the order here must not change while a request is in flight. It is cleared
     * on ADD success, by the search add button and by addTemplate.
     */
    ArrayList<String> names = new ArrayList<>();
    TagsAdapter gridViewAdapter;
    String template_id;
    /**
     * Template JSON from the last getValue call. addTemplate's buttons send it, so it is null
     * until the save or add-more button has been clicked.
     */
    String selected_data;
    /**
     * getValue sets this to false first, and getValue2 sets it to true for any selected tag of an
     * active step.
     */
    boolean is_any_data_selected = false;
    Dialog steps_dialog;
    /**
     * Search box to clear after a successful ADD. It is set to the search field of the row that
     * opened the add-tag dialog or pressed the search add button.
     */
    EditText search_text;
    private Context context;
    /**
     * Unfiltered rows. The filter searches this list and restores it when the query is empty.
     */
    private ArrayList<TabDataModal> mArrayList;
    private LayoutInflater layoutInflater;
    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Runs parallel to tag_arraylist_list, as do the three lists below it. Entry i holds row i's
     * tag adapter, header view, tag RecyclerView and empty label, and replies index into all of
     * them with the stored step position.
     */
    ArrayList<TabCategoryStepsTagAdapter> tag_adapter_list = new ArrayList<>();
    ArrayList<TextView> step_title_list = new ArrayList<>();
    ArrayList<RecyclerView> step_tag_recycler_list = new ArrayList<>();
    ArrayList<TextView> step_no_tag_list = new ArrayList<>();


    /**
     * Resets notify_data to 0 so that binds register rows, and notify_delete_data to -1 so that no
     * delete rebuild runs. data and mArrayList start as the same list.
     */
    public TabCategoryStepsAdapter(Context context, ArrayList<TabDataModal> data, String category_id, String sub_category_id,
                                   TabPrescriptionFragment tabPrescriptionFragment, String template_id, Dialog steps_dialog) {
        names.clear();
        AppGlobals.notify_data = 0;
        AppGlobals.notify_delete_data = -1;
        tag_arraylist_list.clear();
        tag_adapter_list.clear();
        step_title_list.clear();
        step_tag_recycler_list.clear();
        step_no_tag_list.clear();
        this.steps_dialog = steps_dialog;
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.template_id = template_id;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * viewType is ignored. Every row inflates the same layout and gets WRAP_CONTENT LinearLayout
     * params in place of the inflated ones.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_steps_layout, parent, false);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutparams);
        return new ViewHolder(view);
    }

    /**
     * The item id is simply the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The view type is the position as well, so each row has its own type. A recycled holder is
     * therefore only handed back to the row number it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Binds one step row. The row marked "Dummy" only shows the add-step layout. Any other row
     * shows the header and its tags, and on the first pass registers its views and tag adapter in
     * the per-position lists. tab_catg_steps_list and no_tags_txt are first set to the views of
     * the holder being bound.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The title test ignores case, so "dummy" also marks the add-step row.
        if (!data.get(position).getStep_title().equalsIgnoreCase("Dummy")) {
            // An INACTIVE step shows only the delete layout. clear() sets this status after a
            // successful step DELETE.
            if (data.get(position).getStep_status().equalsIgnoreCase("INACTIVE")) {
                // Used for clearing the step
                holder.delete_step_layout.setVisibility(View.VISIBLE);
                holder.add_step_layout.setVisibility(View.GONE);
                holder.already_added_steps_layout.setVisibility(View.GONE);
            } else {
                holder.add_step_layout.setVisibility(View.GONE);
                holder.delete_step_layout.setVisibility(View.GONE);
                holder.already_added_steps_layout.setVisibility(View.VISIBLE);
            }
            //This used for rename the step
            holder.rename_title.setVisibility(View.GONE);
            holder.tab_steps_heade_text.setVisibility(View.VISIBLE);
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.GONE);
            // The header reads its title from data. This is how a step rename shows up once the
            // reply updates data and rebinds the row.
            holder.tab_steps_heade_text.setText(data.get(position).getStep_title());
            // Re-points the shared fields at this holder's views. The rest of this bind, and the
            // lists it fills, read these fields.
            tab_catg_steps_list = holder.itemView.findViewById(R.id.tab_catg_steps_list);
            no_tags_txt = holder.itemView.findViewById(R.id.no_tags_txt);
            // Each bind sets a new auto-measuring FlowLayoutManager, so the chips wrap across
            // lines.
            FlowLayoutManager flowLayoutManager1 = new FlowLayoutManager();
            flowLayoutManager1.setAutoMeasureEnabled(true);
            tab_catg_steps_list.setLayoutManager(flowLayoutManager1);
            // Parses the step's JSON tags into a fresh list. optString turns a missing key into an
            // empty string, and an empty array leaves the list empty.
            JSONArray jsonArray = data.get(position).getTags_list();
            pres_catg_steps_tag_list = new ArrayList<>();
            if (jsonArray.length() > 0) {
                tab_catg_steps_list.setVisibility(View.VISIBLE);
                no_tags_txt.setVisibility(View.GONE);
                pres_catg_steps_tag_list.clear();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TabDataModal jsonObject1 = new TabDataModal();
                        jsonObject1.setTag_id(jsonObject.optString("tag_id"));
                        jsonObject1.setTag_title(jsonObject.optString("tag_name"));
                        jsonObject1.setTag_selected(jsonObject.optString("is_selected"));
                        pres_catg_steps_tag_list.add(jsonObject1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // While notify_delete_data is 1, this row's tag adapter is rebuilt from the stored
            // list. The flag is reset once the row at step_position has been bound.
            if (AppGlobals.notify_delete_data == 1) {
                tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), this, data.get(position).getStep_id(), position);
                tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
                if (tag_arraylist_list.get(position).size() > 0) {
                    tab_catg_steps_list.setVisibility(View.VISIBLE);
                    no_tags_txt.setVisibility(View.GONE);
                }
                if (position == step_position) {
                    AppGlobals.notify_delete_data = -1;
                }
            }
            // Binding the last row also resets the flag, so a delete rebuild ends even if
            // step_position was never bound.
            if (data.size() - 1 == position) {
                AppGlobals.notify_delete_data = -1;
            }
            // Registers a row the first time: only when notify_data is 0 and the stored lists are
            // exactly position long. Example: with rows 0 and 1 registered the size is 2, so row 2
            // appends its entries, and a rebind of row 0 appends nothing.
            if (AppGlobals.notify_data == 0 && tag_arraylist_list.size() == position) {
                tag_arraylist_list.add(pres_catg_steps_tag_list);
                step_title_list.add(holder.tab_steps_heade_text);
                tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), this, data.get(position).getStep_id(), position);
                tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
                tag_adapter_list.add(tabCategoryStepsTagAdapter);
                step_tag_recycler_list.add(tab_catg_steps_list);
                step_no_tag_list.add(no_tags_txt);
            }
            // The row at notify_add_data is registered with an empty tag list even if its JSON had
            // tags, and the flag goes back to -1.
            if (AppGlobals.notify_add_data == position) {
                pres_catg_steps_tag_list.clear();
                tag_arraylist_list.add(pres_catg_steps_tag_list);
                AppGlobals.notify_add_data = -1;
                step_title_list.add(holder.tab_steps_heade_text);
                tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), this, data.get(position).getStep_id(), position);
                tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
                tag_adapter_list.add(tabCategoryStepsTagAdapter);
                step_tag_recycler_list.add(tab_catg_steps_list);
                step_no_tag_list.add(no_tags_txt);
            }
            // After a step rename, with no add or delete pending, the row is drawn from its stored
            // list. An empty list shows the label; otherwise a new adapter keeps the local tag
            // changes.
            if (AppGlobals.notify_data == 1) {
                if (AppGlobals.notify_add_data == -1 && AppGlobals.notify_delete_data == -1) {
                    if (tag_arraylist_list.get(position).size() == 0) {
                        tab_catg_steps_list.setVisibility(View.GONE);
                        no_tags_txt.setVisibility(View.VISIBLE);
                    } else {
                        tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), this, data.get(position).getStep_id(), position);
                        tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
                        tab_catg_steps_list.setVisibility(View.VISIBLE);
                        no_tags_txt.setVisibility(View.GONE);
                    }

                }
            }
            // A watcher is added on every bind. On each change it shows the add and clear buttons
            // only for non-empty text, then filters the tag adapter registered for this row.
            holder.tab_tag_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        holder.add_tag_search.setVisibility(View.GONE);
                        holder.clear_tag_search.setVisibility(View.GONE);
                    } else {
                        holder.add_tag_search.setVisibility(View.VISIBLE);
                        holder.clear_tag_search.setVisibility(View.VISIBLE);
                    }
                    if (tag_adapter_list.get(position) != null) {
                        tag_adapter_list.get(position).getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // These buttons belong to the fragment, so each bind replaces their listener and the
            // last bound row's listener is the active one. getValue runs first so that
            // is_any_data_selected covers every active step. With nothing selected, "Single"
            // closes the steps dialog instead of saving.
            tabPrescriptionFragment.save_template_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_data = getValue();
                    tabPrescriptionFragment.add_template_action = "Single";
                    if (!is_any_data_selected) {
                        tabPrescriptionFragment.closeStepDialog();
                    } else {
                        tabPrescriptionFragment.tab_add_template(selected_data, "");
                    }
                }
            });
            // "Multiple" needs at least one selected tag. With none selected, it only shows a
            // toast.
            tabPrescriptionFragment.add_more_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_data = getValue();
                    tabPrescriptionFragment.add_template_action = "Multiple";
                    if (!is_any_data_selected) {
                        Toast.makeText(context, context.getString(R.string.minimum_select_tag), Toast.LENGTH_SHORT).show();
                    } else {
                        tabPrescriptionFragment.tab_add_template(selected_data, "");
                    }
                }
            });
            holder.add_new_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.menu_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // creating a popup menu
                    PopupMenu popup = new PopupMenu(context, holder.menu_icon);
                    // inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.tab_steps_menu, popup.getMenu());
                    // The add-tag item is shown whatever the menu resource sets for it.
                    popup.getMenu().findItem(R.id.action_add_tag).setVisible(true);
                    // adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_step_delete:
                                    // Sends a DELETE step request with an empty title. On success,
                                    // clear() marks the step INACTIVE.
                                    tab_mangage_step(data.get(position).getStep_id(), "", "DELETE", category_id, sub_category_id, position);
                                    break;
                                case R.id.action_step_edit:
                                    // Swaps the header for the edit box and cancel button, then
                                    // focuses the box and toggles the keyboard. The save_rename
                                    // button sends the new name.
                                    holder.rename_title.setVisibility(View.VISIBLE);
                                    holder.tab_steps_heade_text.setVisibility(View.GONE);
                                    holder.menu_icon.setVisibility(View.GONE);
                                    holder.cancel.setVisibility(View.VISIBLE);
                                    holder.tab_steps_heade_edittext.requestFocus();
                                    imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(2, 0);
                                    break;
                                case R.id.action_add_tag:
                                    // A new dialog is built on every choice. Pending names live in
                                    // the shared names list, so chips left from a dialog closed
                                    // without uploading appear again.
                                    tag_add_dialog = new Dialog(context);
                                    tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    tag_add_dialog.setContentView(R.layout.tab_add_tag_dialog);
                                    add_tag_list = tag_add_dialog.findViewById(R.id.taglayout);
                                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                                    flowLayoutManager.setAutoMeasureEnabled(true);
                                    add_tag_list.setLayoutManager(flowLayoutManager);
                                    final RelativeLayout layout = tag_add_dialog.findViewById(R.id.layout);
                                    RelativeLayout close_dialog = tag_add_dialog.findViewById(R.id.close_dialog);
                                    CardView upload_tags = tag_add_dialog.findViewById(R.id.upload_tags);
                                    final AutoCompleteTextView add_step_tags = tag_add_dialog.findViewById(R.id.add_step_tags);
                                    // Suggestions come from Util.tab_get_category_key_list for
                                    // this adapter's category.
                                    @SuppressWarnings("unchecked") ArrayAdapter keyword_adapter = new ArrayAdapter(context, android.R.layout.select_dialog_item, Util.tab_get_category_key_list(category_id, context));
                                    add_step_tags.setAdapter(keyword_adapter);
                                    if (names.size() > 0) {
                                        layout.setVisibility(View.VISIBLE);
                                        gridViewAdapter = new TagsAdapter(context, names);
                                        add_tag_list.setAdapter(gridViewAdapter);
                                    } else {
                                        layout.setVisibility(View.GONE);
                                    }
                                    // Remembers this row's search box so that the ADD reply can
                                    // clear it.
                                    search_text = holder.tab_tag_search;
                                    add_step_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                             @Override
                                                                             public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                                                                 // Picking a suggestion appends it to names, redraws
                                                                                 // all chips with a new TagsAdapter and empties the
                                                                                 // field.
                                                                                 names.add((String) keyword_adapter.getItem(arg2));
                                                                                 if (names.size() > 0) {
                                                                                     layout.setVisibility(View.VISIBLE);
                                                                                     gridViewAdapter = new TagsAdapter(context, names);
                                                                                     add_tag_list.setAdapter(gridViewAdapter);
                                                                                     add_step_tags.setText("");
                                                                                 } else {
                                                                                     layout.setVisibility(View.GONE);
                                                                                 }
                                                                             }
                                                                         }
                                    );

                                    TextView add_tags = tag_add_dialog.findViewById(R.id.add_tags);
                                    add_tags.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only an exactly empty string is rejected. Any other
                                            // text, including one already in names, is appended as
                                            // typed.
                                            String tag = add_step_tags.getText().toString();
                                            if (tag.equalsIgnoreCase("")) {
                                                add_step_tags.setError("Please Enter Tag Name");
                                            } else {
                                                names.add(tag);
                                                if (names.size() > 0) {
                                                    layout.setVisibility(View.VISIBLE);
                                                    gridViewAdapter = new TagsAdapter(context, names);
                                                    add_tag_list.setAdapter(gridViewAdapter);
                                                    add_step_tags.setText("");
                                                } else {
                                                    layout.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });

                                    upload_tags.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Sends every pending name as one comma-joined ADD for
                                            // this step, with tag_id "0" and tag_position 0.
                                            // Example: names ["Fever","Cough"] is sent as
                                            // "Fever,Cough". The ADD reply reads step_position,
                                            // not tag_position.
                                            add_sub_catg_from = "AddDialog";
                                            String tag_name = TextUtils.join(",", names);
                                            imm.toggleSoftInput(1, 0);
                                            tab_manage_step_tag(data.get(position).getStep_id(), "ADD", tag_name, "0", 0, position);
                                        }
                                    });
                                    add_tag_list.addOnItemTouchListener(
                                            new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                                                // This position is the chip index inside the dialog
                                                // and hides the row position. Tapping a chip removes
                                                // that name and redraws the chips, or hides the chip
                                                // area when none are left.
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    names.remove(position);
                                                    if (names.size() > 0) {
                                                        layout.setVisibility(View.VISIBLE);
                                                        gridViewAdapter = new TagsAdapter(context, names);
                                                        add_tag_list.setAdapter(gridViewAdapter);
                                                    } else {
                                                        layout.setVisibility(View.GONE);
                                                    }
                                                }
                                            })
                                    );
                                    close_dialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // context must be a TabActivity for this cast. The
                                            // keyboard is toggled first if it is showing, and
                                            // names keeps its pending entries after the cancel.
                                            if (Util.isKeyboardVisible((TabActivity) context)) {
                                                imm.toggleSoftInput(1, 0);
                                                tag_add_dialog.cancel();
                                            } else {
                                                tag_add_dialog.cancel();
                                            }
                                        }
                                    });
                                    // The dialog is shown first, then its window is given a
                                    // transparent background and stretched to fill the screen in
                                    // both directions.
                                    tag_add_dialog.show();
                                    imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(2, 0);
                                    tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    tag_add_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                            // Every menu item is reported as handled, matched above or not.
                            return true;
                        }
                    });
                    // displaying the popup
                    popup.show();
                }
            });
            holder.save_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name only shows an error. Otherwise the keyboard is toggled and an
                    // UPDATE step request carries the new title, which the reply writes into data.
                    if (holder.tab_steps_heade_edittext.getText().toString().equalsIgnoreCase("")) {
                        holder.tab_steps_heade_edittext.setError("Please Enter Step Name");
                    } else {
                        imm.toggleSoftInput(1, 0);
                        tab_mangage_step(data.get(position).getStep_id(), holder.tab_steps_heade_edittext.getText().toString(), "UPDATE", category_id, sub_category_id, position);
                    }
                }
            });
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves rename mode without sending anything and toggles the keyboard.
                    holder.tab_steps_heade_edittext.clearFocus();
                    holder.rename_title.setVisibility(View.GONE);
                    holder.tab_steps_heade_text.setVisibility(View.VISIBLE);
                    holder.menu_icon.setVisibility(View.VISIBLE);
                    holder.cancel.setVisibility(View.GONE);
                    imm.toggleSoftInput(1, 0);
                }
            });
            holder.add_tag_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends only the search text as a single-name ADD. names is cleared first, so
                    // any names pending in the dialog are dropped.
                    search_text = holder.tab_tag_search;
                    add_sub_catg_from = "Search";
                    names.clear();
                    String tag = holder.tab_tag_search.getText().toString();
                    names.add(tag);
                    String tag_name = TextUtils.join(",", names);
                    tab_manage_step_tag(data.get(position).getStep_id(), "ADD", tag_name, "0", 0, position);
                }
            });
            holder.clear_tag_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting empty text fires the watcher, which hides both buttons and passes an
                    // empty query to the row's tag filter.
                    holder.tab_tag_search.setText("");
                }
            });
            // The final visibility comes from the stored list, not the JSON. It reads
            // tag_arraylist_list at this position, so the row must already be registered.
            if (tag_arraylist_list.get(position).size() == 0) {
                tab_catg_steps_list.setVisibility(View.GONE);
                no_tags_txt.setVisibility(View.VISIBLE);
            } else {
                tab_catg_steps_list.setVisibility(View.VISIBLE);
                no_tags_txt.setVisibility(View.GONE);
            }
        } else {
            // The Dummy row only toggles the add-step and already-added layouts.
            holder.add_step_layout.setVisibility(View.VISIBLE);
            holder.already_added_steps_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Returns {"template_array":[...]} holding one object per ACTIVE step with step_id, step_title
     * and selected_tag. Every data entry except the last is treated as a step.
     */
    public String getValue() {
        is_any_data_selected = false;
        int size = tag_arraylist_list.size();
        // Trims the stored lists to data.size()-1 by removing from the end once i reaches that
        // count. Example: 5 stored lists and 4 rows remove at i = 3 and i = 4, leaving 3.
        for (int i = 0; i < size; i++) {
            if (data.size() - 1 <= i) {
                tag_arraylist_list.remove(tag_arraylist_list.size() - 1);
            }
        }
        // Steps that have no stored list get one parsed from their JSON, so their selection comes
        // from is_selected there. Example: 4 rows and 1 stored list append lists for i = 1 and i =
        // 2.
        if (data.size() - 1 != tag_arraylist_list.size()) {
            for (int i = tag_arraylist_list.size(); i < data.size() - 1; i++) {
                JSONArray jsonArray = data.get(i).getTags_list();
                pres_catg_steps_tag_list = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    pres_catg_steps_tag_list.clear();
                    try {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            TabDataModal jsonObject1 = new TabDataModal();
                            jsonObject1.setTag_id(jsonObject.optString("tag_id"));
                            jsonObject1.setTag_title(jsonObject.optString("tag_name"));
                            jsonObject1.setTag_selected(jsonObject.optString("is_selected"));
                            pres_catg_steps_tag_list.add(jsonObject1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tag_arraylist_list.add(pres_catg_steps_tag_list);
            }
        }
        JSONArray activeAray = new JSONArray();
        // Index i addresses both the stored list and data. Steps that are not ACTIVE are left out
        // entirely rather than sent with an empty selection.
        for (int i = 0; i < tag_arraylist_list.size(); i++) {
            JSONObject object = new JSONObject();
            if (data.get(i).getStep_status().equalsIgnoreCase("ACTIVE")) {
                try {
                    object.put("step_id", data.get(i).getStep_id());
                    object.put("step_title", data.get(i).getStep_title());
                    object.put("selected_tag", getValue2(tag_arraylist_list.get(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activeAray.put(object);

            }
        }
        // Wraps the step array in a single object and returns it as a string. If no step is
        // active, the array is empty.
        JSONObject object = new JSONObject();
        try {
            object.put("template_array", activeAray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Keeps only tags whose is_selected equals YES, ignoring case, each carrying this adapter's
     * template_id. An empty list gives an empty array.
     */
    public JSONArray getValue2(ArrayList<TabDataModal> arrayList) {
        JSONArray jsonArray = new JSONArray();
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    if (arrayList.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                        object.put("tag_id", arrayList.get(i).getTag_id());
                        object.put("template_id", template_id);
                        object.put("tag_title", arrayList.get(i).getTag_title());
                        jsonArray.put(object);
                        is_any_data_selected = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }


    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, rows, including any Dummy row.
        return data.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * A new Filter is returned on each call. Publishing replaces data, but the per-position lists
     * are not rebuilt to follow it.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<TabDataModal> result;

                // An empty query restores mArrayList, the list given to the constructor.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();
                    // A row matches when its lower-cased category name contains the whole query as
                    // typed, and contains() on filteredList keeps each row once. Example: "card"
                    // matches "Cardiology", while "Card" does not.
                    String[] queryWords = charString.split("\\s+");
                    for (int j = 0; j < queryWords.length; j++) {
                        for (TabDataModal androidVersion : mArrayList) {
                            if (!filteredList.contains(androidVersion) && androidVersion.getCatg_name().toLowerCase().contains(charString)) {
                                filteredList.add(androidVersion);
                            }
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result and redraws every row.
                data = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Saves the request context in fields, shows the progress dialog and posts the command.
     * onWSResultEvent reads these fields back, which is why only one tag request should be in
     * flight at a time.
     */
    public void tab_manage_step_tag(String step_id, String action, String tag_name, String tag_id, int tag_position, int step_position) {
        this.tag_position = tag_position;
        this.tag_name = tag_name;
        this.action_type = action;
        this.step_position = step_position;
        Util.showProDialog(context);
        Cmd cmd = new CMD_tab_manage_step_tag();
        cmd.addData("step_id", step_id);
        cmd.addData("action_type", action);
        cmd.addData("tag_name", tag_name);
        cmd.addData("tag_id", tag_id);
        // execute aysnc task for request api and success responce get
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Same pattern as tab_manage_step_tag, but for a whole step: the action, position and title
     * are saved for the reply, and both category ids go with the request.
     */
    public void tab_mangage_step(String step_id, String step_title, String action_type, String category_id, String sub_category_id, int step_action_position) {
        this.step_action_type = action_type;
        this.step_action_position = step_action_position;
        Util.showProDialog(context);
        this.step_title = step_title;
        Cmd cmd = new CMD_tab_mangage_step();
        cmd.addData("step_id", step_id);
        cmd.addData("action_type", action_type);
        cmd.addData("step_title", step_title);
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        // execute aysnc task for request api and success responce get
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Branches on nr.action. In each branch the reply is only acted on when status parses to 1,
     * and the server message is toasted whatever the status.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nr) {
        if (nr.action.equals("tab_manage_step_tag")) {
            try {
                JSONObject jsonObject = new JSONObject(nr.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String msg = jsonObject.getString("message");
                if (status == 1) {
                    // The reply's tag_id is a comma list matched to names by index. Example: names
                    // ["Fever","Cough"] and "41,42" insert Fever(41) at 0 and Cough(42) at 1,
                    // ahead of the existing tags and unselected.
                    if (action_type.equalsIgnoreCase("ADD")) {
                        String tag_id = jsonObject.getString("tag_id");
                        String arr[] = tag_id.split(",");
                        for (int i = 0; i < arr.length; i++) {
                            TabDataModal jsonObject1 = new TabDataModal();
                            jsonObject1.setTag_id(arr[i]);
                            jsonObject1.setTag_title(names.get(i));
                            jsonObject1.setTag_selected("NO");
                            tag_arraylist_list.get(step_position).add(i, jsonObject1);
                        }
                        // Points the row's tag adapter at the updated stored list before it is
                        // redrawn below.
                        tag_adapter_list.get(step_position).data = tag_arraylist_list.get(step_position);
                        // Only tags added from the add dialog close that dialog
                        if (add_sub_catg_from.equalsIgnoreCase("AddDialog")) {
                            tag_add_dialog.cancel();
                        }
                        // Clears the remembered search box. Through the watcher, this also hides
                        // that row's search buttons.
                        search_text.setText("");
                        if (tag_adapter_list.get(step_position).data.size() > 0) {
                            step_tag_recycler_list.get(step_position).setVisibility(View.VISIBLE);
                            step_no_tag_list.get(step_position).setVisibility(View.GONE);
                        } else {
                            step_tag_recycler_list.get(step_position).setVisibility(View.GONE);
                            step_no_tag_list.get(step_position).setVisibility(View.VISIBLE);
                        }
                        // names is emptied only after the loop above has read it.
                        names.clear();
                        tag_adapter_list.get(step_position).notifyDataSetChanged();
                    } else if (action_type.equalsIgnoreCase("UPDATE")) {
                        ((TabDataModal) tag_arraylist_list.get(step_position).get(tag_position)).setTag_title(tag_name);
                        tag_adapter_list.get(step_position).cancel_dialog();
                        tag_adapter_list.get(step_position).data.get(tag_position).setTag_title(tag_name);
                        tag_adapter_list.get(step_position).notifyItemChanged(tag_position);
                    } else if (action_type.equalsIgnoreCase("DELETE")) {
                        // Removes the tag at tag_position from the adapter's data, redraws the
                        // row, then shows the chips or the empty label depending on how many
                        // remain.
                        tag_adapter_list.get(step_position).data.remove(tag_position);
                        tag_adapter_list.get(step_position).notifyDataSetChanged();
                        if (tag_adapter_list.get(step_position).data.size() > 0) {
                            step_tag_recycler_list.get(step_position).setVisibility(View.VISIBLE);
                            step_no_tag_list.get(step_position).setVisibility(View.GONE);
                        } else {
                            step_tag_recycler_list.get(step_position).setVisibility(View.GONE);
                            step_no_tag_list.get(step_position).setVisibility(View.VISIBLE);
                        }
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog is dismissed after the toast, and also after a JSON parse
            // failure.
            Util.dimissProDialog();
        } else if (nr.action.equals("tab_mangage_step")) {
            try {
                JSONObject jsonObject = new JSONObject(nr.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String msg = jsonObject.getString("message");
                if (status == 1) {
                    // Writes the new title into data and sets notify_data to 1, so the rebind
                    // draws from the stored tag lists instead of registering the row again.
                    if (step_action_type.equalsIgnoreCase("UPDATE")) {
                        data.get(step_action_position).setStep_title(step_title);
                        AppGlobals.notify_data = 1;
                        if (tag_adapter_list.get(step_action_position).data.size() > 0) {
                            step_tag_recycler_list.get(step_action_position).setVisibility(View.VISIBLE);
                            step_no_tag_list.get(step_action_position).setVisibility(View.GONE);
                        } else {
                            step_tag_recycler_list.get(step_action_position).setVisibility(View.GONE);
                            step_no_tag_list.get(step_action_position).setVisibility(View.VISIBLE);
                        }

                        // The payload is not read: with no three-argument override, RecyclerView
                        // runs the full bind above for this row.
                        notifyItemChanged(step_action_position, step_title_list.get(step_action_position));
                    } else if (step_action_type.equalsIgnoreCase("DELETE")) {
                        clear();
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the step at step_action_position INACTIVE and rebinds it. The row then shows only the
     * delete layout, and getValue leaves the step out.
     */
    public void clear() {
        data.get(step_action_position).setStep_status("INACTIVE");
        notifyItemChanged(step_action_position);
    }

    /**
     * Asks for a template name. Both buttons pass selected_data to tab_add_template and then close
     * the dialog, and names is cleared first.
     */
    public void addTemplate() {
        names.clear();
        template_name_dialog = new Dialog(context);
        template_name_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_name_dialog.setContentView(R.layout.tab_template_name_layout);
        final AutoCompleteTextView add_step_tags = template_name_dialog.findViewById(R.id.add_step_tags);
        CardView template_yes = template_name_dialog.findViewById(R.id.template_yes);
        CardView template_no = template_name_dialog.findViewById(R.id.template_no);
        TextView tab_add_tag_title = template_name_dialog.findViewById(R.id.tab_add_tag_title);
        tab_add_tag_title.setText(context.getString(R.string.template_name));
        add_step_tags.setHint(context.getString(R.string.enter_template_name));
        String finalTemplate_name = "";
        // A stored name that splits on ':' into more than one part starts the field empty; any
        // other name is prefilled with the cursor at its end. Example: "A:B" gives a blank field,
        // while "Plan" and "Plan:" are prefilled.
        if (AppGlobals.template_name.split(":").length > 1) {
            add_step_tags.setText("");
        } else {
            finalTemplate_name = AppGlobals.template_name;
            add_step_tags.setText(finalTemplate_name);
            add_step_tags.setSelection(finalTemplate_name.length());
        }
        // Holds the prefilled name, or an empty string, for the No button.
        String finalTemplate_name1 = finalTemplate_name;
        template_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes requires a non-empty typed name and sends that text.
                String tag = add_step_tags.getText().toString();
                if (tag.equalsIgnoreCase("")) {
                    add_step_tags.setError("Enter Template Name");
                } else {
                    tabPrescriptionFragment.tab_add_template(selected_data, tag);
                    template_name_dialog.cancel();
                }
            }
        });
        template_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No sends the prefilled name unchanged, which is empty when the stored name had
                // ':' parts.
                tabPrescriptionFragment.tab_add_template(selected_data, finalTemplate_name1);
                template_name_dialog.cancel();
            }
        });
        template_name_dialog.show();
        template_name_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        template_name_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Holds one row's views. Because each position has its own view type, a holder keeps serving a
     * single row number.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tab_steps_heade_text, add_tag_search, clear_tag_search;
        RelativeLayout menu_icon, cancel, save_template, add_new_tag, add_step_layout, delete_step_layout, already_added_steps_layout;
        EditText tab_steps_heade_edittext, tab_tag_search;
        LinearLayout rename_title;
        ImageView save_rename;

        /**
         * Also stores the tag list and empty-label views in adapter fields. onBindViewHolder
         * sets them again to the views of the holder it binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tab_steps_heade_text = itemView.findViewById(R.id.tab_steps_heade_text);
            tab_steps_heade_edittext = itemView.findViewById(R.id.tab_steps_heade_edittext);
            menu_icon = itemView.findViewById(R.id.menu_icon);
            cancel = itemView.findViewById(R.id.cancel);
            no_tags_txt = itemView.findViewById(R.id.no_tags_txt);
            add_tag_search = itemView.findViewById(R.id.add_tag_search);
            clear_tag_search = itemView.findViewById(R.id.clear_tag_search);
            tab_catg_steps_list = itemView.findViewById(R.id.tab_catg_steps_list);
            save_template = itemView.findViewById(R.id.save_template);
            add_new_tag = itemView.findViewById(R.id.add_new_tag);
            add_step_layout = itemView.findViewById(R.id.add_step_layout);
            delete_step_layout = itemView.findViewById(R.id.delete_step_layout);
            already_added_steps_layout = itemView.findViewById(R.id.already_added_steps_layout);
            rename_title = itemView.findViewById(R.id.rename_title);
            save_rename = itemView.findViewById(R.id.save_rename);
            tab_tag_search = itemView.findViewById(R.id.tab_tags_search);
        }
    }
}
