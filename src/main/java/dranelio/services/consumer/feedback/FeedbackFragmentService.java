/*
 * Sends user feedback as a JSON POST through the REST client, authenticated with the API key given
 * at construction, and reports the outcome as a boolean. sendFeedback builds and sends the request
 * through makeCall, then looks only at the HTTP status code of the reply.
 */
package dranelio.services.consumer.feedback;

import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class FeedbackFragmentService implements FeedbackFragmentModel {
	private final RestClient restClient;
	private final String apiKey;

	public FeedbackFragmentService(RestClient restClient, String apiKey) {
		this.restClient = restClient;
		this.apiKey = apiKey;
	}

	@Override
	public boolean sendFeedback(String kind, String suggestion) {
        RestResponse restResponse = makeCall(kind, suggestion);
        // Only status 200 counts as sent; any other code, including other 2xx codes such as 201,
        // yields false.
        return restResponse.getStatusCode() == HttpURLConnection.HTTP_OK;
    }

    /**
     * The body carries exactly two keys, kind and suggestion, with the caller's values passed
     * through unchanged.
     */
    private RestResponse makeCall(String kind, String suggestion) {
        String url = "/api/feedback";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("kind", kind);
        params.put("suggestion", suggestion);
        return restClient.postJson(url, params, apiKey);
    }
}
