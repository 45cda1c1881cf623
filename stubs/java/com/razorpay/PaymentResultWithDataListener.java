// Stand-in for Razorpay's checkout (com.razorpay:checkout): what an activity is told of a payment.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
