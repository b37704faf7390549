/*
 * Posts the request body to the job's invoice PDF route with the API key and returns the raw
 * response body, or the literal "Failure" for any non-200 status.
 */
package dranelio.services.pro.job.detail;

import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.http.Routes;

import java.net.HttpURLConnection;
import java.util.Map;

public class ProInvoiceService implements ProInvoiceModel {
    private RestClient restClient;
    private String apiKey;

    public ProInvoiceService(RestClient restClient, String apiKey) {
        this.restClient = restClient;
        this.apiKey = apiKey;
    }

    @Override
    public String getInvoice(int jobId, Map<String, Object> body) {
        RestResponse response = restClient.postJson(Routes.PRO_INVOICE_PDF(jobId), body, apiKey);
        // Only status 200 counts as success; a 201 or 204 still yields "Failure".
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return response.getResponseBody();
        } else {
            return "Failure";
        }
    }
}
