package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddFeatureActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AppFeatureModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * App features with their prices. Mode 1 is the grid of buyable features: a tap selects or
 * unselects one and tells the activity through setprice (1 = add, 0 = remove). Mode 2 is the
 * add-on strip that only shows the selected features.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    private AddFeatureActivity activity;
    private ArrayList<AppFeatureModel> list;
    private int mode;
    private Set<AppFeatureModel> selected = new HashSet<>();

    public FeatureAdapter(AddFeatureActivity activity, ArrayList<AppFeatureModel> list, int mode) {
        this.activity = activity;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AppFeatureModel model = list.get(position);
        holder.txtfeature.setText(activity.getString(R.string.feature_label, model.getId()));
        holder.txtfeatureprice.setText(model.getPrice() + "/-");
        if (mode == 1) {
            holder.chkfeature.setVisibility(View.VISIBLE);
            holder.chkfeature.setChecked(selected.contains(model));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(model)) {
                        selected.remove(model);
                        activity.setprice(model, 0);
                    } else {
                        selected.add(model);
                        activity.setprice(model, 1);
                    }
                    holder.chkfeature.setChecked(selected.contains(model));
                }
            });
        } else {
            holder.chkfeature.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtfeature, txtfeatureprice;
        CheckBox chkfeature;

        public ViewHolder(View itemView) {
            super(itemView);
            txtfeature = (TextView) itemView.findViewById(R.id.txtfeature);
            txtfeatureprice = (TextView) itemView.findViewById(R.id.txtfeatureprice);
            chkfeature = (CheckBox) itemView.findViewById(R.id.chkfeature);
        }
    }
}
