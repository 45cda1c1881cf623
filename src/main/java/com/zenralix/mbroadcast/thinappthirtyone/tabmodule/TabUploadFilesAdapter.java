package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the prescriptions saved on the device for upload, one row per prescription file. A stored
 * record holds one patient's files with the matching data entries; each row here carries its
 * file_path, prescription_id, template_id_string (the file's data entry) and folder_id, which is
 * what TabActivity's upload reads from the picked entries in tabActivity.offline_files. A check
 * adds or removes the row there; while AppGlobals.offline_files_selected is set, every row on
 * show is picked.
 */
public class TabUploadFilesAdapter extends RecyclerView.Adapter<TabUploadFilesAdapter.ViewHolder> implements Filterable {
    private Context context;
    private TabActivity tabActivity;
    private ArrayList<TabDataModal> files = new ArrayList<>();
    private ArrayList<TabDataModal> filesFilter;

    /**
     * prescription_list is the stored record list; recyclerView is the list this adapter goes in.
     * The activity passes null for the prescription fragment, which this list does not use.
     */
    public TabUploadFilesAdapter(Context context, ArrayList<TabDataModal> prescription_list, RecyclerView recyclerView, TabActivity tabActivity, TabPrescriptionFragment tabPrescriptionFragment) {
        this.context = context;
        this.tabActivity = tabActivity;
        if (prescription_list != null) {
            for (TabDataModal record : prescription_list) {
                ArrayList<String> file_list = record.getPrescription_file();
                ArrayList<String> data_list = record.getPrescription_data();
                if (file_list == null) {
                    continue;
                }
                for (int i = 0; i < file_list.size(); i++) {
                    TabDataModal file = new TabDataModal();
                    file.setFile_path(file_list.get(i));
                    file.setPrescription_id(record.getPrescription_id());
                    file.setFolder_id(record.getFolder_id());
                    file.setPatient_name(record.getPatient_name());
                    file.setTemplate_id_string(data_list != null && i < data_list.size() ? data_list.get(i) : "");
                    files.add(file);
                }
            }
        }
        filesFilter = files;
        // Select All and Unselect All in the dialog flip the flag and notify; the picked list then
        // follows the flag for every row shown, on screen or not.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (AppGlobals.offline_files_selected) {
                    selectAllShown();
                }
            }
        });
        if (AppGlobals.offline_files_selected) {
            selectAllShown();
        }
    }

    private void selectAllShown() {
        for (TabDataModal file : files) {
            if (indexOfPicked(file) < 0) {
                tabActivity.offline_files.add(file);
            }
        }
    }

    private int indexOfPicked(TabDataModal file) {
        for (int i = 0; i < tabActivity.offline_files.size(); i++) {
            if (tabActivity.offline_files.get(i).getFile_path().equals(file.getFile_path())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_upload_file_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TabDataModal file = files.get(position);
        holder.patient_name.setText(file.getPatient_name());
        holder.file_name.setText(new File(file.getFile_path()).getName());
        final Bitmap bitmap = decodeThumbnail(file.getFile_path());
        if (bitmap != null) {
            holder.prescription_image.setImageBitmap(bitmap);
        } else {
            holder.prescription_image.setImageResource(R.drawable.file_placeholder2);
        }
        holder.select_file.setOnCheckedChangeListener(null);
        holder.select_file.setChecked(indexOfPicked(file) >= 0);
        holder.select_file.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                int index = indexOfPicked(file);
                if (isChecked && index < 0) {
                    tabActivity.offline_files.add(file);
                } else if (!isChecked && index >= 0) {
                    tabActivity.offline_files.remove(index);
                }
            }
        });
        holder.prescription_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full page opens in the zoom dialog.
                Bitmap page = BitmapFactory.decodeFile(file.getFile_path());
                if (page != null) {
                    tabActivity.profile_zoom(file.getFile_path(), page, "prescription");
                }
            }
        });
    }

    /**
     * A small copy of the saved page for the row; null when the file can't be read.
     */
    private Bitmap decodeThumbnail(String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= 200 && bounds.outHeight / (sample * 2) >= 200) {
                sample = sample * 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Keeps the rows whose patient name or file name contains the text, ignoring case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                ArrayList<TabDataModal> filteredList;
                if (charString.isEmpty()) {
                    filteredList = filesFilter;
                } else {
                    filteredList = new ArrayList<>();
                    for (TabDataModal row : filesFilter) {
                        if ((row.getPatient_name() != null && row.getPatient_name().toLowerCase().contains(charString))
                                || new File(row.getFile_path()).getName().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                files = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView prescription_image;
        TextView patient_name, file_name;
        CheckBox select_file;

        public ViewHolder(View itemView) {
            super(itemView);
            prescription_image = (ImageView) itemView.findViewById(R.id.prescription_image);
            patient_name = (TextView) itemView.findViewById(R.id.patient_name);
            file_name = (TextView) itemView.findViewById(R.id.file_name);
            select_file = (CheckBox) itemView.findViewById(R.id.select_file);
        }
    }
}
