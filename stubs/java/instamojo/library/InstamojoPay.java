// Stand-in for Instamojo's sdk-lite (instamojo.library), whose payment pages can't be reached
// here: every payment started is reported to the listener as cancelled (unpaid).
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        listener.onFailure(0, "Payment cancelled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
