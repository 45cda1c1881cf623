// Stand-in for the Instamojo payment SDK (instamojo.library), which no registry serves. No
// gateway can be reached here, so a payment always ends unpaid: the listener hears onFailure
// (cancelled). Only test code may set paid to true.
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    /**
     * Set only by tests: the next payments succeed.
     */
    public static boolean paid = false;

    /**
     * The last payment asked for (email, phone, purpose, amount, name, env).
     */
    public static JSONObject lastPayment;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void start(Activity activity, final JSONObject pay, final InstapayListener listener) {
        lastPayment = pay;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess("status=success:orderId=ORDER" + System.currentTimeMillis()
                            + ":txnId=TXN" + System.currentTimeMillis() + ":paymentId=MOJO" + System.currentTimeMillis());
                } else {
                    listener.onFailure(4, "Payment cancelled");
                }
            }
        });
    }
}
