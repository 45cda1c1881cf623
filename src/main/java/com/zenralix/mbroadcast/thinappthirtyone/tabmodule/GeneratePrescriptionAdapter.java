/*
 * Binds a list of prescription category rows, each showing a title in one of three title views
 * chosen by prescription_size and an inner vertical list driven by a
 * GeneratePrescriptionSubAdapter. The category id picks which of the row's four lists decides
 * whether the row has content, and which label the sub adapter receives. A long press on a title
 * deletes that row from the shared data list and saves the remaining list offline through Util.
 * Rows found empty while binding are queued and removed by a Handler task that waits until the
 * outer RecyclerView is not computing layout. When the list is empty, getItemCount may ask the
 * fragment to close its zoom dialog.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Shows one row per prescription category, each with a nested list of its entries built by
 * GeneratePrescriptionSubAdapter. Rows whose backing list for their category is empty are dropped
 * from data once the binding layout pass is done.
 */
public class GeneratePrescriptionAdapter extends RecyclerView.Adapter<GeneratePrescriptionAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Rows shown; this is the same list object the caller passed in, so long-press and empty-row
     * removals also change the caller's list.
     */
    private ArrayList<TabDataModal> data;
    /**
     * Holds the same reference as data, not a copy.
     */
    private ArrayList<TabDataModal> mArrayList;
    private Context context;
    private ArrayList<TabDataModal> pres_sub_gen_list = new ArrayList<TabDataModal>();
    /**
     * Holds the most recently created inner adapter; each bound row with content replaces it.
     */
    private GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    RecyclerView main_recyclerview;
    ArrayList<ArrayList> tag_arraylist_list = new ArrayList<ArrayList>();
    TabPrescriptionFragment tabPrescriptionFragment;
    TabCanvasActivity tabCanvasActivity;
    /**
     * Set true by a bind that queued an empty row and false by a bind that attached an inner
     * adapter or by a long press; only the value left at the end of onBindViewHolder decides
     * whether the removal task is posted.
     */
    boolean is_notify = false;
    /**
     * Rows waiting for the posted task to remove them from data; emptied once they have been
     * removed.
     */
    private ArrayList<TabDataModal> empty_rows = new ArrayList<TabDataModal>();
    Handler handler;
    Runnable runnable;
    /**
     * Compared case-insensitively with "small" and "medium"; any other value shows the large
     * title, and a null value throws inside onBindViewHolder where it is caught.
     */
    String prescription_size;

    /**
     * Only one host is kept: when tabCanvasActivity is non-null it is stored and
     * tabPrescriptionFragment is ignored, so the sub adapters then receive a null fragment and
     * getItemCount cannot close the dialog.
     */
    public GeneratePrescriptionAdapter(Context context, ArrayList<TabDataModal> data
            , TabPrescriptionFragment tabPrescriptionFragment, TabCanvasActivity tabCanvasActivity
            , RecyclerView main_recyclerview, String prescription_size){
        this.data = data;
        mArrayList = data;
        this.context = context;
        this.prescription_size = prescription_size;
        this.main_recyclerview = main_recyclerview;
        layoutInflater = LayoutInflater.from(context);
        if(tabCanvasActivity != null) {
            this.tabCanvasActivity = tabCanvasActivity;
        }else if(tabPrescriptionFragment != null){
            this.tabPrescriptionFragment = tabPrescriptionFragment;
        }
    }


    @Override
    public GeneratePrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.generate_prescription_item,viewGroup,false);

        // Forces each row to the full parent width and its content height, replacing the params
        // produced by inflation.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        return new ViewHolder(view);
    }

    /**
     * Any exception, including a null prescription_size or category id, is printed and sent to
     * AppGlobals.logger, leaving that row only partly bound.
     */
    @Override
    public void onBindViewHolder(GeneratePrescriptionAdapter.ViewHolder holder, int position) {
        try {

            if(prescription_size.equalsIgnoreCase("small")){
                // Only the matching title is made visible; this code never hides the other two.
                holder.category_title.setVisibility(View.VISIBLE);
                holder.category_title.setText(data.get(position).getPres_catg_name());
                holder.category_title.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The holder's current adapter position is used, so the pressed row is
                        // the one removed. The whole list is redrawn and the new state is saved
                        // offline.
                        int adapter_position = holder.getAdapterPosition();
                        if (adapter_position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        // With data [X, Y, Z], pressing Y's title removes index 1 and leaves [X,
                        // Z]; the removal also reaches the caller's list since data is shared, and
                        // the save below stores the list as it is after the removal.
                        data.remove(adapter_position);
                        notifyDataSetChanged();
                        is_notify = false;

                        Util.tab_save_prescription_offline_data(data,context);

                        return false;
                    }
                });
            }else if(prescription_size.equalsIgnoreCase("medium")){
                holder.category_title_medium.setVisibility(View.VISIBLE);
                holder.category_title_medium.setText(data.get(position).getPres_catg_name());

                holder.category_title_medium.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Same removal and offline save as the small-title handler, attached to
                        // the medium title.
                        int adapter_position = holder.getAdapterPosition();
                        if (adapter_position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        data.remove(adapter_position);
                        notifyDataSetChanged();
                        is_notify = false;

                        Util.tab_save_prescription_offline_data(data,context);

                        return false;
                    }
                });
            }else {
                holder.category_title_large.setVisibility(View.VISIBLE);
                holder.category_title_large.setText(data.get(position).getPres_catg_name());

                holder.category_title_large.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Same removal and offline save as the small-title handler, attached to
                        // the large title.
                        int adapter_position = holder.getAdapterPosition();
                        if (adapter_position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        data.remove(adapter_position);
                        notifyDataSetChanged();
                        is_notify = false;

                        Util.tab_save_prescription_offline_data(data,context);

                        return false;
                    }
                });
            }

            // Both ids go on to the sub adapter; only pres_catg_id picks the branch below,
            // compared without regard to case.
            String pres_catg_id = data.get(position).getPres_catg_id();
            String pres_sub_catg_id = data.get(position).getPres_sub_catg_id();

            // Id "3" tests getArrayList for content and uses the "Medicine" label; the other three
            // lists are still handed to the sub adapter.
            if (pres_catg_id.equalsIgnoreCase("3")) {
                ArrayList<TabDataModal> template_array_list_medicine = data.get(position).getTemplate_array_list();
                ArrayList<TabDataModal> health_array_list_medicine = data.get(position).getHealth_array_list();
                ArrayList<VaccineSubList> vaccine_list_medicine = data.get(position).getVaccine_list();

                if (data.get(position).getArrayList().size() == 0) {
                    // The empty row is queued for removal from data, and is_notify asks for the
                    // removal and a redraw once layout is done.
                    empty_rows.add(data.get(position));
                    is_notify = true;
                } else {
                    // The sub adapter also receives the row position, the size string, the outer
                    // RecyclerView and this adapter.
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context
                            , health_array_list_medicine, data.get(position).getArrayList()
                            , template_array_list_medicine, tabPrescriptionFragment, vaccine_list_medicine
                            , "Medicine", position, prescription_size, main_recyclerview, this, pres_catg_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            } else if (pres_catg_id.equalsIgnoreCase("5")) {

                ArrayList<TabDataModal> template_array_list = data.get(position).getTemplate_array_list();
                ArrayList<JSONArray> array_list_vital = data.get(position).getArrayList();
                ArrayList<TabDataModal> health_array_list_vital = data.get(position).getHealth_array_list();

                if (data.get(position).getVaccine_list().size() == 0) {
                    empty_rows.add(data.get(position));
                    is_notify = true;
                } else {
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context
                            , health_array_list_vital, array_list_vital, template_array_list
                            , tabPrescriptionFragment, data.get(position).getVaccine_list()
                            , "Vaccine",position, prescription_size,main_recyclerview, this, pres_catg_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            } else if (pres_catg_id.equalsIgnoreCase("7")) {

                ArrayList<VaccineSubList> vaccine_list = data.get(position).getVaccine_list();
                ArrayList<TabDataModal> template_array_list_lab = data.get(position).getTemplate_array_list();
                ArrayList<JSONArray> array_list_lab = data.get(position).getArrayList();

                if (data.get(position).getHealth_array_list().size() == 0) {
                    empty_rows.add(data.get(position));
                    is_notify = true;
                } else {
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context
                            , data.get(position).getHealth_array_list(), array_list_lab
                            , template_array_list_lab, tabPrescriptionFragment, vaccine_list
                            , "Health",position,prescription_size,main_recyclerview,this,pres_catg_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            } else {
                ArrayList<JSONArray> array_list_other = data.get(position).getArrayList();
                ArrayList<TabDataModal> health_array_list_other = data.get(position).getHealth_array_list();
                ArrayList<VaccineSubList> vaccine_list_other = data.get(position).getVaccine_list();

                if (data.get(position).getTemplate_array_list().size() == 0) {
                    empty_rows.add(data.get(position));
                    is_notify = true;
                } else {
                    generatePrescriptionSubAdapter = new GeneratePrescriptionSubAdapter(context
                            , health_array_list_other, array_list_other
                            , data.get(position).getTemplate_array_list(), tabPrescriptionFragment, vaccine_list_other
                            , "Other", position, prescription_size, main_recyclerview, this, pres_catg_id,pres_sub_catg_id);
                    holder.pres_sub_gen_recycle.setAdapter(generatePrescriptionSubAdapter);
                    is_notify = false;
                }
            }
            // Example: with data [A, B], where A has id "3" and an empty getArrayList, binding A
            // queues A and posts the task; once layout ends the task removes A and redraws,
            // leaving [B].
            if(is_notify){
                // Keep re-posting until the outer list has finished its layout pass
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        if(!main_recyclerview.isComputingLayout()){
                            // removeAll drops every element equal to a queued row; the queue is
                            // then emptied before the redraw so later binds start from an empty
                            // queue.
                            data.removeAll(empty_rows);
                            empty_rows.clear();
                            notifyDataSetChanged();
                        }else{
                            // Posting again defers the check to a later message on the same looper
                            // instead of blocking the thread.
                            handler.post(runnable);
                        }
                    }
                };
                handler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
    }


    /**
     * Besides returning the size, the first call that sees an empty list while
     * AppGlobals.close_data_dialog is 0 sets the flag to 1 and closes the fragment's zoom dialog;
     * this class never sets the flag back to 0.
     */
    @Override
    public int getItemCount() {
        if(data.size() == 0 && AppGlobals.close_data_dialog == 0){
            AppGlobals.close_data_dialog = 1;
            if(tabPrescriptionFragment != null){
                tabPrescriptionFragment.close_zoom_dialog();
            }
        }
        return data.size();
    }

    /**
     * Ids are plain positions, so a row's id changes whenever a row before it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a pooled holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds all three title views, of which onBindViewHolder makes only the one matching
     * prescription_size visible, plus the inner list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView category_title,category_title_large,category_title_medium;
        RecyclerView pres_sub_gen_recycle;

        public ViewHolder(View itemView) {
            super(itemView);

            category_title = (TextView) itemView.findViewById(R.id.category_title);
            category_title_large = (TextView) itemView.findViewById(R.id.category_title_large);
            category_title_medium = (TextView) itemView.findViewById(R.id.category_title_medium);
            pres_sub_gen_recycle = (RecyclerView) itemView.findViewById(R.id.pres_sub_gen_list);
            // Each row's inner list gets its own vertical, non-reversed layout manager, since a
            // layout manager can serve only one RecyclerView.
            LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);

            pres_sub_gen_recycle.setLayoutManager(llm);
        }
    }
}
