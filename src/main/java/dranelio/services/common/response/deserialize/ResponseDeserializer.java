package dranelio.services.common.response.deserialize;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.response.objects.Errors;
import dranelio.services.common.time.HCTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-side twin of ParameterSerializer: JSON keys are the field names in lower case with
 * underscores (first_name fills firstName), HCTime is read by HCTimeDeserializer.
 */
public class ResponseDeserializer {
    private static final String GENERIC_ERROR = "Something went wrong.  Please try again.";

    private static ResponseDeserializer instance;

    public static ResponseDeserializer getInstance() {
        if (instance == null)
            instance = new ResponseDeserializer();
        return instance;
    }

    public <T extends AbstractResponseObject> T deserialize(String json, Class<T> type) {
        return createGson().fromJson(json, type);
    }

    /**
     * With isError the body is an error reply {"errors":["msg", ...]}: an empty object of the type
     * is returned carrying those messages as its Errors. A body with no message gives one generic
     * message, so getErrors is never null here.
     */
    public <T extends AbstractResponseObject> T deserialize(String json, Class<T> type, boolean isError) {
        if (!isError) {
            return deserialize(json, type);
        }
        T object = createGson().fromJson("{}", type);
        Errors errors = new Errors();
        errors.setErrors(readErrorMessages(json));
        object.setErrors(errors);
        return object;
    }

    /**
     * Any class; a null json gives null.
     */
    public <M> M deserializeObject(String json, Class<M> clazz) {
        return createGson().fromJson(json, clazz);
    }

    private String[] readErrorMessages(String json) {
        List<String> messages = new ArrayList<String>();
        try {
            JsonElement body = json == null ? null : new JsonParser().parse(json);
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("errors")
                    && body.getAsJsonObject().get("errors").isJsonArray()) {
                JsonArray array = body.getAsJsonObject().getAsJsonArray("errors");
                for (JsonElement message : array) {
                    if (!message.isJsonNull()) {
                        messages.add(message.isJsonPrimitive() ? message.getAsString() : message.toString());
                    }
                }
            }
        } catch (JsonParseException e) {
            // not JSON (e.g. an HTML error page): the generic message is used
        }
        if (messages.isEmpty()) {
            messages.add(GENERIC_ERROR);
        }
        return messages.toArray(new String[messages.size()]);
    }

    private Gson createGson() {
        return new GsonBuilder().registerTypeAdapter(HCTime.class, new HCTimeDeserializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}
