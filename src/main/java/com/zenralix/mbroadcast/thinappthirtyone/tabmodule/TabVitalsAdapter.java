package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The patient's vitals: each row shows the last value with its unit and takes a new value, kept
 * in the row's vital_value_empty. The graph icon opens the vital's chart through the activity
 * that holds the list.
 */
public class TabVitalsAdapter extends RecyclerView.Adapter<TabVitalsAdapter.ViewHolder> {
    private Context context;
    private List<TabDataModal> data;
    private RecyclerView recyclerView;

    public TabVitalsAdapter(Context context, List<TabDataModal> data, RecyclerView recyclerView) {
        this.context = context;
        this.data = data;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_vitals_item, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.vital_new_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    data.get(pos).setVital_value_empty(s.toString());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TabDataModal vital = data.get(position);
        String unit = vital.getVital_unit() == null || vital.getVital_unit().equalsIgnoreCase("null") ? "" : vital.getVital_unit();
        String value = vital.getVital_value() == null || vital.getVital_value().equalsIgnoreCase("null") || vital.getVital_value().equals("") ? "NA" : vital.getVital_value();
        holder.vital_name.setText(vital.getVital_name());
        holder.vital_value.setText(value + " " + unit);
        holder.vital_unit.setText(unit);
        holder.vital_new_value.setText(vital.getVital_value_empty());
        Util.loadImage(holder.vital_icon, vital.getVital_icon(), R.drawable.vital_placeholder);
        if (vital.getVital_graph_url() != null && !vital.getVital_graph_url().equals("") && !vital.getVital_graph_url().equalsIgnoreCase("null")) {
            holder.vital_graph.setVisibility(View.VISIBLE);
        } else {
            holder.vital_graph.setVisibility(View.GONE);
        }
        holder.vital_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabActivity tabActivity = findTabActivity(recyclerView.getContext());
                if (tabActivity != null) {
                    tabActivity.vital_graph(vital.getVital_graph_url());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != data ? data.size() : 0);
    }

    /**
     * The list's own context is the activity that shows it (this adapter gets the application
     * context).
     */
    private static TabActivity findTabActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof TabActivity) {
                return (TabActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Collects the values typed into the rows as a JSON array of vital_id, patient_vital_id and
     * value, one entry per filled row; "" when no row has a value.
     */
    public String printAllEditTextValues() {
        // Rows on screen are read from their fields as well, in case a watcher has not run yet.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof ViewHolder && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                data.get(holder.getAdapterPosition()).setVital_value_empty(((ViewHolder) holder).vital_new_value.getText().toString());
            }
        }
        JSONArray vital_array = new JSONArray();
        try {
            for (TabDataModal vital : data) {
                String value = vital.getVital_value_empty() == null ? "" : vital.getVital_value_empty().trim();
                if (!value.equals("")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("vital_id", vital.getVital_id());
                    jsonObject.put("patient_vital_id", vital.getPatient_vital_id());
                    jsonObject.put("value", value);
                    vital_array.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
        if (vital_array.length() == 0) {
            return "";
        }
        return vital_array.toString();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vital_name, vital_value, vital_unit;
        EditText vital_new_value;
        ImageView vital_icon, vital_graph;

        public ViewHolder(View itemView) {
            super(itemView);
            vital_name = (TextView) itemView.findViewById(R.id.vital_name);
            vital_value = (TextView) itemView.findViewById(R.id.vital_value);
            vital_unit = (TextView) itemView.findViewById(R.id.vital_unit);
            vital_new_value = (EditText) itemView.findViewById(R.id.vital_new_value);
            vital_icon = (ImageView) itemView.findViewById(R.id.vital_icon);
            vital_graph = (ImageView) itemView.findViewById(R.id.vital_graph);
        }
    }
}
