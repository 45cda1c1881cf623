// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * add_share: shares a folder (shared_object FOLDER, drive_folder_id) or a file (FILE,
 * drive_file_id) with each mobile of share_with_mobile (an array of {mobile, name}), kept in the
 * form users sign in with (Drive.recipient). A mobile that already has the share is left as it is.
 */
public class AddShare implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String object = Json.text(request, "shared_object", "");
        JsonObject target;
        if (object.equals("FOLDER")) {
            target = Drive.folder(store, request);
        } else if (object.equals("FILE")) {
            target = Drive.file(store, request);
        } else {
            return Reply.fail("Invalid shared object");
        }
        if (target == null) {
            return Reply.fail("Nothing to share");
        }
        JsonElement with = request.get("share_with_mobile");
        if (with != null && with.isJsonPrimitive()) {
            with = new JsonParser().parse(with.getAsString());
        }
        JsonArray mobiles = with != null && with.isJsonArray() ? with.getAsJsonArray() : new JsonArray();
        String from = Json.text(request, "share_from_mobile", Json.text(request, "mobile", ""));
        int added = 0;
        for (JsonElement e : mobiles) {
            String mobile = e.isJsonObject() ? Drive.recipient(Json.text(e.getAsJsonObject(), "mobile")) : null;
            if (mobile == null || mobile.trim().isEmpty() || mobile.equals(from)) {
                continue;
            }
            String idField = object.equals("FOLDER") ? "drive_folder_id" : "drive_file_id";
            if (store.findFirst("drive_shares", "shared_object", object, idField, Json.text(target, "id"),
                    "share_with_mobile", mobile) == null) {
                JsonObject share = new JsonObject();
                share.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
                share.addProperty("shared_object", object);
                share.addProperty("drive_folder_id", object.equals("FOLDER") ? Json.text(target, "id") : "0");
                share.addProperty("drive_file_id", object.equals("FILE") ? Json.text(target, "id") : "0");
                share.addProperty("share_from_mobile", from);
                share.addProperty("share_with_mobile", mobile);
                share.addProperty("share_time", String.valueOf(System.currentTimeMillis()));
                store.insert("drive_shares", share);
            }
            added++;
        }
        if (added == 0) {
            return Reply.fail("Please enter a valid number");
        }
        return Reply.ok(object.equals("FOLDER") ? "Folder shared" : "File shared", null);
    }
}
