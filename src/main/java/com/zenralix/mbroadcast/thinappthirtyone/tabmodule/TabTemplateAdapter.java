/*
 * Shows a list of templates, each row with a name and a collapsible menu of edit, rename, delete,
 * select and bookmark actions. The mode string from_from decides where each action goes. In
 * "Prescription_Template" mode, rename and delete go to the fragment's
 * tab_manage_prescription_type, and select builds the fragment's main_gen_pres_temp_list. In any
 * other mode, rename, delete and bookmark are posted by this adapter through WSInteraction with
 * itself as listener. Each request first stores its action, name and row position in fields, which
 * onWSResultEvent reads when the reply comes. A Filter narrows the rows by the words of a query
 * typed against the full list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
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
 * Acts both as the RecyclerView adapter and as the web-service listener, so the network replies
 * for requests started from a row land back in this same object.
 */
public class TabTemplateAdapter extends RecyclerView.Adapter<TabTemplateAdapter
        .ViewHolder> implements Filterable, WSEventListener {
    /**
     * Used for inflating rows, building the rename dialog, reading string resources, showing
     * toasts and passing to the logger.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rows currently shown; every bound position indexes into this list, and publishResults
     * replaces it with each filter result.
     */
    private ArrayList<TabDataModal> data;
    /**
     * Full list the filter searches. It starts as the same list object as data, so changes through
     * either are seen through the other until a non-empty query gives data a new list.
     */
    private ArrayList<TabDataModal> mArrayList;
    /**
     * from_from is compared case-insensitively to "Prescription_Template" to pick the mode;
     * specialty_id and sub_category_id are only passed on to fragment calls for editing and
     * reloading.
     */
    String from_from, specialty_id;
    /**
     * Kept in a field so that a successful UPDATE reply can close it; each rename tap creates a
     * new dialog and replaces this reference.
     */
    Dialog taglayout;
    /**
     * Set by tab_manage_template and read by onWSResultEvent to choose between renaming the row in
     * place and removing it.
     */
    String action_type;
    /**
     * New name to write into the row when an UPDATE reply reports success.
     */
    String template_name;
    /**
     * Holds the bookmark value sent in the latest bookmark request.
     */
    String is_bookmark;
    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Row index of the latest request sent by this adapter, stored by the click handlers just
     * before the request. Only one index is held, so a reply always acts on the row of the most
     * recent request.
     */
    int position=0;
    String sub_category_id;
    // data is passed into the constructor
    public TabTemplateAdapter(Context context, ArrayList<TabDataModal> data, TabPrescriptionFragment
            tabPrescriptionFragment, String from_from, String specialty_id,String sub_category_id) {
        // Both fields are assigned the same list object, so until filtering, data and mArrayList
        // are one list.
        this.data = data;
        mArrayList = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.context = context;
        this.from_from = from_from;
        this.specialty_id = specialty_id;
        this.sub_category_id = sub_category_id;
        this.layoutInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout
                .templet_list_layout, parent, false);
        // Fresh parameters make each row span the full width and take only the height of its
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }


    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any exception during binding, such as a null bookmark value, is printed and logged
        // instead of crashing, and leaves the row partly bound.
        try {
            // In "Prescription_Template" mode the edit entry and the bookmark container are
            // hidden, and the weight sum drops from 5 to 3 to match the entries left.
            if (from_from.equalsIgnoreCase("Prescription_Template")) {
                holder.template_menu.setWeightSum(3);
                holder.template_edit.setVisibility(View.GONE);
                holder.template_bookmarks.setVisibility(View.GONE);
            } else {
                holder.template_menu.setWeightSum(5);
                holder.template_edit.setVisibility(View.VISIBLE);
                holder.template_bookmarks.setVisibility(View.VISIBLE);
            }

            // The menu is collapsed on every bind, so a recycled row never shows a menu left open
            // by the item it held before.
            holder.template_menu.setVisibility(View.GONE);
            // Numbering is 1-based, so position 0 shows as "1. " followed by the template name.
            holder.template.setText(String.valueOf(position + 1) + ". " + data.get(position).getTemplate_name());
            // Only "YES", in any case, shows the bookmark icon and cross view; any other value
            // hides both.
            if (data.get(position).getIs_bookmark().equalsIgnoreCase("YES")) {
                holder.bookmark_icon.setVisibility(View.VISIBLE);
                holder.cross_view.setVisibility(View.VISIBLE);
            } else {
                holder.bookmark_icon.setVisibility(View.GONE);
                holder.cross_view.setVisibility(View.GONE);
            }
            // The listener captures the bind-time position, and the fragment is asked to scroll to
            // that row each time the menu opens or closes.
            holder.open_template_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.template_menu.getVisibility() == View.GONE) {
                        holder.template_menu.setVisibility(View.VISIBLE);
                    } else {
                        holder.template_menu.setVisibility(View.GONE);
                    }
                    tabPrescriptionFragment.scrollTemplate(position);
                }
            });
            holder.template_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The global name is set before edit_template is called, so it already holds
                    // this template's name when the edit starts.
                    AppGlobals.template_name = data.get(position).getTemplate_name();
                    tabPrescriptionFragment.edit_template(data.get(position).getTemplate_id(), position,
                            "Template", null, specialty_id, sub_category_id);
                }
            });
            holder.template_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag dialog layout is reused for renaming: it is given a new title and
                    // hint, and its tag list, layout container and upload card are hidden, leaving
                    // the text field, save icon and close area.
                    taglayout = new Dialog(context);
                    taglayout.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    taglayout.setContentView(R.layout.tab_add_tag_dialog);
                    TextView addtags = (TextView) view.findViewById(R.id.add_tags);

                    RelativeLayout close_dialog = (RelativeLayout) taglayout.findViewById
                            (R.id.close_dialog);

                    RecyclerView tag_list = (RecyclerView) taglayout.findViewById(R.id.taglayout);

                    FlowLayoutManager layoutManager = new FlowLayoutManager();
                    layoutManager.setAutoMeasureEnabled(true);
                    tag_list.setLayoutManager(layoutManager);

                    TextView tab_add_tag_title = (TextView) taglayout.findViewById(R.id
                            .tab_add_tag_title);

                    RelativeLayout layout = (RelativeLayout) taglayout.findViewById(R.id.layout);

                    CardView upload_tags = (CardView) taglayout.findViewById(R.id.upload_tags);

                    final AutoCompleteTextView add_step_tags = (AutoCompleteTextView)
                            taglayout.findViewById(R.id.add_step_tags);

                    ImageView save_tags = (ImageView) taglayout.findViewById(R.id.save_tags);

                    tab_add_tag_title.setText(context.getString(R.string.rename_template));
                    add_step_tags.setHint(context.getString(R.string.enter_template_name));

                    tag_list.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    upload_tags.setVisibility(View.GONE);
                    // Only in "Prescription_Template" mode is the field prefilled with the current
                    // name, with the cursor placed at its end; in other modes it starts empty and
                    // shows the hint.
                    if (from_from.equalsIgnoreCase("Prescription_Template")) {
                        add_step_tags.setText(data.get(position).getTemplate_name());
                        add_step_tags.setSelection(data.get(position).getTemplate_name().length());
                    }
                    save_tags.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is not closed here. In the adapter's own path, it stays
                            // open until a successful UPDATE reply cancels it through the
                            // taglayout field.
                            if (from_from.equalsIgnoreCase("Prescription_Template")) {
                                tabPrescriptionFragment.tab_manage_prescription_type(add_step_tags
                                        .getText().toString(), "", "UPDATE", data.get(position)
                                        .getTemplate_id());
                            } else {
                                // The position must be stored before the request, because the
                                // reply arrives later with no row index of its own.
                                TabTemplateAdapter.this.position = position;
                                tab_manage_template("UPDATE", data.get(position)
                                        .getTemplate_id(), add_step_tags.getText().toString());
                            }
                        }
                    });
                    close_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing discards the typed text without sending anything.
                            taglayout.cancel();
                        }
                    });
                    // The window background and size are set after show(). ColorDrawable(0) is
                    // fully transparent, so only the dialog's own layout is seen over a
                    // full-screen window.
                    taglayout.show();
                    taglayout.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    taglayout.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                }
            });
            holder.template_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting happens at once on tap; there is no confirmation step.
                    if (from_from.equalsIgnoreCase("Prescription_Template")) {
                        tabPrescriptionFragment.tab_manage_prescription_type("", "", "DELETE",
                                data.get(position).getTemplate_id());
                    } else {
                        TabTemplateAdapter.this.position = position;
                        tab_manage_template("DELETE", data.get(position)
                                .getTemplate_id(), "");
                    }
                }
            });
            holder.template_selecte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the fragment's list and rebuilds the prescription from this
                    // template's stored string. Each item's array_string has every backslash
                    // removed and is then read as a JSON object whose "template_array" becomes the
                    // only entry of that item's list. For example, {\"template_array\":[…]}
                    // becomes {"template_array":[…]}. If parsing fails, the item gets an empty
                    // list; an item whose string is null keeps its old list.
                    if (from_from.equalsIgnoreCase("Prescription_Template")) {
                        tabPrescriptionFragment.main_gen_pres_temp_list.clear();
                        ArrayList<TabDataModal> lab_list = Util.convert_string_to_list(data.get(position)
                                .getTemplate_array(), context);
                        // From here to the end of the branch, this local data hides the field; the
                        // data.get(position) call just above still reads the field.
                        String data;
                        for (int i = 0; i < lab_list.size(); i++) {
                            ArrayList<JSONArray> arrayList = new ArrayList<>();
                            data = lab_list.get(i).getArray_string();
                            if (data != null) {
                                data = data.replace("\\", "");

                                try {
                                    JSONArray dat = new JSONObject(data)
                                            .getJSONArray("template_array");
                                    arrayList.add(dat);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                lab_list.get(i).setArrayList(arrayList);
                            }
                        }
                        // The fragment's list is replaced by lab_list, so the clear above only
                        // empties the list object it held before.
                        tabPrescriptionFragment.main_gen_pres_temp_list = lab_list;
                        tabPrescriptionFragment.GenerateMainPrescription();
                    } else {
                        tabPrescriptionFragment.select_template(position);
                    }
                }
            });
            // Tapping the name does exactly what the select entry does in either mode.
            holder.template.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (from_from.equalsIgnoreCase("Prescription_Template")) {
                        tabPrescriptionFragment.main_gen_pres_temp_list.clear();
                        ArrayList<TabDataModal> lab_list = Util.convert_string_to_list(data.get(position)
                                .getTemplate_array(), context);
                        String data;
                        for (int i = 0; i < lab_list.size(); i++) {
                            ArrayList<JSONArray> arrayList = new ArrayList<>();
                            data = lab_list.get(i).getArray_string();
                            if (data != null) {
                                data = data.replace("\\", "");

                                try {
                                    JSONArray dat = new JSONObject(data)
                                            .getJSONArray("template_array");
                                    arrayList.add(dat);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                lab_list.get(i).setArrayList(arrayList);
                            }
                        }
                        tabPrescriptionFragment.main_gen_pres_temp_list = lab_list;
                        tabPrescriptionFragment.GenerateMainPrescription();
                    } else {
                        tabPrescriptionFragment.select_template(position);
                    }
                }
            });
            // Toggles the bookmark: "NO", in any case, requests "YES"; any other value, including
            // "YES", requests "NO".
            holder.template_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TabTemplateAdapter.this.position = position;
                    if (data.get(position).getIs_bookmark().equalsIgnoreCase("NO")) {
                        tab_manage_template_bookmark(data.get(position)
                                .getTemplate_id(), "YES");
                    } else {
                        tab_manage_template_bookmark(data.get(position)
                                .getTemplate_id(), "NO");
                    }
                }
            });
        } catch (Exception e) {
            // The error goes both to the console and to the app logger with its full stack trace.
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts data, not mArrayList, so after filtering only the matching rows are laid out.
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per inflated row in the constructor below, and binding
         * reuses them for every item the row later shows.
         */
        private TextView template;
        LinearLayout template_menu;
        LinearLayout template_edit;
        LinearLayout template_rename;
        LinearLayout template_delete;
        LinearLayout template_selecte;
        LinearLayout template_bookmark;
        ImageView open_template_menu;
        ImageView bookmark_icon;
        RelativeLayout template_bookmarks;
        View cross_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.template = (TextView) itemView.findViewById(R.id.template);
            this.template_menu = (LinearLayout) itemView.findViewById(R.id.template_menu);
            this.template_edit = (LinearLayout) itemView.findViewById(R.id.template_edit);
            this.template_rename = (LinearLayout) itemView.findViewById(R.id.template_rename);
            this.template_delete = (LinearLayout) itemView.findViewById(R.id.template_delete);
            this.template_selecte = (LinearLayout) itemView.findViewById(R.id.template_selecte);
            this.template_bookmark = (LinearLayout) itemView.findViewById(R.id.template_bookmark);
            this.open_template_menu = (ImageView) itemView.findViewById(R.id.open_template_menu);
            this.bookmark_icon = (ImageView) itemView.findViewById(R.id.bookmark_icon);
            this.template_bookmarks = (RelativeLayout) itemView.findViewById(R.id.template_bookmarks);
            this.cross_view = itemView.findViewById(R.id.cross_view);
        }
    }

    /**
     * Stores the action and new name for the reply, shows the progress dialog and posts a command
     * with action_type, template_id and template_name. The reply comes back to onWSResultEvent
     * because this adapter is passed as the listener. DELETE sends an empty name.
     */
    public void tab_manage_template(String action_type, String template_id, String template_name_temp) {
        this.action_type = action_type;
        template_name = template_name_temp;
        Util.showProDialog(context);
        Cmd cmd = new CMD_tab_mangage_template();
        cmd.addData("action_type", action_type);
        cmd.addData("template_id", template_id);
        cmd.addData("template_name", template_name_temp);
        WSInteraction tab = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        tab.execute();
    }

    /**
     * Works like tab_manage_template, but it sends only the template id and the wanted bookmark
     * value, and on success the reply handler reloads the whole list.
     */
    public void tab_manage_template_bookmark(String template_id, String is_bookmark) {
        this.is_bookmark = is_bookmark;
        Util.showProDialog(context);
        Cmd cmd = new CMD_tab_manage_template_bookmark();
        cmd.addData("template_id", template_id);
        cmd.addData("is_bookmark", is_bookmark);
        WSInteraction tab = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        tab.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse netresp) {
        // Replies are told apart by netresp.action, and each branch handles one of the two
        // commands this adapter sends.
        if (netresp.action.equals("tab_mangage_template")) {
            try {
                JSONObject jsonObject = new JSONObject(netresp.respStr);
                // The status arrives as a string and is parsed to an int. A missing key throws
                // JSONException, which is caught below, where the progress dialog is also
                // dismissed. A non-numeric status throws NumberFormatException, which this catch
                // does not handle.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // A status other than 1 leaves the list unchanged, but the server's message is
                // still shown.
                if (status == 1) {
                    // UPDATE success closes the rename dialog, writes the stored name into the
                    // stored row and redraws only that row. DELETE success removes the row from
                    // data and has the fragment rebuild its template list.
                    if (action_type.equalsIgnoreCase("UPDATE")) {
                        taglayout.cancel();
                        data.get(position).setTemplate_name(template_name);
                        notifyItemChanged(position);
                    } else if (action_type.equalsIgnoreCase("DELETE")) {
                        data.remove(position);
                        tabPrescriptionFragment.setupTemplateList();
                    }
                }
                // The dialog is dismissed on both success and failure, and by the catch below if
                // the JSON parse fails.
                Util.dimissProDialog();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Util.dimissProDialog();
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
        } else if (netresp.action.equals("tab_manage_template_bookmark")) {
            try {
                JSONObject jsonObject = new JSONObject(netresp.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // Here the progress dialog is dismissed before the status is checked, unlike the
                // branch above.
                Util.dimissProDialog();
                // Success does not change the row here; instead the fragment fetches the full
                // template list again with the stored specialty and sub category and 0 as the
                // middle argument.
                if (status == 1) {
                    tabPrescriptionFragment.tab_get_prescription_template_list(specialty_id, 0,
                            sub_category_id);
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Util.dimissProDialog();
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
        }
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so performFiltering only builds the new list and touches no view.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<TabDataModal> result;
                // An empty query returns the mArrayList object itself, so after it data and
                // mArrayList are again one list.
                if (charString.isEmpty()) {

                    result = mArrayList;

                } else {

                    // The query is split on runs of whitespace, and each word is matched
                    // case-insensitively as a substring of the template name. For "cold flu", the
                    // word "cold" adds every name containing "cold". The word "flu" then adds
                    // the names containing "flu" that are not already collected. The query is
                    // trimmed first, so a leading space does not yield an empty first word.
                    String search[] = charString.trim().split("\\s+");
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();

                    for (int n = 0; n < search.length; n++) {
                        // Results are grouped by query word and then by list order. For the list
                        // [flu shot, cold pack, cold flu] and the query "cold flu", "cold" adds
                        // cold pack and cold flu, and "flu" then adds only flu shot, giving [cold
                        // pack, cold flu, flu shot].
                        for (TabDataModal androidVersion : mArrayList) {

                            if (androidVersion.getTemplate_name().toLowerCase().contains(search[n]
                                    .toLowerCase())) {
                                boolean Stringfound = false;
                                // For the first word (n == 0) every match is added, so duplicates
                                // from that word are impossible. Later words skip entries that are
                                // already collected.
                                if (n > 0) {
                                    for (TabDataModal data_value : filteredList) {
                                        // The comparison is by reference, so two distinct entries
                                        // with the same name are both kept.
                                        if (data_value == androidVersion) {
                                            Stringfound = true;
                                            break;
                                        }
                                    }
                                }
                                if (!Stringfound) {
                                    filteredList.add(androidVersion);
                                }
                            }

                        }
                    }

                    // data and pres_temp_list are assigned only in publishResults on the main
                    // thread.
                    result = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // data and the fragment's pres_temp_list are set to the same result list, and
                // every visible row is then bound again with new positions and numbers.
                data = ((ArrayList<TabDataModal>) filterResults.values);
                tabPrescriptionFragment.pres_temp_list = ((ArrayList<TabDataModal>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

}
