// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * verify_otp {mobile, otp}: checks the code against the one signup issued for this mobile (table
 * "otps"). A match uses the code up, marks the user verified and answers data {user_id, role_id}
 * from the user's row; no code issued or another code fails.
 */
public class VerifyOtp implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String appId = Json.text(request, "thin_app_id");
        String mobile = Json.text(request, "mobile", "");
        String otp = Json.text(request, "otp", "");
        JsonObject issued = store.findFirst("otps", "thin_app_id", appId, "mobile", mobile);
        JsonObject user = Lookup.user(store, request);
        if (issued == null || user == null) {
            return Reply.fail("Please request a new OTP");
        }
        if (!otp.equals(Json.text(issued, "otp"))) {
            return Reply.fail("Invalid OTP");
        }
        store.delete("otps", "thin_app_id", appId, "mobile", mobile);
        JsonObject changes = new JsonObject();
        changes.addProperty("verified", "YES");
        store.update("users", changes, "id", Json.text(user, "id"));

        JsonObject data = new JsonObject();
        data.addProperty("user_id", Json.text(user, "id"));
        data.addProperty("role_id", Integer.parseInt(Json.text(user, "role_id", "1")));
        return Reply.ok("Verified", data);
    }
}
