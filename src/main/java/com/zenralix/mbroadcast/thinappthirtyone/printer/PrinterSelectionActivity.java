package com.zenralix.mbroadcast.thinappthirtyone.printer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintUtility;

import java.util.ArrayList;

/**
 * The printer selection screen PrintUtility opens: it lists the Wi-Fi printers of the last scan.
 * A tap keeps that printer as the one to print on and answers RESULT_PRINTER_SELECTED; leaving
 * without a choice answers RESULT_SELECTION_CANCELLED.
 */
public class PrinterSelectionActivity extends AppCompatActivity {

    public static final String EXTRA_PRINTERS = "printers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_selection);
        setResult(PrintUtility.RESULT_SELECTION_CANCELLED);

        ArrayList<String> printers = getIntent().getStringArrayListExtra(EXTRA_PRINTERS);
        if (printers == null) {
            printers = new ArrayList<>();
        }
        final ArrayList<String> printerList = printers;
        ListView listView = (ListView) findViewById(R.id.printer_list);
        TextView emptyView = (TextView) findViewById(R.id.printer_empty);
        listView.setEmptyView(emptyView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, printerList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences(PrintUtility.PREFS_PRINTER, Context.MODE_PRIVATE).edit()
                        .putString(PrintUtility.KEY_PRINTER_NAME, printerList.get(position))
                        .commit();
                setResult(PrintUtility.RESULT_PRINTER_SELECTED);
                finish();
            }
        });
    }
}
