package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entries of one prescription category, as chosen by type: "Medicine" shows each step array
 * as a table of steps and medicines (GeneratePrescriptionSub2Adapter), "Vaccine" the vaccine names,
 * "Health" the health tags with their descriptions, and "Other" one line per template (its alias,
 * or its name when there is no alias). With a fragment host a tap on a template line opens it for
 * editing and a tap on a health tag opens the tag dialog; the fragment reports the result back
 * through update_template and update_heath_tag.
 */
public class GeneratePrescriptionSubAdapter extends RecyclerView.Adapter<GeneratePrescriptionSubAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TabDataModal> health_list;
    private ArrayList<JSONArray> arrayList;
    private ArrayList<TabDataModal> template_array_list;
    private ArrayList<VaccineSubList> vaccine_list;
    TabPrescriptionFragment tabPrescriptionFragment;
    GeneratePrescriptionAdapter generatePrescriptionAdapter;
    RecyclerView main_recyclerview;
    String type, prescription_size, pres_catg_id, pres_sub_catg_id;
    int main_position;

    public GeneratePrescriptionSubAdapter(Context context, ArrayList<TabDataModal> health_list, ArrayList<JSONArray> arrayList,
                                          ArrayList<TabDataModal> template_array_list, TabPrescriptionFragment tabPrescriptionFragment,
                                          ArrayList<VaccineSubList> vaccine_list, String type, int main_position,
                                          String prescription_size, RecyclerView main_recyclerview,
                                          GeneratePrescriptionAdapter generatePrescriptionAdapter,
                                          String pres_catg_id, String pres_sub_catg_id) {
        this.context = context;
        this.health_list = health_list;
        this.arrayList = arrayList;
        this.template_array_list = template_array_list;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.vaccine_list = vaccine_list;
        this.type = type;
        this.main_position = main_position;
        this.prescription_size = prescription_size;
        this.main_recyclerview = main_recyclerview;
        this.generatePrescriptionAdapter = generatePrescriptionAdapter;
        this.pres_catg_id = pres_catg_id;
        this.pres_sub_catg_id = pres_sub_catg_id;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.generate_prescription_sub_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            TextView title;
            if (prescription_size.equalsIgnoreCase("small")) {
                title = holder.sub_title;
            } else if (prescription_size.equalsIgnoreCase("medium")) {
                title = holder.sub_title_medium;
            } else {
                title = holder.sub_title_large;
            }
            holder.sub_title.setVisibility(View.GONE);
            holder.sub_title_medium.setVisibility(View.GONE);
            holder.sub_title_large.setVisibility(View.GONE);
            holder.pres_sub2_list.setVisibility(View.GONE);
            title.setOnClickListener(null);

            if (type.equalsIgnoreCase("Medicine")) {
                // Each step of the array becomes one row: its title and its selected tags.
                JSONArray step_array = arrayList.get(position);
                ArrayList<TabDataModal> steps = new ArrayList<>();
                for (int i = 0; i < step_array.length(); i++) {
                    JSONObject step = step_array.getJSONObject(i);
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setStep_id(step.optString("step_id"));
                    tabDataModal.setStep_title(step.optString("step_title"));
                    JSONArray selected_tag = step.optJSONArray("selected_tag");
                    tabDataModal.setTags_list(selected_tag != null ? selected_tag : new JSONArray());
                    steps.add(tabDataModal);
                }
                holder.pres_sub2_list.setVisibility(View.VISIBLE);
                holder.pres_sub2_list.setAdapter(new GeneratePrescriptionSub2Adapter(context, steps, this, main_position,
                        position, prescription_size, generatePrescriptionAdapter, main_recyclerview, main_position));
            } else if (type.equalsIgnoreCase("Vaccine")) {
                title.setVisibility(View.VISIBLE);
                title.setText((position + 1) + ". " + vaccine_list.get(position).getVac_name());
            } else if (type.equalsIgnoreCase("Health")) {
                title.setVisibility(View.VISIBLE);
                TabDataModal tag = health_list.get(position);
                String description = tag.getDescription();
                if (description == null || description.equalsIgnoreCase("")) {
                    title.setText(tag.getTag_title());
                } else {
                    title.setText(tag.getTag_title() + " : " + description);
                }
                if (tabPrescriptionFragment != null) {
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tabPrescriptionFragment.add_health_tag_dialog("Edit", position, health_list, GeneratePrescriptionSubAdapter.this);
                        }
                    });
                }
            } else {
                title.setVisibility(View.VISIBLE);
                final TabDataModal template = template_array_list.get(position);
                String alias = template.getTemplate_alias_name();
                if (alias == null || alias.equalsIgnoreCase("")) {
                    title.setText(template.getTemplate_name());
                } else {
                    title.setText(alias);
                }
                if (tabPrescriptionFragment != null) {
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppGlobals.template_name = template.getTemplate_name();
                            tabPrescriptionFragment.edit_template(template.getTemplate_id(), position, "Prescription",
                                    GeneratePrescriptionSubAdapter.this, pres_catg_id, pres_sub_catg_id);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        if (type.equalsIgnoreCase("Medicine")) {
            return arrayList.size();
        } else if (type.equalsIgnoreCase("Vaccine")) {
            return vaccine_list.size();
        } else if (type.equalsIgnoreCase("Health")) {
            return health_list.size();
        }
        return template_array_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Called by the fragment after an edited template was saved: the line shows the new alias.
     */
    public void update_template(int position, String template_name, String template_alias_name) {
        template_array_list.get(position).setTemplate_name(template_name);
        template_array_list.get(position).setTemplate_alias_name(template_alias_name);
        notifyItemChanged(position);
    }

    /**
     * Called by the fragment after a health tag was edited on the server.
     */
    public void update_heath_tag(int position, String tag_title, String description) {
        health_list.get(position).setTag_title(tag_title);
        health_list.get(position).setDescription(description);
        notifyItemChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sub_title, sub_title_medium, sub_title_large;
        RecyclerView pres_sub2_list;

        public ViewHolder(View itemView) {
            super(itemView);
            sub_title = (TextView) itemView.findViewById(R.id.sub_title);
            sub_title_medium = (TextView) itemView.findViewById(R.id.sub_title_medium);
            sub_title_large = (TextView) itemView.findViewById(R.id.sub_title_large);
            pres_sub2_list = (RecyclerView) itemView.findViewById(R.id.pres_sub2_list);
            pres_sub2_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
