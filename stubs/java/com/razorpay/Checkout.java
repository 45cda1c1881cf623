// Stand-in for Razorpay checkout's Checkout (com.razorpay), which no registry serves here.
// No payment can be made here: every checkout answers as cancelled (onPaymentError).
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    /** The code Razorpay gives a checkout the buyer cancelled. */
    public static final int PAYMENT_CANCELED = 0;

    /**
     * Answers an opened checkout. Null (always, in the app) means cancelled; only test code sets
     * another answer.
     */
    static Gateway gateway;

    /**
     * How a checkout is answered: what the checkout page would have reported to the activity.
     */
    interface Gateway {
        void answer(Activity activity, JSONObject options);
    }

    public void open(Activity activity, JSONObject options) {
        if (gateway != null) {
            gateway.answer(activity, options);
        } else if (activity instanceof PaymentResultWithDataListener) {
            ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_CANCELED,
                    "Payment cancelled by user", new PaymentData());
        }
    }
}
