package standin;

import com.google.gson.JsonObject;

/** Test helper: what the stand-in now holds for a seed pro. */
public final class StandInPros {

    private StandInPros() {
    }

    public static JsonObject state(int proId) {
        Store.Pro p = Store.pros.get(proId);
        return StandInServer.obj("events", StandInServer.arr(p.events), "latitude", p.latitude, "longitude", p.longitude,
                "available", p.available, "first_name", p.firstName, "bank_account", p.bankAccount);
    }
}
