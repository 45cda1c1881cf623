// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * delete_folder: the owner deletes a folder with its files and every share of them.
 */
public class DeleteFolder implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject folder = Drive.ownFolder(store, request);
        if (folder == null) {
            return Reply.fail("Folder not found");
        }
        String id = Json.text(folder, "id");
        for (JsonObject file : store.find("drive_files", "drive_folder_id", id)) {
            store.delete("drive_shares", "shared_object", "FILE", "drive_file_id", Json.text(file, "id"));
        }
        store.delete("drive_files", "drive_folder_id", id);
        store.delete("drive_shares", "shared_object", "FOLDER", "drive_folder_id", id);
        store.delete("drive_folders", "id", id);
        return Reply.ok("Folder deleted", null);
    }
}
