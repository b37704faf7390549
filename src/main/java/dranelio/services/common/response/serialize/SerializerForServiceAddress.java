/*
 * Builds the JSON for a ServiceAddress by serializing every field generically and then adjusting
 * the result. Values of zero count as unset and are dropped, the second street line is renamed,
 * and the success field is removed.
 */
package dranelio.services.common.response.serialize;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import dranelio.services.common.response.objects.ServiceAddress;

import java.lang.reflect.Type;

public class SerializerForServiceAddress implements JsonSerializer<ServiceAddress> {

	@Override
	public JsonElement serialize(ServiceAddress serviceAddress, Type typeObj,
			JsonSerializationContext context) {

		// Use the generic serializer
		JsonObject jObject = (JsonObject) new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
				.toJsonTree(serviceAddress);

		if (serviceAddress.getId() == 0) {
			jObject.remove("id");
		}

		// A latitude or longitude of exactly 0 is treated as missing, so a real coordinate of 0 is
		// never sent.
		if (serviceAddress.getLatitude() == 0) {
			jObject.remove("latitude");
		}

		if (serviceAddress.getLongitude() == 0) {
			jObject.remove("longitude");
		}

		// Send the second street line as "street_line_2" instead of "street_line_two"
		if (serviceAddress.getStreetLineTwo() != null) {
			jObject.addProperty("street_line_2", serviceAddress.getStreetLineTwo());
			jObject.remove("street_line_two");
		} else {
			// The "street_line_2" key is always present; a null second line is sent as an empty
			// string rather than omitted.
			jObject.addProperty("street_line_2", "");
			jObject.remove("street_line_two");
		}
		jObject.remove("success");

		return jObject;
	}

}
