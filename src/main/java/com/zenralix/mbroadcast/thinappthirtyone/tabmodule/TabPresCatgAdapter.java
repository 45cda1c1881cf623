package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * Horizontal list of prescription categories (icon and name). The row whose item_selected is "YES"
 * is drawn highlighted. Taps are handled by the fragment's item-click listener on the list.
 */
public class TabPresCatgAdapter extends RecyclerView.Adapter<TabPresCatgAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TabDataModal> data;
    TabPrescriptionFragment tabPrescriptionFragment;

    public TabPresCatgAdapter(Context context, ArrayList<TabDataModal> data, TabPrescriptionFragment tabPrescriptionFragment) {
        this.data = data;
        this.context = context;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list shown, the same object the fragment passed in.
     */
    public ArrayList<TabDataModal> list() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.tab_pres_catg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TabDataModal item = data.get(position);
        holder.catg_name.setText(item.getPres_catg_name());
        Util.loadImage(holder.catg_icon, item.getPres_catg_icon(), R.drawable.user_placeholder);
        if ("YES".equalsIgnoreCase(item.getItem_selected())) {
            holder.catg_item_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_catg_selected));
            holder.catg_name.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.catg_item_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_catg_unselected));
            holder.catg_name.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView catg_name;
        ImageView catg_icon;
        RelativeLayout catg_item_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            catg_name = (TextView) itemView.findViewById(R.id.catg_name);
            catg_icon = (ImageView) itemView.findViewById(R.id.catg_icon);
            catg_item_layout = (RelativeLayout) itemView.findViewById(R.id.catg_item_layout);
        }
    }
}
