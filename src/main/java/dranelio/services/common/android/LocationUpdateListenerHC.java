/*
 * Callback a LocationProvider calls when a triggered update ends; it passes no data, so the new
 * position must be read back from the provider.
 */
package dranelio.services.common.android;

public interface LocationUpdateListenerHC {
    void onLocationUpdate();
}
