// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * start_post_visit_chat: opens a paid chat about an appointment of the app (table "appointments",
 * by id); recorded in table "post_visit_chats" (thin_app_id, mobile, appointment_id, fees,
 * transaction_id, status OPEN). Unknown appointment: status 0.
 */
public class StartPostVisitChat implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String appointmentId = Json.text(request, "appointment_id");
        if (store.findFirst("appointments", "id", appointmentId, "thin_app_id", Json.text(request, "thin_app_id")) == null) {
            return Reply.fail("Invalid appointment");
        }
        JsonObject row = new JsonObject();
        for (String field : new String[]{"thin_app_id", "mobile", "appointment_id", "fees", "transaction_id"}) {
            row.addProperty(field, Json.text(request, field, ""));
        }
        row.addProperty("status", "OPEN");
        store.insert("post_visit_chats", row);
        return Reply.ok("Chat started", null);
    }
}
