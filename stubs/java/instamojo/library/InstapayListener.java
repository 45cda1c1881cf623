// Stand-in for the Instamojo payment SDK's result listener (instamojo.library), which no registry serves.
package instamojo.library;

public interface InstapayListener {

    void onSuccess(String response);

    void onFailure(int code, String reason);
}
