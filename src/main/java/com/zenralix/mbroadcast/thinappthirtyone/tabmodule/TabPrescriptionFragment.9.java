package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Tablet prescription screen. Among other things it sizes the header and footer,
 * renders handwritten prescriptions to PNG files for saving and printing,
 * uploads them and records offline prescriptions.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener,
        PrintCompleteService, Observer, PrintFragmentCommunicator {

    TextView patient_name;
    SharedPreferences mSharedPrefs;
    RecyclerView main_prescription_recycle;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;

    String prescription_id;
    String fileName,_finalUrl,prescription_encoded_string;
    String folder_id;
    Bitmap print_bitmap,print_with_bitmap,print_without_bitmap,generate_prescription;
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> offline_prescription = new ArrayList<>();
    ArrayList<String> prescription_path = new ArrayList<>();
    ArrayList<String> prescription_data = new ArrayList<>();
    ArrayList<String> prescription_print_path = new ArrayList<>();
    boolean is_repeate;
    String is_online,is_offline;
    String prescription_action;






    /**
     * Applies the header and footer heights stored in preferences, falling back to the current
     * layout height when a key is missing. The stored values must be integer strings, or parseInt
     * throws. If any of the eight views is still null, the method calls itself again at once with
     * no delay. It keeps doing so until the adapter has bound them, or the stack runs out.
     */
    public void setPrescriptionHeaderFooter(){
        if(TabMainPrescriptionAdapter.prescription_header!=null && TabMainPrescriptionAdapter.prescription_header_print!=null && TabMainPrescriptionAdapter.presc_bottom!=null &&
                TabMainPrescriptionAdapter.pres_footer_print!=null && TabMainPrescriptionAdapter.prescription_header2!=null && TabMainPrescriptionAdapter.header_print!=null &&
                TabMainPrescriptionAdapter.presc_bottom2!=null && TabMainPrescriptionAdapter.footer_print!=null) {
            
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header.getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header_print.getLayoutParams();
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom.getLayoutParams();
            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.pres_footer_print.getLayoutParams();
            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header2.getLayoutParams();
            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.header_print.getLayoutParams();
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom2.getLayoutParams();
            RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.footer_print.getLayoutParams();


            // The keys pair with params1..params8 in order: two preview headers, two preview
            // footers, then two print headers and two print footers.
            int header1 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview1", String.valueOf(params1.height)));
            int header2 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview2", String.valueOf(params2.height)));
            int footer1 = Integer.parseInt(mSharedPrefs.getString("FooterPreview1", String.valueOf(params3.height)));
            int footer2 = Integer.parseInt(mSharedPrefs.getString("FooterPreview2", String.valueOf(params4.height)));
            int header3 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint1", String.valueOf(params5.height)));
            int header4 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint2", String.valueOf(params6.height)));
            int footer3 = Integer.parseInt(mSharedPrefs.getString("FooterPrint1", String.valueOf(params7.height)));
            int footer4 = Integer.parseInt(mSharedPrefs.getString("FooterPrint2", String.valueOf(params8.height)));


            params1.height = header1;
            params2.height = header2;
            params3.height = footer1;
            params4.height = footer2;
            params5.height = header3;
            params6.height = header4;
            params7.height = footer3;
            params8.height = footer4;

            TabMainPrescriptionAdapter.prescription_header.setLayoutParams(params1);
            TabMainPrescriptionAdapter.prescription_header_print.setLayoutParams(params2);
            TabMainPrescriptionAdapter.presc_bottom.setLayoutParams(params3);
            TabMainPrescriptionAdapter.pres_footer_print.setLayoutParams(params4);
            TabMainPrescriptionAdapter.prescription_header2.setLayoutParams(params5);
            TabMainPrescriptionAdapter.header_print.setLayoutParams(params6);
            TabMainPrescriptionAdapter.presc_bottom2.setLayoutParams(params7);
            TabMainPrescriptionAdapter.footer_print.setLayoutParams(params8);




        }else{
            setPrescriptionHeaderFooter();
        }
    }

    /**
     * Saves without printing. Online, one "withheader" pass is rendered and uploaded. In offline
     * mode a "noheader" pass is rendered, and it chains to a second pass before the offline record
     * is written. If neither state is "ON", nothing is rendered. onlineState defaults to "ON" when
     * unset.
     */
    public void saveClick() {
        try {
            // Only the print paths are reset here. prescription_path keeps any earlier entries,
            // unlike printNsaveClick.
            prescription_print_path.clear();
            prescription_action="by_save";
            // The timestamp has one-second resolution and names both PNGs of one run. Two runs in
            // the same second write to the same files.
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String dir = Environment.getExternalStorageDirectory() + "/Tablet/Hand Writing";
            File StoragePath = new File(dir);
            if(!StoragePath.exists()){
                File adir = new File(dir);
                adir.mkdirs();
            }
            is_online = mSharedPrefs.getString("onlineState","ON");
            is_offline = mSharedPrefs.getString("offlineState","");
            if(is_online.equalsIgnoreCase("ON")){
                returnBitmap("withheader",dir,timeStamp,true,false);
            }else if(is_offline.equalsIgnoreCase("ON")){
                returnBitmap("noheader",dir,timeStamp,false,false);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }



    /**
     * Print and save. Online, headerFlag picks one pass "withheader" or a "noheader" pass followed
     * by "withheader". Offline always starts with "noheader".
     */
    public void printNsaveClick(String headerFlag) {
            prescription_path.clear();
            prescription_print_path.clear();
            prescription_action="for_print";
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String dir = Environment.getExternalStorageDirectory() + "/Tablet/Hand Writing";
            File StoragePath = new File(dir);
            if(!StoragePath.exists()){
                File adir = new File(dir);
                adir.mkdirs();
            }
            is_online = mSharedPrefs.getString("onlineState","ON");
            is_offline = mSharedPrefs.getString("offlineState","");
            if(is_online.equalsIgnoreCase("ON")){
                if(headerFlag.equalsIgnoreCase("withheader")) {
                    returnBitmap("withheader", dir, timeStamp,true,true);
                }else {
                    returnBitmap("noheader", dir, timeStamp,true,true);
                }
            }else if(is_offline.equalsIgnoreCase("ON")){
                returnBitmap("noheader", dir, timeStamp,false,true);
            }
    }
    /**
     * Renders the prescription layout at 2480x3508 to a PNG and then branches on online and print.
     * A print run for "noheader" renders twice: the first pass saves the print copy and schedules
     * a second "withheader" pass 300 ms later with is_repeate set. The second pass finishes the
     * work by uploading online, or by writing the offline record. Both passes share the same
     * timeStamp, so the two file names pair up.
     */
    public void returnBitmap(final String headerflag,final String dir, final String timeStamp, final boolean is_online, final boolean is_print){
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Each pass adds one serialized copy of the standard data, so a two-pass run
                // leaves two entries in prescription_data.
                String data = Util.convert_list_to_string(AppGlobals.standard_prescription_data,getActivity());
                prescription_data.add(data);
                boolean is_header = false;
                // Both branches hide header_print and footer_print, so the flag only changes
                // is_header. When is_header is true the file goes to the print list; when false it
                // goes to prescription_path and is base64-encoded.
                if(headerflag.equalsIgnoreCase("noheader")){
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    is_header = true;
                }else{
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    is_header=false;
                }
                // Keep the on-screen size here so it can be put back after the full-page layout
                // below.
                int width = main_prescription_recycle.getWidth();
                int height = main_prescription_recycle.getHeight();
                // Lay out and render at A4 size (300 dpi)
                main_prescription_recycle.layout(0, 0, 2480, 3508);
                generate_prescription = Bitmap.createBitmap(2480,3508, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(generate_prescription);
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);
                File file;
                if(is_header==false) {
                    file = new File(dir + "/tab_prescription" + timeStamp + ".png");
                }else{
                    file = new File(dir + "/tab_print_prescription" + timeStamp + ".png");
                }
                try{
                    FileOutputStream  out = new FileOutputStream(file);
                    generate_prescription.compress(Bitmap.CompressFormat.PNG, 100, out);
                    if(is_header==false) {
                        prescription_path.add(dir + "/tab_prescription" + timeStamp + ".png");
                        prescription_encoded_string = encodeTobase64(generate_prescription);
                    }else{
                        prescription_print_path.add(dir + "/tab_print_prescription" + timeStamp + ".png");
                    }
                    // Put the original layout back after rendering. If the FileOutputStream
                    // constructor throws, this line is skipped and the view stays at the page
                    // size.
                    main_prescription_recycle.layout(0,0, width, height);
                    if(is_online) {
                        if (is_print == false) {
                            beginUpload();
                        } else if(is_repeate) {
                            is_repeate = false;
                            beginUpload();
                        }else{
                            if (headerflag.equalsIgnoreCase("withheader")) {
                                print_with_bitmap = generate_prescription;
                                print_bitmap = print_with_bitmap;
                                beginUpload();
                            } else {
                                print_without_bitmap = generate_prescription;
                                // Waits 300 ms before the "withheader" pass, which then takes the
                                // is_repeate branch above. print_bitmap is set right away to the
                                // copy without the header.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", dir, timeStamp,true,true);
                                    }
                                },300);
                                print_bitmap = print_without_bitmap;
                            }
                        }
                    }else{
                        if(is_print==false) {
                            print_without_bitmap = generate_prescription;
                            // This is the second pass of an offline save. Only here is the record
                            // written, so one record holds both file paths from this timeStamp.
                            if(is_repeate) {
                                is_repeate = false;
                                print_with_bitmap = generate_prescription;
                                ArrayList<TabDataModal> tab_list = Util.get_tab_prescription_file(getActivity());
                                TabDataModal tObject = new TabDataModal();
                                tObject.setPatient_name(patient_name.getText().toString());
                                tObject.setFolder_id(folder_id);
                                tObject.setPrescription_file(prescription_path);
                                tObject.setPrescription_print_file(prescription_print_path);
                                tObject.setPrescription_data(prescription_data);
                                tObject.setPrescription_id(prescription_id);
                                boolean addlist = false;
                                if(tab_list!=null){
                                    for(int i=0;i<tab_list.size();i++){
                                        // Records are matched by folder_id, ignoring case. On a
                                        // match, paths and data are appended to that record and
                                        // nothing new is added, so each folder keeps one entry.
                                        // tObject is stored only when no record matches.
                                        if (tab_list.get(i).getFolder_id().equalsIgnoreCase(folder_id)){
                                            addlist=true;
                                            // The path is rebuilt from dir and timeStamp instead
                                            // of being read back from the list. This matches the
                                            // names written in both passes only because they share
                                            // the timeStamp.
                                            tab_list.get(i).getPrescription_file().add(dir + "/tab_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_print_file().add(dir + "/tab_print_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_data().add(data);
                                            break;
                                        }
                                    }
                                    if(!addlist){
                                        tab_list.add(tObject);
                                    }
                                    Util.tab_prescription_file(tab_list,getActivity());
                                }else{
                                    offline_prescription.add(tObject);
                                    Util.tab_prescription_file(offline_prescription,getActivity());
                                }
                                tab_update_offline_status(data);
                            }else {
                                // This is the first pass of an offline save, which rendered
                                // "noheader" into the print list. Schedule the "withheader" pass;
                                // it hits the is_repeate branch and writes the record.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", dir, timeStamp,false,false);
                                    }
                                },300);
                            }
                        }else{
                            if(is_repeate) {
                                is_repeate = false;
                                print_with_bitmap = generate_prescription;
                                ArrayList<TabDataModal> tab_list = Util.get_tab_prescription_file(getActivity());
                                TabDataModal tObject = new TabDataModal();
                                tObject.setPatient_name(patient_name.getText().toString());
                                tObject.setFolder_id(folder_id);
                                tObject.setPrescription_file(prescription_path);
                                tObject.setPrescription_print_file(prescription_print_path);
                                tObject.setPrescription_data(prescription_data);
                                tObject.setPrescription_id(prescription_id);
                                boolean addlist = false;
                                if(tab_list!=null){
                                    for(int i=0;i<tab_list.size();i++){
                                        if (tab_list.get(i).getFolder_id().equalsIgnoreCase(folder_id)){
                                            addlist=true;
                                            tab_list.get(i).getPrescription_file().add(dir + "/tab_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_print_file().add(dir + "/tab_print_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_data().add(data);
                                            break;
                                        }
                                    }
                                    if(!addlist){
                                        tab_list.add(tObject);
                                    }
                                    Util.tab_prescription_file(tab_list,getActivity());
                                }else{
                                    offline_prescription.add(tObject);
                                    Util.tab_prescription_file(offline_prescription,getActivity());
                                }
                                tab_update_offline_status(data);
                            }else {
                                print_bitmap = generate_prescription;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", dir, timeStamp,false,true);
                                    }
                                },300);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });
    }

    /**
     * Sends the serialized prescription and prescription_id to the server as type "WRITING". The
     * response comes back to this fragment as the WSEventListener.
     */
    public void tab_update_offline_status(String str){
        Cmd command = new CMD_tab_update_offline_status();
        command.addData("offline_string",str);
        command.addData("prescription_id",prescription_id);
        command.addData("prescription_type","WRITING");
        WSInteraction task = WSInteraction.getInstance("post",command.getJsonData(), command.getCmd(), ResponseDocumentList.class,this);
        task.execute();
    }

    @Override
    public void updateObserverProgress(int barPercentage) {
    }

    @Override
    public void respondAfterWifiSwitch() {

    }

    @Override
    public void respondOnPrintComplete() {

    }


    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            // A single entry means only this attempt's path is in the list. Clearing it keeps a
            // failed upload from being carried into the next save.
            if(prescription_path.size()==1) {
                prescription_path.clear();
            }
            Toast.makeText(getActivity(),getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }


        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState state) {

            // The state is compared by enum name, so only COMPLETED triggers the save. Other
            // states, including FAILED, are ignored here; failures are handled by onError.
            if (state.name().equals("COMPLETED")) {
                // The public URL is built from fileName, so fileName must be set before the
                // transfer completes.
                _finalUrl = "https://uploads.example/"+fileName;
                Toast.makeText(getActivity(), getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                String data = Util.convert_list_to_string(main_gen_pres_temp_list,getActivity());
                Util.dimissProDialog();
                tab_save_prescription(data);
            }

        }

    }


}
