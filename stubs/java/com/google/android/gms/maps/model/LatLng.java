package com.google.android.gms.maps.model;

/**
 * A stand-in for Google Maps' LatLng (its library isn't served): a position in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
