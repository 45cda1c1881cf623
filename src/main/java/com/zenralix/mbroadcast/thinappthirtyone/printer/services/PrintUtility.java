package com.zenralix.mbroadcast.thinappthirtyone.printer.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.printer.ObservableSingleton;
import com.zenralix.mbroadcast.thinappthirtyone.printer.PrinterSelectionActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a PDF on a Wi-Fi printer. print(File) opens the printer selection screen for result
 * (REQUEST_SELECT_PRINTER); the host activity's onActivityResult then calls
 * getPrinterConfigAndPrint() after RESULT_PRINTER_SELECTED, or onPrintCancelled() after
 * RESULT_SELECTION_CANCELLED. The document goes to Android's print service; once it has been
 * handed over, the PrintCompleteService gets onMessage(MSG_PRINT_WRITTEN) and answers with
 * completePrintJob(). The end of every print reaches the observers attached to the shared
 * Observable through update().
 */
public class PrintUtility {

    public static final int REQUEST_SELECT_PRINTER = 1000;
    public static final int REQUEST_PRINT = 999;
    public static final int RESULT_PRINTER_SELECTED = 1001;
    public static final int RESULT_SELECTION_CANCELLED = 1002;
    public static final int MSG_PRINT_WRITTEN = 1;

    /** Where the selection screen keeps the chosen printer (its Wi-Fi network name). */
    public static final String PREFS_PRINTER = "printer_config";
    public static final String KEY_PRINTER_NAME = "printer_name";

    private final Activity mActivity;
    private final PrintCompleteService mPrintCompleteService;
    private final WifiManager mWifiManager;
    private final WifiScanner mWifiScanner;
    private List<ScanResult> mScanResults;
    private File mFile;

    public PrintUtility(Activity activity, WifiManager wifiManager, WifiScanner wifiScanner) {
        this(activity, null, wifiManager, wifiScanner);
    }

    public PrintUtility(Activity activity, PrintCompleteService printCompleteService,
                        WifiManager wifiManager, WifiScanner wifiScanner) {
        mActivity = activity;
        mPrintCompleteService = printCompleteService;
        mWifiManager = wifiManager;
        mWifiScanner = wifiScanner;
    }

    public void setScanResults(List<ScanResult> scanResults) {
        mScanResults = scanResults;
    }

    /**
     * Keeps the file and lets the user pick a printer among the Wi-Fi networks of the last scan.
     * A missing file ends the print at once with updateObserver(false).
     */
    public void print(File file) {
        if (file == null || !file.exists()) {
            mFile = null;
            ObservableSingleton.getInstance().notifyObservers(false);
            return;
        }
        mFile = file;
        ArrayList<String> printers = new ArrayList<>();
        List<ScanResult> results = mScanResults != null ? mScanResults : mWifiScanner.getScanResults();
        synchronized (results) {
            for (ScanResult result : results) {
                if (result.SSID != null && !result.SSID.isEmpty() && !printers.contains(result.SSID)) {
                    printers.add(result.SSID);
                }
            }
        }
        Intent intent = new Intent(mActivity, PrinterSelectionActivity.class);
        intent.putStringArrayListExtra(PrinterSelectionActivity.EXTRA_PRINTERS, printers);
        mActivity.startActivityForResult(intent, REQUEST_SELECT_PRINTER);
    }

    /**
     * Prints the kept file on the printer chosen on the selection screen. Does nothing when no
     * print is waiting (the activity and its fragment each have a PrintUtility and both are called).
     */
    public void getPrinterConfigAndPrint() {
        if (mFile == null) {
            return;
        }
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_PRINTER, Context.MODE_PRIVATE);
        String printerName = prefs.getString(KEY_PRINTER_NAME, null);
        if (printerName == null) {
            onPrintCancelled();
            return;
        }
        try {
            PrintManager printManager = (PrintManager) mActivity.getSystemService(Context.PRINT_SERVICE);
            PrintJob printJob = printManager.print(mFile.getName() + " (" + printerName + ")",
                    new FileDocumentAdapter(mFile),
                    new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
            if (printJob == null) {
                failed();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), mActivity);
            failed();
        }
    }

    /**
     * The document has been handed over: the print is complete.
     */
    public void completePrintJob() {
        mFile = null;
        Toast.makeText(mActivity, R.string.print_completed, Toast.LENGTH_SHORT).show();
        ObservableSingleton.getInstance().notifyObservers();
    }

    /**
     * The user cancelled (the printer choice or the printing itself): the kept file is dropped.
     */
    public void onPrintCancelled() {
        mFile = null;
        Toast.makeText(mActivity, R.string.print_cancelled, Toast.LENGTH_SHORT).show();
        ObservableSingleton.getInstance().notifyObservers();
    }

    private void failed() {
        mFile = null;
        Toast.makeText(mActivity, R.string.print_failed, Toast.LENGTH_SHORT).show();
        ObservableSingleton.getInstance().notifyObservers();
    }

    private void written() {
        if (mPrintCompleteService != null) {
            mPrintCompleteService.onMessage(MSG_PRINT_WRITTEN);
        } else {
            completePrintJob();
        }
    }

    /**
     * Hands the PDF file as it is to the print service.
     */
    private class FileDocumentAdapter extends PrintDocumentAdapter {
        private final File file;
        private boolean isWritten = false;

        FileDocumentAdapter(File file) {
            this.file = file;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback,
                             Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(destination.getFileDescriptor());
                byte[] buffer = new byte[8192];
                long total = file.length();
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    ObservableSingleton.getInstance()
                            .notifyObserversProgress(total > 0 ? (int) (done * 100 / total) : 100);
                }
                isWritten = true;
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mActivity);
                callback.onWriteFailed(e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), mActivity);
                }
            }
        }

        @Override
        public void onFinish() {
            if (isWritten) {
                written();
            } else if (mFile != null) {
                onPrintCancelled();
            }
        }
    }
}
