/*
 * Sends an analytics event with string parameters built from key and value pairs, but only when
 * the configured environment name is "production"; in any other environment nothing is logged.
 */
package dranelio.ui.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import dranelio.services.common.config.EnvironmentConfig;

import java.util.List;

public class FirebaseUtils {

    public static void logToFirebase(Context context, List<FirebaseData> firebaseDatas, String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if ("production".equals(EnvironmentConfig.getInstance().getEnvironmentName())){
            Bundle bundle = new Bundle();
            for(FirebaseData data : firebaseDatas) {
                // A repeated key overwrites the earlier value, so the last pair with that key
                // wins.
                bundle.putString(data.getKey(), data.getValue());
            }
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }
}
