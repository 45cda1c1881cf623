/*
 * Shows a step's tags as chips that switch between an unselected RelativeLayout and a selected
 * CardView, storing "YES" or "NO" on each model so the choice survives rebinding. A long press
 * opens a popup: both delete and edit call tabCategoryStepsAdapter.tab_manage_step_tag with
 * step_id, the tag id, the row position and step_position, and edit first collects a new title in
 * a full-screen dialog. getFilter narrows data to tags whose titles match any word of the query,
 * always searching mArrayList, the list passed to the constructor. cancel_dialog and updateAdapter
 * let the caller close that dialog and refresh the list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class TabCategoryStepsTagAdapter  extends RecyclerView.Adapter<TabCategoryStepsTagAdapter.ViewHolder>
        implements Filterable {
    /**
     * The list currently shown; the filter replaces it, while mArrayList keeps the full set.
     * Filtered lists hold the same model objects, so selection flags set here also change them in
     * mArrayList.
     */
    public ArrayList<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<TabDataModal> mArrayList;
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    Dialog tag_update_dialog;
    String step_id;
    /**
     * Assigned only when the edit dialog opens, and used by that dialog's button handlers.
     */
    InputMethodManager imm;
    /**
     * Position of the owning step in the parent adapter, passed through to tab_manage_step_tag.
     */
    int step_position;
    public TabCategoryStepsTagAdapter(Context context, ArrayList<TabDataModal> data,TabCategoryStepsAdapter tabCategoryStepsAdapter,String step_id,int step_position) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.step_id=step_id;
        this.step_position=step_position;
        this.layoutInflater = LayoutInflater.from(context);
        this.tabCategoryStepsAdapter=tabCategoryStepsAdapter;
    }

    @Override
    public TabCategoryStepsTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_steps_tag_layout, parent,false);
        TabCategoryStepsTagAdapter.ViewHolder viewHolder= new TabCategoryStepsTagAdapter.ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final TabCategoryStepsTagAdapter.ViewHolder holder, final int position) {
        // Both chip states show the same title, so toggling only swaps which container is visible.
        holder.txttags.setText(data.get(position).getTag_title());
        holder.txttags_selected.setText(data.get(position).getTag_title());
        // Mutates the row's own copy of the background drawable, so each bind gives the chip a new random
        // border colour and the colour changes on every rebind.
        GradientDrawable background=(GradientDrawable)holder.rlbg.getBackground().getCurrent().mutate();
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        background.setStroke(2, color);
        holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.rlbg);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());
                Menu menu = popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if(id == R.id.action_tag_delete){
                            // Delete is handed straight to the parent adapter with this row's tag
                            // id; this adapter does not change data itself.
                            tabCategoryStepsAdapter.tab_manage_step_tag(step_id,"DELETE","",data.get(position).getTag_id(),position,step_position);
                        }
                        if(id == R.id.action_tag_edit){
                            tag_update_dialog = new Dialog(context);
                            tag_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            tag_update_dialog.setContentView(R.layout.tab_update_tag);
                            RelativeLayout dialog_cancel=(RelativeLayout)tag_update_dialog.findViewById(R.id.close_dialog);
                            final EditText update_step_tags=(EditText)tag_update_dialog.findViewById(R.id.update_step_tags);
                            TextView update_tag=(TextView)tag_update_dialog.findViewById(R.id.update_tag);
                            // The field is filled with the chip's current text, and the cursor is
                            // placed at its end.
                            update_step_tags.setText(holder.txttags.getText().toString());
                            update_step_tags.setSelection(holder.txttags.getText().toString().length());
                            update_tag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String tag_name=update_step_tags.getText().toString();
                                    // Only an exactly empty field is refused; a name made only of
                                    // spaces is passed on.
                                    if(tag_name.equalsIgnoreCase("")){
                                        update_step_tags.setError("Please enter tag name");
                                    }else{
                                        // Toggles the soft keyboard, which was forced open when
                                        // the dialog appeared, before the update request is sent.
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        tabCategoryStepsAdapter.tab_manage_step_tag(step_id,"UPDATE",tag_name,data.get(position).getTag_id(),position,step_position);
                                    }

                                }
                            });
                            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The context must be a TabActivity here, or the cast throws.
                                    boolean isKeyboardShowing=Util.isKeyboardVisible((TabActivity) context);
                                    if(isKeyboardShowing){
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        tag_update_dialog.cancel();
                                    }else{
                                        tag_update_dialog.cancel();
                                    }
                                }
                            });
                            tag_update_dialog.show();
                            // imm is set only after the listeners above are attached; they can
                            // only run on a later tap, by which time it is assigned.
                            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            // A transparent, full-screen window lets the dialog layout draw its
                            // own background and placement.
                            tag_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            tag_update_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;
            }
        });
        // The listeners use the position captured at bind time to index data, so the flag goes to
        // the row that was bound here.
        holder.rlbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    holder.rlbg.setVisibility(View.GONE);
                    holder.rlbg_selected.setVisibility(View.VISIBLE);
                    data.get(position).setTag_selected("YES");
            }
        });
        holder.rlbg_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.rlbg_selected.setVisibility(View.GONE);
                data.get(position).setTag_selected("NO");
            }
        });
        // Restores the stored state on every bind, because a reused holder may still show the
        // previous row's chip state.
        if(data.get(position).getTag_selected().equalsIgnoreCase("YES")){
            holder.rlbg.setVisibility(View.GONE);
            holder.rlbg_selected.setVisibility(View.VISIBLE);
        }else{
            holder.rlbg.setVisibility(View.VISIBLE);
            holder.rlbg_selected.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags,txttags_selected;
        RelativeLayout rlbg;
        CardView rlbg_selected;
        public ViewHolder(View itemView) {
            super(itemView);
            txttags=(TextView)itemView.findViewById(R.id.txttags);
            txttags_selected=(TextView)itemView.findViewById(R.id.txttags_selected);
            rlbg=(RelativeLayout) itemView.findViewById(R.id.rlbg);
            rlbg_selected=(CardView)itemView.findViewById(R.id.rlbg_selected);
        }
    }
    /**
     * A new Filter is built on each call. Its background step reads only mArrayList, and its
     * result is published to data.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<TabDataModal> result = data;
                try {
                String charString = charSequence.toString();

                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // Words are matched separately and combined with OR: "cold fever" keeps rows
                    // whose title contains "cold", then rows containing "fever" that were not
                    // already kept, ignoring case.
                    String[] parts = charString.split("\\s+");
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();
                    for (int i = 0; i < parts.length; i++) {
                        for (TabDataModal row : mArrayList) {
                            if (row.getTag_title().toLowerCase().contains(parts[i].toLowerCase())) {
                                boolean isExists = false;
                                // From the second word onward, a matching row is skipped if it
                                // was already kept for an earlier word.
                                if (i > 0) {
                                    for (TabDataModal row1 : filteredList) {
                                        if (row1 == row) {
                                            isExists = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isExists) {
                                    filteredList.add(row);
                                }
                            }
                        }
                    }
                    result = filteredList;
                }
                } catch (Exception ex) {
                    Toast.makeText(context,""+ex,Toast.LENGTH_SHORT).show();
            }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering only builds the list on a background thread; data is assigned
                // here on the UI thread, right before the notify below.
                data = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * The dialog exists only after a first edit, so the null check covers the case where no edit
     * has happened.
     */
    public void cancel_dialog(){
        if(tag_update_dialog!=null){
            tag_update_dialog.cancel();
        }
    }
    /**
     * Refreshes every row from data as it is now, for example after the parent adapter has changed
     * the models.
     */
    public void updateAdapter(){
        notifyDataSetChanged();
    }
}
