// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_update_image_certificate: keeps the uploaded image (image_url) of a certificate page,
 * named by the unique_id the page gave ("#id"), in table "tab_certificate_images".
 */
public class TabUpdateImageCertificate implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String uniqueId = Json.text(request, "unique_id", "").trim();
        String url = Json.text(request, "image_url", "").trim();
        if (uniqueId.isEmpty() || url.isEmpty() || url.equals("null")) {
            return Reply.fail("Certificate image not saved");
        }
        JsonObject row = new JsonObject();
        row.addProperty("image_url", url);
        if (store.update("tab_certificate_images", row, "unique_id", uniqueId) == 0) {
            row.addProperty("unique_id", uniqueId);
            store.insert("tab_certificate_images", row);
        }
        return Reply.ok("Certificate saved successfully", null);
    }
}
