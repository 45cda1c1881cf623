package com.zenralix.mbroadcast.thinappthirtyone.speech;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.util.ArrayList;

/**
 * The voice prescription, one row per section (Symptoms, Medicine...): the section title
 * (key_name) over its lines (key_list), which a Voice_Prescription_Sub_Adapter shows and lets the
 * user edit or delete through MainVoiceActivity.
 */
public class Voice_Prescription_Adapter extends RecyclerView.Adapter<Voice_Prescription_Adapter.ViewHolder> {

    private Context context;
    private ArrayList<SpeechDataModel> data;
    MainVoiceActivity mainVoiceActivity;

    public Voice_Prescription_Adapter(Context context, ArrayList<SpeechDataModel> data, MainVoiceActivity mainVoiceActivity) {
        this.context = context;
        this.data = data;
        this.mainVoiceActivity = mainVoiceActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.voice_prescription_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(data.get(position).getKey_name());
        holder.title.setTextSize(AppGlobals.speech_pres_title_font_size);
        holder.sub_list.setLayoutManager(new LinearLayoutManager(context));
        holder.sub_list.setAdapter(new Voice_Prescription_Sub_Adapter(context, this, position, data.get(position).getKey_list(), mainVoiceActivity));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView sub_list;

        public ViewHolder(View item) {
            super(item);
            title = item.findViewById(R.id.voice_title);
            sub_list = item.findViewById(R.id.voice_sub_list);
        }
    }
}
