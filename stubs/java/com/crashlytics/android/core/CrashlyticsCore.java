package com.crashlytics.android.core;

import android.util.Log;

/**
 * A stand-in for Crashlytics' core: there is no crash-report server here, so reports go to the
 * device log under the tag "Crashlytics"; a disabled core reports nothing.
 */
public class CrashlyticsCore {
    private static final String TAG = "Crashlytics";
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void logException(Throwable throwable) {
        if (!disabled) {
            Log.e(TAG, "Non-fatal", throwable);
        }
    }

    public void log(String message) {
        if (!disabled) {
            Log.i(TAG, message);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
