package server.cmds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_share: shares a file (drive_file_id) or folder from share_from_mobile with each entry of
 * share_with_mobile ({mobile, ...}); one row per recipient in table "drive_shares".
 */
public class AddShare implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String fileId = Json.text(request, "drive_file_id", "0");
        if (!"0".equals(fileId) && store.findFirst("drive_files", "id", fileId) == null) {
            return Reply.fail("File not found");
        }
        JsonElement with = TabRows.parsed(request, "share_with_mobile");
        if (!with.isJsonArray() || with.getAsJsonArray().size() == 0) {
            return Reply.fail("Please select a recipient");
        }
        for (JsonElement e : with.getAsJsonArray()) {
            String mobile = Json.text(e.getAsJsonObject(), "mobile", "").trim();
            if (mobile.isEmpty()) {
                return Reply.fail("Invalid mobile number");
            }
            JsonObject row = new JsonObject();
            row.addProperty("drive_file_id", fileId);
            row.addProperty("drive_folder_id", Json.text(request, "drive_folder_id", "0"));
            row.addProperty("share_from_mobile", Json.text(request, "share_from_mobile"));
            row.addProperty("share_with_mobile", mobile);
            row.addProperty("shared_object", Json.text(request, "shared_object", ""));
            store.insert("drive_shares", row);
        }
        return Reply.ok("File shared successfully", null);
    }
}
