/*
 * IntentService whose worker, named after the class, ignores every intent it receives.
 */
package dranelio.consumer.common;

import android.app.IntentService;
import android.content.Intent;

public class ServicePolling extends IntentService {

    public ServicePolling() {
        super(ServicePolling.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
