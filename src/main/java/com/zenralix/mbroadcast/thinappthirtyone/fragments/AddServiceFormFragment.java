package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddService;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDAddAppointmentService;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONObject;

/**
 * The new-service form of AddService: name, price and slot duration in minutes, sent as
 * add_appointment_service. The new service then gets its staff, categories and addresses, one
 * step each (AddServiceStaffFragment first).
 */
public class AddServiceFormFragment extends Fragment implements WSEventListener {

    EditText service_name, service_price, service_duration;
    Button save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_service_form, container, false);
        service_name = (EditText) view.findViewById(R.id.service_name);
        service_price = (EditText) view.findViewById(R.id.service_price);
        service_duration = (EditText) view.findViewById(R.id.service_duration);
        save = (Button) view.findViewById(R.id.save);
        ((AddService) getActivity()).setTitle(getString(R.string.add_service));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = service_name.getText().toString().trim();
                String price = service_price.getText().toString().trim();
                String duration = service_duration.getText().toString().trim();
                if (name.equals("")) {
                    service_name.setError(getString(R.string.enter_service_name));
                } else if (price.equals("")) {
                    service_price.setError(getString(R.string.enter_service_price));
                } else if (duration.equals("") || Integer.parseInt(duration) <= 0) {
                    service_duration.setError(getString(R.string.enter_service_duration));
                } else {
                    add_service(name, price, duration);
                }
            }
        });
        return view;
    }

    public void add_service(String name, String price, String duration) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddAppointmentService();
        cmd.addData("name", name);
        cmd.addData("price", price);
        cmd.addData("service_slot_duration", duration);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                int serviceId = new JSONObject(networkResponse.respStr).getJSONObject("data").getInt("service_id");
                AddServiceStaffFragment fragment = new AddServiceStaffFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("ID", serviceId);
                fragment.setArguments(bundle);
                Util.loadFragment(getActivity(), R.id.addserviceFragContainer, fragment, true);
            } else {
                Util.showCenteredToast(getActivity(), networkResponse.getMessage());
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }
}
