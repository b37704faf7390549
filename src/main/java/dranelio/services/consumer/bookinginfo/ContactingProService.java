/*
 * Sends the cancel as a POST to the consumer cancel route with an empty parameter map and parses
 * the reply as a plain ResponseObject; ContactingProPresenter reads its errors to choose success
 * or failure.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;

/**
 * Cancels the user's open (not yet accepted) service request.
 */
public class ContactingProService {
    private RestClientWrapper restClientWrapper;

    public ContactingProService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    public ResponseObject cancelOpenJobRequest() {
        return restClientWrapper.postParams(Routes.CONSUMER_CANCEL_OPEN_JOB, new HashMap<String, Object>(), ResponseObject.class);
    }
}
