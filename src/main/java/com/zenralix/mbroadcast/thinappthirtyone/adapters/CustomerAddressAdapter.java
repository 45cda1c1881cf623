package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.RecentCustomerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent patients of the quick-appointment board, name and mobile per row. feedItemList is
 * the list as shown (after the search filter); the selected row is highlighted.
 */
public class CustomerAddressAdapter extends RecyclerView.Adapter<CustomerAddressAdapter.CustomerHolder> implements Filterable {

    private Context mContext;
    private List<RecentCustomerModel> allItems;
    public List<RecentCustomerModel> feedItemList;
    private int selected = -1;

    public CustomerAddressAdapter(Context context, List<RecentCustomerModel> items) {
        this.mContext = context;
        this.allItems = items;
        this.feedItemList = items;
    }

    /**
     * Highlights the row at position; -1 clears the highlight.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerHolder(LayoutInflater.from(mContext).inflate(R.layout.customer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomerHolder holder, int position) {
        RecentCustomerModel item = feedItemList.get(position);
        holder.customer_name.setText(item.getCustomer_name());
        holder.customer_mobile.setText(item.getCustomer_mobile());
        int background = position == selected ? R.color.day_selected : R.color.day_normal;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, background));
    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<RecentCustomerModel> found = new ArrayList<>();
                for (RecentCustomerModel item : allItems) {
                    if (text.isEmpty() || String.valueOf(item.getCustomer_name()).toLowerCase().contains(text)
                            || String.valueOf(item.getCustomer_mobile()).contains(text)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                feedItemList = (List<RecentCustomerModel>) results.values;
                selected = -1;
                notifyDataSetChanged();
            }
        };
    }

    public class CustomerHolder extends RecyclerView.ViewHolder {
        TextView customer_name, customer_mobile;

        public CustomerHolder(View itemView) {
            super(itemView);
            customer_name = (TextView) itemView.findViewById(R.id.row_customer_name);
            customer_mobile = (TextView) itemView.findViewById(R.id.row_customer_mobile);
        }
    }
}
