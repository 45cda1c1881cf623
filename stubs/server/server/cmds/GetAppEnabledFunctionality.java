// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

import java.util.Map;

/**
 * get_app_enabled_functionality: the app's feature switches and settings as its back office set
 * them (the "apps" row), joined with the asking user's own values (the "users" row). The screen
 * size the app sends (d_width, d_height) is kept on the user's row.
 *
 * <p>"apps" row fields used: features (object of switches; a switch not set is "NO"), app_status,
 * banner, custom_icon (arrays; none set = empty), social_setting, prescription_layout,
 * float_resolution, ehcc (objects, sent only when set). "users" row fields used:
 * appointment_user_role, doctor_id, lab_user_role, lab_user_id, is_parent, is_doctor,
 * tele_doctor_id, quick_appointment, contest_count, doctor_signature, jira_username,
 * jira_password.
 */
public class GetAppEnabledFunctionality implements Command {

    /**
     * The app's feature switches, YES or NO.
     */
    static final String[] SWITCHES = {"CREATE_CHANNEL_PERMISSION", "POST_MESSAGE_TO_CHANNEL",
            "POST_SEND_NOTIFICATION_VIA_SMS", "CREATE_EVENT_PERMISSION", "EVENT_SEND_NOTIFICATION_VIA_SMS",
            "CREATE_LOST_FOUND_PERMISSION", "LOST_FOUND_SEND_NOTIFICATION_VIA_SMS", "CREATE_QUEST_BUY_SELL_PERMISSION",
            "QUEST_BUY_SELL_SEND_NOTIFICATION_VIA_SMS", "CREATE_TEXT_CONFERENCE_PERMISSION",
            "TEXT_CONFERENCE_SEND_NOTIFICATION_VIA_SMS", "CREATE_POLL_PERMISSION", "POLL_SEND_NOTIFICATION_VIA_SMS",
            "CREATE_TICKET_PERMISSION", "TICKETL_SEND_NOTIFICATION_VIA_SMS", "USE_FACILITY_PERMISSION", "EVENT",
            "LOST_FOUND", "TEXT_CONFERENCE", "QUEST_BUY_SELL", "POLL", "FACILITY", "TICKET", "GULLAK", "CHANNEL",
            "MESSAGE_POST", "EVENT_FACTORY_PERMISSION", "POLL_FACTORY_PERMISSION", "CONFERENCE_FACTORY_PERMISSION",
            "LOST_FOUND_FACTORY_PERMISSION", "PAYMENT", "DOCUMENT_MANAGEMENT", "SETTING", "NOTIFICATION",
            "IS_COLLABORAOTR", "SHOW_DOCUMENT_TO_USER", "SHOW_PAYMENT_TO_USER", "INSTRUCTION_BOOK", "NEW_LETTER",
            "SHOW_INSTRUCTION_BOOK_TO_USER", "SHOW_NEWS_LETTER_TO_USER", "PROFILE", "SHOW_PROFILE_TO_USER",
            "MY_LOCATIONS", "SHOW_USER_TO_MY_ADDRESS_LOCATION", "VACCINATION", "SHOW_USER_TO_VACCINATION",
            "QUICK_APPOINTMENT", "SHOW_USER_TO_QUICK_APPOINTMENT", "NEW_QUICK_APPOINTMENT",
            "SHOW_USER_TO_NEW_QUICK_APPOINTMENT", "EMERGENCY", "SHOW_USER_TO_EMERGENCY", "HEALTH_TIP",
            "SHOW_USER_TO_HEALTH_TIP", "SUBSCRIBER_LIST", "SHOW_USER_TO_SUBSCRIBER_LIST", "DOCTOR_CIRCLE",
            "SHOW_USER_TO_DOCTOR_CIRCLE", "HOSPITAL_DASHBOARD_SETTING", "SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR",
            "SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT", "SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS",
            "SHOW_USER_TO_MANUAL_TRACKER", "SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR_APPOINTMENT", "MY_ACCOUNT",
            "SHOW_USER_TO_MY_ACCOUNT", "CONSENT", "SHOW_USER_TO_CONSENT", "REMINDER", "SHOW_USER_TO_REMINDER",
            "POST_VISIT_CHAT", "SHOW_USER_TO_POST_VISIT_CHAT", "TIMELINE", "SHOW_USER_TO_TIMELINE", "CHAT",
            "SHOW_USER_TO_CHAT", "CONTEST", "SHOW_USER_TO_CONTEST", "CHILD_MILESTONE", "SHOW_USER_TO_CHILD_MILESTONE",
            "MENGAGE_CLIPBOARD", "MENGAGE_SMART_PEN", "UGEE_CLIPBOARD", "TELEMEDICINE", "SHOW_USER_TO_TELEMEDICINCE",
            "NEO_SMART_PEN", "TABLET", "HANDWRITE_PRESCRIPTION", "GAPI_ENCRYPT", "API_ENCRYPT", "API_END_ENCRYPT",
            "API_ACCOUNT_ENCRYPT", "API_AUTH_ENCRYPT", "API_UNAUTH_ENCRYPT", "PAY_TO_HOSPITAL", "SUPPORT_CHAT",
            "JIRA_LOCK", "PRESCRIPTION_FOLLOWUP_DATE", "SHOW_USER_TO_LAB", "LAB"};

    /**
     * App settings sent among the features that are not switches, with their value when unset.
     */
    static final String[][] APP_SETTINGS = {{"APP_CATEGORY", ""}, {"DEFAULT_CHANNEL_ID", "0"}};

    /**
     * The user's own values sent among the features, with their value for someone who is not a
     * user of the app.
     */
    static final String[][] USER_FEATURES = {{"appointment_user_role", ""}, {"doctor_id", "0"},
            {"lab_user_role", ""}, {"lab_user_id", "0"}};

    /**
     * The user's own values sent in data, with their value for someone who is not a user.
     */
    static final String[][] USER_DATA = {{"is_parent", "NO"}, {"is_doctor", "NO"}, {"tele_doctor_id", "0"},
            {"quick_appointment", "NO"}, {"contest_count", "0"}, {"doctor_signature", ""},
            {"jira_username", ""}, {"jira_password", ""}};

    static final String[] APP_ARRAYS = {"banner", "custom_icon"};
    static final String[] APP_OBJECTS = {"social_setting", "prescription_layout", "float_resolution", "ehcc"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject app = Lookup.app(store, request);
        if (app == null) {
            return Reply.fail("Invalid app");
        }
        JsonObject user = Lookup.user(store, request);
        if (user != null) {
            JsonObject screen = new JsonObject();
            screen.addProperty("d_width", Json.text(request, "d_width", ""));
            screen.addProperty("d_height", Json.text(request, "d_height", ""));
            store.update("users", screen, "id", Json.text(user, "id"));
        }

        JsonObject appFeatures = app.has("features") && app.get("features").isJsonObject()
                ? app.getAsJsonObject("features") : new JsonObject();
        JsonObject features = new JsonObject();
        for (String key : SWITCHES) {
            features.addProperty(key, Json.text(appFeatures, key, "NO"));
        }
        for (String[] setting : APP_SETTINGS) {
            features.addProperty(setting[0], Json.text(appFeatures, setting[0], setting[1]));
        }
        // Any further setting the back office gave the app goes out as it is.
        for (Map.Entry<String, JsonElement> e : appFeatures.entrySet()) {
            if (!features.has(e.getKey())) {
                features.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (String[] field : USER_FEATURES) {
            features.addProperty(field[0], user == null ? field[1] : Json.text(user, field[0], field[1]));
        }

        JsonObject data = new JsonObject();
        data.add("features", features);
        data.addProperty("app_status", Json.text(app, "app_status", "ACTIVE"));
        for (String[] field : USER_DATA) {
            data.addProperty(field[0], user == null ? field[1] : Json.text(user, field[0], field[1]));
        }
        for (String key : APP_ARRAYS) {
            data.add(key, app.has(key) && app.get(key).isJsonArray() ? app.get(key).deepCopy() : new JsonArray());
        }
        for (String key : APP_OBJECTS) {
            if (app.has(key) && app.get(key).isJsonObject()) {
                data.add(key, app.get(key).deepCopy());
            }
        }
        return Reply.ok("Features found", data);
    }
}
