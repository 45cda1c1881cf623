// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * get_folder_list: the user's own folders, then the folders shared with the user
 * (share_folder YES, with the share's id), filtered by search.
 */
public class GetFolderList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String app = Json.text(request, "thin_app_id");
        String mobile = Json.text(request, "mobile", "");
        String search = Json.text(request, "search", "");
        JsonArray list = new JsonArray();
        for (JsonObject folder : store.find("drive_folders", "thin_app_id", app, "mobile", mobile)) {
            if (Drive.matches(search, Json.text(folder, "folder_name"))) {
                JsonObject row = row(store, folder, "NO", "0");
                row.addProperty("share_count", String.valueOf(store.find("drive_shares", "shared_object", "FOLDER",
                        "drive_folder_id", Json.text(folder, "id")).size()));
                row.addProperty("is_owner", "YES");
                list.add(row);
            }
        }
        for (JsonObject share : store.find("drive_shares", "thin_app_id", app, "shared_object", "FOLDER", "share_with_mobile", mobile)) {
            JsonObject folder = store.findFirst("drive_folders", "id", Json.text(share, "drive_folder_id"));
            if (folder != null && Drive.matches(search, Json.text(folder, "folder_name"))) {
                JsonObject row = row(store, folder, "YES", Json.text(share, "id"));
                row.addProperty("share_count", "0");
                row.addProperty("is_owner", "NO");
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("folder_list", list);
        return Reply.ok(list.size() == 0 ? "No folder found" : "Folder list", data);
    }

    private static JsonObject row(Store store, JsonObject folder, String shareFolder, String shareId) {
        JsonObject row = new JsonObject();
        String id = Json.text(folder, "id");
        row.addProperty("folder_id", id);
        row.addProperty("folder_name", Json.text(folder, "folder_name", ""));
        row.addProperty("description", Json.text(folder, "description", ""));
        row.addProperty("share_folder", shareFolder);
        row.addProperty("drive_share_id", shareId);
        row.addProperty("total_file_count", String.valueOf(Drive.fileCount(store, id, "OTHER")));
        row.addProperty("allow_add_file", Json.text(folder, "allow_add_file", "NO"));
        row.addProperty("is_instruction_bucket", Json.text(folder, "is_instruction_bucket", "NO"));
        row.addProperty("is_child", Json.text(folder, "is_child", "NO"));
        row.addProperty("folder_path", Json.text(folder, "folder_path", ""));
        row.addProperty("created", Json.text(folder, "created", ""));
        row.addProperty("patient_name", Json.text(folder, "patient_name",
                Drive.userName(store, Json.text(folder, "thin_app_id"), Json.text(folder, "mobile"))));
        row.addProperty("patient_mobile", Json.text(folder, "patient_mobile", Json.text(folder, "mobile", "")));
        return row;
    }
}
