// Stand-in for Razorpay checkout's PaymentData (com.razorpay), which no registry serves here.
package com.razorpay;

public class PaymentData {
}
