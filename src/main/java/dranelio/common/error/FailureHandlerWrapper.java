/*
 * Sends error reports to Crashlytics when EnvironmentConfig enables exception handling, and to
 * Logcat otherwise.
 */
package dranelio.common.error;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dranelio.services.common.config.EnvironmentConfig;

public class FailureHandlerWrapper {
    private static Crashlytics crashlytics;

    public static void logErrorMessage(String tag, String message) {
        if (EnvironmentConfig.getInstance().hasExceptionHandling()) {
            // Wrapped in an exception because logException takes a Throwable; tag "Api" and
            // message "timeout" give "Api Error: timeout".
            Crashlytics.logException(new IllegalStateException(tag + " Error: " + message));
        } else {
            Log.e(tag, message);
        }
    }

    public static void logException(String tag, Exception exception) {
        // Only the exception's toString() text goes into the new message; its stack trace is not
        // carried over.
        IllegalStateException tempException = new IllegalStateException(tag + " Exception: " + exception);

        if (EnvironmentConfig.getInstance().hasExceptionHandling()) {
            Crashlytics.logException(tempException);
        } else {
            Log.e(tag, tempException.toString());
        }
    }
}
