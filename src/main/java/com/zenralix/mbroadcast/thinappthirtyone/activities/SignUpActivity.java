package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.FragSignUp;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Splace_Screen_Fragment;

/**
 * The launcher. It hosts the start's fragments in signupFragContainer: the sign-up form lies
 * underneath, and Splace_Screen_Fragment is added over it on the back stack, so the splash's
 * swipe-up and sign-in (which pop the back stack) uncover the form. FragSignUp then loads
 * FragVerifyCode into the same container.
 * The splash's Bluetooth request (4524) is started from the fragment itself, so the support
 * FragmentActivity hands its result back to that fragment's onActivityResult.
 * A push message (BIRTHDAY_WISH) opens this screen with its text in the extra MESSAGE.
 */
public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity);

        // After a re-creation the fragment manager restores the fragments by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.signupFragContainer, new FragSignUp())
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.signupFragContainer, new Splace_Screen_Fragment())
                    .addToBackStack(null)
                    .commit();
        }
        showMessage();
    }

    /**
     * Shows the text of the push message that opened this screen, if any.
     */
    private void showMessage() {
        try {
            String message = getIntent().getStringExtra("MESSAGE");
            if (message != null && message.length() > 0) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }
}
