package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.util.ArrayList;

/**
 * Chips of the doctor's health tags. Taps are handled by the fragment's item-click listener, which
 * reads tabPrescriptionFragment.tab_health_pres_tag_array_list by position, so the filter keeps that
 * list equal to the one shown.
 */
public class TabHealthTagAdapter extends RecyclerView.Adapter<TabHealthTagAdapter.ViewHolder> implements Filterable {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TabDataModal> data;
    private ArrayList<TabDataModal> mArrayList;
    TabPrescriptionFragment tabPrescriptionFragment;

    public TabHealthTagAdapter(Context context, ArrayList<TabDataModal> data, TabPrescriptionFragment tabPrescriptionFragment) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.tab_health_tag_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.health_tag_title.setText(data.get(position).getTag_title());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filterString = charSequence.toString().trim().toLowerCase();
                ArrayList<TabDataModal> lstFiltered;
                if (filterString.isEmpty()) {
                    lstFiltered = mArrayList;
                } else {
                    // A tag is kept when its title holds every word of the query.
                    String[] searchText = filterString.split("\\s+");
                    lstFiltered = new ArrayList<>();
                    for (TabDataModal datum : mArrayList) {
                        String title = ("" + datum.getTag_title()).toLowerCase();
                        boolean match = true;
                        for (String word : searchText) {
                            if (!title.contains(word)) {
                                match = false;
                                break;
                            }
                        }
                        if (match) {
                            lstFiltered.add(datum);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = lstFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabPrescriptionFragment.tab_health_pres_tag_array_list = data;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView health_tag_title;

        public ViewHolder(View itemView) {
            super(itemView);
            health_tag_title = (TextView) itemView.findViewById(R.id.health_tag_title);
        }
    }
}
