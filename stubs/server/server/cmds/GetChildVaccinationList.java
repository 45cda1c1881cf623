package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * get_child_vaccination_list: the vaccines of child_id (back-office table "child_vaccinations":
 * child_id, vac_name, vac_date), grouped by date in date order as
 * data.vac_list[{vac_date, list[{id, vac_name}]}] (list_type DATE).
 */
public class GetChildVaccinationList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        java.util.List<JsonObject> rows = store.find("child_vaccinations", "child_id", Json.text(request, "child_id", ""));
        rows.sort((a, b) -> Json.text(a, "vac_date", "").compareTo(Json.text(b, "vac_date", "")));
        for (JsonObject row : rows) {
            String date = Json.text(row, "vac_date", "");
            if (!byDate.containsKey(date)) {
                byDate.put(date, new JsonArray());
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", row.get("id").getAsLong());
            v.addProperty("vac_name", Json.text(row, "vac_name", ""));
            byDate.get(date).add(v);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("vac_date", e.getKey());
            g.add("list", e.getValue());
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("vac_list", groups);
        return groups.size() == 0 ? Reply.ok("No vaccine found", data) : Reply.ok("Vaccines found", data);
    }
}
