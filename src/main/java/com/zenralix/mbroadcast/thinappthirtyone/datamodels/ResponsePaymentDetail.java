/*
 * Wraps one PaymentDetailModel under payment_item; the setter replaces it outright and the getter
 * returns it unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponsePaymentDetail {
    PaymentDetailModel payment_item;

    public PaymentDetailModel getPayment_item() {
        return payment_item;
    }

    public void setPayment_item(PaymentDetailModel payment_item) {
        this.payment_item = payment_item;
    }
}
