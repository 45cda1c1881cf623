package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.print.PrintHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_closed_book_appointment;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {


    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();

    boolean  back_pressed=true;

    Dialog steps_dialog;

    RelativeLayout prescription_layout_main;

    /**
     * Holds back_pressed at false for the 600 ms before the dialog is cancelled, then sets it back
     * to true after the cancel.
     */
    public void closeStepDialog(){
        back_pressed = false;
        prescription_layout_main.setVisibility(View.VISIBLE);
        // The layout is shown first and the dialog is cancelled 600 ms later, so the main layout
        // is already visible when the dialog goes away.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                steps_dialog.cancel();
                back_pressed = true;
            }
        }, 600);
    }

    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    String pres_catg_id="1";

    SharedPreferences mSharedPrefs;
    RelativeLayout tab_parent_layout;

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // Request code 100 must match the case in onActivityResult. Devices with no speech
            // recognizer throw ActivityNotFoundException, which is caught here and shown as a
            // toast.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            AppGlobals.logger.error(Log.getStackTraceString(a),getActivity());
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                // Ignores cancelled results and results with no data. Any failure while reading
                // the first recognized phrase is caught and logged.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    try {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        Toast.makeText(getActivity(), result.get(0), Toast.LENGTH_SHORT);
                    }catch(Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                    }
                }
                break;
            }

        }
    }




    SQLiteDatabase sq;

    // Copies the bundled database from the assets to app-private storage on first use
    public String getDatabasePath(){

        String myPath1 = getContext().getDatabasePath("mEngage.db").getPath();

        File myPath2 = new File(myPath1);
        File myPath = myPath2.getParentFile();
        // Creates the databases directory first, because FileOutputStream cannot create missing
        // parent directories.
        if(myPath != null && !myPath.exists())
            myPath.mkdirs();

        if(!myPath2.exists()){

            InputStream myInput = null;
            try {
                myInput = getContext().getAssets().open("mEngage.db");
                OutputStream myOutput = new FileOutputStream(myPath1.toString());

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];

                int length;
                // read returns -1 at end of stream; the loop stops on any value that is not
                // positive.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                // Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }



        }
        return myPath1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sq.close();

    }

    /**
     * Values bind by position in table column order: id, name, thinapp_id, indexs,
     * has_subcategory, three null columns, then icon_path. That is why icon_path is bound last.
     */
    public void insertLocalPrescriptionCategoryList(String intelimed_catg_id,String intelimed_catg_name,String icon_path,String has_subcategory,String indexs){
        String qry = "insert into tab_prescription_categories values " +
                "(?,?,'26',?,?," +
                "null,null,null,?)";
        // thinapp_id is fixed at '26' in the SQL instead of being bound as a parameter.
        sq.execSQL(qry, new Object[]{String.valueOf(intelimed_catg_id), String.valueOf(intelimed_catg_name),
                String.valueOf(indexs), String.valueOf(has_subcategory), String.valueOf(icon_path)});
    }



    /**
     * Values bind by position in table column order, ending with pres_catg_id as
     * tab_prescription_category_id. thinapp_id is fixed at '26' and the two date columns are null.
     */
    public void insertLocalSubCategoryList(String id,String name,String icon_path,String is_edit,String is_delete){
        String qry = "insert into tab_prescription_subcategories values " +
                "(?,'26',?,?,?,?,?," +
                "null,null,?)";
        sq.execSQL(qry, new Object[]{String.valueOf(id), String.valueOf(AppGlobals.doctor_id), String.valueOf(name),
                String.valueOf(icon_path), String.valueOf(is_edit), String.valueOf(is_delete), String.valueOf(pres_catg_id)});
    }


    int subCategory_offset = 0;
    public void getLocalSubCategoryList(){
        pres_symptoms_catg_list.clear();
        // Reads one page of 10 rows starting at subCategory_offset. For example, an offset of 20
        // returns rows 21 to 30.
        Cursor c1 = sq.rawQuery("SELECT id,name,icon_path,status_delete FROM tab_prescription_subcategories LIMIT "+subCategory_offset+", 10", null);
        // When the query returns no rows, the list is left cleared and the adapter setup is not
        // called.
        if(c1.getCount()>0){
            if( c1.moveToFirst() ){
                do{
                    TabDataModal kp = new TabDataModal();
                    kp.setPres_sub_catg_id(c1.getString(c1.getColumnIndex("id")));
                    kp.setPres_sub_catg_name(c1.getString(c1.getColumnIndex("name")));
                    kp.setPres_sub_catg_icon(c1.getString(c1.getColumnIndex("icon_path")));
                    // A status_delete of "2" marks the row as deletable ("YES"); any other value
                    // gives "NO".
                    String isDelete = (c1.getString(c1.getColumnIndex("status_delete")).equalsIgnoreCase("2"))?"YES":"NO";
                    kp.setSub_category_is_delete(isDelete);
                    pres_symptoms_catg_list.add(kp);
                }while(c1.moveToNext());
            }
            c1.close();
            setupSubCatgoryList();
            // The list is set up once right away and again 10 ms later on the same thread, after
            // the current message has been handled.
            new Handler().postDelayed(new Runnable() {
            public void run() {
                    setupSubCatgoryList();
                }
            }, 10);
        }
    }




    /**
     * Only "Category" and "SubCategory", compared ignoring case, create a table. Any other value
     * leaves query null and nothing runs. "if not exists" makes repeated calls harmless.
     */
    public void createsLocalTables(String data){
        String query = null;
        try{
        if(data.equalsIgnoreCase("Category")){
            query = "CREATE TABLE if not exists tab_prescription_categories (" +
                    "id int(11) NOT NULL," +
                    "name varchar(200) NOT NULL," +
                    "thinapp_id int(11) NOT NULL," +
                    "indexs int(11) NOT NULL," +
                    "has_subcategory enum(2,3) NOT NULL DEFAULT 3," +
                    "created_date datetime ," +
                    "modified_date datetime," +
                    "status enum(1,0)," +
                    "icon_path varchar(1000) NOT NULL" +
                    ")";


        }else if(data.equalsIgnoreCase("SubCategory")){
            query ="CREATE TABLE if not exists tab_prescription_subcategories (" +
                    "id int(11) NOT NULL," +
                    "thinapp_id int(11) NOT NULL," +
                    "doctor_id int(11) NOT NULL," +
                    "name varchar(500) NOT NULL," +
                    "icon_path varchar(1000) NOT NULL," +
                    "status_delete enum(2,3) ," +
                    "status enum(1,0) NOT NULL DEFAULT 1," +
                    "created datetime ," +
                    "modified datetime ," +
                    "tab_prescription_category_id int(11) NOT NULL" +
                    ")";
        }
        if(query!=null)
            sq.execSQL(query);
        }catch (SQLException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    Toast toast;

    private void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // SCALE_MODE_FIT scales the whole bitmap to fit on the page, so nothing is cropped.
        photoPrinter.printBitmap("Prescription", bitmap,new PrintHelper.OnPrintFinishCallback() {

            @Override
            public void onFinish() {
                // Appointment users close the booking on the server. Everyone else gets the close
                // flag set, the parent layout shown again, and this fragment popped off the back
                // stack.
                if(AppGlobals.tab_user_type.equalsIgnoreCase("APPOINTMENT"))
                closed_book_appointment();
                else {
                    AppGlobals.close_presription_screen = 1;
                    tab_parent_layout.setVisibility(View.VISIBLE);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

    }

    public void closed_book_appointment(){
        Util.showProDialog(getActivity());
        final Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", AppGlobals.appointment_id);
        cmd.addData("appointment_user_role", "ADMIN");
        // The reply comes back through this fragment's WSEventListener methods; the progress
        // dialog shown above is left open until then.
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsi.execute();
    }

    /**
     * Keeps the two print header views in step with the preview header. The print side moves by 4
     * for every 1-unit preview step, matching the ratio of the ranges: preview 90..180 and print
     * 360..720. The new height is stored as a string under HeaderPrint1 and HeaderPrint2.
     */
    private void setHeaderPrint(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(flag){
                // The bound is checked before the increment, so a height of 720 still grows to
                // 724. Shrinking only needs 360 or more, so 360 drops to 356.
                if((p.height>=360)&&(p.height<=720)){
                    p.height = p.height+4;
                }
            }else{
                if((p.height>=360)) {
                    p.height = p.height-4;
                }
            }
            mSharedPrefs.edit().putString("HeaderPrint1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if(flag){
                if((p2.height>=360)&&(p2.height<=720)){
                    p2.height = p2.height+4;
                }
            }else{
                if((p2.height>=360)) {
                    p2.height = p2.height-4;
                }
            }
            mSharedPrefs.edit().putString("HeaderPrint2",p2.height+"").commit();
            view2.requestLayout();
        }
    }

    /**
     * Print footer counterpart of setHeaderPrint. The step of 3.27 follows the range ratio, since
     * the preview footer is 26..100 and the print footer 85..170, and 26 * 3.27 is about 85.
     */
    private void setFooterPrint(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(flag){
                if((p.height>=85)&&(p.height<=170)){
                    // The int cast truncates each step. For example 85 + 3.27 = 88.27 becomes 88,
                    // and 88 - 3.27 = 84.73 becomes 84, so repeated up and down steps do not
                    // return to the same value.
                    p.height = (int) (p.height+3.27);
                }
            }else{
                if((p.height>=85)) {
                    p.height = (int) (p.height-3.27);
                }
            }
            mSharedPrefs.edit().putString("FooterPrint1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if(flag){
                if((p2.height>=85)&&(p2.height<=170)){
                    p2.height = (int) (p2.height+3.27);
                }
            }else{
                if((p2.height>=85)) {
                    p2.height = (int) (p2.height-3.27);
                }
            }
            mSharedPrefs.edit().putString("FooterPrint2",p2.height+"").commit();
            view2.requestLayout();
        }
    }

    /**
     * Moves the on-screen header by one unit within 90..180 and drags the print header along. Only
     * the first view triggers setHeaderPrint, so one call moves the print side one step however
     * many preview views change.
     */
    private void setHeaderPreview(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if(flag){
                if((p.height>=90)&&(p.height<=180)){
                    p.height++;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2,TabMainPrescriptionAdapter.header_print,true);
                }else{
                    // Cancels any toast still showing so that repeated taps at the limit show a
                    // single message instead of queueing many.
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                // Shrinking needs more than 90, so the preview header never goes below 90. Growing
                // is checked before the increment, so 180 can still become 181.
                if(p.height>90) {
                    p.height--;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2, TabMainPrescriptionAdapter.header_print, false);
                }else {
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            // Saved even when the limit toast was shown, so the stored value always mirrors the
            // current layout height.
            mSharedPrefs.edit().putString("HeaderPreview1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams)view2.getLayoutParams();
            if(flag){
                if((p2.height>=90)&&(p2.height<=180)){
                    p2.height++;
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p2.height>90)
                    p2.height--;
                else {
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("HeaderPreview2",p2.height+"").commit();
            view2.requestLayout();
        }
    }

    /**
     * Footer counterpart of setHeaderPreview over the range 26..100. Each one-unit preview step
     * drives a 3.27 step on the print footer.
     */
    private void setFooterPreview(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if(flag){
                if((p.height>=26)&&(p.height<=100)){
                    p.height++;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2,TabMainPrescriptionAdapter.footer_print,true);
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p.height>26) {
                    p.height--;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2, TabMainPrescriptionAdapter.footer_print, false);
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("FooterPreview1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams)view2.getLayoutParams();
            if(flag){
                if((p2.height>=26)&&(p2.height<=100)){
                    p2.height++;
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p2.height>26)
                    p2.height--;
                else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("FooterPreview2",p2.height+"").commit();
            view2.requestLayout();
        }
    }


}
