package io.fabric.sdk.android;

import android.content.Context;

/**
 * A stand-in for Fabric: it keeps the kits the app started last, for the kits' static calls to
 * find (see Crashlytics).
 */
public class Fabric {
    private static volatile Object[] kits = new Object[0];

    public static void with(Context context, Object... startedKits) {
        kits = startedKits.clone();
    }

    public static <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
