package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/** Test helper: what the stand-in holds for a home-owner, and state a test sets up for one. */
public final class StandInUsers {

    private StandInUsers() {
    }

    /** The user's JSON as the app reads it, with the registered devices, the push token and the password resets asked for. */
    public static String state(String email) {
        synchronized (Store.class) {
            Store.User u = Store.userByEmail(email);
            JsonObject json = u.json();
            json.add("devices", StandInServer.arr(u.devices));
            json.addProperty("push_token", u.pushToken);
            json.addProperty("password_resets", u.passwordResets);
            return json.toString();
        }
    }

    /** Name, phone, an Austin address and a card expiring at the given month and year. */
    public static void completeProfile(String email, String expMonth, String expYear) {
        synchronized (Store.class) {
            Store.User u = Store.userByEmail(email);
            u.firstName = "Ann";
            u.lastName = "Owner";
            u.mobileNumber = "5125550199";
            u.addresses.add(austin());
            u.stripeToken = "tok_test";
            u.expMonth = expMonth;
            u.expYear = expYear;
        }
    }

    /** A card token as the Stripe stand-in makes it on the device: Ann Owner's Visa, 12/2099, zip 78701. */
    public static String cardToken() {
        return new Token(new Card("4242424242424242", 12, 2099, "123", "Ann Owner", null, null, null, null, "78701",
                null, null, null, null, null)).getId();
    }

    /** A request of the user's to seed pro 11 for catalog job 101, in the given status. */
    public static void addRequest(String email, String status) {
        synchronized (Store.class) {
            Store.Request rq = new Store.Request();
            rq.user = Store.userByEmail(email);
            rq.pro = Store.pros.get(11);
            rq.jobId = 101;
            rq.address = austin();
            rq.status = status;
            Store.requests.put(rq.id, rq);
        }
    }

    /** Seed pro 11 offering catalog job 101, as the pros list hands it to the booking screen. */
    public static String proForJob() {
        synchronized (Store.class) {
            return Store.pros.get(11).forJob(101, 30.2672, -97.7431).toString();
        }
    }

    /** The payment processors the stand-in lists from now on (a JSON array); null lists the seed's Stripe key alone. */
    public static void paymentProcessors(String json) {
        AccountApi.paymentProcessors = json == null ? null : new JsonParser().parse(json).getAsJsonArray();
    }

    /** Runs the work while the stand-in holds its answers back, as a slow network would. */
    public static void answerAfter(Runnable work) {
        synchronized (Store.class) {
            work.run();
        }
    }

    private static Store.Address austin() {
        Store.Address a = new Store.Address();
        a.street = "1 Main St";
        a.city = "Austin";
        a.state = "TX";
        a.zip = "78701";
        a.timeZone = "America/Chicago";
        a.latitude = 30.2672;
        a.longitude = -97.7431;
        return a;
    }
}
