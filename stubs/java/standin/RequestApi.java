// Stand-in for the app's back-end: booking requests through their statuses, line items, sign-off
// and rating (routes C20-C30), and the control routes through which runs and tests act as the pro.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.StandInServer.Fail;
import static standin.StandInServer.Req;
import static standin.StandInServer.obj;
import static standin.StandInServer.route;

final class RequestApi {

    private static final List<String> LINE_ITEM_KINDS = Arrays.asList("labor", "materials", "fixed discount",
            "percent discount", "fixed gratuity", "tax");

    private RequestApi() {
    }

    static void register() {
        route("POST", "/api/request/book_immediate", (r, m) -> book(r, "open", null));
        route("POST", "/api/request/book_scheduled", (r, m) -> book(r, "needs scheduling", null));
        route("POST", "/api/request/book_scheduled_with_window", (r, m) ->
                book(r, "scheduled", StandInServer.parseTime(r.required("time_utc", "The time"))));
        route("POST", "/api/requests", (r, m) -> {
            Store.User u = Store.user(r);
            JsonArray result = new JsonArray();
            JsonElement asked = r.get("requests");
            for (JsonElement e : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
                Store.Request rq = Store.requests.get(StandInServer.toInt(e.getAsJsonObject().get("id")));
                if (rq != null && rq.user == u) {
                    result.add(rq.json());
                }
            }
            return result;
        });
        route("ANY", "/api/requests/cancel", (r, m) -> cancel(r));
        route("GET", "/api/requests/current_timezone", (r, m) -> {
            JsonArray result = new JsonArray();
            for (Store.Request rq : mine(Store.user(r))) {
                if (Store.ACTIVE.contains(rq.status) || rq.status.equals("complete unrated")
                        || rq.status.equals("needs scheduling")) {
                    result.add(rq.json());
                }
            }
            return result;
        });
        route("GET", "/api/requests/upcoming_timezone", (r, m) -> upcoming(Store.user(r)));
        route("GET", "/api/request/(\\d+)/line_items", (r, m) -> own(r, m.group(1)).lineItemsJson());
        route("POST", "/api/request/checkout/approve_signoff", (r, m) -> approve(r));
        route("ANY", "/api/request/checkout/user_signoff_is_complete", (r, m) -> {
            Store.Request rq = own(r, r.str("request_id"));
            if (rq.status.equals("user payment failure")) {
                throw new Fail(402, rq.paymentFailureMessage);
            }
            boolean complete = rq.status.startsWith("complete");
            return obj("request_id", rq.id, "complete", complete, "is_complete", complete, "status", rq.status);
        });
        route("POST", "/api/request/(\\d+)/add_rating", (r, m) -> rate(r, own(r, m.group(1))));

        // Control routes: what the pro does. Not called by the app.
        route("POST", "/standin/requests/(\\d+)/accept", (r, m) -> accept(r, request(m.group(1))));
        route("POST", "/standin/requests/(\\d+)/decline", (r, m) ->
                move(request(m.group(1)), "denied", "open", "needs scheduling", "scheduled").json());
        route("POST", "/standin/requests/(\\d+)/start", (r, m) ->
                move(request(m.group(1)), "in progress", "scheduled").json());
        route("POST", "/standin/requests/(\\d+)/submit_for_signoff", (r, m) -> submit(r, request(m.group(1))));
    }

    static Store.Request request(String id) {
        Store.Request rq = Store.requests.get(StandInServer.toInt(new com.google.gson.JsonPrimitive(String.valueOf(id))));
        if (rq == null) {
            throw new Fail(404, "There is no request " + id + ".");
        }
        return rq;
    }

    /** A request of the calling user. */
    static Store.Request own(Req r, String id) {
        Store.User u = Store.user(r);
        Store.Request rq = request(id);
        if (rq.user != u) {
            throw new Fail(404, "There is no request " + id + ".");
        }
        return rq;
    }

    static List<Store.Request> mine(Store.User u) {
        List<Store.Request> result = new ArrayList<>();
        for (Store.Request rq : Store.requests.values()) {
            if (rq.user == u) {
                result.add(rq);
            }
        }
        return result;
    }

    static Store.Request move(Store.Request rq, String to, String... from) {
        if (!Arrays.asList(from).contains(rq.status)) {
            throw new Fail(409, "Request " + rq.id + " is " + rq.status + "; it cannot become " + to + ".");
        }
        rq.status = to;
        return rq;
    }

    /** C20-C22: a bare array holding the new request. */
    private static JsonArray book(Req r, String status, Instant when) {
        Store.User u = Store.user(r);
        if (!u.complete()) {
            throw new Fail(422, "Please finish your profile (name and phone, service address and a valid card) before booking.");
        }
        Store.Pro pro = CatalogApi.pro(r.integer("pro") != null ? r.integer("pro") : r.first("pros"));
        int jobId = CatalogApi.offered(pro, r.first("jobs"));
        Store.Address address = u.address(r.integer("service_address_id"));
        if (!pro.serves(address.latitude, address.longitude)) {
            throw new Fail(422, pro.fullName() + " does not serve " + address.oneLine() + ".");
        }
        Store.Request rq = new Store.Request();
        if (status.equals("open")) {
            if (!pro.available) {
                throw new Fail(409, pro.fullName() + " is not taking jobs right now.");
            }
            rq.immediate = true;
            rq.when = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
            rq.arrivalWindowMinutes = 60;
        } else if (when != null) {
            int window = pro.checkWindow(when);
            Integer asked = r.integer("arrival_window_minutes");
            rq.arrivalWindowMinutes = asked == null || asked == 0 ? window : asked;
            rq.when = when;
        }
        rq.user = u;
        rq.pro = pro;
        rq.jobId = jobId;
        rq.address = address;
        rq.status = status;
        Store.requests.put(rq.id, rq);
        JsonArray result = new JsonArray();
        result.add(rq.json());
        return result;
    }

    /** C24: cancels the named requests, or else every open one of the user. */
    private static JsonObject cancel(Req r) {
        Store.User u = Store.user(r);
        List<Store.Request> chosen = new ArrayList<>();
        String one = r.str("request_id") != null ? r.str("request_id") : r.str("id");
        if (one != null) {
            chosen.add(own(r, one));
        } else if (r.get("requests") != null && r.get("requests").isJsonArray()) {
            for (JsonElement e : r.get("requests").getAsJsonArray()) {
                chosen.add(own(r, e.getAsJsonObject().get("id").getAsString()));
            }
        } else {
            for (Store.Request rq : mine(u)) {
                if (rq.status.equals("open")) {
                    chosen.add(rq);
                }
            }
            if (chosen.isEmpty()) {
                throw new Fail(409, "There is no open request to cancel.");
            }
        }
        JsonArray cancelled = new JsonArray();
        for (Store.Request rq : chosen) {
            cancelled.add(move(rq, "cancelled", "open", "needs scheduling", "scheduled").json());
        }
        return obj("pro_job_request_responses", cancelled);
    }

    private static JsonObject upcoming(Store.User u) {
        JsonArray active = new JsonArray(), scheduled = new JsonArray(), unscheduled = new JsonArray(),
                signoff = new JsonArray(), failed = new JsonArray();
        for (Store.Request rq : mine(u)) {
            switch (rq.status) {
                case "open":
                case "in progress":
                    active.add(rq.json());
                    break;
                case "scheduled":
                    scheduled.add(rq.json());
                    break;
                case "needs scheduling":
                    unscheduled.add(rq.json());
                    break;
                case "submitted for signoff":
                    signoff.add(rq.json());
                    break;
                case "user payment failure":
                    failed.add(rq.json());
                    break;
                default:
                    break;
            }
        }
        return obj("active_jobs", active, "scheduled_jobs", scheduled, "unscheduled_jobs", unscheduled,
                "jobs_submitted_for_signoff", signoff, "payment_failed_jobs", failed);
    }

    /**
     * C28: the customer approves the line items; the back-end then takes the payment. The approval
     * is taken either way: a declined charge is what C29 (user_signoff_is_complete) then answers.
     */
    private static JsonObject approve(Req r) {
        Store.Request rq = own(r, r.required("request_id", "The request"));
        Store.User u = rq.user;
        if (!rq.status.equals("submitted for signoff") && !rq.status.equals("user payment failure")) {
            throw new Fail(409, "This job is not waiting for your sign-off.");
        }
        if (!u.paymentInfoComplete() || u.creditCardExpired()) {
            throw new Fail(422, "Please add a valid payment card before approving.");
        }
        long due = rq.totalCents() - rq.paidCents();
        String failure = due <= 0 ? null : StandInServer.paymentProcessor().charge(u.email, u.stripeToken, rq.id, due);
        if (failure != null) {
            rq.status = "user payment failure";
            rq.paymentFailureMessage = failure;
            return obj("request_id", rq.id, "complete", false, "status", rq.status);
        }
        if (due > 0) {
            rq.debitCents.add(due);
        }
        rq.status = "complete unrated";
        rq.paymentFailureMessage = null;
        return obj("request_id", rq.id, "amount", due / 100.0, "complete", true, "status", rq.status);
    }

    private static JsonObject rate(Req r, Store.Request rq) {
        Integer rating = r.integer("rating");
        if (!rq.status.equals("complete unrated")) {
            throw new Fail(409, "This job cannot be rated now.");
        }
        if (rating == null || rating < 1 || rating > 5) {
            throw new Fail(422, "The rating must be from 1 to 5 stars.");
        }
        rq.pro.ratings.add(obj("request_id", rq.id, "reviewer_first_name", rq.user.firstName,
                "reviewer_last_name", rq.user.lastName, "rating", rating, "review", r.str("comments") == null ? "" : r.str("comments"),
                "review_date", LocalDate.now(rq.pro.zone()).toString()));
        rq.status = "complete rated";
        return new JsonObject();
    }

    /** The pro accepts: an on-demand request means the pro is on the way; an unscheduled one gets a time. */
    private static JsonObject accept(Req r, Store.Request rq) {
        if (rq.status.equals("open")) {
            return move(rq, "in progress", "open").json();
        }
        move(rq, "scheduled", "needs scheduling");
        rq.when = StandInServer.parseTime(r.required("time_utc", "The time"));
        Integer window = r.integer("arrival_window_minutes");
        rq.arrivalWindowMinutes = window == null ? 120 : window;
        return rq.json();
    }

    /** The pro submits line items for the customer's sign-off. */
    private static JsonObject submit(Req r, Store.Request rq) {
        JsonElement items = r.get("line_items");
        List<JsonObject> parsed = new ArrayList<>();
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            double price = rq.pro.price(rq.jobId);
            parsed.add(obj("id", Store.nextId(), "name", Store.catalogJobs.get(rq.jobId).get("name"), "kind", "labor",
                    "quantity", 1.0, "unit_price", price, "amount", price, "taxable", true));
        } else {
            for (JsonElement e : items.getAsJsonArray()) {
                Req item = new Req();
                item.body = e.getAsJsonObject();
                String kind = item.required("kind", "A line item's kind");
                if (!LINE_ITEM_KINDS.contains(kind)) {
                    throw new Fail(422, "Unknown line item kind: " + kind + ".");
                }
                double quantity = item.num("quantity") == null ? 1 : item.num("quantity");
                double unitPrice = item.num("unit_price") == null ? 0 : item.num("unit_price");
                parsed.add(obj("id", Store.nextId(), "name", item.required("name", "A line item's name"), "kind", kind,
                        "quantity", quantity, "unit_price", unitPrice, "amount", Math.round(quantity * unitPrice * 100) / 100.0,
                        "taxable", !"false".equals(item.str("taxable"))));
            }
        }
        move(rq, "submitted for signoff", "in progress");
        rq.lineItems.clear();
        rq.lineItems.addAll(parsed);
        rq.taxable = !"false".equals(r.str("taxable"));
        return rq.json();
    }
}
