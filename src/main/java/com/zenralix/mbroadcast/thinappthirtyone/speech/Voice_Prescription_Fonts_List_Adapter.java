/*
 * Shows each font name from a string array as one row, with a second text view drawn in the font
 * of that name. onCreateViewHolder inflates the row layout, and ViewHolder looks up its two text
 * views once. onBindViewHolder then sets the name and loads the matching typeface from the app
 * assets on every bind.
 */
package com.zenralix.mbroadcast.thinappthirtyone.speech;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

public class Voice_Prescription_Fonts_List_Adapter extends RecyclerView.Adapter<Voice_Prescription_Fonts_List_Adapter.ViewHolder> {

    public LayoutInflater layoutInflater;
    private String[] font_list;
    private Context context;

    public Voice_Prescription_Fonts_List_Adapter(Context context, String[] fonts_list) {
        this.font_list = fonts_list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Voice_Prescription_Fonts_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.voice_prescripton_font_list_item, parent, false);
        return new Voice_Prescription_Fonts_List_Adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Voice_Prescription_Fonts_List_Adapter.ViewHolder holder, int position) {
        holder.font_name.setText(font_list[position]);
        // The asset path is built from the array entry, so an entry "X" needs a file at
        // fonts/X.ttf in assets. The typeface is created anew on each bind, not kept between
        // binds.
        Typeface sample_typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font_list[position] + ".ttf");
        holder.sample_font.setTypeface(sample_typeface);
    }

    @Override
    public int getItemCount() {
        // The row count follows the array given to the constructor.
        return font_list.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView font_name;
        TextView sample_font;

        public ViewHolder(View item) {
            super(item);
            font_name = item.findViewById(R.id.font_name);
            sample_font = item.findViewById(R.id.sample_font);
        }
    }
}
