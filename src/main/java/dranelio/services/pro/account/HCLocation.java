package dranelio.services.pro.account;

/**
 * The pro's last known location and when it was taken (milliseconds since the epoch).
 */
public class HCLocation {
    private double latitude;
    private double longitude;
    private long timestamp;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
