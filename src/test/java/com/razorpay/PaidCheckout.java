package com.razorpay;

/**
 * Test-only switch of the Razorpay stand-in: makes the next checkouts succeed with the given
 * payment id.
 */
public final class PaidCheckout {

    private PaidCheckout() {
    }

    public static void pay(final String paymentId) {
        Checkout.gateway = (activity, options) ->
                ((PaymentResultWithDataListener) activity).onPaymentSuccess(paymentId, new PaymentData());
    }

    public static void reset() {
        Checkout.gateway = null;
    }
}
