// Stand-in for the app's back-end: consumer accounts, profile, payment account, promo codes and
// credits, feedback and push tokens (routes C1-C13, C35, C36, C38).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static standin.StandInServer.Fail;
import static standin.StandInServer.Req;
import static standin.StandInServer.obj;
import static standin.StandInServer.route;

final class AccountApi {

    /** The payment processors listed in place of the seed's Stripe key, when a test sets them. */
    static volatile JsonArray paymentProcessors;

    private AccountApi() {
    }

    static void register() {
        route("POST", "/api/users/log_in", (r, m) -> logIn(r));
        route("POST", "/api/users/create_stand_alone", (r, m) -> create(r));
        route("POST", "/user/account/send_reset_password_email", (r, m) -> {
            Store.anonOrUser(r);
            Store.User u = Store.userByEmail(r.required("email", "E-mail"));
            if (u == null) {
                throw new Fail(404, "No account uses that e-mail address.");
            }
            u.passwordResets++;
            return obj("email", u.email);
        });
        route("POST", "/api/users/client_app", (r, m) -> {
            Store.user(r).devices.add(r.body);
            return new JsonObject();
        });
        route("GET", "/api/users/", (r, m) -> Store.user(r).json());
        route("POST", "/api/users/personal_info", (r, m) -> personalInfo(r));
        route("POST", "/api/users/service_address", (r, m) -> serviceAddress(r));
        route("POST", "/api/users/service_address/del", (r, m) -> {
            Store.User u = Store.user(r);
            u.addresses.remove(u.address(r.integer("id")));
            return new JsonObject();
        });
        route("GET", "/api/payment_processors_keys", (r, m) -> {
            Store.anonOrUser(r);
            JsonObject stripe = obj("key", Store.seed.get("stripe_publishable_key"), "name", "stripe");
            JsonArray processors = new JsonArray();
            processors.add(stripe);
            return obj("payment_processors", paymentProcessors != null ? paymentProcessors : processors);
        });
        route("POST", "/api/users/add_payment_account", (r, m) -> paymentAccount(r));
        route("GET", "/api/promo_code/details", (r, m) -> {
            Store.anonOrUser(r);
            return promoCode(r.str("promo_credit_code"));
        });
        route("GET", "/api/users/credits", (r, m) -> obj("credits", StandInServer.arr(Store.user(r).credits)));
        route("POST", "/api/users/credits/claim", (r, m) -> {
            Store.User u = Store.user(r);
            JsonObject code = promoCode(r.str("promo_credit_code"));
            JsonObject credit = claim(u, code);
            return obj("promo_credit_code", code.get("promo_code"), "amount", credit.get("amount"),
                    "available_credits", u.availableCredits());
        });
        route("POST", "/api/feedback", (r, m) -> {
            // Logged-out feedback comes with no key at all ("Token token=null").
            Store.User u = r.token == null || "null".equals(r.token) ? null : Store.anonOrUser(r);
            String suggestion = r.required("suggestion", "Your suggestion");
            Store.feedback.add(obj("kind", r.str("kind"), "suggestion", suggestion, "user_id", u == null ? null : u.id));
            return new JsonObject();
        });
        route("POST", "/api/users/enable_push_notifications", (r, m) -> {
            Store.user(r).pushToken = r.required("android_device_token", "The device token");
            return new JsonObject();
        });
        route("POST", "/api/users/add_integration_partner", (r, m) -> {
            Store.user(r);
            throw new Fail(404, "There is no integration partner " + r.str("integration_partner_id") + ".");
        });
    }

    private static JsonObject logIn(Req r) {
        Store.anonOrUser(r);
        Store.User u = Store.userByEmail(r.required("email", "E-mail"));
        if (u == null) {
            throw new Fail(401, "No account uses that e-mail address.");
        }
        if (!u.password.equals(r.str("password"))) {
            throw new Fail(401, "Wrong password.");
        }
        return u.json();
    }

    private static JsonObject create(Req r) {
        Store.anonOrUser(r);
        String email = r.required("email", "E-mail").toLowerCase();
        String password = r.required("password", "Password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(422, "That is not a valid e-mail address.");
        }
        if (password.length() < 6) {
            throw new Fail(422, "The password must have at least 6 characters.");
        }
        if (Store.userByEmail(email) != null) {
            throw new Fail(422, "That e-mail address is already taken.");
        }
        JsonObject invite = null;
        if (!Store.blank(r.str("invite_code"))) {
            invite = Store.promoCodes.get(r.str("invite_code").toUpperCase());
            if (invite == null || !invite.get("is_invite_code").getAsBoolean()) {
                throw new Fail(422, "Invalid invite code.");
            }
        }
        Store.User u = new Store.User();
        u.email = email;
        u.password = password;
        Store.users.put(u.id, u);
        if (invite != null) {
            claim(u, invite);
        }
        return u.json();
    }

    private static JsonObject personalInfo(Req r) {
        Store.User u = Store.user(r);
        String first = r.required("first_name", "First name");
        String last = r.required("last_name", "Last name");
        String mobile = r.required("mobile_number", "Mobile number");
        String home = r.str("home_number");
        if (mobile.replaceAll("\\D", "").length() < 10 || (!Store.blank(home) && home.replaceAll("\\D", "").length() < 10)) {
            throw new Fail(422, "A phone number needs at least 10 digits.");
        }
        u.firstName = first;
        u.lastName = last;
        u.mobileNumber = mobile;
        u.homeNumber = home;
        return u.json();
    }

    private static JsonObject serviceAddress(Req r) {
        Store.User u = Store.user(r);
        Integer id = r.integer("id");
        Store.Address a = id == null || id == 0 ? new Store.Address() : u.address(id);
        String street = r.required("street", "Street");
        String city = r.required("city", "City");
        String state = r.required("state", "State");
        String zip = r.required("zip", "Zip code");
        if (!state.matches("[A-Za-z]{2}")) {
            throw new Fail(422, "State must be a two-letter code.");
        }
        JsonObject area = Store.area(zip);
        if (!zip.matches("\\d{5}(-\\d{4})?") || area == null) {
            throw new Fail(422, "We could not find zip code " + zip + ".");
        }
        boolean sameZip = zip.equals(a.zip);
        a.street = street;
        a.streetLine2 = r.str("street_line_2") != null ? r.str("street_line_2") : r.str("street_line_two");
        a.city = city;
        a.state = state.toUpperCase();
        a.zip = zip;
        Double lat = r.num("latitude"), lng = r.num("longitude");
        boolean located = lat != null && lng != null && lat != 0 && lng != 0 && sameZip;
        a.latitude = located ? lat : area.get("latitude").getAsDouble();
        a.longitude = located ? lng : area.get("longitude").getAsDouble();
        a.timeZone = area.get("time_zone").getAsString();
        if (!u.addresses.contains(a)) {
            u.addresses.add(a);
        }
        return a.json();
    }

    private static JsonObject paymentAccount(Req r) {
        Store.User u = Store.user(r);
        String token = r.str("stripe_token") != null ? r.str("stripe_token") : r.str("card_uri");
        if (Store.blank(token)) {
            throw new Fail(422, "The card could not be read; no card token came with the request.");
        }
        // The card's details come from what the token stands for, as the processor gives them back.
        CardTokens.Card card = CardTokens.card(token);
        if (card == null) {
            throw new Fail(422, "No such card token: " + token + ".");
        }
        u.stripeToken = token;
        u.nameOnCard = card.name;
        u.expMonth = card.expMonth;
        u.expYear = card.expYear;
        u.lastFour = card.lastFour;
        u.zipForCard = card.zip;
        u.cardType = card.brand;
        return u.json();
    }

    private static JsonObject promoCode(String code) {
        JsonObject found = code == null ? null : Store.promoCodes.get(code.trim().toUpperCase());
        if (found == null) {
            throw new Fail(404, "Invalid promo code.");
        }
        return found;
    }

    private static JsonObject claim(Store.User u, JsonObject code) {
        String name = code.get("promo_code").getAsString();
        for (JsonElement c : u.credits) {
            if (c.getAsJsonObject().get("promo_credit_code").getAsString().equals(name)) {
                throw new Fail(422, "You have already used the code " + name + ".");
            }
        }
        JsonObject credit = obj("id", Store.nextId(), "promo_credit_code", name,
                "amount", Double.parseDouble(code.get("amount").getAsString()), "date", LocalDate.now().toString());
        u.credits.add(credit);
        return credit;
    }
}
