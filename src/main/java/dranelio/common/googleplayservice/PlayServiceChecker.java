/*
 * Checks through GoogleApiAvailability whether Google Play services are usable on the device. One
 * method also shows the library's error dialog when the problem is one the user can resolve; the
 * other only checks and logs. Both return true only for ConnectionResult.SUCCESS.
 */
package dranelio.common.googleplayservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServiceChecker {

    /**
     * Request code for the error dialog's resolution activity; its result returns to the
     * activity's onActivityResult under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = PlayServiceChecker.class.getName();

    public static boolean checkPlayServicesAndThrowDialog(Activity activity) {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // Skips the dialog for a finishing activity, whose window is being torn down.
                if (!activity.isFinishing()) {
                    googleApiAvailability.getErrorDialog(activity, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            // False whether or not a dialog was shown.
            return false;
        }

        return true;
    }

    public static boolean checkPlayServices(Context context) {
        // doesn't show dialog, just checks
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.i(TAG, "Google play services not available.");
            return false;
        }

        return true;
    }
}
