/*
 * Writes an HCTime as a small JSON object holding only its UTC time string and, when present, its
 * time zone ID. None of the object's other fields are included.
 */
package dranelio.services.common.response.serialize;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import dranelio.services.common.time.HCTime;

import java.lang.reflect.Type;
import java.util.TimeZone;

public class SerializerForHCTime implements JsonSerializer<HCTime> {
		@Override
		public JsonElement serialize(HCTime obj, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject result = new JsonObject();
			String timeUtc = obj.getTime_utc();
			TimeZone timeZone = obj.getTime_zone();
			result.addProperty("time_utc", timeUtc);
			// The "time_zone" key is left out entirely when the time zone is null, instead of
			// being written as null.
			if (timeZone != null)
				result.addProperty("time_zone", timeZone.getID());
			
			result.remove("DATE_FORMAT");
			return result;
		}
	
}
