/*
 * Lays out one horizontal row per TabDataModal: a step title, then a tag_layout filled with
 * TextViews built from that row's JSON tags list. prescription_size picks the title view and text
 * sizes: "small", "medium", or large for anything else. array_size holds the largest tag count,
 * found when position 0 binds, and every row is padded with "-" cells up to that count so all rows
 * have the same number of cells. Tapping a tag in a full-length row opens a popup whose delete
 * removes that column from every row's list, clears array_size and asks the parent sub adapter to
 * rebind second_position. After layout, each title is widened to match its tag row.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneratePrescriptionSub2Adapter extends RecyclerView.Adapter<GeneratePrescriptionSub2Adapter.ViewHolder>{
    private ArrayList<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Running maximum of tag counts across rows; it starts at 0, only grows while position 0
     * binds, and goes back to 0 only after a delete.
     */
    int array_size=0;
    int first_position,second_position,main_list_position;
    /**
     * Must be non-null, since every bind calls equalsIgnoreCase on it; the match ignores case, so
     * "SMALL" counts as "small".
     */
    String prescription_size;
    private ArrayList<TabDataModal> mArrayList;
    GeneratePrescriptionAdapter generatePrescriptionAdapter;
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    RecyclerView main_recyclerview;
    /**
     * data and mArrayList hold the same list reference, and tags are read from it on every bind,
     * so edits to the rows' JSON arrays show up on the next rebind.
     */
    public GeneratePrescriptionSub2Adapter(Context context, ArrayList<TabDataModal> data, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter,
                                           int first_position, int second_position, String prescription_size,
                                           GeneratePrescriptionAdapter generatePrescriptionAdapter,
                                           RecyclerView main_recyclerview, int main_list_position) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.prescription_size=prescription_size;
        this.first_position=first_position;
        this.second_position=second_position;
        this.main_recyclerview=main_recyclerview;
        this.main_list_position=main_list_position;
        this.generatePrescriptionSubAdapter=generatePrescriptionSubAdapter;
        this.generatePrescriptionAdapter=generatePrescriptionAdapter;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.generate_priscription_sub2_item, parent,false);
            // Replaces the inflated layout params with WRAP_CONTENT in both directions, so the row
            // is as wide as its title and tag cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            ViewHolder viewHolder= new ViewHolder(view);
            return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
             // Only the title view for the current size is made visible and filled; the other two
             // are left as the item layout defines them.
             if(prescription_size.equalsIgnoreCase("small")){
                 holder.step_title.setVisibility(View.VISIBLE);
                 holder.step_title.setText(data.get(position).getStep_title());
             }else if(prescription_size.equalsIgnoreCase("medium")){
                 holder.step_medium.setVisibility(View.VISIBLE);
                 holder.step_medium.setText(data.get(position).getStep_title());
             }else{
                 holder.step_title_large.setVisibility(View.VISIBLE);
                 holder.step_title_large.setText(data.get(position).getStep_title());
             }
            // The maximum is recomputed only when position 0 binds, so rows bound before it use
            // whatever array_size already holds.
            if (position == 0) {
                for (int j = 0; j < data.size(); j++) {
                    JSONArray tags_list = data.get(j).getTags_list();
                    for (int i = 0; i < tags_list.length(); i++) {
                        // The inner loop repeats the same check for every tag, so in effect
                        // array_size becomes the largest list length; for lengths 3, 1 and 0 it
                        // ends at 3.
                        if (array_size <= tags_list.length()) {
                            array_size = tags_list.length();
                        }
                    }
                }
            }
                // The holder may be bound again, so old cells are cleared first; without this,
                // cells would pile up on each rebind.
                holder.tag_layout.removeAllViews();
                final JSONArray tags_list = data.get(position).getTags_list();
                // With array_size 3, a row with 3 tags takes this branch, a row with 1 tag takes
                // the next, and a row with 0 tags takes the last.
                if (tags_list.length() > 0 && tags_list.length() == array_size) {
                    try {
                        // Tags are added from first to last, so this row shows them in JSON
                        // order, as shorter rows do.
                        for (int i = 0; i < tags_list.length(); i++) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(5, 0, 5, 0);
                            JSONObject jsonobject = tags_list.getJSONObject(i);
                            final TextView add_tag = new TextView(context);
                            add_tag.setLayoutParams(params);
                            add_tag.setText(jsonobject.optString("tag_title"));
                            if (prescription_size.equalsIgnoreCase("small")) {
                                add_tag.setTextSize(7);
                            } else if (prescription_size.equalsIgnoreCase("medium")) {
                                add_tag.setTextSize(18);
                            } else {
                                add_tag.setTextSize(45);
                            }
                            add_tag.setTextColor(context.getResources().getColor(R.color.black));
                            add_tag.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                            // The id is the column index i, which the delete handler below uses to
                            // remove the same column from every row.
                            add_tag.setId(i);
                            holder.tag_layout.addView(add_tag);
                            add_tag.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The popup reuses the template menu: edit is hidden, and
                                    // delete is relabelled from a string resource.
                                    PopupMenu popup = new PopupMenu(context, add_tag);
                                    MenuInflater inflater = popup.getMenuInflater();
                                    inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                                    Menu menu = popup.getMenu();
                                    MenuItem edit_button=menu.findItem(R.id.action_template_edit);
                                    MenuItem delete_button=menu.findItem(R.id.action_template_delete);
                                    edit_button.setVisible(false);
                                    delete_button.setTitle(context.getString(R.string.delete_medicine));
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        public boolean onMenuItemClick(MenuItem item) {
                                            int id = item.getItemId();
                                            if(id == R.id.action_template_delete){
                                                int k = 0;
                                                for (k = 0; k < data.size(); k++) {
                                                    // JSONArray.remove(int) exists only from API 19. On
                                                    // older devices nothing is removed, but array_size
                                                    // is still cleared and the parent is still notified.
                                                    if(Build.VERSION.SDK_INT >= 19){
                                                        // Removes that index from each row's list, so the
                                                        // remaining columns keep their positions. On
                                                        // Android, remove returns null for an index past the
                                                        // end, so a shorter row is left unchanged.
                                                        data.get(k).getTags_list().remove(add_tag.getId());
                                                    }
                                                }
                                                // Cleared so that the next bind of position 0
                                                // rebuilds the maximum from the shortened lists
                                                // instead of keeping the old, larger count.
                                                array_size = 0;
                                                generatePrescriptionSubAdapter.notifyItemChanged(second_position);
                                                return true;
                                            }
                                            return true;
                                        }
                                    });
                                    popup.show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String error=Log.getStackTraceString(e);
                        AppGlobals.logger.error(error,context);
                    }
                } else if (tags_list.length() > 0 && tags_list.length() < array_size) {
                    ArrayList<String> str_temp = new ArrayList<>();
                    // Number of "-" cells needed to reach array_size; with array_size 3 and one
                    // tag, two dashes follow the single tag cell.
                    int empty = array_size - tags_list.length();
                    int i = 0;
                    try {
                        for (i = 0; i < tags_list.length(); i++) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(5, 0, 5, 0);
                            JSONObject jsonobject = tags_list.getJSONObject(i);
                            TextView add_tag = new TextView(context);
                            add_tag.setLayoutParams(params);
                            add_tag.setText(jsonobject.optString("tag_title"));
                            if (prescription_size.equalsIgnoreCase("small")) {
                                add_tag.setTextSize(7);
                            } else if (prescription_size.equalsIgnoreCase("medium")) {
                                add_tag.setTextSize(18);
                            } else {
                                add_tag.setTextSize(45);
                            }
                            add_tag.setTextColor(context.getResources().getColor(R.color.black));
                            add_tag.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                            // Here the id comes from the tag's "template_id"; a missing or
                            // non-numeric value gives 0.
                            add_tag.setId(jsonobject.optInt("template_id"));
                            holder.tag_layout.addView(add_tag);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String error=Log.getStackTraceString(e);
                        AppGlobals.logger.error(error,context);
                    }
                    for (int j = 0; j < empty; j++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(5, 0, 5, 0);
                        TextView add_tag = new TextView(context);
                        add_tag.setLayoutParams(params);
                        add_tag.setText("-");
                        if (prescription_size.equalsIgnoreCase("small")) {
                            add_tag.setTextSize(7);
                        } else if (prescription_size.equalsIgnoreCase("medium")) {
                            add_tag.setTextSize(18);
                        } else {
                            add_tag.setTextSize(45);
                        }
                        add_tag.setTextColor(context.getResources().getColor(R.color.black));
                        add_tag.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                        holder.tag_layout.addView(add_tag);
                    }

                } else {
                    // This branch handles an empty tag list, and also a list longer than
                    // array_size, which can happen before position 0 has set the maximum. It shows
                    // array_size dashes, or nothing when array_size is 0.
                    int empty = array_size;
                    for (int j = 0; j < empty; j++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(5, 0, 5, 0);
                        TextView add_tag = new TextView(context);
                        add_tag.setLayoutParams(params);
                        add_tag.setText("-");
                        if (prescription_size.equalsIgnoreCase("small")) {
                            add_tag.setTextSize(7);
                        } else if (prescription_size.equalsIgnoreCase("medium")) {
                            add_tag.setTextSize(18);
                        } else {
                            add_tag.setTextSize(45);
                        }
                        add_tag.setTextColor(context.getResources().getColor(R.color.black));
                        add_tag.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                        holder.tag_layout.addView(add_tag);
                    }
                }
            if(prescription_size.equalsIgnoreCase("small")){
                // Posted so it runs after the layout pass, when getWidth returns measured sizes
                // instead of 0.
                holder.tag_layout.post(new Runnable(){

                    @Override
                    public void run() {
                        // Get the container's width
                        int width = holder.tag_layout.getWidth();
                        int padding=5;
                        int text_width=holder.step_title.getWidth();
                        text_width=text_width+padding;
                        // The title becomes max(tag row width, title width + 5): a 300 px tag row
                        // and a 120 px title give 300, while a 400 px title gives 405.
                        if(width>=text_width){
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.step_title.setLayoutParams(layoutParams);
                        }else{
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.step_title.setLayoutParams(layoutParams);
                        }
                    }
                });
            }else if(prescription_size.equalsIgnoreCase("medium")){
                holder.tag_layout.post(new Runnable(){

                    @Override
                    public void run() {
                        // Get the container's width
                        int width = holder.tag_layout.getWidth();
                        int padding=5;
                        int text_width=holder.step_medium.getWidth();
                        text_width=text_width+padding;
                        if(width>=text_width){
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.step_medium.setLayoutParams(layoutParams);
                        }else{
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.step_medium.setLayoutParams(layoutParams);
                        }
                    }
                });
            }else{
                holder.tag_layout.post(new Runnable(){

                    @Override
                    public void run() {
                        // Get the container's width
                        int width = holder.tag_layout.getWidth();
                        int padding=5;
                        int text_width=holder.step_title_large.getWidth();
                        text_width=text_width+padding;
                        if(width>=text_width){
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.step_title_large.setLayoutParams(layoutParams);
                        }else{
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.step_title_large.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position and never mixes sized rows.
        return position;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Holds the three size-specific title views and the tag container that onBindViewHolder fills;
     * auto_manage_layout is looked up along with them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView step_title,step_medium,step_title_large;
        LinearLayout tag_layout,auto_manage_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            step_title=(TextView)itemView.findViewById(R.id.step_title);
            step_medium=(TextView)itemView.findViewById(R.id.step_medium);
            step_title_large=(TextView)itemView.findViewById(R.id.step_title_large);
            tag_layout=(LinearLayout) itemView.findViewById(R.id.tag_layout);
            auto_manage_layout=(LinearLayout)itemView.findViewById(R.id.auto_manage_layout);
        }
    }
}
