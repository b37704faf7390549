/*
 * Turns any object into JSON for request parameters, with camelCase field names written in lower
 * case with underscores. For example, serviceAddressId becomes service_address_id. HCTime,
 * LineItem and ServiceAddress values are handed to their own custom serializers.
 */
package dranelio.services.common.response.serialize;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.time.HCTime;

public class ParameterSerializer {
    private static ParameterSerializer instance;
	
	public static ParameterSerializer getInstance() {
		// The single instance is created lazily the first time it is asked for, and later calls
		// get that same object.
		if (instance == null)
			instance = new ParameterSerializer();
		return instance;
	}

	public String toJson(Object o) {
		// A new Gson is built on every call, so the registered adapters apply each time.
		return new GsonBuilder().registerTypeAdapter(HCTime.class, new SerializerForHCTime())
									.registerTypeAdapter(LineItem.class, new SerializerForAdditionalCharger())
									.registerTypeAdapter(ServiceAddress.class, new SerializerForServiceAddress())
									.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
									.create()
									.toJson(o);
	}
}
