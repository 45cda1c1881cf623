// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * delete_file: deletes a file or memo and its shares.
 */
public class DeleteFile implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject file = Drive.file(store, request);
        if (file == null) {
            return Reply.fail("File not found");
        }
        store.delete("drive_shares", "shared_object", "FILE", "drive_file_id", Json.text(file, "id"));
        store.delete("drive_files", "id", Json.text(file, "id"));
        return Reply.ok("File deleted", null);
    }
}
