// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * get_telemedicine_setting_user: a telemedicine doctor's settings for the patient's home screen.
 * The doctor's availability (table "telemedicine_availability", back-office row {thin_app_id,
 * doctor_id, audio_call_mobile, consult_email, enable_chat, enable_audio, enable_video,
 * enable_email, enable_patient_call}) goes in data.availability; its services (table
 * "telemedicine_services", rows {telemedicine_availability_id, attention_type GENERAL|EMERGENCY,
 * telemedicine_service_type CHAT|AUDIO_CALL|VIDEO_CALL|EMAIL, price, description, ...}) go in
 * data.service.GENERAL / EMERGENCY, one entry per type, {has_data "NO"} where none is set. The
 * patient's wallet balance goes beside status as wallet_amount, also on status 0 (no such doctor).
 */
public class GetTelemedicineSettingUser implements Command {

    static final String[] TIERS = {"GENERAL", "EMERGENCY"};
    static final String[] TYPES = {"CHAT", "AUDIO_CALL", "VIDEO_CALL", "EMAIL"};
    private static final String[] AVAILABILITY_TEXT = {"audio_call_mobile", "consult_email", "enable_chat",
            "enable_audio", "enable_video", "enable_email", "enable_patient_call"};
    private static final String[] SERVICE_TEXT = {"validity", "attention_type", "telemedicine_service_type",
            "payment_type", "validity_type", "description", "response_time_type", "response_time", "is_running",
            "end_time"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonPrimitive wallet = new JsonPrimitive((int) Wallets.balance(store, request));
        JsonObject row = store.findFirst("telemedicine_availability", "thin_app_id", Json.text(request, "thin_app_id"),
                "doctor_id", Json.text(request, "doctor_id"));
        if (row == null) {
            return Reply.fail("No telemedicine setting for this doctor").with("wallet_amount", wallet);
        }
        JsonObject availability = new JsonObject();
        availability.add("id", row.get("id"));
        for (String field : AVAILABILITY_TEXT) {
            availability.addProperty(field, Json.text(row, field, "N"));
        }
        JsonObject service = new JsonObject();
        for (String tier : TIERS) {
            JsonObject byType = new JsonObject();
            for (String type : TYPES) {
                JsonObject s = store.findFirst("telemedicine_services", "telemedicine_availability_id", Json.text(row, "id"),
                        "attention_type", tier, "telemedicine_service_type", type);
                JsonObject entry = new JsonObject();
                if (s == null) {
                    entry.addProperty("has_data", "NO");
                } else {
                    entry.addProperty("has_data", "YES");
                    entry.add("id", s.get("id"));
                    int price = s.get("price").getAsInt();
                    entry.addProperty("price", price);
                    entry.add("telemedicine_availability_id", row.get("id"));
                    for (String field : SERVICE_TEXT) {
                        entry.addProperty(field, Json.text(s, field, ""));
                    }
                    entry.addProperty("display_price", Json.text(s, "display_price", "Rs " + price));
                    entry.addProperty("user_should_have_balance", Json.text(s, "user_should_have_balance", "" + price));
                }
                byType.add(type, entry);
            }
            service.add(tier, byType);
        }
        JsonObject data = new JsonObject();
        data.add("availability", availability);
        data.add("service", service);
        return Reply.ok("Telemedicine setting", data).with("wallet_amount", wallet);
    }
}
