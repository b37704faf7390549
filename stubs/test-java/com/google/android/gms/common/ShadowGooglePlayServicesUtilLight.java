package com.google.android.gms.common;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services app, which can't be had in the Robolectric host:
 * the library's availability check (GoogleApiAvailability's, which asks this class) answers that
 * Play services are present and up to date. Applied to the start and to every test by
 * src/test/resources/robolectric.properties.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowGooglePlayServicesUtilLight {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minimumVersion) {
        return ConnectionResult.SUCCESS;
    }
}
