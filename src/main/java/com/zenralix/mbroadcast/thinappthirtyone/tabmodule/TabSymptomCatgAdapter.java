/*
 * Shows prescription sub-categories as rows with an icon and a name. A long press opens a menu
 * whose edit and delete items are visible only when the item's delete flag is "YES". Edit opens
 * the fragment's sub-category dialog; delete calls tab_manage_sub_category with "DELETE", the
 * parent pres_catg_id and the item's id. A filter searches the full list (mArrayList) word by word
 * and keeps items that match any word. Each result is published both to data and to the fragment's
 * pres_symptoms_catg_list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

public class TabSymptomCatgAdapter extends RecyclerView.Adapter<TabSymptomCatgAdapter.ViewHolder> implements Filterable {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TabDataModal> data;
    /**
     * The full list that the filter searches. It starts as the same list object as data.
     */
    private ArrayList<TabDataModal> mArrayList;
    /**
     * The parent category id, passed with every delete request.
     */
    String pres_catg_id;
    TabPrescriptionFragment tabPrescriptionFragment;

    public TabSymptomCatgAdapter(Context context, ArrayList<TabDataModal> data,
       TabPrescriptionFragment tabPrescriptionFragment, String pres_catg_id) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.pres_catg_id = pres_catg_id;
        this.tabPrescriptionFragment =tabPrescriptionFragment;
        layoutInflater =LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.tab_symptom_catg_list, parent, false);
        // Replaces the inflated layout parameters so that each row fills the width and wraps its
        // content in height.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item's icon value and the user_placeholder drawable are both passed to
        // Util.loadImage.
        Util.loadImage(holder.symptom_catg_icon,data.get(position).getPres_sub_catg_icon(),
                R.drawable.user_placeholder);
        holder.symptom_catg_name.setText(data.get(position).getPres_sub_catg_name());

        // The listener is set again on every bind, so position and data refer to the row the
        // holder shows now.
        holder.catg_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                PopupMenu popup = new PopupMenu(context, holder.catg_layout);
                MenuInflater inflater=popup.getMenuInflater();
                inflater.inflate(R.menu.tab_sub_catg_menu, popup.getMenu());
                Menu menu = popup.getMenu();
                MenuItem delete = menu.findItem(R.id.action_catg_delete);
                MenuItem edit = menu.findItem(R.id.action_catg_edit);

                // One flag controls both menu items: "YES", in any case, shows them both, and any
                // other value hides them both.
                if(data.get(position).getSub_category_is_delete().equalsIgnoreCase("YES")){
                    delete.setVisible(true);
                    edit.setVisible(true);
                }else{
                    delete.setVisible(false);
                    edit.setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_catg_edit:
                                // Edit passes the item's id and current name to the fragment's
                                // dialog.
                                tabPrescriptionFragment.sub_catg_layout_Dialog(data.get(position).getPres_sub_catg_id(),data.get(position).getPres_sub_catg_name());
                                break;
                            case R.id.action_catg_delete:
                                tabPrescriptionFragment.tab_manage_sub_category(pres_catg_id,"","DELETE",data.get(position).getPres_sub_catg_id());
                                break;
                        }
                        return true;
                    }
                });

                popup.show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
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
                ArrayList<TabDataModal> result;

                // An empty query restores the full list. A query of only spaces is not empty here:
                // trimming leaves "", and split gives one empty token, which every name contains,
                // so every item is kept.
                if (filterString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // The query is trimmed and split on runs of whitespace, so leading whitespace
                    // does not give an empty first token that matches every item.
                    String[] searchText = charSequence.toString().trim().split("\\s+");

                    // Results come grouped by the first word that matched, and within each word in
                    // mArrayList order.
                    ArrayList<TabDataModal> lstFiltered = new ArrayList<>();
                    // The loop runs word by word. Each item is added once, for the first word it
                    // matches.
                    for (int i = 0; i < searchText.length; i++) {
                        for (TabDataModal datum : mArrayList) {
                            // Each word is tested as a case-insensitive substring of the name.
                            if (datum.getPres_sub_catg_name().toLowerCase().contains(searchText[i].toLowerCase())) {

                                // for later words, skip when an already filtered item matches the same word
                                boolean exists = false;
                                // For a later word, an item is added only if it is not already in
                                // the result. For example, with the query "fe co" and the names
                                // "fever cough" and "cold": "fe" adds "fever cough". Then "co"
                                // adds "cold" and skips "fever cough", which is already there.
                                if (i > 0){
                                    for(TabDataModal test : lstFiltered){
                                        // Items are compared by identity, so two separate items
                                        // with equal names are both kept.
                                        if (test == datum){
                                            exists=true;
                                            break;
                                        }
                                    }
                                }
                                if (!exists){
                                    lstFiltered.add(datum);
                                }
                            }
                        }
                    }
                    // The fragment's list is updated with the shown list in publishResults.
                    result=lstFiltered;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabPrescriptionFragment.pres_symptoms_catg_list=(ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the icon, the name and the layout that takes the long press, each looked up once when
     * the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView symptom_catg_icon;
        TextView symptom_catg_name;
        RelativeLayout catg_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            symptom_catg_icon=itemView.findViewById(R.id.symptom_catg_icon);
            symptom_catg_name=itemView.findViewById(R.id.symptom_catg_name);
            catg_layout=itemView.findViewById(R.id.catg_layout);
        }
    }
}
