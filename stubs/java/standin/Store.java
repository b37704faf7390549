// Stand-in for the app's back-end: the in-memory state of the stand-in server, seeded from
// standin/seed.json, and the JSON shapes the app reads back.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.StandInServer.Fail;
import static standin.StandInServer.Req;
import static standin.StandInServer.hc;
import static standin.StandInServer.obj;

final class Store {

    static JsonObject seed;
    static String unregisteredKey;
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<Integer, Pro> pros = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> catalogJobs = new LinkedHashMap<>();
    static final Map<String, JsonObject> promoCodes = new LinkedHashMap<>();
    static final Map<Integer, Request> requests = new LinkedHashMap<>();
    static final List<Message> messages = new ArrayList<>();
    static final List<JsonObject> feedback = new ArrayList<>();
    static final List<JsonObject> proApplications = new ArrayList<>();
    static final Set<String> ACTIVE = new HashSet<>(Arrays.asList("open", "scheduled", "in progress",
            "submitted for signoff", "user payment failure"));
    private static int nextId = 1000;

    static int nextId() {
        return nextId++;
    }

    static void load() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("standin/seed.json is missing or malformed", e);
        }
        unregisteredKey = seed.get("unregistered_api_key").getAsString();
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            for (JsonElement job : category.getAsJsonObject().getAsJsonArray("jobs")) {
                catalogJobs.put(job.getAsJsonObject().get("id").getAsInt(), job.getAsJsonObject());
            }
        }
        for (JsonElement code : seed.getAsJsonArray("promo_codes")) {
            promoCodes.put(code.getAsJsonObject().get("promo_code").getAsString().toUpperCase(), code.getAsJsonObject());
        }
        for (JsonElement p : seed.getAsJsonArray("pros")) {
            Pro pro = new Pro(p.getAsJsonObject());
            pros.put(pro.id, pro);
        }
    }

    // ---- API keys ----

    static boolean isUnregistered(Req r) {
        return unregisteredKey.equals(r.token);
    }

    static User userOrNull(Req r) {
        for (User u : users.values()) {
            if (u.apiKey.equals(r.token)) {
                return u;
            }
        }
        return null;
    }

    static Pro proOrNull(Req r) {
        for (Pro p : pros.values()) {
            if (p.apiKey != null && p.apiKey.equals(r.token)) {
                return p;
            }
        }
        return null;
    }

    /** The caller's own key is needed. */
    static User user(Req r) {
        User u = userOrNull(r);
        if (u == null) {
            throw new Fail(401, isUnregistered(r) ? "Please log in first." : "Invalid API key.");
        }
        return u;
    }

    static Pro pro(Req r) {
        Pro p = proOrNull(r);
        if (p == null) {
            throw new Fail(401, "Please log in as a service pro first.");
        }
        return p;
    }

    /** The unregistered key or a user's own key; returns the user, or null when logged out. */
    static User anonOrUser(Req r) {
        User u = userOrNull(r);
        if (u == null && !isUnregistered(r)) {
            throw new Fail(401, "Invalid API key.");
        }
        return u;
    }

    static User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    // ---- geography ----

    /** Finds the area of a zip code by its first three digits: {latitude, longitude, time_zone}. */
    static JsonObject area(String zip) {
        for (JsonElement a : seed.getAsJsonArray("areas")) {
            if (zip != null && zip.startsWith(a.getAsJsonObject().get("zip_prefix").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double radius() {
        return seed.get("service_radius_miles").getAsDouble();
    }

    static String image(String name) {
        return StandInServer.BASE_URL + "/images/" + name + ".png";
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static ZoneId defaultZone() {
        return ZoneId.of(seed.get("default_time_zone").getAsString());
    }

    // ---- state ----

    static final class User {
        final int id = nextId();
        final String apiKey = "user-" + UUID.randomUUID();
        final String uuid = UUID.randomUUID().toString();
        String email, password, firstName, lastName, mobileNumber, homeNumber;
        String stripeToken, nameOnCard, expMonth, expYear, lastFour, zipForCard, cardType;
        final List<Address> addresses = new ArrayList<>();
        final List<JsonObject> credits = new ArrayList<>();
        final List<JsonObject> devices = new ArrayList<>();
        String pushToken;
        int passwordResets;

        boolean personalInfoComplete() {
            return !blank(firstName) && !blank(lastName) && !blank(mobileNumber);
        }

        boolean paymentInfoComplete() {
            return stripeToken != null;
        }

        boolean creditCardExpired() {
            try {
                int year = Integer.parseInt(expYear.trim());
                YearMonth expiry = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(expMonth.trim()));
                return expiry.isBefore(YearMonth.now());
            } catch (RuntimeException e) {
                return false;
            }
        }

        boolean complete() {
            return personalInfoComplete() && !addresses.isEmpty() && paymentInfoComplete() && !creditCardExpired();
        }

        double availableCredits() {
            double sum = 0;
            for (JsonObject credit : credits) {
                sum += credit.get("amount").getAsDouble();
            }
            return sum;
        }

        Address address(Integer addressId) {
            for (Address a : addresses) {
                if (addressId != null && a.id == addressId) {
                    return a;
                }
            }
            throw new Fail(404, "Unknown service address.");
        }

        ZoneId zone() {
            return addresses.isEmpty() ? defaultZone() : ZoneId.of(addresses.get(0).timeZone);
        }

        String fullName() {
            return blank(firstName) ? email : (firstName + " " + (lastName == null ? "" : lastName)).trim();
        }

        JsonObject json() {
            JsonArray addressArray = new JsonArray();
            for (Address a : addresses) {
                addressArray.add(a.json());
            }
            String expiration = expMonth == null || expYear == null ? null : expMonth + "/" + expYear;
            boolean personal = personalInfoComplete(), address = !addresses.isEmpty(), payment = paymentInfoComplete();
            boolean expired = creditCardExpired();
            return obj("id", id, "email", email, "api_key", apiKey, "first_name", firstName, "last_name", lastName,
                    "mobile_number", mobileNumber, "home_number", homeNumber, "messaging_uuid", uuid,
                    "service_addresses", addressArray, "name_on_card", nameOnCard, "exp_month", expMonth,
                    "exp_year", expYear, "last_four", lastFour, "zip_for_card", zipForCard, "card_type", cardType,
                    "expiration_date", expiration, "available_credits", availableCredits(),
                    "personal_info_complete", personal, "service_address_complete", address,
                    "payment_info_complete", payment, "credit_card_expired", expired, "user_info_complete", complete());
        }
    }

    static final class Address {
        final int id = nextId();
        String street, streetLine2, city, state, zip, timeZone;
        double latitude, longitude;

        String oneLine() {
            return street + (blank(streetLine2) ? "" : " " + streetLine2) + ", " + city + ", " + state + " " + zip;
        }

        JsonObject json() {
            return obj("id", id, "street", street, "street_line_two", streetLine2 == null ? "" : streetLine2, "city", city, "state", state, "zip", zip,
                    "latitude", latitude, "longitude", longitude, "time_zone", timeZone);
        }
    }

    static final class Pro {
        final JsonObject s;
        final int id;
        final String uuid;
        String apiKey, email, firstName, lastName, mobileNumber;
        boolean available;
        double latitude, longitude;
        final List<JsonObject> ratings = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        JsonObject bankAccount;

        Pro(JsonObject s) {
            this.s = s;
            id = s.get("id").getAsInt();
            uuid = "pro-" + id + "-" + UUID.nameUUIDFromBytes(("pro" + id).getBytes(StandardCharsets.UTF_8));
            email = s.get("email").getAsString();
            firstName = s.get("first_name").getAsString();
            lastName = s.get("last_name").getAsString();
            mobileNumber = s.get("mobile_number").getAsString();
            available = s.get("available").getAsBoolean();
            latitude = s.get("latitude").getAsDouble();
            longitude = s.get("longitude").getAsDouble();
            for (JsonElement r : s.getAsJsonArray("ratings")) {
                ratings.add(r.getAsJsonObject());
            }
        }

        String str(String key) {
            return s.get(key).getAsString();
        }

        String fullName() {
            return firstName + " " + lastName;
        }

        ZoneId zone() {
            return ZoneId.of(str("time_zone"));
        }

        /** This pro's price for a catalog job, or null when the pro does not offer it. */
        Double price(int jobId) {
            for (JsonElement t : s.getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("job_id").getAsInt() == jobId) {
                    return t.getAsJsonObject().get("amount").getAsDouble();
                }
            }
            return null;
        }

        boolean serves(double lat, double lng) {
            return miles(latitude, longitude, lat, lng) <= radius();
        }

        double rating() {
            double sum = 0;
            for (JsonObject r : ratings) {
                sum += r.get("rating").getAsDouble();
            }
            return ratings.isEmpty() ? 0 : Math.round(sum / ratings.size() * 10) / 10.0;
        }

        JsonObject permissions() {
            return s.getAsJsonObject("permissions");
        }

        /** Task = a catalog job at this pro's price. */
        JsonObject task(int jobId) {
            JsonObject job = catalogJobs.get(jobId);
            return obj("id", jobId, "name", job.get("name"), "amount", price(jobId), "description", job.get("description"),
                    "characteristics", job.get("characteristics"));
        }

        /** The pro as the booking screen reads it (Pro). */
        JsonObject bookingJson() {
            return obj("id", id, "first_name", firstName, "last_name", lastName, "full_name", fullName(),
                    "rating", rating(), "number_of_ratings", ratings.size(), "profile", str("profile"),
                    "company", str("company"), "company_avatar_url", image("company_" + id),
                    "company_phone_number", str("company_phone_number"), "avatar_url", image("pro_" + id),
                    "mobile_number", mobileNumber, "messaging_uuid", uuid, "permissions", permissions());
        }

        /** ProForJob: the pro offering one job, seen from a location. */
        JsonObject forJob(int jobId, double lat, double lng) {
            JsonObject json = bookingJson();
            JsonArray tasks = new JsonArray();
            tasks.add(task(jobId));
            json.add("tasks", tasks);
            json.addProperty("description", catalogJobs.get(jobId).get("description").getAsString());
            json.addProperty("banner_image_url", image("banner_" + id));
            json.addProperty("response_time", str("response_time"));
            json.addProperty("job_completion_time", str("job_completion_time"));
            json.addProperty("distance_away", (int) Math.max(1, Math.round(miles(latitude, longitude, lat, lng) * 2)));
            json.addProperty("available", available);
            return json;
        }

        JsonObject proUserJson() {
            return obj("id", id, "api_key", apiKey, "email", email, "first_name", firstName, "last_name", lastName,
                    "mobile_number", mobileNumber, "company", str("company"), "avatar_url", image("pro_" + id),
                    "messaging_uuid", uuid, "paying_organization", false, "can_add_job", true, "features", new JsonArray(),
                    "permissions", obj("can_chat_with_customers", true, "can_call_and_text_with_customers", true,
                            "show_on_demand_switch", true, "can_accept_gratuity", true));
        }

        /** Booked, still-active start times of this pro. */
        Set<Instant> booked() {
            Set<Instant> taken = new HashSet<>();
            for (Request rq : requests.values()) {
                if (rq.pro == this && rq.when != null && ACTIVE.contains(rq.status)) {
                    taken.add(rq.when);
                }
            }
            return taken;
        }

        /** Windows of one day from the weekly schedule, each marked available or not. */
        JsonArray windows(LocalDate day, Set<Instant> taken) {
            JsonArray result = new JsonArray();
            for (JsonElement w : s.getAsJsonObject("schedule").getAsJsonArray("windows")) {
                JsonObject window = w.getAsJsonObject();
                if (!window.get("days").toString().contains("\"" + day.getDayOfWeek().name() + "\"")) {
                    continue;
                }
                int start = window.get("start_time_minutes_from_midnight").getAsInt();
                Instant at = day.atStartOfDay(zone()).plusMinutes(start).toInstant();
                result.add(obj("is_available", at.isAfter(Instant.now()) && !taken.contains(at),
                        "start_time_minutes_from_midnight", start,
                        "arrival_window_minutes", window.get("arrival_window_minutes").getAsInt()));
            }
            return result;
        }

        /** ProScheduleWindowResponse, or null for a pro without a schedule. */
        JsonObject scheduleAvailability() {
            if (!s.has("schedule")) {
                return null;
            }
            int validForDays = s.getAsJsonObject("schedule").get("valid_for_days").getAsInt();
            LocalDate today = LocalDate.now(zone());
            JsonArray daily = new JsonArray();
            for (DayOfWeek dow : DayOfWeek.values()) {
                JsonArray windows = windows(today.with(java.time.temporal.TemporalAdjusters.nextOrSame(dow)), new HashSet<>());
                for (JsonElement w : windows) {
                    w.getAsJsonObject().addProperty("is_available", true);
                }
                if (windows.size() > 0) {
                    daily.add(obj("day_name", dow.name(), "schedule_windows", windows));
                }
            }
            JsonArray overrides = new JsonArray();
            Set<Instant> taken = booked();
            for (int i = 0; i < validForDays; i++) {
                LocalDate day = today.plusDays(i);
                JsonArray windows = windows(day, taken);
                if (windows.toString().contains("\"is_available\":false")) {
                    overrides.add(obj("override_date", hc(day.atStartOfDay(zone()).toInstant(), zone().getId()),
                            "schedule_windows", windows));
                }
            }
            return obj("valid_for_days", validForDays, "daily_availabilities", daily,
                    "date_specific_availability_overrides", overrides);
        }

        /** Checks that a chosen start is one of this pro's open windows; returns its arrival window. */
        int checkWindow(Instant start) {
            if (!s.has("schedule")) {
                throw new Fail(422, fullName() + " does not take scheduled bookings.");
            }
            ZonedDateTime local = start.atZone(zone());
            LocalDate today = LocalDate.now(zone());
            int validForDays = s.getAsJsonObject("schedule").get("valid_for_days").getAsInt();
            if (!local.toLocalDate().isBefore(today.plusDays(validForDays))) {
                throw new Fail(422, "That day is too far ahead to book.");
            }
            int minutes = local.getHour() * 60 + local.getMinute();
            for (JsonElement w : windows(local.toLocalDate(), booked())) {
                JsonObject window = w.getAsJsonObject();
                if (window.get("start_time_minutes_from_midnight").getAsInt() == minutes && local.getSecond() == 0) {
                    if (!window.get("is_available").getAsBoolean()) {
                        throw new Fail(409, "That time window is no longer available.");
                    }
                    return window.get("arrival_window_minutes").getAsInt();
                }
            }
            throw new Fail(422, fullName() + " has no time window starting then.");
        }
    }

    static final class Request {
        final int id = nextId();
        User user;
        Pro pro;
        int jobId;
        Address address;
        String status, paymentFailureMessage;
        Instant when;
        int arrivalWindowMinutes;
        boolean immediate, taxable = true;
        final List<JsonObject> lineItems = new ArrayList<>();
        final List<Long> debitCents = new ArrayList<>();

        static long cents(double dollars) {
            return Math.round(dollars * 100);
        }

        long sumCents(String kind, Boolean taxableOnly) {
            long sum = 0;
            for (JsonObject item : lineItems) {
                if (item.get("kind").getAsString().equals(kind)
                        && (taxableOnly == null || item.get("taxable").getAsBoolean() == taxableOnly)) {
                    sum += cents(item.get("amount").getAsDouble());
                }
            }
            return sum;
        }

        /** Total of the line items in cents, reckoned as the app's sign-off screen does. */
        long totalCents() {
            if (lineItems.isEmpty()) {
                return cents(pro.price(jobId));
            }
            long subtotal = sumCents("labor", null) + sumCents("materials", null);
            double taxableAmount = sumCents("labor", true) + sumCents("materials", true);
            double percent = 0, percentDiscount = 0, fixedDiscount = 0;
            for (JsonObject item : lineItems) {
                String kind = item.get("kind").getAsString();
                if (kind.equals("percent discount")) {
                    percent = percent == 0 ? item.get("unit_price").getAsDouble() : percent;
                    percentDiscount += item.get("unit_price").getAsDouble() / 100.0 * subtotal;
                } else if (kind.equals("fixed discount")) {
                    fixedDiscount += cents(item.get("unit_price").getAsDouble());
                }
            }
            if (percentDiscount > 0) {
                taxableAmount -= percent / 100.0 * taxableAmount;
            } else if (subtotal > 0) {
                taxableAmount -= Math.round(fixedDiscount / subtotal * taxableAmount);
            }
            long tax = taxable ? Math.round(taxableAmount * taxRate()) : 0;
            return Math.round(subtotal + tax + sumCents("fixed gratuity", null) - fixedDiscount - Math.round(percentDiscount));
        }

        long paidCents() {
            long sum = 0;
            for (long c : debitCents) {
                sum += c;
            }
            return sum;
        }

        static double taxRate() {
            return seed.getAsJsonObject("tax").get("rate").getAsDouble();
        }

        String zone() {
            return address.timeZone;
        }

        /** ProJobRequestResponse. */
        JsonObject json() {
            double total = totalCents() / 100.0;
            return obj("id", id, "status", status, "display_name", catalogJobs.get(jobId).get("name"),
                    "amount", total, "customer_charge", total,
                    "scheduled_time", when == null ? null : hc(when, zone()),
                    "arrival_window_minutes", arrivalWindowMinutes,
                    "service_pro", pro.forJob(jobId, address.latitude, address.longitude),
                    "service_address", address.json());
        }

        /** LineItems as the sign-off screen reads them. */
        JsonObject lineItemsJson() {
            JsonArray debits = new JsonArray();
            for (long c : debitCents) {
                debits.add(obj("amount", c));
            }
            JsonObject taxRate = seed.getAsJsonObject("tax");
            return obj("line_items", StandInServer.GSON.toJsonTree(lineItems), "debit_transactions", debits,
                    "tax", obj("taxable", taxable, "tax", obj("name", taxRate.get("name"), "rate", taxRate.get("rate"))));
        }
    }

    static final class Message {
        final int id = nextId();
        String senderUuid, recipientUuid, body, mimeType;
        final Instant when = Instant.now();
        boolean read;

        JsonObject json(String viewerUuid, ZoneId zone) {
            boolean unread = !read && recipientUuid.equals(viewerUuid);
            return obj("id", id, "body", body, "mime_type", mimeType, "when", hc(when, zone.getId()),
                    "sender_uuid", senderUuid, "recipient_uuid", recipientUuid, "read_status", unread ? "unread" : "read");
        }
    }
}
