/*
 * Shows quick-access tiles, each with an icon and label picked by the item's type, and highlights
 * the item whose selected flag is "YES". A tap marks that item selected, then calls the
 * TabActivity method chosen by its type. The rows are bound from data, while mArrayList keeps the
 * full list that the filter searches; publishing a filter result replaces data. Both the click
 * handlers and selectedItem read data, so a filtered list limits which items can be tapped and
 * re-flagged. The context is cast to TabActivity on every tap, so the adapter must be built with
 * that activity as its context.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.QuickAccessModel;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class TabQuickAccessAdapter extends RecyclerView.Adapter<TabQuickAccessAdapter.ViewHolder> implements Filterable {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The list the rows are bound from and the list that getItemCount counts; publishResults
     * replaces it with each filter result.
     */
    private ArrayList<QuickAccessModel> data;
    /**
     * The full list that the filter searches. At construction it is the same list object as data,
     * so flag changes made through data show here too.
     */
    private ArrayList<QuickAccessModel> mArrayList;

    public TabQuickAccessAdapter(Context context, ArrayList<QuickAccessModel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater =LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.tab_quick_access_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try{
            // The flag is compared ignoring case. The selected row gets the first color and every
            // other row gets the second, so a recycled holder never keeps an old highlight.
            if(data.get(position).getSelected().equalsIgnoreCase("YES")){
                holder.rlMain.setBackgroundColor(Color.parseColor("#99fabebe"));
            }else{
                holder.rlMain.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // A color is drawn at random from the timeline_rainbow array on every bind. A row's
            // border can therefore change color whenever it is rebound, for example after the full
            // rebind in selectedItem. nextInt(length) gives an index from 0 to length - 1.
            Random rand = new Random();
            int[] androidColors = context.getResources().getIntArray(R.array.timeline_rainbow);
            int randomAndroidColor = androidColors[rand.nextInt(androidColors.length)];
            holder.border_cardview.setCardBackgroundColor(randomAndroidColor);

            // The type is matched ignoring case against seven names. For a type that matches none
            // of them, the holder keeps the icon and label from the row it showed last.
            if(data.get(position).getType().equalsIgnoreCase("Add")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_add_patient));
                holder.text.setText(data.get(position).getName());
            }else  if(data.get(position).getType().equalsIgnoreCase("Folder")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.document_dashboard));
                holder.text.setText(data.get(position).getName());
            }else if(data.get(position).getType().equalsIgnoreCase("Appointment")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_dashboard));
                holder.text.setText(data.get(position).getName());
            }else if(data.get(position).getType().equalsIgnoreCase("Vaccination")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.children));
                holder.text.setText(data.get(position).getName());
            } else if(data.get(position).getType().equalsIgnoreCase("patient_list")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.tab_patients_icon));
                holder.text.setText(data.get(position).getName());
            }else if(data.get(position).getType().equalsIgnoreCase("upload")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_upload));
                holder.text.setText(data.get(position).getName());
            }else if(data.get(position).getType().equalsIgnoreCase("exit")) {
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_exit));
                holder.text.setText(data.get(position).getName());
            }
        } catch(Resources.NotFoundException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows data, so after filtering it is the size of the filtered list.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filterString = charSequence.toString();
                ArrayList<QuickAccessModel> result;

                // An empty query brings back the full list.
                if (filterString.isEmpty()) {
                    // The new list is only handed over here; publishResults assigns data on the
                    // main thread.
                    result = mArrayList;
                } else {
                    ArrayList<QuickAccessModel> filteredList = new ArrayList<>();
                    for (QuickAccessModel androidVersion : mArrayList) {

                        // The match is a case-insensitive substring test on the name. For example,
                        // "app" matches a name such as "Appointment".
                        if ((androidVersion.getName().toLowerCase().contains(filterString.toLowerCase()))) {
                            filteredList.add(androidVersion);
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
                // The filtered list becomes the new data, and the whole list is rebound.
                data = (ArrayList<QuickAccessModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The holder is an inner class, so its click listener can read the adapter's current data and
     * context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rlMain;
        private TextView text;
        ImageView img1;
        CardView border_cardview;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            rlMain= itemView.findViewById(R.id.rlmain);
            img1=itemView.findViewById(R.id.img1);
            border_cardview = itemView.findViewById(R.id.border_cardview);
            Util.applyRippleEffect(rlMain);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The position is read when the tap happens, not at bind time, so it
                        // follows later changes to the list. Any exception here, including an
                        // invalid index, is caught and logged below.
                        int position = getAdapterPosition();
                        if(data.get(position).getType().equalsIgnoreCase("Add")){
                            // The shared AppGlobals flag is set before add_patient is called.
                            // Further taps on "Add" skip the dialog until the flag goes back to
                            // false.
                            if(!AppGlobals.show_patient_dialog){
                                AppGlobals.show_patient_dialog=true;
                                ((TabActivity) context).add_patient();
                            }
                            // For "Add" the item is marked after the dialog call. For every other
                            // type it is marked before the activity method runs.
                            selectedItem(position);
                        }else if(data.get(position).getType().equalsIgnoreCase("Folder")){
                            selectedItem(position);
                            ((TabActivity) context).getTabPatientList("MEDICAL_RECORD");
                        }else if(data.get(position).getType().equalsIgnoreCase("Appointment")){
                            selectedItem(position);
                            ((TabActivity) context).getTabPatientList("APPOINTMENT");
                        }else if(data.get(position).getType().equalsIgnoreCase("Vaccination")){
                            selectedItem(position);
                            ((TabActivity) context).getTabPatientList("CHILDREN");
                        }else if(data.get(position).getType().equalsIgnoreCase("patient_list")){
                            selectedItem(position);
                            ((TabActivity) context).getTabPatientList("CUSTOMER");
                        }else if(data.get(position).getType().equalsIgnoreCase("upload")){
                            selectedItem(position);
                            ((TabActivity) context).Upload_Files();
                        }else if(data.get(position).getType().equalsIgnoreCase("exit")){
                            selectedItem(position);
                            ((TabActivity) context).closeActivity();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), context);
                    }
                }
            });

        }
    }

    /**
     * Sets "YES" on the item at position and "NO" on every other item in data, so at most one
     * shown item is selected. For example, position 2 in four items gives NO, NO, YES, NO. Items
     * that a filter left out of data keep their old flags. The full rebind that follows also draws
     * new border colors.
     */
    public void selectedItem(final int position) {
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(position).setSelected("YES");
            } else {
                data.get(i).setSelected("NO");
            }
        }
        notifyDataSetChanged();
    }

}
