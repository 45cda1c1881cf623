// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.cmds.AddDoctorRefferals;
import server.cmds.AddUserLog;
import server.cmds.CancelCollaboratorRequest;
import server.cmds.ChangeCollaboratorRole;
import server.cmds.ExportMobileContact;
import server.cmds.GetCollaboratorList;
import server.cmds.GetDefaultChannelSubscriberList;
import server.cmds.SendChatLinkSms;
import server.cmds.SendCollaboratorRequest;
import server.cmds.AddAppointmentCategory;
import server.cmds.EditAppointmentCategory;
import server.cmds.GetAllServiceListForCategory;
import server.cmds.EditServiceFromCategory;
import server.cmds.AddAppointmentService;
import server.cmds.AppointmentGetStaffList;
import server.cmds.GetAppointmentCategoryList;
import server.cmds.GetUnassignedAddressListByService;
import server.cmds.AddToService;
import server.cmds.LoadQuickAppointment;
import server.cmds.GetDoctorTimeSlot;
import server.cmds.CheckAppointmentValidity;
import server.cmds.AddNewAppointment;
import server.cmds.BlockedAppointmentSlot;
import server.cmds.AddAnnualPayment;
import server.cmds.AddUserPayment;
import server.cmds.AddUserPaymentToWallet;
import server.cmds.BuyAppFeature;
import server.cmds.CancelAppointment;
import server.cmds.GetAppFeaturesList;
import server.cmds.GetContactUsDetail;
import server.cmds.GetLoginDeviceList;
import server.cmds.LogoutFromDevice;
import server.cmds.RechargeSms;
import server.cmds.SendLoginVerificationOtp;
import server.cmds.StartPostVisitChat;
import server.cmds.UpdateAppointmentPaymentStatus;
import server.cmds.WalletGetAmount;
import server.cmds.AppointmentTrackerDetail;
import server.cmds.CheckAppVersion;
import server.cmds.GetAppEnabledFunctionality;
import server.cmds.GetAppStatus;
import server.cmds.AddTelemedicineLead;
import server.cmds.GetTelemedicineSettingUser;
import server.cmds.LabGetDoctorList;
import server.cmds.LabGetPatientUploadRecordList;
import server.cmds.IvrResponse;
import server.cmds.StaffList;
import server.cmds.GetSubscriberListForDropdown;
import server.cmds.SignUp;
import server.cmds.VerifyOtp;
import server.cmds.TabGetChildrenList;
import server.cmds.TabAddPatient;
import server.cmds.TabGetGeneralInfo;
import server.cmds.TabUpdateGeneralInfo;
import server.cmds.TabUpdateVitalInfo;
import server.cmds.TabUpdatePatientGender;
import server.cmds.TabManageReminder;
import server.cmds.CloseAppointment;
import server.cmds.AppointmentSkip;
import server.cmds.TrackerManageService;
import server.cmds.GetFileListFromFolder;
import server.cmds.DeleteFile;
import server.cmds.AddShare;
import server.cmds.AddFile;
import server.cmds.TabUpdateImageCertificate;
import server.cmds.TabSaveOfflinePrescription;
import server.cmds.GetChildVaccinationList;
import server.cmds.AddFileToFolderPermission;
import server.cmds.DeleteFolder;
import server.cmds.DeleteShare;
import server.cmds.GetFolderList;
import server.cmds.GetFolderShareMobile;
import server.cmds.GetSharedFileList;
import server.cmds.GetSharedFolderList;
import server.cmds.RenameFolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server, on 127.0.0.1.
 *
 * <p>The app posts a JSON body to {@code <base>/<command>}; the base is
 * {@code http://127.0.0.1:<port>/doctor/services/}. Each command has one handler (see
 * {@link #register}); an unknown command gets HTTP 404. Back-office data goes in through
 * {@link #seed} or, from outside the JVM, a POST of a JSON object or array to
 * {@code http://127.0.0.1:<port>/_seed/<table>}; a GET of that address lists the table's rows.
 * In the same JVM, {@link #getStore()} gives the rows directly.
 */
public class ApiServer {

    public static final String SERVICES_PATH = "/doctor/services/";
    public static final String SEED_PATH = "/_seed/";

    private final Store store = new Store();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private HttpServer http;

    public ApiServer() {
        register("add_user_log", new AddUserLog());
        register("check_app_version", new CheckAppVersion());
        register("get_app_status", new GetAppStatus());
        register("get_app_enabled_functionality", new GetAppEnabledFunctionality());
        register("appointment_tracker_detail", new AppointmentTrackerDetail());
        register("lab_get_patient_upload_record_list", new LabGetPatientUploadRecordList());
        register("lab_get_doctor_list", new LabGetDoctorList());
        register("get_telemedicine_setting_user", new GetTelemedicineSettingUser());
        register("add_telemedicine_lead", new AddTelemedicineLead());
        register("add_user_payment_to_wallet", new AddUserPaymentToWallet());
        register("export_mobile_contact", new ExportMobileContact());
        register("get_default_channel_subscriber_list", new GetDefaultChannelSubscriberList());
        register("send_chat_link_sms", new SendChatLinkSms());
        register("add_doctor_refferals", new AddDoctorRefferals());
        register("get_collaborator_list", new GetCollaboratorList());
        register("send_collaborator_request", new SendCollaboratorRequest());
        register("change_collaborator_role", new ChangeCollaboratorRole());
        register("cancel_collaborator_request", new CancelCollaboratorRequest());
        register("signup", new SignUp());
        register("verify_otp", new VerifyOtp());
        register("ivr_response", new IvrResponse());
        register("add_appointment_category", new AddAppointmentCategory());
        register("edit_appointment_category", new EditAppointmentCategory());
        register("get_all_service_list_for_category", new GetAllServiceListForCategory());
        register("edit_service_from_category", new EditServiceFromCategory());
        register("add_appointment_service", new AddAppointmentService());
        register("appointment_get_staff_list", new AppointmentGetStaffList());
        register("get_appointment_category_list", new GetAppointmentCategoryList());
        register("get_unassigned_address_list_by_service", new GetUnassignedAddressListByService());
        register("add_appointment_staff_to_service", new AddToService("staff_ids", "appointment_staff", "Staff saved"));
        register("add_appointment_category_to_service", new AddToService("category_ids", "appointment_categories", "Categories saved"));
        register("add_appointment_place_to_service", new AddToService("address_ids", "appointment_addresses", "Addresses saved"));
        register("load_quick_appointment", new LoadQuickAppointment());
        register("get_doctor_time_slot", new GetDoctorTimeSlot());
        register("check_appointment_validity", new CheckAppointmentValidity());
        register("add_new_appointment", new AddNewAppointment());
        register("blocked_appointment_slot", new BlockedAppointmentSlot());
        register("tab_get_children_list", new TabGetChildrenList());
        register("tab_add_patient", new TabAddPatient());
        register("tab_get_general_info", new TabGetGeneralInfo());
        register("tab_update_general_info", new TabUpdateGeneralInfo());
        register("tab_update_vital_info", new TabUpdateVitalInfo());
        register("tab_update_patient_gender", new TabUpdatePatientGender());
        register("tab_manage_reminder", new TabManageReminder());
        register("close_appointment", new CloseAppointment());
        register("appointment_skip", new AppointmentSkip());
        register("tracker_manage_service", new TrackerManageService());
        register("get_file_list_from_folder", new GetFileListFromFolder());
        register("delete_file", new DeleteFile());
        register("add_share", new AddShare());
        register("add_file", new AddFile());
        register("tab_update_image_certificate", new TabUpdateImageCertificate());
        register("tab_save_offline_prescription", new TabSaveOfflinePrescription());
        register("get_child_vaccination_list", new GetChildVaccinationList());
        // prescription screen (tab module)
        register("tab_get_prescription_category_list", new server.cmds.TabGetPrescriptionCategoryList());
        register("tab_get_prescription_sub_category_list", new server.cmds.TabGetPrescriptionSubCategoryList());
        register("tab_manage_sub_category", new server.cmds.TabManageSubCategory());
        register("tab_get_prescription_template_list", new server.cmds.TabGetPrescriptionTemplateList());
        register("tab_manage_template_bookmark", new server.cmds.TabManageTemplateBookmark());
        register("tab_mangage_template", new server.cmds.TabMangageTemplate());
        register("tab_manage_prescription_type", new server.cmds.TabManagePrescriptionType());
        register("tab_get_category_step", new server.cmds.TabGetCategoryStep());
        register("tab_add_step", new server.cmds.TabAddStep());
        register("tab_add_template", new server.cmds.TabAddTemplate());
        register("tab_manage_step_tag", new server.cmds.TabManageStepTag());
        register("tab_mangage_step", new server.cmds.TabMangageStep());
        register("tab_get_tag_list", new server.cmds.TabGetTagList());
        register("tab_add_tag", new server.cmds.TabAddTag());
        register("tab_manage_tag", new server.cmds.TabManageTag());
        register("tab_save_prescription", new server.cmds.TabSavePrescription());
        register("tab_update_offline_status", new server.cmds.TabUpdateOfflineStatus());
        register("add_file_to_folder_permission", new AddFileToFolderPermission());
        register("delete_folder", new DeleteFolder());
        register("delete_share", new DeleteShare());
        register("get_folder_list", new GetFolderList());
        register("get_folder_share_mobile", new GetFolderShareMobile());
        register("get_shared_file_list", new GetSharedFileList());
        register("get_shared_folder_list", new GetSharedFolderList());
        register("get_subscriber_list_for_dropdown", new GetSubscriberListForDropdown());
        register("rename_folder", new RenameFolder());
        register("get_contact_us_detail", new GetContactUsDetail());
        register("get_login_device_list", new GetLoginDeviceList());
        register("send_login_verification_otp", new SendLoginVerificationOtp());
        register("logout_from_device", new LogoutFromDevice());
        register("get_app_features_list", new GetAppFeaturesList());
        register("buy_app_feature", new BuyAppFeature());
        register("recharge_sms", new RechargeSms());
        register("add_annual_payment", new AddAnnualPayment());
        register("add_user_payment", new AddUserPayment());
        register("start_post_visit_chat", new StartPostVisitChat());
        register("wallet_get_amount", new WalletGetAmount());
        register("update_appointment_payment_status", new UpdateAppointmentPaymentStatus());
        register("cancel_appointment", new CancelAppointment());
        register("staff_list", new StaffList());
    }

    /**
     * Adds or replaces the handler of one command.
     */
    public void register(String cmd, Command command) {
        commands.put(cmd, command);
    }

    /**
     * Starts on 127.0.0.1; port 0 picks a free port.
     */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(SERVICES_PATH, this::serveCommand);
        http.createContext(SEED_PATH, this::serveSeed);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    /**
     * Starts on a free port and points the app at it (sets the property api.base.url).
     */
    public static ApiServer startForApp() throws IOException {
        ApiServer server = new ApiServer().start(0);
        System.setProperty("api.base.url", server.getBaseUrl());
        return server;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * The address the app appends command names to, ending in "/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + SERVICES_PATH;
    }

    public Store getStore() {
        return store;
    }

    /**
     * Puts back-office rows in a table: a JSON object (one row) or an array of objects.
     * Returns the stored rows (with their ids).
     */
    public JsonArray seed(String table, String json) {
        return seed(table, new JsonParser().parse(json));
    }

    /**
     * Same as {@link #seed(String, String)}, from a Map or any object Gson can turn into JSON.
     */
    public JsonArray seedObject(String table, Object row) {
        return seed(table, new Gson().toJsonTree(row));
    }

    private JsonArray seed(String table, JsonElement rows) {
        JsonArray stored = new JsonArray();
        if (rows.isJsonArray()) {
            for (JsonElement e : rows.getAsJsonArray()) {
                stored.add(store.insert(table, e.getAsJsonObject()));
            }
        } else {
            stored.add(store.insert(table, rows.getAsJsonObject()));
        }
        return stored;
    }

    private void serveCommand(HttpExchange exchange) throws IOException {
        String cmd = exchange.getRequestURI().getPath().substring(SERVICES_PATH.length());
        Command command = commands.get(cmd);
        if (command == null) {
            send(exchange, 404, Reply.fail("Unknown command " + cmd).toJson().toString());
            return;
        }
        String body = read(exchange.getRequestBody());
        JsonObject request;
        try {
            JsonElement parsed = new JsonParser().parse(body);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, Reply.fail("Request is not JSON").toJson().toString());
            return;
        }
        String reply;
        try {
            reply = command.handle(request, store).toJson().toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Reply.fail("Server error: " + e).toJson().toString());
            return;
        }
        send(exchange, 200, reply);
    }

    private void serveSeed(HttpExchange exchange) throws IOException {
        String table = exchange.getRequestURI().getPath().substring(SEED_PATH.length());
        if (!"POST".equals(exchange.getRequestMethod())) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : store.all(table)) {
                rows.add(row);
            }
            send(exchange, 200, rows.toString());
            return;
        }
        try {
            send(exchange, 200, seed(table, read(exchange.getRequestBody())).toString());
        } catch (RuntimeException e) {
            send(exchange, 400, Reply.fail("Seed is not a JSON object or array").toJson().toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Runs the stand-in: {@code java server.ApiServer [port]}; prints the base URL.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = new ApiServer().start(port);
        System.out.println(server.getBaseUrl());
        System.out.flush();
    }
}
