/*
 * Builds one request from request_id and tip_amount, then on a background thread asks pollPath
 * with it up to MAX_POLLS times. Each reply that is neither an error nor complete waits
 * POLL_INTERVAL_MS before the next poll. The first reply that decides the outcome goes to route,
 * which changes screens on the UI thread. With these values the waits add up to 30 × 2 s = 60 s,
 * plus request time, before the timeout message.
 */
package dranelio.common.checkout;

import android.content.Intent;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.response.objects.CheckoutResponse;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.FragmentListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * After a checkout is accepted, polls the completion endpoint off the UI thread until the server
 * says the checkout is complete (success screen) or reports an error (failure screen, with the
 * first error as the "error message" extra). Gives up with the failure screen after MAX_POLLS.
 */
public class CheckoutCompleteChecker {

    static final long POLL_INTERVAL_MS = 2000L;
    static final int MAX_POLLS = 30;

    private FragmentListActivity activity;
    private Class<?> successActivity;
    private Class<?> failureActivity;
    private String pollPath;
    private double tipAmount;
    private int requestId;

    public CheckoutCompleteChecker(FragmentListActivity activity, Class<?> successActivity, Class<?> failureActivity,
                                   String pollPath, double tipAmount, int requestId) {
        this.activity = activity;
        this.successActivity = successActivity;
        this.failureActivity = failureActivity;
        this.pollPath = pollPath;
        this.tipAmount = tipAmount;
        this.requestId = requestId;
    }

    public void pollForCheckoutCompletion(CheckoutResponse checkoutResponse) {
        final RestClientWrapper restClientWrapper =
                new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(activity));
        final Map<String, Object> params = new HashMap<String, Object>();
        // The id in the checkout reply wins; without a reply, the id given to the constructor is
        // used.
        params.put("request_id", checkoutResponse != null ? checkoutResponse.getRequestId() : requestId);
        params.put("tip_amount", tipAmount);

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                for (int i = 0; i < MAX_POLLS; i++) {
                    // A null status is neither an error nor completion, so it only uses up one of
                    // the polls.
                    CheckoutStatus status = restClientWrapper.getObject(pollPath, params, CheckoutStatus.class);
                    String[] errors = status == null ? null : status.getErrorsString();
                    // Errors are checked before complete, so a reply carrying both goes to the
                    // failure screen. If the error list yields no text, a generic message is shown
                    // instead.
                    if (status != null && status.getErrors() != null) {
                        route(failureActivity, errors != null && errors.length > 0 ? errors[0] : "Payment failed.");
                        return;
                    }
                    if (status != null && status.isComplete()) {
                        route(successActivity, null);
                        return;
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                route(failureActivity, "The payment is taking longer than expected. Please check your jobs later.");
            }
        });
    }

    /**
     * The message extra is added only when a message is given; the loop passes null only for
     * success.
     */
    private void route(final Class<?> target, final String errorMessage) {
        activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                activity.hideSpinner();
                Intent intent = new Intent(activity, target);
                if (errorMessage != null) {
                    intent.putExtra("error message", errorMessage);
                }
                activity.startActivity(intent);
                // A failure keeps this screen so the user can go back and approve again.
                if (target == successActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Reply of the completion endpoint: {"complete": true|false}, or {"errors": [...]}.
     */
    public static class CheckoutStatus extends AbstractResponseObject {
        /**
         * It stays false unless the parsed reply sets it, and false keeps the loop polling.
         */
        private boolean complete;

        public boolean isComplete() {
            return complete;
        }
    }
}
