package instamojo.library;

/**
 * Test-only switch of the Instamojo stand-in: makes the next payments succeed with the given
 * payment id, answering as the payment page does ("status=...:orderId=...:paymentId=...").
 */
public final class PaidInstamojo {

    private PaidInstamojo() {
    }

    public static void pay(final String paymentId) {
        InstamojoPay.gateway = (activity, pay, listener) ->
                listener.onSuccess("status=success:orderId=ORD1:paymentId=" + paymentId);
    }

    public static void reset() {
        InstamojoPay.gateway = null;
    }
}
