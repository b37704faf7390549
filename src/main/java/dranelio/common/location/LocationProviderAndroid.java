/*
 * A location comes from memory first, then from the newest last-known fix of any enabled provider,
 * then from the stored text. triggerLocationUpdate posts requestUpdate to the main thread, and the
 * fix callback and the timeout also run there. Because of this, the updating flag is only read and
 * written on that one thread. The listener list is shared with other threads and is guarded by the
 * instance lock.
 */
package dranelio.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import dranelio.common.background.BackgroundRunner;
import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.android.LocationProvider;
import dranelio.services.common.android.LocationUpdateListenerHC;
import dranelio.services.common.store.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device location from LocationManager. A fix is kept in memory and in the KeyValueStore
 * ("lastLatLng", "lat,lng"), so a later run starts from the last known place. triggerLocationUpdate
 * asks the network or GPS provider for one fix; the listeners are told once (off the UI thread,
 * since they fetch from the server) when it comes, when no provider can be asked, or after
 * TIMEOUT_MS, and are then dropped.
 */
public class LocationProviderAndroid implements LocationProvider {

    /**
     * Value format is the two doubles joined by a comma, for example 12.5 and -3.25 are stored as
     * "12.5,-3.25".
     */
    static final String KEY_LAST_LAT_LNG = "lastLatLng";
    /**
     * Longest wait for a fix; after it, listeners are told with whatever location is already held.
     */
    static final long TIMEOUT_MS = 15000L;

    private static LocationProviderAndroid instance;

    private final KeyValueStore keyValueStore;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationUpdateListenerHC> listeners = new ArrayList<LocationUpdateListenerHC>();
    private LatLngHC latLngHC;
    private boolean updating;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
            finishUpdate();
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finishUpdate();
        }
    };

    LocationProviderAndroid(KeyValueStore keyValueStore, Context context) {
        this.keyValueStore = keyValueStore;
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationProvider getInstance(KeyValueStore keyValueStore, Context context) {
        if (instance == null) {
            // Only the first call's store and context are kept; later arguments are ignored.
            instance = new LocationProviderAndroid(keyValueStore, context);
        }
        return instance;
    }

    @Override
    public synchronized LatLngHC getLatLngHC() {
        if (latLngHC == null) {
            // A last-known fix found here is also written to the store by setLocation.
            setLocation(lastKnownLocation());
        }
        if (latLngHC == null) {
            String stored = keyValueStore.get(KEY_LAST_LAT_LNG);
            // The check needs text before the comma, so ",5" or text without a comma is skipped.
            // The part after the first comma must parse whole, so "1,2,3" fails.
            if (stored != null && stored.indexOf(',') > 0) {
                try {
                    latLngHC = new LatLngHC(Double.parseDouble(stored.substring(0, stored.indexOf(','))),
                            Double.parseDouble(stored.substring(stored.indexOf(',') + 1)));
                } catch (NumberFormatException e) {
                    // an unreadable entry counts as no location
                }
            }
        }
        return latLngHC;
    }

    @Override
    public synchronized void addLocationUpdateListener(LocationUpdateListenerHC listener) {
        // Adding a listener twice still notifies it once. The list is emptied after each
        // notification, so a listener must be added again for the next update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void triggerLocationUpdate() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestUpdate();
            }
        });
    }

    private void requestUpdate() {
        // While a request runs, another trigger just waits for it; listeners added meanwhile are
        // told when it ends.
        if (updating) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (locationManager != null) {
            // The network provider is preferred over GPS when both are enabled.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        try {
            if (provider != null) {
                // A minimum time of 0 and distance of 0 ask for the first fix at once;
                // finishUpdate removes the listener after that fix or the timeout.
                locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                updating = true;
                mainHandler.postDelayed(timeout, TIMEOUT_MS);
                return;
            }
        } catch (SecurityException e) {
            // no location permission
        }
        // Reached with no LocationManager, no enabled provider or a SecurityException. Listeners
        // are told at once, and updating stays false.
        notifyListeners();
    }

    private void finishUpdate() {
        // The fix and the timeout can both end a request; only the first one to arrive notifies.
        if (!updating) {
            return;
        }
        updating = false;
        mainHandler.removeCallbacks(timeout);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This manager is non-null, because updating is only set after a request through a
        // non-null manager.
        locationManager.removeUpdates(locationListener);
        notifyListeners();
    }

    private void notifyListeners() {
        final List<LocationUpdateListenerHC> toNotify;
        synchronized (this) {
            // The copy is taken and the list cleared under the lock, so a listener added during
            // notification waits for the next update.
            toNotify = new ArrayList<LocationUpdateListenerHC>(listeners);
            listeners.clear();
        }
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                for (LocationUpdateListenerHC listener : toNotify) {
                    listener.onLocationUpdate();
                }
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (locationManager != null) {
            for (String provider : locationManager.getProviders(true)) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // The fix with the latest time wins; a provider with no fix or no permission
                    // is skipped, and null means none had one.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no location permission
                }
            }
        }
        return best;
    }

    private synchronized void setLocation(Location location) {
        if (location != null) {
            latLngHC = new LatLngHC(location.getLatitude(), location.getLongitude());
            keyValueStore.put(KEY_LAST_LAT_LNG, location.getLatitude() + "," + location.getLongitude());
        }
    }
}
