// Stand-in for the app's back-end: the pro app's calls (routes P1-P13, and the direct-deposit bank
// account) against the same state as the consumer calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.UUID;

import static standin.StandInServer.Fail;
import static standin.StandInServer.Req;
import static standin.StandInServer.hc;
import static standin.StandInServer.obj;
import static standin.StandInServer.route;

final class ProApi {

    private ProApi() {
    }

    static void register() {
        route("POST", "/api/pros/apply", (r, m) -> {
            Store.anonOrUser(r);
            String email = r.required("email", "E-mail");
            for (JsonObject application : Store.proApplications) {
                if (application.get("email").getAsString().equalsIgnoreCase(email)) {
                    throw new Fail(422, "An application for " + email + " is already in.");
                }
            }
            Store.proApplications.add(obj("first_name", r.required("first_name", "First name"),
                    "last_name", r.required("last_name", "Last name"), "email", email,
                    "phone_number", r.required("phone_number", "Phone number"), "categories", r.str("categories"),
                    "zip", r.required("zip", "Zip code")));
            return new JsonObject();
        });
        route("POST", "/api/pros/log_in", (r, m) -> {
            Store.anonOrUser(r);
            String email = r.required("email", "E-mail");
            for (Store.Pro p : Store.pros.values()) {
                if (p.email.equalsIgnoreCase(email)) {
                    if (!p.s.get("password").getAsString().equals(r.str("password"))) {
                        throw new Fail(401, "Wrong password.");
                    }
                    if (p.apiKey == null) {
                        p.apiKey = "pro-" + UUID.randomUUID();
                    }
                    return p.proUserJson();
                }
            }
            throw new Fail(401, "No service pro uses that e-mail address.");
        });
        route("POST", "/api/pros/client_app", (r, m) -> {
            Store.pro(r).events.add(obj("client_app", r.body));
            return new JsonObject();
        });
        route("GET", "/api/pros", (r, m) -> Store.pro(r).proUserJson());
        route("POST", "/api/pros/update_profile", (r, m) -> {
            Store.Pro p = Store.pro(r);
            p.firstName = r.str("first_name") != null ? r.required("first_name", "First name") : p.firstName;
            p.lastName = r.str("last_name") != null ? r.required("last_name", "Last name") : p.lastName;
            p.email = r.str("email") != null ? r.required("email", "E-mail") : p.email;
            return p.proUserJson();
        });
        route("GET", "/api/pros/availability", (r, m) -> availability(Store.pro(r)));
        route("POST", "/api/pros/availability", (r, m) -> {
            Store.Pro p = Store.pro(r);
            p.available = Boolean.parseBoolean(r.required("available", "available"));
            return availability(p);
        });
        route("GET", "/api/pros/list_current_requests", (r, m) -> jobs(Store.pro(r)));
        route("POST", "/api/request/(\\d+)/invoice/preview_pdf", (r, m) -> invoice(mine(r, m.group(1))));
        route("POST", "/api/pros/job_geofence_event", (r, m) -> {
            Store.Request rq = mine(r, r.required("request_id", "The request"));
            rq.pro.events.add(obj("request_id", rq.id, "kind", r.str("kind")));
            return new JsonObject();
        });
        route("POST", "/api/pros/update_location", (r, m) -> {
            Store.Pro p = Store.pro(r);
            Double lat = r.num("latitude"), lng = r.num("longitude");
            if (lat == null || lng == null) {
                throw new Fail(422, "latitude and longitude are required.");
            }
            p.latitude = lat;
            p.longitude = lng;
            return new JsonObject();
        });
        route("POST", "/api/pros/referred_by", (r, m) -> {
            Store.Pro p = Store.pro(r);
            p.events.add(obj("referred_by_pro_id", r.required("referred_by_pro_id", "The referring pro"),
                    "referred_to_network_pro_id", r.str("referred_to_network_pro_id")));
            return p.proUserJson();
        });
        route("POST", "/api/account/payouts/create_bank_account_details", (r, m) -> {
            Store.Pro p = Store.pro(r);
            String holder = r.required("account_holder_name", "The account holder's name");
            String routing = r.required("routing_number", "The routing number");
            String account = r.required("account_number", "The account number");
            if (!routing.matches("\\d{9}")) {
                throw new Fail(422, "A routing number has 9 digits.");
            }
            if (!account.matches("\\d{4,17}")) {
                throw new Fail(422, "An account number has 4 to 17 digits.");
            }
            p.bankAccount = obj("account_holder_name", holder, "routing_number", routing,
                    "account_last4", account.substring(account.length() - 4));
            return p.bankAccount;
        });
        route("GET", "/api/account/payouts/bank_account_details", (r, m) -> {
            Store.Pro p = Store.pro(r);
            if (p.bankAccount == null) {
                throw new Fail(404, "No bank account is on file.");
            }
            return p.bankAccount;
        });
        route("GET", "/api/pros/terms_and_conditions", (r, m) -> {
            if (Store.proOrNull(r) == null) {
                Store.anonOrUser(r);
            }
            return obj("text", Store.seed.get("terms_text"));
        });
    }

    /** A request assigned to the calling pro. */
    private static Store.Request mine(Req r, String id) {
        Store.Pro p = Store.pro(r);
        Store.Request rq = RequestApi.request(id);
        if (rq.pro != p) {
            throw new Fail(404, "There is no request " + id + " of yours.");
        }
        return rq;
    }

    private static JsonObject availability(Store.Pro p) {
        return obj("available_now", p.available);
    }

    /** Jobs: the pro's current requests as list items. */
    private static JsonObject jobs(Store.Pro p) {
        JsonArray jobs = new JsonArray();
        for (Store.Request rq : Store.requests.values()) {
            if (rq.pro != p || !(Store.ACTIVE.contains(rq.status) || rq.status.equals("needs scheduling"))) {
                continue;
            }
            JsonArray tasks = new JsonArray();
            tasks.add(p.task(rq.jobId));
            double total = rq.totalCents() / 100.0;
            jobs.add(obj("id", rq.id, "display_name", Store.catalogJobs.get(rq.jobId).get("name"),
                    "address", rq.address.oneLine(), "service_address", rq.address.json(),
                    "when_with_timezone", rq.when == null ? null : hc(rq.when, rq.zone()),
                    "end_time_with_timezone", rq.when == null ? null
                            : hc(rq.when.plusSeconds(60L * rq.arrivalWindowMinutes), rq.zone()),
                    "work_status", rq.status, "presentable_job_status", rq.status.toUpperCase(),
                    "payment_status", rq.paidCents() > 0 ? "paid" : "unpaid", "arrival_window_minutes", rq.arrivalWindowMinutes,
                    "user_id", rq.user.id, "service_pro_name", p.fullName(), "service_pro_id", p.id,
                    "customer_name", rq.user.fullName(), "user_email", rq.user.email, "type", "Job",
                    "total_amount", String.format("%.2f", total), "outstanding_balance",
                    String.format("%.2f", total - rq.paidCents() / 100.0), "source_type", "Marketplace",
                    "is_started", rq.status.equals("in progress"), "is_dranelio_job", true, "owned_by_pro", true,
                    "jobs", tasks, "messaging_uuid", rq.user.uuid, "mobile_number", rq.user.mobileNumber,
                    "line_items", StandInServer.GSON.toJsonTree(rq.lineItems)));
        }
        LocalDate today = LocalDate.now(p.zone());
        return obj("jobs", jobs, "events", new JsonArray(), "distant_future_date", today.plusYears(1).toString(),
                "distant_past_date", today.minusYears(1).toString());
    }

    /** The invoice preview as plain HTML. */
    private static String invoice(Store.Request rq) {
        StringBuilder html = new StringBuilder("<html><body><h1>Invoice for request ").append(rq.id).append("</h1><p>")
                .append(rq.pro.str("company")).append(" for ").append(rq.user.fullName()).append(", ")
                .append(rq.address.oneLine()).append("</p><table>");
        for (JsonObject item : rq.lineItems) {
            html.append("<tr><td>").append(item.get("name").getAsString()).append("</td><td>")
                    .append(item.get("kind").getAsString()).append("</td><td>")
                    .append(String.format("%.2f", item.get("amount").getAsDouble())).append("</td></tr>");
        }
        return html.append("</table><p>Total: ").append(String.format("%.2f", rq.totalCents() / 100.0))
                .append("</p></body></html>").toString();
    }
}
