// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.security.SecureRandom;

/**
 * send_login_verification_otp: issues a 4-digit OTP for logging one of the user's logins
 * (login_stats_id) out, as if sent by SMS to the account's mobile; it is kept in table
 * "login_otps" (login_stats_id, otp), replacing an earlier one. Unknown login: status 0.
 */
public class SendLoginVerificationOtp implements Command {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Reply handle(JsonObject request, Store store) {
        String id = Json.text(request, "login_stats_id");
        JsonObject login = store.findFirst("login_stats", "id", id,
                "thin_app_id", Json.text(request, "thin_app_id"), "mobile", Json.text(request, "mobile"));
        if (login == null) {
            return Reply.fail("Invalid login");
        }
        store.delete("login_otps", "login_stats_id", id);
        JsonObject otp = new JsonObject();
        otp.addProperty("login_stats_id", id);
        otp.addProperty("otp", String.format("%04d", RANDOM.nextInt(10000)));
        store.insert("login_otps", otp);
        return Reply.ok("OTP sent to your mobile", null);
    }
}
