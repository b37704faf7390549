package dranelio.services.common.android;

/**
 * Gives the device location to the service layer. getLatLngHC is null until a fix is known;
 * triggerLocationUpdate asks for one and the listeners hear when it has come (or failed).
 */
public interface LocationProvider {
    LatLngHC getLatLngHC();

    void addLocationUpdateListener(LocationUpdateListenerHC listener);

    void triggerLocationUpdate();
}
