// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_save_offline_prescription: keeps each uploaded prescription of file_array ({file_path,
 * drive_folder_id, prescription_id, template_id_string, local_file_path, file_name, file_size})
 * in table "tab_prescriptions"; success_files lists the local_file_path of each one kept (an
 * entry without an uploaded file_path is refused).
 */
public class TabSaveOfflinePrescription implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonElement files = TabRows.parsed(request, "file_array");
        if (!files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            return Reply.fail("No file to save");
        }
        JsonArray success = new JsonArray();
        for (JsonElement e : files.getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            String path = Json.text(file, "file_path", "");
            if (path.isEmpty() || path.equals("null")) {
                continue;
            }
            JsonObject row = file.deepCopy();
            row.remove("file_id");
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("mobile", Json.text(request, "mobile"));
            store.insert("tab_prescriptions", row);
            success.add(Json.text(file, "local_file_path", ""));
        }
        if (success.size() == 0) {
            return Reply.fail("Prescriptions not saved");
        }
        return Reply.ok("Prescriptions saved successfully", null).with("success_files", success);
    }
}
