package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ActiveUserActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ActiveUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices logged in to the account, one row each (user, mobile, device, login time, status).
 * An active row's logout button asks the activity for an OTP; once it is sent the activity calls
 * generateOTP, whose dialog hands the typed OTP back to the activity's logout_from_device.
 */
public class ActiveUserAdapter extends RecyclerView.Adapter<ActiveUserAdapter.ViewHolder> {

    private ActiveUserActivity activity;
    public List<ActiveUser> feedItemList;
    public Dialog dialog;
    /**
     * The row whose logout was asked for; the OTP dialog logs this one out.
     */
    private int selectedPosition = -1;

    public ActiveUserAdapter(Context context, ArrayList<ActiveUser> feedItemList, ActiveUserActivity activity) {
        this.feedItemList = feedItemList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_user_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ActiveUser user = feedItemList.get(position);
        holder.txtname.setText(user.getActive_user_name());
        holder.txtmobile.setText(user.getActive_user_mobile());
        holder.txtdevice.setText(user.getMobile_brand() + " " + user.getMobile_model());
        holder.txtdatetime.setText(user.getLogin_datetime());
        holder.txtstatus.setText(user.getIs_active());
        holder.btnlogout.setVisibility("INACTIVE".equalsIgnoreCase(user.getIs_active()) ? View.GONE : View.VISIBLE);
        holder.btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                activity.send_login_verification_otp(user.getLogin_stats_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    /**
     * Shows the OTP dialog for the row whose logout was asked for.
     */
    public void generateOTP() {
        if (selectedPosition < 0 || selectedPosition >= feedItemList.size()) {
            return;
        }
        final int position = selectedPosition;
        final String loginStatsId = feedItemList.get(position).getLogin_stats_id();
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.active_user_otp_dialog);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edtotp);
        Button btnverify = (Button) dialog.findViewById(R.id.btnverify);
        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtotp.getText().toString().trim();
                if (otp.length() == 0) {
                    Toast.makeText(activity, "Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    activity.logout_from_device(loginStatsId, otp, position);
                }
            }
        });
        dialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtname, txtmobile, txtdevice, txtdatetime, txtstatus;
        Button btnlogout;

        public ViewHolder(View itemView) {
            super(itemView);
            txtname = (TextView) itemView.findViewById(R.id.txtname);
            txtmobile = (TextView) itemView.findViewById(R.id.txtmobile);
            txtdevice = (TextView) itemView.findViewById(R.id.txtdevice);
            txtdatetime = (TextView) itemView.findViewById(R.id.txtdatetime);
            txtstatus = (TextView) itemView.findViewById(R.id.txtstatus);
            btnlogout = (Button) itemView.findViewById(R.id.btnlogout);
        }
    }
}
