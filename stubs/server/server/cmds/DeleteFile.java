package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * delete_file: removes one file (drive_file_id) from table "drive_files", and its shares.
 */
public class DeleteFile implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String fileId = Json.text(request, "drive_file_id");
        if (store.delete("drive_files", "id", fileId) == 0) {
            return Reply.fail("File not found");
        }
        store.delete("drive_shares", "drive_file_id", fileId);
        return Reply.ok("File deleted successfully", null);
    }
}
