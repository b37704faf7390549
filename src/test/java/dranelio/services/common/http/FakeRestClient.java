package dranelio.services.common.http;

import java.util.Map;

/**
 * Answers every call with the status and body it is given, like the back-end would, and keeps
 * the path and API token of the last call.
 */
public class FakeRestClient implements RestClient {
    public int status = 200;
    public String body = "{}";
    public String lastUrl;
    public String lastToken;

    private RestResponse answer(String url, String apiToken) {
        lastUrl = url;
        lastToken = apiToken;
        return new RestResponse(status, body);
    }

    @Override
    public RestResponse getJson(String url, String apiToken) {
        return answer(url, apiToken);
    }

    @Override
    public RestResponse getJson(String url, Map<String, Object> params, String apiToken) {
        return answer(url, apiToken);
    }

    @Override
    public RestResponse postJson(String url, String json, String apiToken) {
        return answer(url, apiToken);
    }

    @Override
    public RestResponse postJson(String url, Map<String, Object> params, String apiToken) {
        return answer(url, apiToken);
    }

    @Override
    public RestResponse delete(String url, String apiToken) {
        return answer(url, apiToken);
    }
}
