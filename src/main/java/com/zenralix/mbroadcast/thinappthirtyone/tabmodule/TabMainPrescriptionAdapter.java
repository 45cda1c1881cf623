/*
 * Fills a list of printable prescription pages, where each row shows the same content twice: once
 * in the first page layout and once in a second layout whose view ids end in "2". Each bind reads
 * doctor details from a global JSON object, patient details from the Bundle given at construction,
 * the signature setting from two SharedPreferences stores, and today's date. It then hands the
 * shared prescription item list to two nested adapters, one "small" and one "large". What a row
 * shows does not depend on its position or on the data list, which only sets how many rows there
 * are. The fragment passed in is both read and changed: its signature switch is set from
 * preferences, and its header and footer routine runs at the end of every bind.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Adapter whose every row is a full two-page prescription; all rows get identical content because
 * binding ignores the position.
 */
public class TabMainPrescriptionAdapter extends RecyclerView.Adapter<TabMainPrescriptionAdapter.ViewHolder> {

    /**
     * Read only by getItemCount, which returns one more than its size.
     */
    private ArrayList<TabDataModal> data;
    /**
     * The same list instance is given to both nested GeneratePrescriptionAdapter instances, so
     * both pages list the same prescription items.
     */
    private ArrayList<TabDataModal> main_gen_pres_temp_list;
    TabPrescriptionFragment tabPrescriptionFragment;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * These adapter-level fields are assigned inside the ViewHolder constructor, so each newly
     * created holder overwrites them with its own views.
     */
    WebView height_web2,weight_web2,circumference_web2,height_web22,weight_web22,circumference_web22;
    WebView health_tag_web,milestone_tag_web,health_tag_web2,milestone_tag_web2;
    LinearLayout height_web2_layout,weight_web2_layout,circumference_web2_layout,
            height_web2_layout2,weight_web2_layout2,circumference_web2_layout2;
    ImageView signature_image,signature_image2;
    /**
     * Public, so code outside the adapter can reach these layouts; like the fields above, they
     * hold the views of the most recently created holder.
     */
    public RelativeLayout prescription_header, presc_bottom,side_space, prescription_header_print,pres_footer_print,graph_layout2,
            prescription_layout,prescription_header2, presc_bottom2,side_space2,header_print,footer_print,graph_layout22,prescription_layout2;
    RelativeLayout health_tag_layout,milestone_tag_layout,clear_health,clear_milestone,
            health_tag_layout2,milestone_tag_layout2,clear_health2,clear_milestone2;
    /**
     * The first store supplies "signatureState" and the second supplies "SIGNATURE", the image
     * source loaded into both signature views.
     */
    SharedPreferences mSharedPrefs,mSharedPrefs2;
    /**
     * Supplies the patient fields read on every bind under keys such as "patient_id",
     * "patient_name" and "token_no".
     */
    Bundle bundle;

    /**
     * Stores the given references as they are. The caller keeps ownership of the lists, Bundle and
     * preferences, and the adapter reads them again on every bind.
     */
    public TabMainPrescriptionAdapter(Context context,
                               ArrayList<TabDataModal> data,
                               ArrayList<TabDataModal> main_gen_pres_temp_list,
                               TabPrescriptionFragment tabPrescriptionFragment,
                               Bundle bundle,SharedPreferences mSharedPrefs,
                               SharedPreferences mSharedPrefs2){
        this.data = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.main_gen_pres_temp_list = main_gen_pres_temp_list;
        this.context = context;
        this.bundle = bundle;
        this.mSharedPrefs= mSharedPrefs;
        this.mSharedPrefs2= mSharedPrefs2;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Looks up every view of both pages once, when the holder is created, so binding can fill them
     * without further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView p_reg_no,patientName,gender_age,p_address,date,mobile,token,consult,
                p_name,p_age,p_date,p_gender,
                tab_doc_degree,tab_doc_reg_no,tab_doctor_name,doctor_type,
                tab_doc_mobile_no,tab_doc_hosp,tab_doc_address,
                p_reg_no2,patientName2,gender_age2,p_address2,date2,mobile2,token2,consult2,
                p_name2,p_age2,p_date2,p_gender2,
                tab_doc_degree2,tab_doc_reg_no2,tab_doctor_name2,doctor_type2,
                tab_doc_mobile_no2,tab_doc_hosp2,tab_doc_address2;
        RecyclerView gen_pres_list, gen_pres_list2;
        CircleImageView pres_patient_profile,prescription_profile,pres_patient_profile2,prescription_profile2;
        /**
         * Besides its own fields, this constructor writes several fields of the enclosing adapter,
         * such as the WebViews, graph and header layouts and signature images.
         */
        public ViewHolder(View view) {
            super(view);
            p_reg_no = view.findViewById( R.id.p_reg_no );
            patientName = view.findViewById( R.id.patientName );
            gender_age = view.findViewById( R.id.gender_age );
            p_address = view.findViewById( R.id.p_address );
            date = view.findViewById( R.id.date );
            mobile = view.findViewById( R.id.mobile );
            token = view.findViewById( R.id.token );
            consult = view.findViewById( R.id.consult );
            p_name = view.findViewById( R.id.p_name );
            p_age = view.findViewById( R.id.p_age );
            p_date = view.findViewById( R.id.p_date );
            p_gender = view.findViewById( R.id.p_gender );
            height_web2 = view.findViewById( R.id.height_web2 );
            weight_web2 = view.findViewById( R.id.weight_web2 );
            circumference_web2 = view.findViewById( R.id.circumference_web2 );
            tab_doc_degree = view.findViewById( R.id.tab_doc_degree );
            tab_doc_reg_no = view.findViewById( R.id.tab_doc_reg_no );
            tab_doctor_name = view.findViewById( R.id.tab_doctor_name );
            doctor_type = view.findViewById( R.id.doctor_type );
            gen_pres_list = view.findViewById( R.id.gen_pres_list );
            tab_doc_mobile_no = view.findViewById( R.id.tab_doc_mobile_no );
            tab_doc_hosp = view.findViewById( R.id.tab_doc_hosp );
            health_tag_layout = view.findViewById( R.id.health_tag_layout );
            milestone_tag_layout = view.findViewById( R.id.milestone_tag_layout );
            clear_health = view.findViewById( R.id.clear_health );
            clear_milestone = view.findViewById( R.id.clear_milestone );
            tab_doc_address = view.findViewById( R.id.tab_doc_address );
            height_web2_layout = view.findViewById( R.id.height_web2_layout );
            weight_web2_layout = view.findViewById( R.id.weight_web2_layout );
            signature_image = view.findViewById( R.id.signature_image );
            circumference_web2_layout = view.findViewById( R.id.circumference_web2_layout );
            pres_patient_profile = view.findViewById( R.id.pres_patient_profile );
            prescription_profile = view.findViewById( R.id.prescription_profile );
            health_tag_web = view.findViewById( R.id.health_tag_web );
            milestone_tag_web = view.findViewById( R.id.milestone_tag_web );
            graph_layout2 = view.findViewById( R.id.graph_layout2 );
            prescription_header = view.findViewById( R.id.prescription_header );
            presc_bottom = view.findViewById( R.id.presc_bottom );
            side_space = view.findViewById( R.id.side_space );
            side_space = view.findViewById( R.id.side_space );
            prescription_header_print = view.findViewById( R.id.prescription_header_print );
            pres_footer_print = view.findViewById( R.id.pres_footer_print );
            p_reg_no2 = view.findViewById( R.id.p_reg_no2 );
            patientName2 = view.findViewById( R.id.patientName2 );
            gender_age2 = view.findViewById( R.id.gender_age2 );
            p_address2 = view.findViewById( R.id.p_address2 );
            date2 = view.findViewById( R.id.date2 );
            mobile2 = view.findViewById( R.id.mobile2 );
            token2 = view.findViewById( R.id.token2 );
            consult2 = view.findViewById( R.id.consult2 );
            p_name2 = view.findViewById( R.id.p_name2 );
            p_age2 = view.findViewById( R.id.p_age2 );
            p_date2 = view.findViewById( R.id.p_date2 );
            p_gender2 = view.findViewById( R.id.p_gender2 );
            height_web22 = view.findViewById( R.id.height_web22 );
            weight_web22 = view.findViewById( R.id.weight_web22 );
            circumference_web22 = view.findViewById( R.id.circumference_web22 );
            tab_doc_degree2 = view.findViewById( R.id.tab_doc_degree2 );
            tab_doc_reg_no2 = view.findViewById( R.id.tab_doc_reg_no2 );
            tab_doctor_name2 = view.findViewById( R.id.tab_doctor_name2 );
            doctor_type2 = view.findViewById( R.id.doctor_type2 );
            gen_pres_list2 = view.findViewById( R.id.gen_pres_list2 );
            tab_doc_mobile_no2 = view.findViewById( R.id.tab_doc_mobile_no2 );
            tab_doc_hosp2 = view.findViewById( R.id.tab_doc_hosp2 );
            health_tag_layout2 = view.findViewById( R.id.health_tag_layout2 );
            milestone_tag_layout2 = view.findViewById( R.id.milestone_tag_layout2 );
            clear_health2 = view.findViewById( R.id.clear_health2 );
            clear_milestone2 = view.findViewById( R.id.clear_milestone2 );
            tab_doc_address2 = view.findViewById( R.id.tab_doc_address2 );
            height_web2_layout2 = view.findViewById( R.id.height_web2_layout2 );
            weight_web2_layout2 = view.findViewById( R.id.weight_web2_layout2 );
            signature_image2 = view.findViewById( R.id.signature_image2 );
            circumference_web2_layout2 = view.findViewById( R.id.circumference_web2_layout2 );
            pres_patient_profile2 = view.findViewById( R.id.pres_patient_profile2 );
            prescription_profile2 = view.findViewById( R.id.prescription_profile2 );
            health_tag_web2 = view.findViewById( R.id.health_tag_web2 );
            milestone_tag_web2 = view.findViewById( R.id.milestone_tag_web2 );
            graph_layout22 = view.findViewById( R.id.graph_layout22 );
            prescription_header2 = view.findViewById( R.id.prescription_header2 );
            presc_bottom2 = view.findViewById( R.id.presc_bottom2 );
            side_space2 = view.findViewById( R.id.side_space2 );
            header_print = view.findViewById( R.id.header_print );
            footer_print = view.findViewById( R.id.footer_print );
            prescription_layout2 = view.findViewById( R.id.prescription_layout2 );
            prescription_layout = view.findViewById( R.id.prescription_layout );
        }
    }

    /**
     * Inflates the two-page print layout without attaching it. The params are then replaced with
     * match_parent in both directions, so each row takes the full width and height of its parent.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_prescription_print_layout, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        try {
            // Looked up again as final locals so that the click listeners below capture this
            // holder's own views rather than the adapter fields.
            final ImageView signature_image = holder.itemView.findViewById( R.id.signature_image );
            final ImageView signature_image2 = holder.itemView.findViewById( R.id.signature_image2 );
            final RelativeLayout clear_milestone = holder.itemView.findViewById( R.id.clear_milestone );
            final RelativeLayout clear_health = holder.itemView.findViewById( R.id.clear_health );
            final RelativeLayout milestone_tag_layout = holder.itemView.findViewById( R.id.milestone_tag_layout );
            final RelativeLayout milestone_tag_layout2 = holder.itemView.findViewById( R.id.milestone_tag_layout2 );
            final RelativeLayout health_tag_layout = holder.itemView.findViewById( R.id.health_tag_layout );
            final RelativeLayout health_tag_layout2 = holder.itemView.findViewById( R.id.health_tag_layout2 );
            // Both reads default to "", so a missing setting turns the signature off.
            String signatureState = mSharedPrefs.getString("signatureState", "");
            String signature = mSharedPrefs2.getString("SIGNATURE", "");
            // The match ignores case, so "on" or "On" also shows the signature; any other value
            // hides it on both pages.
            if (signatureState.equalsIgnoreCase("ON")) {
                signature_image.setVisibility(View.VISIBLE);
                signature_image2.setVisibility(View.VISIBLE);
                // Util.loadImage is given a fallback drawable, which is used for the signature
                // when no usable source is found.
                Util.loadImage(signature_image, signature, R.drawable.tab_default_signature_icon);
                Util.loadImage(signature_image2, signature, R.drawable.tab_default_signature_icon);
                // Keeps the fragment's signature switch in step with the stored setting each time
                // a row is bound.
                tabPrescriptionFragment.signatureState.setChecked(true);
            } else {
                signature_image.setVisibility(View.GONE);
                signature_image2.setVisibility(View.GONE);
                tabPrescriptionFragment.signatureState.setChecked(false);
            }
            // The global object must already be set before binding; if it is null, the optString
            // call throws and the catch below ends the bind. For any missing key, optString
            // returns "".
            JSONObject tempObject = AppGlobals.prescription_doctor_data;
            String name = tempObject.optString( "name" );
            String profile_image = tempObject.optString( "profile_image" );
            String category = tempObject.optString( "category" );
            String education = tempObject.optString( "education" );
            String registration_number = tempObject.optString( "registration_number" );
            String address = tempObject.optString( "address" );
            String mobile = tempObject.optString( "mobile" );
            String working = tempObject.optString( "working" );
            String fees = tempObject.optString( "fees" );

//Page 1 Set Data on View

            Util.loadImage(holder.prescription_profile, profile_image, R.drawable.user_placeholder);
            holder.tab_doctor_name.setText( name );
            holder.doctor_type.setText( category );
            holder.tab_doc_degree.setText( education );
            holder.tab_doc_reg_no.setText( registration_number );
            holder.tab_doc_mobile_no.setText( mobile );
            holder.tab_doc_hosp.setText( working );
            holder.tab_doc_address.setText( address );

//Page 2 Set Data on View

            Util.loadImage(holder.prescription_profile2, profile_image, R.drawable.user_placeholder);
            holder.tab_doctor_name2.setText( name );
            holder.doctor_type2.setText( category );
            holder.tab_doc_degree2.setText( education );
            holder.tab_doc_reg_no2.setText( registration_number );
            holder.tab_doc_mobile_no2.setText( mobile );
            holder.tab_doc_hosp2.setText( working );
            holder.tab_doc_address2.setText( address );

//get patient data through bundle

            String tab_numb = bundle.getString( "patient_id" );
            String image = bundle.getString( "patient_image" );
            String gender = bundle.getString( "patient_gender" );
            String dob = bundle.getString( "patient_date" );
            String patient_nme = bundle.getString( "patient_name" );
            String pateint_age = bundle.getString( "patient_age" );
            String patient_address = bundle.getString( "patient_address" );
            String mobile_numb = bundle.getString( "mobile" );
            String token_numb = bundle.getString( "token_no" );

//Page 1 Set Data on View

            Util.loadImage(holder.pres_patient_profile, image, R.drawable.user_placeholder);
            holder.p_reg_no.setText( tab_numb );
            holder.patientName.setText( patient_nme );
            holder.gender_age.setText( gender );
            holder.p_age.setText( pateint_age );
            holder.mobile.setText( mobile_numb );
            holder.token.setText( token_numb );
            holder.p_address.setText( patient_address );
            // A non-empty fee gets a suffix, so "500" is shown as "500 /-". An empty fee,
            // including one whose key is missing, is shown as empty text.
            if (!fees.equalsIgnoreCase( "" )) {
                holder.consult.setText( fees + " /-" );
            } else {
                holder.consult.setText( fees );
            }

//get date

            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so 1 is added to get month 1 to 12 before padding;
            // month index 2 becomes "3" and then "03".
            String Month = String.valueOf( c.get( Calendar.MONTH ) + 1 );
            String day = String.valueOf( c.get( Calendar.DAY_OF_MONTH ) );
            String month = "", new_day = "";
            // Only one-digit values are padded, so "12" stays "12" while "9" becomes "09".
            if (Month.length() == 1) {
                month = "0" + Month;
            } else {
                month = Month;
            }
            if (day.length() == 1) {
                new_day = "0" + day;
            } else {
                new_day = day;
            }
            // Shown only on page 1; page 2 builds its own copy of the string below.
            String currentDateTimeString = new_day + "-" + month + "-" + c.get( Calendar.YEAR );
            holder.date.setText( currentDateTimeString );

//Page 2 Set Data on View
            Util.loadImage(holder.pres_patient_profile2, image, R.drawable.user_placeholder);
            holder.p_reg_no2.setText( tab_numb );
            holder.patientName2.setText( patient_nme );
            holder.gender_age2.setText( gender );
            holder.p_age2.setText( pateint_age );
            holder.mobile2.setText( mobile_numb );
            holder.token2.setText( token_numb );
            holder.p_address2.setText( patient_address );
            if (!fees.equalsIgnoreCase( "" )) {
                holder.consult2.setText( fees + " /-" );
            } else {
                holder.consult2.setText( fees );
            }

//get date
            Calendar calendar = Calendar.getInstance();
            String Month2 = String.valueOf( c.get( Calendar.MONTH ) + 1 );
            String day2 = String.valueOf( c.get( Calendar.DAY_OF_MONTH ) );
            String month2 = "", new_day2 = "";
            if (Month2.length() == 1) {
                month2 = "0" + Month2;
            } else {
                month2 = Month2;
            }
            if (day2.length() == 1) {
                new_day2 = "0" + day2;
            } else {
                new_day2 = day2;
            }
            String currentDateTimeString2 = new_day2 + "-" + month2 + "-" + calendar.get( Calendar.YEAR );
            holder.date2.setText( currentDateTimeString2 );
            // Each nested RecyclerView gets its own LinearLayoutManager because one layout manager
            // instance cannot be attached to two RecyclerViews.
            LinearLayoutManager layoutManager = new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false );
            holder.gen_pres_list.setLayoutManager( layoutManager );
            // A new nested adapter is created on every bind. The "small" argument and the null
            // fourth argument are passed through to GeneratePrescriptionAdapter, whose handling of
            // them is not visible here.
            GeneratePrescriptionAdapter generatePrescription = new GeneratePrescriptionAdapter( context, main_gen_pres_temp_list, tabPrescriptionFragment, null, holder.gen_pres_list,"small" );
            holder.gen_pres_list.setAdapter( generatePrescription );

            LinearLayoutManager layoutManager1 = new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false );
            holder.gen_pres_list2.setLayoutManager( layoutManager1 );
            // The page 2 list uses the same item list with the "large" variant. The fifth argument
            // is holder.gen_pres_list, as in the page 1 call.
            GeneratePrescriptionAdapter generatePrescription1 = new GeneratePrescriptionAdapter( context, main_gen_pres_temp_list, tabPrescriptionFragment, null, holder.gen_pres_list,"large" );
            holder.gen_pres_list2.setAdapter( generatePrescription1 );
            // These listeners are set on the views of the holder being bound.
            // Each click hides the tag on both pages together.
            clear_milestone.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GONE also removes the space the layout took up, so the content below it on
                    // the page moves up.
                    milestone_tag_layout.setVisibility( View.GONE );
                    milestone_tag_layout2.setVisibility( View.GONE );
                }
            } );

            clear_health.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    health_tag_layout.setVisibility( View.GONE);
                    health_tag_layout2.setVisibility( View.GONE);
                }
            } );

            // Runs after both pages have been filled and the listeners attached, and it runs again
            // each time any row is bound.
            tabPrescriptionFragment.setPrescriptionHeaderFooter();

        }catch (Exception e){
            // Prints the stack trace and also passes it as a string to the app logger, along with
            // the context.
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
    }

    @Override
    public int getItemCount() {
        return data.size()+1;
    }
}
