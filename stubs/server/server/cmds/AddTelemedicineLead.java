// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_telemedicine_lead: a patient asks a telemedicine doctor for a consult. The service
 * (telemedicine_service_id) must be one of the doctor's (through telemedicine_availability_id and
 * doctor_id); consult_for is "self" or a relation, which needs consult_for_name and
 * consult_for_mobile. The lead goes in "telemedicine_leads"; data.telemedicine_lead_id is its id.
 */
public class AddTelemedicineLead implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject availability = store.findFirst("telemedicine_availability", "thin_app_id", Json.text(request, "thin_app_id"),
                "doctor_id", Json.text(request, "doctor_id"), "id", Json.text(request, "telemedicine_availability_id"));
        if (availability == null) {
            return Reply.fail("Doctor is not available for telemedicine");
        }
        JsonObject service = store.findFirst("telemedicine_services", "id", Json.text(request, "telemedicine_service_id"),
                "telemedicine_availability_id", Json.text(availability, "id"));
        if (service == null) {
            return Reply.fail("No such service");
        }
        String consultFor = Json.text(request, "consult_for", "");
        if (consultFor.isEmpty()) {
            return Reply.fail("Whom is the consult for?");
        }
        if (!consultFor.equalsIgnoreCase("self")
                && (Json.text(request, "consult_for_name", "").isEmpty() || Json.text(request, "consult_for_mobile", "").isEmpty())) {
            return Reply.fail("Name and mobile are needed");
        }
        JsonObject lead = new JsonObject();
        for (String field : new String[]{"thin_app_id", "mobile", "doctor_id", "telemedicine_availability_id",
                "telemedicine_service_id", "consult_now", "consult_time", "consult_for", "consult_for_name",
                "consult_for_mobile"}) {
            String value = Json.text(request, field);
            if (value != null) {
                lead.addProperty(field, value);
            }
        }
        lead.addProperty("status", "NEW");
        JsonObject stored = store.insert("telemedicine_leads", lead);
        JsonObject data = new JsonObject();
        data.add("telemedicine_lead_id", stored.get("id"));
        return Reply.ok("Lead created", data);
    }
}
