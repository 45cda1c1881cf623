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
 * get_shared_folder_list: the folders others have shared with the user, as ShareFolderList.
 */
public class GetSharedFolderList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String app = Json.text(request, "thin_app_id");
        String search = Json.text(request, "search", "");
        JsonArray list = new JsonArray();
        for (JsonObject share : store.find("drive_shares", "thin_app_id", app, "shared_object", "FOLDER",
                "share_with_mobile", Json.text(request, "mobile", ""))) {
            JsonObject folder = store.findFirst("drive_folders", "id", Json.text(share, "drive_folder_id"));
            if (folder == null || !Drive.matches(search, Json.text(folder, "folder_name"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Integer.parseInt(Json.text(folder, "id")));
            row.addProperty("drive_share_id", Integer.parseInt(Json.text(share, "id")));
            row.addProperty("folder_name", Json.text(folder, "folder_name", ""));
            row.addProperty("folder_path", Json.text(folder, "folder_path", ""));
            row.addProperty("total_file_count", String.valueOf(Drive.fileCount(store, Json.text(folder, "id"), "OTHER")));
            row.addProperty("total_memo_count", String.valueOf(Drive.fileCount(store, Json.text(folder, "id"), "MEMO")));
            row.addProperty("username", Drive.userName(store, app, Json.text(share, "share_from_mobile")));
            row.addProperty("share_from_mobile", Json.text(share, "share_from_mobile"));
            row.addProperty("share_time", Json.text(share, "share_time"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("ShareFolderList", list);
        return Reply.ok("Shared folders", data);
    }
}
