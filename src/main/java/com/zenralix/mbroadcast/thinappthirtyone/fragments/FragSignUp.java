/*
 * Collects a name and a mobile number with a country dial code for sign-up, validates them and
 * moves on to FragVerifyCode with the combined number. initialize binds the views, localises hints
 * and labels through AppGlobals.change_to_hindi and attaches listeners. Both the next button and
 * the keyboard action on the number field run goToVerification. The dial code starts at +91 and is
 * replaced when a country is picked in the CountryPicker, whose listener is attached each time the
 * picker opens. Validation runs in a fixed order and stops at the first failure, reporting it on
 * the field or as a toast.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.FontTypeface;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

public class FragSignUp extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private View view;
    private TextView btn_next, signuptext;
    private EditText et_mobile_number, edtname;
    private TextView number_divider, txtchange;
    private CountryPicker mCountryPicker;
    /**
     * Default dial code, also updated by the picker. The number that is sent uses the text of
     * txtCountryCode rather than this field.
     */
    String dialCode1 = "+91";
    /**
     * Set together with the dial code when a country is chosen.
     */
    private int flagDrawableResID1 = R.drawable.india;
    ScrollView scroll_page;
    TextView txtIsAgree, txtPrivacyPolicy;
    ImageView codebtn;
    EditText txtCountryCode;
    private final int READ_SMS_PERMISSION = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.signup_layout, container, false);
        initialize();
        // Set after initialize because signuptext is only looked up there.
        signuptext.setText(AppGlobals.change_to_hindi(R.string.signup, getActivity()));
        return view;
    }


    private void initialize() {
        mCountryPicker = CountryPicker.newInstance("Select Country");
        scroll_page = (ScrollView) view.findViewById(R.id.scroll_page);
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        et_mobile_number.setHint(AppGlobals.change_to_hindi(R.string.entermobile, getActivity()));
        edtname = (EditText) view.findViewById(R.id.edtname);
        edtname.setHint(AppGlobals.change_to_hindi(R.string.entername, getActivity()));
        number_divider = (TextView) view.findViewById(R.id.number_divider);
        signuptext = (TextView) view.findViewById(R.id.signuptext);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        codebtn = (ImageView) view.findViewById(R.id.codebtn);
        txtCountryCode = (EditText) view.findViewById(R.id.txtCountryCode);
        txtCountryCode.setText(dialCode1);
        txtchange = (TextView) view.findViewById(R.id.txtchange);
        txtIsAgree = (TextView) view.findViewById(R.id.txtIsAgree);
        txtPrivacyPolicy = (TextView) view.findViewById(R.id.privacypolicy);
        btn_next.setTypeface(FontTypeface.getTypeFace(getActivity(), "Roboto-Regular.ttf"));
        btn_next.setText(AppGlobals.change_to_hindi(R.string.genotp, getActivity()));
        // Colours part of each label. Tapping either label opens the matching page through an
        // ACTION_VIEW intent, after the keyboard is hidden.
        txtIsAgree.setText(Html.fromHtml("I agree to the <font color=\"#1a7c59\">Terms and Conditions</font>"));
        txtPrivacyPolicy.setText(Html.fromHtml("and <font color=\"#1a7c59\">Privacy Policy.</font>"));
        // Wraps btn_next in a ripple layout: a grey ripple at 20 percent alpha, drawn over the
        // content and shown on hover.
        MaterialRippleLayout.on(btn_next)
                .rippleAlpha(0.2f)
                .rippleColor(0xFF585858)
                .rippleHover(true)
                .rippleOverlay(true)
                .create();

        btn_next.setOnClickListener(this);
        txtIsAgree.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
        codebtn.setOnClickListener(this);
        txtchange.setOnClickListener(this);
        et_mobile_number.setOnEditorActionListener(this);
        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The divider and the dial code are shown only while the number field has text.
                // Typing also scrolls the page down so the fields remain reachable.
                if (charSequence.length() == 0) {
                    number_divider.setVisibility(View.GONE);
                    txtCountryCode.setVisibility(View.GONE);
                } else {
                    number_divider.setVisibility(View.VISIBLE);
                    txtCountryCode.setVisibility(View.VISIBLE);
                    scroll_page.scrollTo(0, scroll_page.getMaxScrollAmount());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change to the name also scrolls the page down, keeping the fields and the
                // button in view while the keyboard is up.
                scroll_page.scrollTo(0, scroll_page.getMaxScrollAmount());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /*
     * To set Listener to the Country Picker
     */
    private void setListener() {
        // Called before each show, replacing any earlier listener. A selection overwrites both
        // dialCode1 and the code field, and the picker then dismisses itself.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID) {
                dialCode1 = dialCode;
                flagDrawableResID1 = flagDrawableResID;
                txtCountryCode.setText(dialCode);
                mCountryPicker.dismiss();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any exception from these actions, for example no app able to open the view intent, is
        // logged instead of propagating.
        try {
            int id = view.getId();
            if (id == btn_next.getId()) {
                goToVerification();
            } else if (id == txtIsAgree.getId()) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://signup-portal.example/term"));
                Util.hideKeyBordOnStartup(getActivity());
                startActivity(i);
            } else if (id == txtPrivacyPolicy.getId()) {
                Intent j = new Intent(Intent.ACTION_VIEW);
                j.setData(Uri.parse("http://signup-portal.example/privacy"));
                Util.hideKeyBordOnStartup(getActivity());
                startActivity(j);
            } else if (id == codebtn.getId() || id == txtchange.getId()) {
                setListener();
                mCountryPicker.show(getFragmentManager(), "COUNTRY_PICKER");
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    private void goToVerification() {
        try {
            String mobile_no = et_mobile_number.getText().toString();
            String oyo_name = edtname.getText().toString();
            // Cancels any toast still showing from an earlier attempt before the new checks run.
            Util.cancelCenteredToast();
            // Only the first character is parsed. A non-digit there is reported on the number field.
            if (mobile_no != null && mobile_no.length() >= 1) {
                try {
                    Integer.parseInt(mobile_no.substring(0, 1));
                } catch (NumberFormatException nfe) {
                    et_mobile_number.setError("Enter a valid mobile number");
                    return;
                }
            }
            // The checks run in order: number present, name present, code field present, then
            // length, connectivity and name validation. Only the first failure is reported.
            if (mobile_no == null || mobile_no.length() == 0) {
                et_mobile_number.setError("Enter your mobile number");
            } else if (oyo_name == null || oyo_name.length() == 0) {
                edtname.setError("Enter your name");
            } else if (txtCountryCode != null) {
                // The length goes through a string round trip and comes out unchanged; for
                // example, +91 gives 3. When the code field is empty, nothing further happens.
                int countrycodelen = Integer.parseInt(txtCountryCode.getText().toString().length() + "");
                if (countrycodelen > 0) {
                    // Exactly 10 characters are required for every country. For example, 9 digits
                    // shows the toast and goes no further.
                    if (mobile_no.length() != 10) {
                        Util.showCenteredToast(view.getContext(), "Please enter 10 digit mobile number");
                    } else if (AppGlobals.isOnline) {
                        // Proceeds only when Util.eTextValidation returns false for the name
                        // field.
                        if (!Util.
                                eTextValidation(view.getContext(), edtname, "Please enter user name")) {
                            // Dial code and number are joined with no separator. For example, +91
                            // and 9876543210 become +919876543210.
                            setVerificationData(txtCountryCode.getText().toString() + mobile_no, oyo_name);

                        }
                    } else {
                        Util.showCenteredToast(view.getContext(), "No internet connection available !");
                    }
                }
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }


    }


    private void setVerificationData(String mobile, String name) {
        try {
            Bundle bundle1 = new Bundle();
            // The number is stored under the key Serializable and the name under NAME in the
            // arguments for FragVerifyCode.
            bundle1.putSerializable("Serializable", mobile);
            bundle1.putSerializable("NAME", name);
            Util.hideKeyBordOnStartup(view.getContext());
            FragVerifyCode fragVerifyCode = new FragVerifyCode();
            fragVerifyCode.setArguments(bundle1);
            // The keyboard is hidden first, then FragVerifyCode is loaded into the sign-up
            // container.
            Util.loadFragment(getActivity(), R.id.signupFragContainer, fragVerifyCode, true);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Runs for every editor action on the number field. Returning false leaves the event
        // unconsumed, so the system's default handling still applies.
        goToVerification();
        return false;
    }
}
