// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_new_appointment: books slot_time of doctor_id at address_id on booking_date for a patient,
 * after the same checks as check_appointment_validity. The patient is customer_id (CUSTOMER) or
 * children_id (a child), or, with both "0", a new patient made from customer_name,
 * customer_mobile (10 digits), gender and customer_dob. Cash bookings are PENDING; online ones
 * wait for their payment (PAYMENT_PENDING). Answers data.appointment_id and data.customer_list
 * (the doctor's recent patients).
 */
public class AddNewAppointment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        synchronized (store) {
            String problem = CheckAppointmentValidity.problem(request, store);
            if (problem != null) {
                return Reply.fail(problem);
            }
            String app = Appointments.app(request);
            String payment = Json.text(request, "payment_type", "");
            if (!payment.equals("CASH") && !payment.equals("ONLINE")) {
                return Reply.fail("Choose how to pay");
            }
            String customerId = Json.text(request, "customer_id", "0");
            String childId = Json.text(request, "children_id", "0");
            JsonObject customer;
            if (customerId.equals("0") && childId.equals("0")) {
                String name = Json.text(request, "customer_name", "").trim();
                String mobile = Json.text(request, "customer_mobile", "").trim();
                if (name.isEmpty() || !mobile.matches("\\d{10}")) {
                    return Reply.fail("Enter the patient's name and a 10-digit mobile");
                }
                if ("CHILD".equals(Json.text(request, "appointment_for")) && Json.text(request, "customer_dob", "").isEmpty()) {
                    return Reply.fail("Enter the date of birth");
                }
                JsonObject row = new JsonObject();
                row.addProperty("thin_app_id", app);
                row.addProperty("name", name);
                row.addProperty("mobile", mobile);
                row.addProperty("gender", Json.text(request, "gender", ""));
                row.addProperty("dob", Json.text(request, "customer_dob", ""));
                customer = store.insert("appointment_customers", row);
                customerId = Json.text(customer, "id");
            } else {
                customer = store.findFirst("appointment_customers", "thin_app_id", app, "id", customerId.equals("0") ? childId : customerId);
                if (customer == null) {
                    return Reply.fail("Patient not found");
                }
                customerId = Json.text(customer, "id");
            }
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", app);
            row.addProperty("doctor_id", Json.text(request, "doctor_id"));
            row.addProperty("address_id", Json.text(request, "address_id"));
            row.addProperty("booking_date", Json.text(request, "booking_date"));
            row.addProperty("slot", Json.text(request, "slot_time"));
            row.addProperty("queue_number", Json.text(request, "queue_number", ""));
            row.addProperty("customer_id", customerId);
            row.addProperty("customer_name", Json.text(customer, "name"));
            row.addProperty("mobile", "+91" + Json.text(customer, "mobile"));
            row.addProperty("payment_type", payment);
            row.addProperty("transaction_id", Json.text(request, "transaction_id"));
            row.addProperty("booked_by", Json.text(request, "mobile"));
            row.addProperty("status", payment.equals("CASH") ? "PENDING" : "PAYMENT_PENDING");
            JsonObject stored = store.insert("appointments", row);
            JsonObject data = new JsonObject();
            data.addProperty("appointment_id", stored.get("id").getAsLong());
            data.add("customer_list", Appointments.recentCustomers(store, app, Json.text(request, "doctor_id")));
            return Reply.ok("Appointment booked", data);
        }
    }
}
