package com.zenralix.mbroadcast.thinappthirtyone.printer.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest Wi-Fi scan results (Wi-Fi printers show up as networks there). The screens
 * register it for SCAN_RESULTS_AVAILABLE_ACTION while they are resumed. getScanResults() returns
 * the one list it keeps up to date, so a holder of that list sees later scans too.
 */
public class WifiScanner extends BroadcastReceiver {

    private final List<ScanResult> scanResults = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
            synchronized (scanResults) {
                scanResults.clear();
                if (results != null) {
                    scanResults.addAll(results);
                }
            }
        }
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }
}
