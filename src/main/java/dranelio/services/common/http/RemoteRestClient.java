/*
 * Sends JSON REST calls through Apache HttpClient and turns each outcome into a RestResponse. The
 * server URL and user agent are read from EnvironmentConfig in the constructor, so that config
 * must be built first. Each public call builds a new client from HttpClientBuilder, prefixes the
 * path with the server URL, adds the default headers and passes the request to executeRequest,
 * which shuts the client's connection manager down afterwards. Package-private overloads take the
 * HttpClient as an argument, so a caller can supply its own client. Encoding and I/O failures come
 * back as fixed status-0 responses rather than exceptions.
 */
package dranelio.services.common.http;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.serialize.ParameterSerializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class RemoteRestClient implements RestClient {
    /**
     * Canned responses with status 0 and a JSON errors body. Callers get these instead of an
     * exception; status 0 marks that no HTTP status was received.
     */
    private final RestResponse ERROR_RESPONSE_UNSUPPORTED_ENCODING = new RestResponse(0,
            "{\"errors\":[\"Unsupported encoding causes an error\"]}");

    private final RestResponse ERROR_RESPONSE_NOT_CONNECT = new RestResponse(0,
            "{\"errors\":[\"No network connection\"]}");

    protected String serverUrl;
    protected String userAgent;

    public RemoteRestClient() {
        EnvironmentConfig environmentConfig = EnvironmentConfig.getInstance();
        this.serverUrl = environmentConfig.getEndpointUrl();
        this.userAgent = environmentConfig.getUserAgent();
    }

    @Override
    public RestResponse getJson(final String url, final String apiToken) {
        return getJson(url, apiToken, HttpClientBuilder.build());
    }

    RestResponse getJson(final String url, final String apiToken, HttpClient httpClient) {
        return executeRequest(buildGetRequest(url, apiToken), httpClient);
    }

    @Override
    public RestResponse getJson(String url, Map<String, Object> params, String apiToken) {
        return getJson(url, params, apiToken, HttpClientBuilder.build());
    }

    RestResponse getJson(String url, Map<String, Object> params, String apiToken, HttpClient httpClient) {
        try {
            return executeRequest(buildGetRequest(url, params, apiToken), httpClient);
        } catch (UnsupportedEncodingException e) {
            return ERROR_RESPONSE_UNSUPPORTED_ENCODING;
        }
    }

    @Override
    public RestResponse postJson(final String url, final String json, final String apiToken) {
        return postJson(url, json, apiToken, HttpClientBuilder.build());
    }

    @Override
    public RestResponse postJson(final String url, final Map<String, Object> params, final String apiToken) {
        // Serializes the map with the shared ParameterSerializer, then reuses the string overload,
        // which builds its own client.
        final String json = ParameterSerializer.getInstance().toJson(params);
        return postJson(url, json, apiToken);
    }

    @Override
    public RestResponse delete(String url, String apiToken) {
        // Unlike the other verbs, delete has no overload that takes an HttpClient, so it builds
        // one from HttpClientBuilder every time.
        HttpDelete deleteRequest = new HttpDelete(serverUrl + url);
        decorateDefaultHeaders(deleteRequest, apiToken);
        return executeRequest(deleteRequest, HttpClientBuilder.build());
    }

    RestResponse postJson(final String url, final String json, final String apiToken, HttpClient httpClient) {
        try {
            HttpPost post = buildPostRequest(url, json, apiToken);
            return executeRequest(post, httpClient);
        } catch (UnsupportedEncodingException e) {
            return ERROR_RESPONSE_UNSUPPORTED_ENCODING;
        }
    }

    private HttpGet buildGetRequest(final String url, final String apiToken) {
        HttpGet httpGet = new HttpGet(serverUrl + url);
        decorateDefaultHeaders(httpGet, apiToken);

        return httpGet;
    }

    /**
     * Example: "/jobs" with {page=2} gives "/jobs?page=2". Pairs follow the map's iteration order,
     * and values are appended URL-encoded, so "a b" goes as "a+b". An empty map gives "/jobs".
     */
    private HttpGet buildGetRequest(final String origUrl, final Map<String, Object> params, final String apiToken) throws UnsupportedEncodingException {
        String url = origUrl + "?";
        for (Map.Entry<String, Object> param : params.entrySet()) {
            url += param.getKey() + "=" + URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8") + "&";
        }
        // drop the trailing "&" (or "?" when there are no params)
        url = url.substring(0, url.length() - 1);

        return buildGetRequest(url, apiToken);
    }

    private HttpPost buildPostRequest(final String url, final String json, String apiToken) throws UnsupportedEncodingException {
        final HttpPost post = new HttpPost(serverUrl + url);
        // Naming the charset is what lets this throw UnsupportedEncodingException, which postJson
        // turns into the unsupported-encoding response.
        final StringEntity stringEntity = new StringEntity(json, "UTF-8");
        post.setHeader("Content-Type", "application/json");
        decorateDefaultHeaders(post, apiToken);
        post.setEntity(stringEntity);

        return post;
    }

    /**
     * Reads the status code and the whole body as UTF-8 text. Any IOException, whether from
     * connecting or from reading, yields the no-connection response. The finally block shuts down
     * the client's connection manager whether or not the call succeeded, which is why each public
     * method builds a new client.
     */
    private RestResponse executeRequest(HttpUriRequest request, HttpClient httpClient) {
        try {
            HttpResponse response = httpClient.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            final String entity = EntityUtils.toString(response.getEntity(), "UTF-8");

            return new RestResponse(statusCode, entity);
        } catch (IOException e) {
            return ERROR_RESPONSE_NOT_CONNECT;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    private void decorateDefaultHeaders(HttpUriRequest request, String apiToken) {
        request.setHeader("Accept", "application/json");
        // Appends the token as given after "Token token=", so a null token is sent as the text
        // "null". User-Agent is set only when the config supplied one.
        request.setHeader("Authorization", "Token token=" + apiToken);
        if(userAgent != null) {
            request.setHeader("User-Agent", userAgent);
        }
    }
}
