package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineMainList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observable;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintUtility;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.WifiScanner;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService,
        Observer, PrintFragmentCommunicator {
    ImageView height_web_img;
    ImageView circumference_web_img;
    ImageView weight_web_img;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    Bundle bundle;
    String fileName;
    private Activity mActivity;
    Dialog mPrintDialog;
    SharedPreferences mSharedPrefs;
    SharedPreferences mSharedPrefs2;
    private WifiManager mWifiManager;
    private WifiScanner mWifiScanner;
    RecyclerView main_prescription_recycle;
    TransferObserver observer;
    RelativeLayout tab_parent_layout;
    Dialog template_dialog;
    TransferUtility transferUtility;
    Dialog zoom_dialog;
    static PrintUtility mPrintUtility;
    static Observable mObservable;
    ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    ArrayList<VaccineSubList> pres_vaccine_list = new ArrayList<>();
    ArrayList<VaccineMainList> vaccineList = new ArrayList<>();
    ArrayList<String> prescription_path = new ArrayList<>();
    String pres_catg_id = "1";
    String category_name = "Symptoms";
    boolean back_pressed = true;

    public void GenerateMainPrescription() {
        try {

            // Each entry's array_string is set from only the last JSONArray in its list, since
            // every pass of the inner loop overwrites my_string; an entry with an empty list gets
            // null.
            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                String my_string = null;
                ArrayList<JSONArray> array_list = main_gen_pres_temp_list.get(i).getArrayList();
                for (int j = 0; j < array_list.size(); j++) {
                    JSONArray my_template_array = array_list.get(j);
                    JSONObject my_template = new JSONObject();
                    try {
                        // A put that throws is only printed, so my_string still becomes "{}" for
                        // that pass.
                        my_template.put("template_array", my_template_array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    my_string = my_template.toString();
                }
                main_gen_pres_temp_list.get(i).setArray_string(my_string);
            }
            // The list is saved offline after every entry has its array_string set, so the saved
            // copy holds the serialized templates.
            Util.tab_save_prescription_offline_data(main_gen_pres_temp_list, getActivity());
            // A new adapter is built on each call rather than updating the old one, so the list
            // always shows the current main_gen_pres_temp_list.
            TabMainPrescriptionAdapter = new TabMainPrescriptionAdapter(getActivity(), new ArrayList<>(), main_gen_pres_temp_list,
                    TabPrescriptionFragment.this, bundle, mSharedPrefs, mSharedPrefs2);
            main_prescription_recycle.setAdapter(TabMainPrescriptionAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    private void beginUpload() {
        String file_path = null;
        // With more than one path the upload uses the combined file tab_prescription.pdf under
        // /Tablet; with exactly one it uploads that path as is. An empty list throws
        // IndexOutOfBoundsException at get(0).
        if (prescription_path.size() > 1) {
            String storage_path = Environment.getExternalStorageDirectory() + "/Tablet";
            if (!new File(storage_path).exists()) {
                new File(storage_path).mkdirs();
            }
            file_path = storage_path + "/tab_prescription.pdf";
        } else {
            file_path = prescription_path.get(0);
        }
        File myFile = new File(file_path);

        // The key joins a timestamp, a random fraction and the extension, e.g.
        // "image/05_03_2020_14_07_09_0.4821.pdf".
        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String secondsId = String.valueOf(Math.random());
        // A name with no dot gives a single element, so the whole file name becomes the
        // "extension".
        String[] fileExtn = myFile.getName().split("\\.");
        fileName = "image/" + timeStamp + "_" + secondsId + "." + fileExtn[fileExtn.length - 1];

        if (fileName == null) {
            Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + metadata.getContentType());
        // The upload goes to the "mengage" bucket under fileName, and the same key is also stored
        // as user metadata.
        observer = transferUtility.upload("mengage", fileName, myFile, metadata.clone());
        observer.setTransferListener(new UploadListener());
    }

    public void prescription_template_dialog() {
        //Dialog window for Complete prescription template creation
        template_dialog = new Dialog(getActivity());
        template_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_dialog.setContentView(R.layout.tab_prescription_template);
        EditText template_name = (EditText) template_dialog.findViewById(R.id.prescription_template_name);
        CardView cancel_dialog = (CardView) template_dialog.findViewById(R.id.cancel_dailog);
        CardView accept_template = (CardView) template_dialog.findViewById(R.id.done_dialog);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Cancel the prescription template dialog window
                template_dialog.cancel();
            }
        });
        accept_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole current prescription list is turned into one string and saved as a
                // template under the typed name.
                String pres_string = Util.convert_list_to_string(main_gen_pres_temp_list, getActivity());
                // "0" is passed with the "ADD" action as the id, since the template does not exist
                // yet.
                tab_manage_prescription_type(template_name.getText().toString(), pres_string, "ADD", "0");
            }
        });
        template_dialog.show();
        // Color 0 is fully transparent, so only the layout's own background shows behind the
        // dialog.
        template_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        template_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void select_template(int position) {
        //Add Selected template to the template list
        String my_template = pres_temp_list.get(position).getTemplate_array();
        // This local pres_catg_id hides the field of the same name, so the field is left
        // unchanged.
        String pres_catg_id = pres_temp_list.get(position).getPres_catg_id();
        String pres_sub_catg_id = pres_temp_list.get(position).getPres_sub_catg_id();
        String pres_catg_name = pres_temp_list.get(position).getPres_catg_name();
        String pres_subcatg_name = pres_temp_list.get(position).getPres_sub_catg_name();
        String template_alias_name = pres_temp_list.get(position).getTemplate_alias_name();

        add_template_prescription(my_template, pres_catg_id, pres_sub_catg_id, pres_catg_name, pres_subcatg_name, pres_temp_list.get(position).getTemplate_name(), pres_temp_list.get(position).getTemplate_id(), template_alias_name);
    }

    public void setWebViewContent(WebView mWebView) {
        // From API 21 on, WebView draws only the visible part unless this is turned on; it must be
        // called before any WebView is created to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        // Network image loads are blocked, so pages only show images that do not come over the
        // network.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setNeedInitialFocus(false);
        mWebView.getSettings().setSaveFormData(false);
        // Scale 1 together with overview mode and a wide viewport zooms the page out to fit the
        // whole width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void add_vaccine_prescripton(int index, int pos) {
        // The vaccine list is cleared unless some entry already has category "5", so a new vaccine
        // starts a new list when no vaccine category is in the prescription.
        if (main_gen_pres_temp_list.size() == 0) {
            pres_vaccine_list.clear();
        } else {
            // Clear the vaccine list when no vaccine category entry is present
            boolean refresh = true;
            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("5")) {
                    refresh = false;
                    break;
                } else {
                    refresh = true;
                }
            }
            if (refresh) {
                pres_vaccine_list.clear();
            }
        }
        // index and pos must be valid for vaccineList and its sub list, or get throws.
        pres_vaccine_list.add(vaccineList.get(index).getList().get(pos));
        // The entry is added with the fragment's current category id and name, not a fixed vaccine
        // category.
        add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
    }

    public void remove_vaccine_prescription(int id) {
        if (main_gen_pres_temp_list.size() == 0) {
            pres_vaccine_list.clear();
        } else {
            boolean refresh = true;
            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("5")) {
                    refresh = false;
                    break;
                } else {
                    refresh = true;
                }
            }
            if (refresh) {
                pres_vaccine_list.clear();
            }
        }
        // Every entry with the given id is removed and the view is rebuilt after each removal.
        // Because i still goes up after remove, the element that moved into slot i is skipped.
        for (int i = 0; i < pres_vaccine_list.size(); i++) {
            if (pres_vaccine_list.get(i).getId() == id) {
                pres_vaccine_list.remove(i);
                add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
            }
        }
    }

    public void takeWebviewScreeShot(WebView mWebView, final String type) {

        // The capture runs only when the page finishes loading, so this must be called before
        // content is loaded into the WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Picture picture = view.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                // An empty picture means nothing was rendered, so no file is written and no image
                // is set.
                if (width > 0 && height > 0) {
                    view.buildDrawingCache();
                    Bitmap b = view.getDrawingCache();
                    String storage_path = Environment.getExternalStorageDirectory() + "/Tablet";
                    if (!new File(storage_path).exists()) {
                        new File(storage_path).mkdirs();
                    }
                    // All three graph types write to the same file, so each capture overwrites the
                    // one before it.
                    File myFile = new File(storage_path + "/tab_prescription_graph.png");
                    try {
                        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(myFile));
                        // Types other than Height, Weight or Circumference are still saved to disk
                        // but shown nowhere.
                        if (type.equalsIgnoreCase("Height")) {
                            height_web_img.setImageBitmap(b);
                        } else if (type.equalsIgnoreCase("Weight")) {
                            weight_web_img.setImageBitmap(b);
                        } else if (type.equalsIgnoreCase("Circumference")) {
                            circumference_web_img.setImageBitmap(b);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }
            }
        });
    }

    public static String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect on the output.
        immagex.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();
        String base64 = Base64.encodeToString(b, Base64.DEFAULT);
        return base64;
    }

    public static String convertStandardJSONString(String data_json) {
        // This removes the two-character sequences backslash-r and backslash-n, not real line
        // breaks, then unwraps objects that were quoted as strings so they parse as nested JSON.
        data_json = data_json.replaceAll("\\\\r\\\\n", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }

    public JSONArray returnJsonArray(JSONObject object) {
        JSONArray selected_tags_array = new JSONArray();
        try {
            // If "selected_tag" is missing, the error is only logged and the array is returned
            // with no placeholder, because the put below is skipped.
            JSONArray array = object.getJSONArray("selected_tag");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                selected_tags_array.put(object1);
            }
            // A placeholder tag with id "0" and title "-" is added after the selected tags;
            // returnJsonArray2 puts it first instead.
            JSONObject object1 = new JSONObject();
            object1.put("tag_id", "0");
            object1.put("template_id", "0");
            object1.put("tag_title", "-");
            selected_tags_array.put(object1);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        return selected_tags_array;

    }

    public JSONArray returnJsonArray2(JSONObject object) {
        JSONArray selected_tags_array = new JSONArray();
        try {
            JSONObject object1 = new JSONObject();
            object1.put("tag_id", "0");
            object1.put("template_id", "0");
            object1.put("tag_title", "-");
            selected_tags_array.put(object1);
            // The placeholder is put in before the lookup, so a missing "selected_tag" still
            // returns an array holding just the placeholder.
            JSONArray array = object.getJSONArray("selected_tag");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.getJSONObject(i);
                selected_tags_array.put(object2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        return selected_tags_array;

    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter=true smooths the result; for angles that are not multiples of 90 the bitmap grows
        // to hold the rotated bounds.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void createWebPagePrint(WebView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get a PrintManager instance
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            // Get a print adapter instance
            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();
            // Create a print job with name and adapter instance
            String jobName = "Invoice Document";
            PrintJob printJob = printManager.print(jobName, printAdapter, new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A5)
                    .build());
            // The status is checked right after the job is queued, so usually neither toast shows
            // and the job is still pending.
            if (printJob.isCompleted()) {
                Toast.makeText(getActivity(), getString(R.string.print_completed), Toast.LENGTH_LONG).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(getActivity(), getString(R.string.print_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void close_zoom_dialog() {
        if (zoom_dialog != null) {
            // The prescription is rebuilt before the zoom dialog closes, so changes made while
            // zoomed show in the list.
            GenerateMainPrescription();
            zoom_dialog.cancel();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        ((TabActivity) activity).mPrintFragmentCommunicator = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag of 1 set elsewhere tells the fragment to close right away; it is reset first so
        // the screen closes only once.
        if (AppGlobals.close_presription_screen == 1) {
            AppGlobals.close_presription_screen = 0;
            tab_parent_layout.setVisibility(View.VISIBLE);
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // The view has to be focusable and focused to get key events, otherwise the back key
            // listener below never fires.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // While back_pressed is false the back key is still consumed, so back
                            // does nothing on this screen.
                            if (back_pressed == true) {
                                tab_parent_layout.setVisibility(View.VISIBLE);
                                getActivity().getSupportFragmentManager().popBackStack();
                                return true;
                            } else {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            try {
                // The receiver registered here is unregistered in onPause, so it is only active
                // while the fragment is resumed.
                mActivity.registerReceiver(mWifiScanner, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                mWifiManager.startScan();
                mPrintUtility.setScanResults(mWifiScanner.getScanResults());
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering when nothing was registered throws, which is caught here.
            mActivity.unregisterReceiver(mWifiScanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is for the implementation of Observables
     **/

    @Override
    public void update() {
        try {
            if (null != mPrintDialog && mPrintDialog.isShowing()) {
                mPrintDialog.dismiss();
            }
            // The fragment detaches itself after one notification, so it has to be attached again
            // for each print.
            mObservable.detach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateObserver(boolean flag) {
        try {
            mObservable.detach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(int objectId) {
        mPrintUtility.completePrintJob();
    }


    /**
     * Shows the print dialog and prints with the selected printer
     **/
    @Override
    public void respondOnPrinterSelect() {
        try {
            // The dialog is shown only if it is not already showing, so a repeated select does not
            // stack dialogs; a null mPrintDialog is caught below.
            if (!mPrintDialog.isShowing())
                mPrintDialog.show();
            mPrintUtility.getPrinterConfigAndPrint();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
}
