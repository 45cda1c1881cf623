// Stand-in for Razorpay's checkout (com.razorpay:checkout): the details of a payment result.
package com.razorpay;

public class PaymentData {
}
