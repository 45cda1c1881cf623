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
 * get_default_channel_subscriber_list: the mobiles subscribed to the app's default channel
 * (table "channel_subscribers", rows {thin_app_id, mobile, show_chat_icon}; the back office
 * fills it), as data.mobile_list.
 */
public class GetDefaultChannelSubscriberList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("channel_subscribers", "thin_app_id", Json.text(request, "thin_app_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("mobile", Json.text(row, "mobile", ""));
            item.addProperty("show_chat_icon", Json.text(row, "show_chat_icon", "NO"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("mobile_list", list);
        return Reply.ok("Subscriber list", data);
    }
}
