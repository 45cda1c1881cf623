// Stand-in for Instamojo sdk-lite's InstamojoPay (instamojo.library), which no registry serves.
// No payment can be made here: every payment answers as cancelled by the buyer (onFailure).
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    /** The code the SDK gives a payment the buyer cancelled. */
    public static final int CANCELLED = 0;

    /**
     * Answers a started payment. Null (always, in the app) means cancelled; only test code sets
     * another answer.
     */
    static Gateway gateway;

    /**
     * How a payment is answered: what the payment page would have reported to the listener.
     */
    interface Gateway {
        void answer(Activity activity, JSONObject pay, InstapayListener listener);
    }

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        if (gateway != null) {
            gateway.answer(activity, pay, listener);
        } else {
            listener.onFailure(CANCELLED, "Payment cancelled");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
