// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * logout_from_device: with the OTP issued for it by send_login_verification_otp, sets the login's
 * status to INACTIVE (table "login_stats") and uses the OTP up. A wrong or missing OTP: status 0.
 */
public class LogoutFromDevice implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String id = Json.text(request, "login_stats_id");
        JsonObject issued = store.findFirst("login_otps", "login_stats_id", id);
        String otp = Json.text(request, "otp", "");
        if (issued == null || !otp.equals(Json.text(issued, "otp"))) {
            return Reply.fail("Invalid OTP");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "INACTIVE");
        store.update("login_stats", changes, "id", id);
        store.delete("login_otps", "login_stats_id", id);
        return Reply.ok("Device logged out", null);
    }
}
