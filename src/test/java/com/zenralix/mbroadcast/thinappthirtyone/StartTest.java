package com.zenralix.mbroadcast.thinappthirtyone;

import android.content.Intent;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.activities.DrawerActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Splace_Screen_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheSplashUnderAppGlobals() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppGlobals);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.signupFragContainer)
                instanceof Splace_Screen_Fragment);
        TextView text1 = activity.findViewById(R.id.text1);
        assertEquals(activity.getString(R.string.splashtext1), text1.getText().toString());
        // AppGlobals.onCreate logged the start with the server.
        assertTrue(waitFor(() -> !api.getStore().all("user_logs").isEmpty()));
    }

    @Test
    public void verifiedUserOfAnActiveAppGoesToTheMainScreen() throws Exception {
        api.seed("users", "{\"thin_app_id\":\"26\",\"mobile\":\"+919812345678\",\"appointment_user_role\":\"ADMIN\"}");
        signIn("+919812345678", "Asha", 5);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(waitFor(() -> nextStarted(activity) != null));
        Intent next = nextStarted(activity);
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unverifiedUserStaysOnTheSplash() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The answer to the feature request has been stored, and nothing else is opened.
        assertTrue(waitFor(() -> activity.getSharedPreferences("MyPrefs", 0).contains("APPOINTMENT")));
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
    }
}
