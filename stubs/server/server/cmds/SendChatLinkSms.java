// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * send_chat_link_sms: sends (here: records in table "sms") the chat-link SMS from from_mobile to
 * to_mobile.
 */
public class SendChatLinkSms implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String to = Json.text(request, "to_mobile", "");
        if (to.isEmpty()) {
            return Reply.fail("Mobile number is required");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
        sms.addProperty("from_mobile", Json.text(request, "from_mobile", ""));
        sms.addProperty("to_mobile", to);
        sms.addProperty("message", "You are invited to chat: http://127.0.0.1/chat/" + Json.text(request, "thin_app_id"));
        store.insert("sms", sms);
        return Reply.ok("Chat link sent", null);
    }
}
