// Stand-in for Instamojo sdk-lite's InstapayListener (instamojo.library), which no registry serves.
package instamojo.library;

public interface InstapayListener {

    void onSuccess(String response);

    void onFailure(int code, String reason);
}
