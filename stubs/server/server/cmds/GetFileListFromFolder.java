package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * get_file_list_from_folder: one page (20 from offset) of the files of a folder (table
 * "drive_files", by drive_folder_id; folders in "drive_folders": thin_app_id, folder_name,
 * mobile of the owner, permission). Beside data.list the reply carries is_owner, permission and
 * title (the folder's name).
 */
public class GetFileListFromFolder implements Command {

    private static final String[] FIELDS = {"file_name", "file_path", "file_type", "file_size", "file_caption", "caption",
            "created", "download_key", "listing_type", "memo_text", "memo_label", "name"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject folder = store.findFirst("drive_folders", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "drive_folder_id"));
        if (folder == null) {
            return Reply.fail("Folder not found");
        }
        List<JsonObject> files = store.find("drive_files", "drive_folder_id", Json.text(folder, "id"));
        int offset = Integer.parseInt(Json.text(request, "offset", "0"));
        JsonArray list = new JsonArray();
        for (int i = offset; i < files.size() && i < offset + 20; i++) {
            JsonObject file = files.get(i).deepCopy();
            // Every field the app reads, blank where the file has none.
            for (String field : FIELDS) {
                if (!file.has(field)) {
                    file.addProperty(field, field.equals("file_caption") ? TabRows.or(file, "file_name") : "");
                }
            }
            list.add(file);
        }
        boolean owner = Json.text(request, "mobile", "").equals(Json.text(folder, "mobile"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        Reply reply = list.size() > 0 ? Reply.ok("File list", data) : Reply.fail("Folder is empty");
        return reply.with("is_owner", owner ? "YES" : "NO")
                .with("permission", Json.text(folder, "permission", "WRITE"))
                .with("title", TabRows.or(folder, "folder_name"));
    }
}
