// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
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
 * get_child_vaccination_list: a child's vaccinations (table "child_vaccinations", back office:
 * child_id, vac_name, vac_dose, vac_date dd-MM-yyyy, status), grouped by date in data.vac_list
 * [{vac_date, list:[...]}] in date order for list_type DATE. None: status 0.
 */
public class GetChildVaccinationList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        java.util.List<JsonObject> rows = store.find("child_vaccinations", "child_id", Json.text(request, "child_id"));
        rows.sort(java.util.Comparator.comparing(row -> {
            String[] day = Json.text(row, "vac_date", "").split("-");
            return day.length == 3 ? day[2] + day[1] + day[0] : day[0];
        }));
        for (JsonObject row : rows) {
            String date = Json.text(row, "vac_date", "");
            if (!groups.containsKey(date)) {
                groups.put(date, new JsonArray());
            }
            groups.get(date).add(row.deepCopy());
        }
        if (groups.isEmpty()) {
            return Reply.fail("No vaccination found");
        }
        JsonArray vacList = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("vac_date", group.getKey());
            item.add("list", group.getValue());
            vacList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("vac_list", vacList);
        return Reply.ok("Vaccination list", data);
    }
}
