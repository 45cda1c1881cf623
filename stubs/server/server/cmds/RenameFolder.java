// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * rename_folder: the owner renames a folder and sets its description.
 */
public class RenameFolder implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject folder = Drive.ownFolder(store, request);
        if (folder == null) {
            return Reply.fail("Folder not found");
        }
        String name = Json.text(request, "folder_name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please enter a folder name");
        }
        synchronized (store) {
            folder.addProperty("folder_name", name);
            folder.addProperty("description", Json.text(request, "description", ""));
        }
        return Reply.ok("Folder renamed", null);
    }
}
