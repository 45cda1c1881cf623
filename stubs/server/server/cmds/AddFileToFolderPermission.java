// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_file_to_folder_permission: the owner lets (status YES) or stops (NO) those the folder is
 * shared with adding files to it.
 */
public class AddFileToFolderPermission implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject folder = Drive.ownFolder(store, request);
        if (folder == null) {
            return Reply.fail("Folder not found");
        }
        String status = Json.text(request, "status", "");
        if (!status.equals("YES") && !status.equals("NO")) {
            return Reply.fail("Invalid status");
        }
        synchronized (store) {
            folder.addProperty("allow_add_file", status);
        }
        return Reply.ok("Permission updated", null);
    }
}
