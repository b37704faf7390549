package dranelio.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's Application as Robolectric starts it (picked up by name): the host has no native
 * library folder, so Fresco's SoLoader is put in test mode before the real onCreate runs, and the
 * normal permissions are granted as an install would; the app's static caches start empty, as in
 * a new process.
 */
public class TestDraneLioApplication extends DraneLioApplication {

    /** Classes whose static caches a new process starts without. */
    private static final String[] PROCESS_STATE = {"dranelio.common.factory.ServiceFactory",
            "dranelio.common.location.LocationProviderAndroid", "dranelio.common.service.AnalyticsReportingService",
            "dranelio.common.error.FailureHandlerWrapper", "dranelio.common.notification.GcmRegistrationHelper",
            "dranelio.services.common.config.EnvironmentConfig", "com.eltanor.sdk.EltanorSDK",
            "com.eltanor.sdk.EventManager", "com.eltanor.sdk.DeepLinkRedirect"};

    @Override
    public void onCreate() {
        // Robolectric keeps a sandbox's classes from one test to the next; each test is a new process
        // (their flags all start false).
        for (String name : PROCESS_STATE) {
            for (Field field : forName(name).getDeclaredFields()) {
                boolean flag = field.getType() == boolean.class;
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (!field.getType().isPrimitive() || flag)) {
                    try {
                        field.setAccessible(true);
                        field.set(null, flag ? Boolean.FALSE : null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        SoLoader.setInTestMode();
        // Android grants the manifest's normal permissions at install.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
        super.onCreate();
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
