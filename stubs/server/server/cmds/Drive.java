// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Json;
import server.Store;

/**
 * Shared reads of the document store, for the document commands.
 *
 * <p>Table "drive_folders": a folder of an app (thin_app_id, owner mobile, folder_name,
 * description, allow_add_file, is_instruction_bucket, is_child, folder_path, created, ...).
 * Table "drive_files": a file or memo in a folder (drive_folder_id, user_id, file_name, file_path,
 * file_type, file_size, download_key, listing_type OTHER/MEMO, memo_text, memo_label, ...).
 * Table "drive_shares": a share of a folder or a file (shared_object FOLDER/FILE, drive_folder_id,
 * drive_file_id, share_from_mobile, share_with_mobile, share_time). Folders and files are made
 * by the back office or the upload screens; the commands here rename, share and delete them.
 */
final class Drive {

    static final int PAGE_SIZE = 20;

    private Drive() {
    }

    static JsonObject folder(Store store, JsonObject request) {
        return store.findFirst("drive_folders", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "drive_folder_id"));
    }

    static JsonObject file(Store store, JsonObject request) {
        return store.findFirst("drive_files", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "drive_file_id"));
    }

    /**
     * The folder when the request's user owns it, else null.
     */
    static JsonObject ownFolder(Store store, JsonObject request) {
        JsonObject folder = folder(store, request);
        if (folder == null || !Json.text(folder, "mobile", "").equals(Json.text(request, "mobile", ""))) {
            return null;
        }
        return folder;
    }

    /**
     * A share's recipient as users sign in: the contact picker gives ten digits, a typed number
     * comes with its dial code ("+91" and ten digits).
     */
    static String recipient(String mobile) {
        return mobile != null && mobile.matches("[0-9]{10}") ? "+91" + mobile : mobile;
    }

    static String userName(Store store, String thinAppId, String mobile) {
        JsonObject user = store.findFirst("users", "thin_app_id", thinAppId, "mobile", mobile);
        String name = user == null ? null : Json.text(user, "username", Json.text(user, "name"));
        return name == null ? "" : name;
    }

    static int fileCount(Store store, String folderId, String listingType) {
        int n = 0;
        for (JsonObject f : store.find("drive_files", "drive_folder_id", folderId)) {
            if (listingType.equalsIgnoreCase(Json.text(f, "listing_type", "OTHER"))) {
                n++;
            }
        }
        return n;
    }

    static boolean matches(String search, String... fields) {
        if (search == null || search.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (f != null && f.toLowerCase().contains(search.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
