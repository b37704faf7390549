package dranelio.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application as Robolectric starts it (picked up by name): the host has no native
 * library folder, so Fresco's SoLoader is put in test mode before the real onCreate runs, and the
 * normal permissions are granted as an install would.
 */
public class TestDraneLioApplication extends DraneLioApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // Android grants the manifest's normal permissions at install.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
