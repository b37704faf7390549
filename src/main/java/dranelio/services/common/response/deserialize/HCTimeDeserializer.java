/*
 * Gson adapter that turns a JSON object into an HCTime. It parses time_utc with HCTime.DATE_FORMAT
 * as a UTC instant, then attaches time_zone when present. ResponseDeserializer registers it for
 * every HCTime field.
 */
package dranelio.services.common.response.deserialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import dranelio.services.common.time.HCTime;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads what SerializerForHCTime writes: {"time_utc": "...", "time_zone": "America/Chicago"}.
 * Without time_zone the default zone is used; without time_utc the value is null.
 */
public class HCTimeDeserializer implements JsonDeserializer<HCTime> {
    @Override
    public HCTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A string, number or JSON null here gives null instead of an error.
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement timeUtc = object.get("time_utc");
        if (timeUtc == null || timeUtc.isJsonNull()) {
            return null;
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared; Locale.US keeps parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(HCTime.DATE_FORMAT, Locale.US);
        // The text is read as UTC, so the parsed Date is the same instant whatever the device zone
        // is.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        HCTime hcTime;
        try {
            hcTime = new HCTime(format.parse(timeUtc.getAsString()));
        } catch (ParseException e) {
            // Wrapped so the failure comes out of Gson's fromJson as its own exception type.
            throw new JsonParseException(e);
        }
        JsonElement timeZone = object.get("time_zone");
        if (timeZone != null && !timeZone.isJsonNull()) {
            // TimeZone.getTimeZone returns GMT for an unknown ID rather than failing.
            hcTime.setTime_zone(TimeZone.getTimeZone(timeZone.getAsString()));
        }
        return hcTime;
    }
}
