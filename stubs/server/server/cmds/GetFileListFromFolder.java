// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * get_file_list_from_folder: one page (offset = page number, 20 a page) of a folder's files and
 * memos, for its owner or someone it is shared with. Beside data the reply carries is_owner,
 * permission and title (the folder's name), which the tab's file list reads.
 */
public class GetFileListFromFolder implements Command {

    private static final String[] FIELDS = {"file_name", "file_path", "file_type", "file_size", "file_caption", "caption",
            "created", "download_key", "listing_type", "memo_text", "memo_label", "name"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject folder = Drive.folder(store, request);
        String mobile = Json.text(request, "mobile", "");
        if (folder == null || !(mobile.equals(Json.text(folder, "mobile")) || store.findFirst("drive_shares",
                "shared_object", "FOLDER", "drive_folder_id", Json.text(folder, "id"), "share_with_mobile", mobile) != null)) {
            return Reply.fail("Folder not found");
        }
        int page = Integer.parseInt(Json.text(request, "offset", "0"));
        List<JsonObject> files = store.find("drive_files", "drive_folder_id", Json.text(folder, "id"));
        JsonArray list = new JsonArray();
        for (int i = page * Drive.PAGE_SIZE; i < files.size() && i < (page + 1) * Drive.PAGE_SIZE; i++) {
            JsonObject file = files.get(i).deepCopy();
            // Every field the app reads, blank where the file has none.
            for (String field : FIELDS) {
                if (!file.has(field)) {
                    file.addProperty(field, field.equals("file_caption") ? TabRows.or(file, "file_name") : "");
                }
            }
            list.add(file);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("channel_list", new JsonArray());
        return Reply.ok(list.size() == 0 ? "No file found" : "File list", data)
                .with("is_owner", mobile.equals(Json.text(folder, "mobile")) ? "YES" : "NO")
                .with("permission", Json.text(folder, "permission", "WRITE"))
                .with("title", TabRows.or(folder, "folder_name"));
    }
}
