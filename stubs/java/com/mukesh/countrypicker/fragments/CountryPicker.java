// Stand-in for the country picker library (com.mukesh.countrypicker, not served by any registry):
// a dialog listing a few countries with their dial codes; a tap tells the listener the name, ISO
// code, dial code and flag drawable (the app's drawable flag_<iso code>, 0 when it has none).
package com.mukesh.countrypicker.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;

public class CountryPicker extends DialogFragment {

    /** name, ISO code, dial code */
    private static final String[][] COUNTRIES = {
            {"India", "IN", "+91"},
            {"Nepal", "NP", "+977"},
            {"Bangladesh", "BD", "+880"},
            {"United Arab Emirates", "AE", "+971"},
            {"United Kingdom", "GB", "+44"},
            {"United States", "US", "+1"},
    };

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        }
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][0] + " (" + COUNTRIES[i][2] + ")";
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    String[] country = COUNTRIES[position];
                    int flag = getResources().getIdentifier("flag_" + country[1].toLowerCase(),
                            "drawable", getActivity().getPackageName());
                    listener.onSelectCountry(country[0], country[1], country[2], flag);
                }
            }
        });
        return listView;
    }
}
