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
 * get_shared_file_list: the files others have shared with the user, as ShareFileList.
 */
public class GetSharedFileList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String app = Json.text(request, "thin_app_id");
        String search = Json.text(request, "search", "");
        JsonArray list = new JsonArray();
        for (JsonObject share : store.find("drive_shares", "thin_app_id", app, "shared_object", "FILE",
                "share_with_mobile", Json.text(request, "mobile", ""))) {
            JsonObject file = store.findFirst("drive_files", "id", Json.text(share, "drive_file_id"));
            if (file == null || !Drive.matches(search, Json.text(file, "file_name"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Integer.parseInt(Json.text(file, "id")));
            row.addProperty("drive_share_id", Integer.parseInt(Json.text(share, "id")));
            for (String f : new String[]{"file_name", "file_type", "file_path", "download_key", "file_size", "caption", "created"}) {
                row.addProperty(f, Json.text(file, f, ""));
            }
            row.addProperty("username", Drive.userName(store, app, Json.text(share, "share_from_mobile")));
            row.addProperty("share_from_mobile", Json.text(share, "share_from_mobile"));
            row.addProperty("share_time", Json.text(share, "share_time"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("ShareFileList", list);
        return Reply.ok("Shared files", data);
    }
}
