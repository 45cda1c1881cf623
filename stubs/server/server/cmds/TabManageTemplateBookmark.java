// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_manage_template_bookmark: sets is_bookmark (YES or NO) of the doctor's template_id.
 */
public class TabManageTemplateBookmark implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String value = Json.text(request, "is_bookmark", "");
        if (!value.equals("YES") && !value.equals("NO")) {
            return Reply.fail("Invalid bookmark");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("is_bookmark", value);
        int n = store.update("prescription_templates", changes, "id", Json.text(request, "template_id", ""),
                "doctor_id", Json.text(request, "doctor_id", ""));
        if (n == 0) {
            return Reply.fail("Template not found");
        }
        return Reply.ok(value.equals("YES") ? "Template bookmarked" : "Bookmark removed", null);
    }
}
