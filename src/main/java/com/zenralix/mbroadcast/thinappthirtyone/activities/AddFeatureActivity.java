/*
 * Lists purchasable app features in a two-column grid, lets the user select some, keeps a running
 * price total and hands the selection to a payment screen. setprice adds or removes one feature
 * per call and keeps baseprice, both price labels and list2 in step. It also shows the selected
 * items in a horizontal strip above a pay bar. The pay button confirms the total, stores list2 in
 * AppGlobals and starts AppSettingPaymentActivity. onResume checks a flag in AppGlobals to reload
 * the features and clear the selection.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.FeatureAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AppFeatureModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_app_features_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.ResponseAppFeature;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

public class AddFeatureActivity extends BaseActivity implements WSEventListener {
    TextView header,txtaddon,txthead;
    ImageView txtpay, back;
    FeatureAdapter adapter;
    GridLayoutManager mLayoutManager4;
    RelativeLayout rlpay;
    /**
     * Sum of the prices of the selected features, shown in both price labels; it starts at 0.
     */
    int baseprice = 0;
    TextView txtprice, txtprice2;
    LinearLayoutManager manager;
    RecyclerView recaddon, recFeatures;
    /**
     * list2 holds the user's selection, while list holds every feature returned by the server.
     */
    ArrayList<AppFeatureModel> list2 = new ArrayList<>();
    ArrayList<AppFeatureModel> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.add_features);
        recFeatures = (RecyclerView) findViewById(R.id.recFeatures);
        recaddon = (RecyclerView) findViewById(R.id.recaddon);
        back = (ImageView) findViewById(R.id.back);
        header = (TextView) findViewById(R.id.header);
        txthead = (TextView) findViewById(R.id.txtheader);
        txtprice = (TextView) findViewById(R.id.txtprice);
        txtprice2 = (TextView) findViewById(R.id.txtprice2);
        txtaddon = (TextView)findViewById(R.id.txtaddon);
        txtpay=(ImageView)findViewById(R.id.txtpay) ;
        rlpay=(RelativeLayout)findViewById(R.id.rlpay) ;
        // Two columns, scrolling vertically, for the full feature grid.
        mLayoutManager4 = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Horizontal strip that shows only the selected features.
        manager = new LinearLayoutManager(AddFeatureActivity.this,LinearLayoutManager.HORIZONTAL,false);
        txtprice.setText(baseprice + "");
        txtprice2.setText(baseprice + "");
        recFeatures.setLayoutManager(mLayoutManager4);
        recaddon.setLayoutManager(manager);
        txtpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // With a total of 0, for example when nothing is selected, tapping pay does
               // nothing.
               if(baseprice>0)
            {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(AddFeatureActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(AddFeatureActivity.this);
                }
                // Example: two features priced 50 and 30 give "Pay 80 rupees for adding 2
                // features".
                builder.setTitle("Make Payment")
                        .setMessage("Pay " +baseprice  + " rupees for adding "+list2.size()+" features")
                        .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The selection travels through AppGlobals, not the intent. The
                                // extras carry the price as a string, zero SMS and storage, and
                                // recharge_for "feature".
                                AppGlobals.setFeature_id_list(list2);
                                Intent i= new Intent(AddFeatureActivity.this,AppSettingPaymentActivity.class);
                                i.putExtra("price",baseprice+"");
                                i.putExtra("total_sms","0");
                                i.putExtra("total_storage","0");
                                i.putExtra("recharge_for","feature");
                                i.putExtra("remark", "");
                                i.putExtra("name",getString(R.string.app_name));
                                i.putExtra("email","info@payments.example");
                                startActivity(i);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(R.drawable.buy)
                        .show();
            }
            }
        });
        get_app_features_list();
    }

    @Override
    protected void onResume() {
        // returning from a completed payment: reload features and reset the selection
        if(AppGlobals.razerpaySmsBack==5)
        {
            // The flag is reset first, so later resumes do not reload again.
            AppGlobals.razerpaySmsBack=0;
            get_app_features_list();
            rlpay.setVisibility(View.GONE);
            baseprice = 0;
            txtprice.setText(baseprice + "");
            txtprice2.setText(baseprice + "");
            list2.clear();
        }
        super.onResume();
    }

    /**
     * addnot 1 adds the feature's price and appends it to list2; any other value subtracts the
     * price and removes the feature. getPrice must parse as an int, or a NumberFormatException is
     * thrown. Example: 0, add 50 → 50, add 30 → 80, remove 50 → 30.
     */
    public void setprice(AppFeatureModel mnpdata, int addnot) {
        if (addnot == 1) {
            baseprice =baseprice+ Integer.parseInt(mnpdata.getPrice());
            txtprice.setText(baseprice + "");
            txtprice2.setText(baseprice + "");
            list2.add(mnpdata);

        } else {

                baseprice =baseprice- Integer.parseInt(mnpdata.getPrice());
                txtprice.setText(baseprice + "");
                txtprice2.setText(baseprice + "");
                // Removes the first element equal to mnpdata.
                list2.remove(mnpdata);

        }
        // A new strip adapter in mode 2 is built only while something is selected; once the
        // selection is empty, only the pay bar is hidden.
        if(list2.size()>0)
        {
            adapter = new FeatureAdapter(this, list2,2);
            recaddon.setAdapter(adapter);
            rlpay.setVisibility(View.VISIBLE);
        } else {
            rlpay.setVisibility(View.GONE);

        }
    }

    /**
     * No progress dialog is shown here; the reply is handled in onWSResultEvent with the action
     * "get_app_features_list".
     */
    public void get_app_features_list() {
        Cmd cmd = new CMD_get_app_features_list();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppFeature.class, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both progress dialogs are dismissed on every reply, whether it succeeded or not.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (response.isSuccess()) {
            if (response.action.equals("get_app_features_list")) {

                list.clear();
                try {
                    ResponseAppFeature obj = (ResponseAppFeature) response.data;
                    // A reply with an empty list sets no new adapter on recFeatures.
                    if (obj.getList().size() > 0) {
                            for (AppFeatureModel model : obj.getList()) {
                                list.add(model);
                            }
                        // Mode 1 is used for the full grid, and mode 2 for the selected strip in
                        // setprice.
                        adapter = new FeatureAdapter(this, list,1);
                        recFeatures.setAdapter(adapter);
                        }
                    }catch (Exception e){

                    }
            }
        }
    }


}
