package dranelio.services.common.response.serialize;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import dranelio.services.common.response.objects.LineItem;

import java.lang.reflect.Type;

/** 
 * Custom serializer that turns a LineItem into a Json obj.
 */ 
class SerializerForAdditionalCharger implements JsonSerializer<LineItem> {

	/**
	 * Serializes all fields generically and drops the id when it is unset.  
	 */ 
	@Override
	public JsonElement serialize(LineItem charger, Type typeObj, JsonSerializationContext context) {

		// Use the generic serializer 
		JsonObject jObject = (JsonObject) new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create().toJsonTree(charger);
		
		// The tree above comes from a fresh Gson without this adapter, so it does not recurse and
		// nested values skip the custom adapters. An id of 0 counts as unset and is left out.
		if (charger.getId() == 0) {
			jObject.remove("id");
		}

		return jObject;
	}

}
