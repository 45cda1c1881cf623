// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * delete_share: removes a share, asked by the one who shared or the one it was shared with.
 */
public class DeleteShare implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject share = store.findFirst("drive_shares", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "drive_share_id"));
        String mobile = Json.text(request, "mobile", "");
        if (share == null || !(mobile.equals(Json.text(share, "share_with_mobile")) || mobile.equals(Json.text(share, "share_from_mobile")))) {
            return Reply.fail("Share not found");
        }
        store.delete("drive_shares", "id", Json.text(share, "id"));
        return Reply.ok("Unshared successfully", null);
    }
}
