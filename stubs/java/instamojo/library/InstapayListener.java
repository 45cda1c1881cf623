// Stand-in for Instamojo's sdk-lite (instamojo.library): what the app is told of a payment.
package instamojo.library;

public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
