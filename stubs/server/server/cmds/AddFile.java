// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_file: adds each entry of file_array ({file_type, file_path, file_name, file_size}) to the
 * folder drive_folder_id (table "drive_files"), with the request's memo and listing fields.
 */
public class AddFile implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String folderId = Json.text(request, "drive_folder_id");
        if (store.findFirst("drive_folders", "thin_app_id", Json.text(request, "thin_app_id"), "id", folderId) == null) {
            return Reply.fail("Folder not found");
        }
        JsonElement files = TabRows.parsed(request, "file_array");
        if (!files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            return Reply.fail("No file to add");
        }
        for (JsonElement e : files.getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            String path = Json.text(file, "file_path", "");
            if (path.isEmpty() || path.equals("null")) {
                return Reply.fail("File upload failed");
            }
            JsonObject row = new JsonObject();
            row.addProperty("drive_folder_id", folderId);
            row.addProperty("file_type", Json.text(file, "file_type", ""));
            row.addProperty("file_path", path);
            row.addProperty("file_name", Json.text(file, "file_name", ""));
            row.addProperty("file_size", Json.text(file, "file_size", ""));
            row.addProperty("listing_type", Json.text(request, "listing_type", "OTHER"));
            row.addProperty("memo_text", Json.text(request, "memo_text", ""));
            row.addProperty("memo_label", Json.text(request, "memo_label", ""));
            row.addProperty("category_id", Json.text(request, "category_id", ""));
            row.addProperty("mobile", Json.text(request, "mobile"));
            store.insert("drive_files", row);
        }
        return Reply.ok("File added successfully", null);
    }
}
