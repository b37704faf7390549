package dranelio.services.common.http;

import java.util.Map;

/**
 * Sends one request to the back-end and hands back its status and body. The api token goes into
 * the Authorization header.
 */
public interface RestClient {
    RestResponse getJson(String url, String apiToken);

    RestResponse getJson(String url, Map<String, Object> params, String apiToken);

    RestResponse postJson(String url, String json, String apiToken);

    RestResponse postJson(String url, Map<String, Object> params, String apiToken);

    RestResponse delete(String url, String apiToken);
}
