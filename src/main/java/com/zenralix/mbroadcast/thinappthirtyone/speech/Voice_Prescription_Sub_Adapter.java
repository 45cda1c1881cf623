/*
 * Lists the sub entries of one main list item and lets the user edit or delete each one through a
 * popup menu. Tapping a row sets the adapter-wide is_clickable flag and rebinds that row in the
 * highlight color until the popup closes. Edit opens a dialog through edit_template, which stops
 * the activity's phonic input while the dialog is open. The dialog's button runs update, which
 * writes the new text into the in-memory list and into the list stored under "voice_offline_data",
 * then calls callFinalMethod on the activity. Delete either removes the row or, for a Symptoms row
 * with a template name, has the activity delete that template's data across every main list entry.
 */
package com.zenralix.mbroadcast.thinappthirtyone.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

public class Voice_Prescription_Sub_Adapter extends RecyclerView.Adapter<Voice_Prescription_Sub_Adapter.ViewHolder> {

    public LayoutInflater layoutInflater;
    public Dialog template_rename_dialog;
    InputMethodManager imm;
    /**
     * Index of the row being edited. edit_template sets it and update reads it, so update must
     * only run after edit_template.
     */
    int position;
    AutoCompleteTextView update_text;
    /**
     * One flag for the whole adapter, not one per row. While it is true, every row that gets bound
     * uses the highlight color.
     */
    boolean is_clickable = false;
    private Context context;
    private ArrayList<SpeechDataModel> data;
    MainVoiceActivity mainVoiceActivity;
    /**
     * Index of this sub list in both the activity's main list and the stored offline list. update
     * assumes the stored list has an entry at this index.
     */
    int main_list_position;
    Voice_Prescription_Adapter voicePrescriptionAdapter;
    public Voice_Prescription_Sub_Adapter(Context context, Voice_Prescription_Adapter voicePrescriptionAdapter, int main_list_position, ArrayList<SpeechDataModel> data, MainVoiceActivity mainVoiceActivity) {
        this.data = data;
        this.mainVoiceActivity = mainVoiceActivity;
        this.context = context;
        this.main_list_position = main_list_position;
        this.voicePrescriptionAdapter=voicePrescriptionAdapter;
        this.layoutInflater = LayoutInflater.from(context);
        // edit_template replaces this dialog with a new one on each call.
        template_rename_dialog = new Dialog(mainVoiceActivity);

    }

    @Override
    public Voice_Prescription_Sub_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.voice_prescription_sub_item_layout, parent, false);
        return new Voice_Prescription_Sub_Adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Voice_Prescription_Sub_Adapter.ViewHolder holder, final int position) {
        // Hint and text carry a 1-based prefix, e.g. position 0 with hint "Dose" shows "1. Dose".
        holder.sub_items.setHint((position + 1) + ". " + data.get(position).getHint());
        holder.sub_items.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
        holder.sub_items.setTypeface(AppGlobals.fontTypeface);
        holder.line_number.setText(data.get(position).getLine_number());
        try {
            // An empty value leaves only the hint visible. Otherwise the first character is
            // upper-cased, so value "tablet" at position 2 shows "3. Tablet".
            if (!data.get(position).getKey_value().equalsIgnoreCase("")) {
                String value = data.get(position).getKey_value();
                holder.sub_items.setText((position + 1) + ". " + String.valueOf(value.charAt(0)).toUpperCase() + value.subSequence(1, value.length()));
            } else {
                holder.sub_items.setText("");
            }
            if(is_clickable){
                holder.sub_items.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
            }else {
                holder.sub_items.setTextColor(context.getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
        holder.sub_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.sub_items);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_template_edit:
                                // position is the bind-time index captured by this listener, not a
                                // fresh lookup.
                                edit_template(data.get(position).getKey_value(), position);
                                return true;
                            case R.id.action_template_delete:
                                // A Symptoms row with a non-empty template name deletes that
                                // template everywhere, not just this row. On every delete path
                                // removeBlankTitles runs, and then callFinalMethod.
                                if (data.get(position).getKey_name().equalsIgnoreCase("Symptoms")) {
                                    String symptom_name = data.get(position).getTemplate_name();
                                    if (!symptom_name.equalsIgnoreCase("")) {
                                        // Calls deleteTemplateWiseData once for each index of
                                        // prescription_main_list, passing the template name and
                                        // that index.
                                        for (int i = 0; i < mainVoiceActivity.prescription_main_list.size(); i++) {
                                            mainVoiceActivity.deleteTemplateWiseData(symptom_name, i);
                                        }
                                        mainVoiceActivity.removeBlankTitles();
                                    } else {
                                        data.remove(position);
                                        mainVoiceActivity.removeBlankTitles();
                                    }
                                } else {
                                    data.remove(position);
                                    mainVoiceActivity.removeBlankTitles();
                                }
                                mainVoiceActivity.callFinalMethod();
                                return true;

                            default:
                                return true;
                        }
                    }
                });
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        is_clickable = false;
                        // Rebinding with the flag cleared brings this row back to black text.
                        notifyItemChanged(position, holder.sub_items);
                    }
                });
                // The flag is set before the rebind so that onBindViewHolder picks the highlight
                // color while the popup is shown.
                is_clickable = true;
                notifyItemChanged(position, holder.sub_items);
                popup.show(); //showing popup menu

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sub_items;
        TextView line_number;

        public ViewHolder(View item) {
            super(item);
            sub_items = item.findViewById(R.id.sub_items);
            line_number = item.findViewById(R.id.line_numbers);
        }
    }

    public void edit_template(String title, int item_position) {
        template_rename_dialog = new Dialog(mainVoiceActivity);
        template_rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_rename_dialog.setContentView(R.layout.update_voice_prescription_template);
        update_text = template_rename_dialog.findViewById(R.id.update_text);
        TextView update_button = template_rename_dialog.findViewById(R.id.update_template);
        update_text.setText(title);
        // Focus goes to the text field so the keyboard forced open below types into it.
        update_text.requestFocus();
        position = item_position;
        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open. The dismiss listener hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        template_rename_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // Restarts phonic input, pairing with the "stop" call made before the dialog is
                // shown. This also runs when update dismisses the dialog.
                mainVoiceActivity.phonicStart("start");
            }
        });

        mainVoiceActivity.phonicStart("stop");
        template_rename_dialog.show();
        // The window background and width are set after show().
        template_rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        template_rename_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void update() {
        // The in-memory row and the stored copy both get the same new text, looked up by
        // main_list_position and position.
        data.get(position).setKey_value(update_text.getText().toString());
        // Reads the whole stored list, changes one value, and writes the whole list back under the
        // same key. If the stored list lacks either index, this throws.
        ArrayList<SpeechDataModel> get_offline_main_list = Util.get_string_to_list("voice_offline_data", new TypeToken<ArrayList<SpeechDataModel>>() {
        }.getType(), context);
        ArrayList<SpeechDataModel> offline_list = get_offline_main_list.get(main_list_position).getKey_list();
        offline_list.get(position).setKey_value(update_text.getText().toString());
        get_offline_main_list.get(main_list_position).setKey_list(offline_list);
        Util.set_list_to_string("voice_offline_data", get_offline_main_list, new TypeToken<ArrayList<SpeechDataModel>>() {
        }.getType(), context);
        // Dismissing fires the onDismiss listener set in edit_template, which hides the keyboard
        // and restarts phonic input.
        template_rename_dialog.dismiss();
        mainVoiceActivity.callFinalMethod();
    }
}
