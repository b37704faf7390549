package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

/**
 * A stand-in for Crashlytics: its static calls go to the core of the kit started with
 * Fabric.with, and are dropped when none was started.
 */
public class Crashlytics {
    private final CrashlyticsCore core;

    public Crashlytics() {
        this(new CrashlyticsCore.Builder().build());
    }

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            kit.core.logException(throwable);
        }
    }

    public static void log(String message) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            kit.core.log(message);
        }
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
