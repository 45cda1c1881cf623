// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * get_folder_share_mobile: the mobiles (and names) the owner has shared a folder with.
 */
public class GetFolderShareMobile implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject folder = Drive.ownFolder(store, request);
        if (folder == null) {
            return Reply.fail("Folder not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject share : store.find("drive_shares", "shared_object", "FOLDER", "drive_folder_id", Json.text(folder, "id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("mobile", Json.text(share, "share_with_mobile"));
            row.addProperty("username", Drive.userName(store, Json.text(folder, "thin_app_id"), Json.text(share, "share_with_mobile")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("subscriber_list", list);
        return Reply.ok("Folder shares", data);
    }
}
