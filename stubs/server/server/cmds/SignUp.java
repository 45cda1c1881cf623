// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

import java.security.SecureRandom;

/**
 * signup {mobile (dial code in front), name}: registers the mobile as a user of the app (table
 * "users"; a known user keeps the row and role, with the name updated) and issues a fresh
 * 4-digit one-time code for it. The code is what the SMS would carry: it is kept in table "otps"
 * {thin_app_id, mobile, otp}, replacing any earlier one, where a test reads it as a user reads
 * the SMS.
 */
public class SignUp implements Command {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String appId = Json.text(request, "thin_app_id");
        String mobile = Json.text(request, "mobile", "");
        String name = Json.text(request, "name", "");
        if (mobile.isEmpty() || name.isEmpty()) {
            return Reply.fail("Enter your name and mobile number");
        }
        JsonObject user = Lookup.user(store, request);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("thin_app_id", appId);
            user.addProperty("mobile", mobile);
            user.addProperty("name", name);
            user.addProperty("role_id", 1);
            user.addProperty("verified", "NO");
            store.insert("users", user);
        } else {
            JsonObject changes = new JsonObject();
            changes.addProperty("name", name);
            store.update("users", changes, "id", Json.text(user, "id"));
        }

        JsonObject otp = new JsonObject();
        otp.addProperty("thin_app_id", appId);
        otp.addProperty("mobile", mobile);
        otp.addProperty("otp", String.format("%04d", RANDOM.nextInt(10000)));
        store.delete("otps", "thin_app_id", appId, "mobile", mobile);
        store.insert("otps", otp);
        return Reply.ok("OTP sent to " + mobile, null);
    }
}
