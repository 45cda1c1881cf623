/*
 * Shows a list of SpeechDataModel entries in one of two row modes, chosen by request_for when the
 * adapter is built. In "Replace" mode each row shows a key name and value with update and delete
 * buttons. In any other mode each row shows only the key name as a title, with its own update and
 * delete buttons. Button taps go to MainVoiceActivity with the row position and its text, so the
 * activity does the actual editing and removal.
 */
package com.zenralix.mbroadcast.thinappthirtyone.speech;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;

import java.util.List;

public class Voice_Replace_Commands_List extends RecyclerView.Adapter<Voice_Replace_Commands_List.ViewHolder> {

    private LayoutInflater layoutInflater;
    public List<SpeechDataModel> data;
    public int item_position = 0;
    MainVoiceActivity mainVoiceActivity;
    private Context context;
    /**
     * Compared ignoring case, so "replace" also selects the replace layout. Any other value
     * selects the title layout.
     */
    String request_for;

    public Voice_Replace_Commands_List(Context context, List<SpeechDataModel> data, String request_for, MainVoiceActivity mainVoiceActivity) {
        this.data = data;
        this.context = context;
        this.request_for = request_for;
        this.layoutInflater = LayoutInflater.from(context);
        this.mainVoiceActivity = mainVoiceActivity;
    }

    @Override
    public Voice_Replace_Commands_List.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.voice_replace_commands_list_item_layout, parent, false);
        // Replaces the inflated layout params with full-width, wrap-height LinearLayout params.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Voice_Replace_Commands_List.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Voice_Replace_Commands_List.ViewHolder holder, final int position) {

        try {
            if (request_for.equalsIgnoreCase("Replace")) {
                // Sets both sections explicitly, so a row shows only one of them whatever the row
                // layout's defaults are.
                holder.replace_commands_layout.setVisibility(View.VISIBLE);
                holder.titles_commands_layout.setVisibility(View.GONE);
                holder.key_name.setText(data.get(position).getKey_name());
                holder.key_value.setText(data.get(position).getKey_value());
                holder.update_replace_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time. The name and value are
                        // read from data at click time.
                        mainVoiceActivity.setReplaceItemUpdate(position, data.get(position).getKey_name(), data.get(position).getKey_value());
                    }
                });
                holder.delete_update_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setReplaceItemRemove(position);
                    }
                });


            } else {
                // Title mode shows key_name only and never reads key_value.
                holder.replace_commands_layout.setVisibility(View.GONE);
                holder.titles_commands_layout.setVisibility(View.VISIBLE);
                holder.title.setText(data.get(position).getKey_name());
                holder.update_title_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setTitleItemUpdate(position, data.get(position).getKey_name());
                    }
                });
                holder.delete_title_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setTitleItemRemove(position);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in. The constructor stores that reference without copying it, so
        // changes made elsewhere appear after a notify call.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView key_name, key_value, title;
        CardView update_replace_commands, update_title_commands, delete_update_commands, delete_title_commands;
        RelativeLayout replace_commands_layout, titles_commands_layout;

        /**
         * Looks up the views for both modes once, and the bind step switches which section is
         * visible.
         */
        public ViewHolder(View item) {
            super(item);
            key_name = item.findViewById(R.id.key_name);
            key_value = item.findViewById(R.id.key_value);
            title = item.findViewById(R.id.title);
            update_replace_commands = item.findViewById(R.id.update_replace_commands);
            update_title_commands = item.findViewById(R.id.update_title_commands);
            delete_update_commands = item.findViewById(R.id.delete_update_commands);
            delete_title_commands = item.findViewById(R.id.delete_title_commands);
            replace_commands_layout = item.findViewById(R.id.replace_commands_layout);
            titles_commands_layout = item.findViewById(R.id.titles_commands_layout);
        }
    }
}
