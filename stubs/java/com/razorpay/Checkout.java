// Stand-in for Razorpay's checkout (com.razorpay:checkout), whose payment pages can't be reached
// here: every payment opened is reported back as cancelled (unpaid) to the activity, when it
// listens for results.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultWithDataListener) {
            ((PaymentResultWithDataListener) activity).onPaymentError(0, "Payment cancelled", new PaymentData());
        }
    }
}
