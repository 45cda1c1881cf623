package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineMainList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;

import java.util.ArrayList;

/**
 * The child's vaccines grouped by date. Ticking a vaccine adds it to the prescription through
 * add_vaccine_prescripton(group, child); unticking removes it by id. A vaccine is shown ticked
 * while the fragment's pres_vaccine_list holds its id.
 */
public class TabVaccineAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<VaccineMainList> data;
    TabPrescriptionFragment tabPrescriptionFragment;

    public TabVaccineAdapter(Context context, ArrayList<VaccineMainList> data, TabPrescriptionFragment tabPrescriptionFragment) {
        this.context = context;
        this.data = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getList() == null ? 0 : data.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.tab_vaccine_group_item, parent, false);
        }
        TextView vaccine_group_title = (TextView) convertView.findViewById(R.id.vaccine_group_title);
        vaccine_group_title.setText(data.get(groupPosition).getVac_date());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.tab_vaccine_child_item, parent, false);
        }
        final VaccineSubList vaccine = data.get(groupPosition).getList().get(childPosition);
        TextView vaccine_name = (TextView) convertView.findViewById(R.id.vaccine_name);
        final CheckBox vaccine_check = (CheckBox) convertView.findViewById(R.id.vaccine_check);
        vaccine_name.setText(vaccine.getVac_name());
        vaccine_check.setChecked(isAdded(vaccine.getId()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded(vaccine.getId())) {
                    tabPrescriptionFragment.remove_vaccine_prescription(vaccine.getId());
                } else {
                    tabPrescriptionFragment.add_vaccine_prescripton(groupPosition, childPosition);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private boolean isAdded(int id) {
        for (VaccineSubList added : tabPrescriptionFragment.pres_vaccine_list) {
            if (added.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
