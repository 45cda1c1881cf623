// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_manage_reminder: action_type ADD, UPDATE (reminder_id) or DELETE (reminder_id) on the
 * patient's reminders (table "tab_reminders"); answers the patient's whole list in data.list.
 */
public class TabManageReminder implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject patient = TabRows.patient(store, request);
        if (patient == null) {
            return Reply.fail("Patient not found");
        }
        String id = Json.text(patient, "id");
        String type = Json.text(patient, "patient_type");
        String action = Json.text(request, "action_type", "");
        String reminderId = Json.text(request, "reminder_id", "0");
        String message;
        if (action.equals("DELETE")) {
            if (store.delete("tab_reminders", "id", reminderId, "patient_id", id, "patient_type", type) == 0) {
                return Reply.fail("Reminder not found");
            }
            message = "Reminder deleted";
        } else {
            String date = Json.text(request, "reminder_date", "").trim();
            String text = Json.text(request, "message", "").trim();
            if (date.isEmpty() || text.isEmpty()) {
                return Reply.fail("Please enter reminder date and message");
            }
            JsonObject row = new JsonObject();
            row.addProperty("reminder_date", date);
            row.addProperty("message", text);
            if (action.equals("ADD")) {
                row.addProperty("patient_id", id);
                row.addProperty("patient_type", type);
                store.insert("tab_reminders", row);
                message = "Reminder added";
            } else if (action.equals("UPDATE")) {
                if (store.update("tab_reminders", row, "id", reminderId, "patient_id", id, "patient_type", type) == 0) {
                    return Reply.fail("Reminder not found");
                }
                message = "Reminder updated";
            } else {
                return Reply.fail("Invalid action");
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", TabRows.reminders(store, id, type));
        return Reply.ok(message, data);
    }
}
