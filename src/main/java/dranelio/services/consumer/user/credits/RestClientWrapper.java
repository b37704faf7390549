/*
 * Wraps RestClient so that every request carries an API key and returns a typed response object.
 * The public methods choose GET, POST or DELETE, whether the body is a map or a serialized object,
 * which key is sent, and an optional nested key. All of them go through getResponse, which
 * deserializes a 200 body as a normal reply and any other status with the error flag set.
 * getApiKey reads the stored "apiKey" on each call and falls back to the unregistered key.
 */
package dranelio.services.consumer.user.credits;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.common.response.serialize.ParameterSerializer;
import dranelio.services.common.store.KeyValueStore;

import java.net.HttpURLConnection;
import java.util.Map;

public class RestClientWrapper {

    private RestClient restClient;
    private KeyValueStore keyValueStore;

    public RestClientWrapper(RestClient restClient, KeyValueStore keyValueStore) {
        this.restClient = restClient;
        this.keyValueStore = keyValueStore;
    }

    public <T extends AbstractResponseObject> T getObject(String url, Class<T> type) {
        RestResponse restResponse = restClient.getJson(url, getApiKey());
        return getResponse(restResponse, type);
    }

    public <T extends AbstractResponseObject> T getObjectWithUnregisteredKey(String url, Class<T> type) {
        // Both getObjectWithUnregisteredKey overloads send the unregistered key even when a user
        // key is stored.
        RestResponse restResponse = restClient.getJson(url, EnvironmentConfig.getInstance().getUnregisteredApiKey());
        return getResponse(restResponse, type);
    }

    public <T extends AbstractResponseObject> T getObjectWithUnregisteredKey(String url, Map<String, Object> parameters, Class<T> type) {
        RestResponse restResponse = restClient.getJson(url, parameters, EnvironmentConfig.getInstance().getUnregisteredApiKey());
        return getResponse(restResponse, type);
    }

    public <T extends AbstractResponseObject> T getObject(String url, Map<String, Object> parameters, Class<T> type) {
        RestResponse restResponse = restClient.getJson(url, parameters, getApiKey());
        return getResponse(restResponse, type);
    }

    public <T extends AbstractResponseObject> T postObject(String url, Object parameters, Class<T> type) {
        // The object is turned into JSON by ParameterSerializer before sending, while postParams
        // hands its map to RestClient as it is.
        RestResponse restResponse = restClient.postJson(url, ParameterSerializer.getInstance().toJson(parameters), getApiKey());
        return getResponse(restResponse, type);
    }

    public <T extends AbstractResponseObject> T postObject(String url, Object parameters, Class<T> type, String nestedKey) {
        RestResponse restResponse = restClient.postJson(url, ParameterSerializer.getInstance().toJson(parameters), getApiKey());
        return getResponse(restResponse, type, nestedKey);
    }

    public <T extends AbstractResponseObject> T postParams(String url, Map<String, Object> parameters, Class<T> type) {
        RestResponse restResponse = restClient.postJson(url, parameters, getApiKey());
        return getResponse(restResponse, type);
    }

    public <T extends AbstractResponseObject> T postParams(String url, Map<String, Object> parameters, Class<T> type, String nestedKey) {
        RestResponse restResponse = restClient.postJson(url, parameters, getApiKey());
        return getResponse(restResponse, type, nestedKey);
    }

    public <T extends AbstractResponseObject> T getObject(String url, Class<T> type, String nestedKey) {
        RestResponse restResponse = restClient.getJson(url, getApiKey());
        return getResponse(restResponse, type, nestedKey);
    }

    public <T extends AbstractResponseObject> T getObject(String url, Map<String, Object> parameters, Class<T> type, String nestedKey) {
        RestResponse restResponse = restClient.getJson(url, parameters, getApiKey());
        return getResponse(restResponse, type, nestedKey);
    }

    public ResponseObject deleteObject(String url) {
        // A delete has no typed reply, so the result is read as a plain ResponseObject.
        RestResponse restResponse = restClient.delete(url, getApiKey());
        return getResponse(restResponse, ResponseObject.class);
    }


    //
    // parsers for types of responses
    //

    private <T extends AbstractResponseObject> T  getResponse(RestResponse restResponse, Class<T> type) {
            // Only a status of exactly 200 takes the normal path; a 201 reply is deserialized with
            // the error flag set to true.
            if (restResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return ResponseDeserializer.getInstance().deserialize(restResponse.getResponseBody(), type);
            } else {
                return ResponseDeserializer.getInstance().deserialize(restResponse.getResponseBody(), type, true);
            }
    }

    private <T extends AbstractResponseObject> T  getResponse(RestResponse restResponse, Class<T> type, String nestedKey) {
        if (restResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
            // A body is wrapped as a field so that a bare array or value can fill the named field
            // of type: with nestedKey "pros_for_jobs", the body [{"id":1}] becomes
            // {"pros_for_jobs":[{"id":1}]}.
            StringBuilder stringBuilder = new StringBuilder("{\"").append(nestedKey).append("\":").append(restResponse.getResponseBody()).append("}");
            String nestedJson = stringBuilder.toString();
            return ResponseDeserializer.getInstance().deserialize(nestedJson, type);
        } else {
            // Error bodies are not wrapped, so error fields are read at the top level whatever
            // nestedKey is.
            return ResponseDeserializer.getInstance().deserialize(restResponse.getResponseBody(), type, true);
        }
    }

    private String getApiKey() {
        // The key is read on every request, so storing or removing "apiKey" takes effect on the
        // next call without rebuilding this wrapper.
        String apiKey = keyValueStore.get("apiKey");
        if (apiKey == null) {
            // Only a missing (null) key falls back to the unregistered key.
            apiKey = EnvironmentConfig.getInstance().getUnregisteredApiKey();
        }
        return apiKey;
    }
}
