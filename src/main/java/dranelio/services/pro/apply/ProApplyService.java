/*
 * Sends a pro application to the apply endpoint as a JSON body of six named fields. It reports
 * success only for an HTTP 200 reply. The request uses the unregistered API key that the
 * constructor reads from the environment config.
 */
package dranelio.services.pro.apply;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ProApplyService implements ProApplyModel {
	private static String UNREGISTERED_API_KEY;
	private RestClient restClient;

    public ProApplyService(RestClient restClient) {
        // The key is a static field reassigned on each construction, so all instances share
        // whatever value the last constructor read.
        UNREGISTERED_API_KEY = EnvironmentConfig.getInstance().getUnregisteredApiKey();
        this.restClient = restClient;
    }

    @Override
	public boolean apply(String first, String last, String email, String phone, String categories, String zip) {
        RestResponse applyResponse = makeCall(first, last, email, phone, categories, zip);
        // Any other status counts as failure, including other 2xx codes such as 201; the reply
        // body is never read.
        return applyResponse.getStatusCode() == HttpURLConnection.HTTP_OK;
	}

	private RestResponse makeCall(String first, String last, String email, String phone, String categories, String zip) {
        // Parameters map one-to-one onto the server's snake_case names, with phone sent as
        // phone_number.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("first_name", first);
        params.put("last_name", last);
        params.put("email", email);
        params.put("phone_number", phone);
        params.put("categories", categories);
        params.put("zip", zip);
        return restClient.postJson("/api/pros/apply", params, UNREGISTERED_API_KEY);
	}
	
}
