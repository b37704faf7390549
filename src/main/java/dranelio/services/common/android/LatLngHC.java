/*
 * An immutable pair of coordinates; LocationProviderAndroid builds one from a fix or from its
 * stored "lat,lng" text.
 */
package dranelio.services.common.android;

/**
 * A location fix: latitude and longitude in degrees.
 */
public class LatLngHC {
    private final double latitude;
    private final double longitude;

    public LatLngHC(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
