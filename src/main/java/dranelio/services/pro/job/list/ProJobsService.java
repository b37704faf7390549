/*
 * Fetches the current request list with a GET and deserializes the body into Jobs whether or not
 * the call succeeded, so errors reach the presenter inside the returned object.
 */
package dranelio.services.pro.job.list;

import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.jobs.Jobs;

import java.net.HttpURLConnection;

public class ProJobsService implements ProJobsModel {

    private RestClient restClient;
    private String apiKey;

    public ProJobsService(RestClient restClient, String apiKey) {
        this.restClient = restClient;
        this.apiKey = apiKey;
    }

    @Override
    public Jobs getJobs() {
        RestResponse response = restClient.getJson("/api/pros/list_current_requests", apiKey);

        // A 200 response is deserialized normally. Every other status reuses the same body and
        // target type, but passes the extra true argument.
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return ResponseDeserializer.getInstance().deserialize(response.getResponseBody(), Jobs.class);
        } else {
            return ResponseDeserializer.getInstance().deserialize(response.getResponseBody(), Jobs.class, true);
        }
    }


}
