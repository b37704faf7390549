/*
 * Sets up process-wide services when the application starts. The environment config is built first
 * because the later steps read it. It decides whether an uncaught-exception handler is installed
 * and which Adjust environment is used. Fresco then gets a size-limited disk cache. Adjust is
 * started with a listener that saves attribution fields to the key-value store, and activity
 * callbacks forward pause and resume to it. Last, the app registers itself with the user service
 * on a background thread.
 */
package dranelio.consumer.app;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.ExceptionHandler;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.config.EnvironmentConfigConsumer;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.store.KeyValueStore;

public class DraneLioApplication extends Application {

    public static final String ADJUST_NETWORK = "AdjustNetwork";
    public static final String ADJUST_CREATIVE = "AdjustCreative";
    public static final String ADJUST_ADGROUP = "AdjustAdGroup";
    public static final String ADJUST_CAMPAIGN = "AdjustCampaign";
	/**
	 * 500 MiB, which is 524,288,000 bytes, for the Fresco main disk cache in normal conditions.
	 */
	private static final int MAX_CACHE_SIZE = 500 * 1024 * 1024;
	/**
	 * Cache cap of 52,428,800 bytes, used when the device reports low disk space.
	 */
	private static final int MAX_CACHE_SIZE_ON_LOW_DISK_SPACE = 50 * 1024 * 1024;
	/**
	 * Cache cap of 10,485,760 bytes, used when disk space is very low.
	 */
	private static final int MAX_CACHE_SIZE_ON_VERY_LOW_DISK_SPACE = 10 * 1024 * 1024;
	private EnvironmentConfig config;
	private KeyValueStore keyValueStore;

	@Override
	public void onCreate() {
		super.onCreate();

		// Uses the OS release and the package version name, which may be null; later steps read
		// this config.
		config = EnvironmentConfigConsumer.initEnvironment(this,
				Build.VERSION.RELEASE, getAppVersion());

		// The default uncaught-exception handler is replaced only when the environment config
		// enables it.
		if (config.hasExceptionHandling()) {
			initUncaughtExceptionHandler();
		}

        // Adjust Configuration
        String appToken = EnvironmentConfig.getInstance().getAdjustAppToken();
        AdjustConfig adjustConfig = null;
        // Production configs report to the Adjust production environment; every other config uses
        // the sandbox.
        if (config.isProduction()) {
            adjustConfig = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        } else {
            adjustConfig = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_SANDBOX);
        }

        //Facebook Drawee
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setMaxCacheSize(MAX_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_CACHE_SIZE_ON_LOW_DISK_SPACE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_CACHE_SIZE_ON_VERY_LOW_DISK_SPACE)
                .build();

        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .build();

        // Fresco is initialized with the pipeline config before Adjust is started.
        Fresco.initialize(this, imagePipelineConfig);

        // Attached to the config before Adjust.onCreate receives it. Only non-null attribution
        // fields are written, so an earlier value stays when a later attribution lacks that field.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            public void onAttributionChanged(AdjustAttribution attribution) {
                KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(DraneLioApplication.this);
                if (attribution.network != null) {
                    keyValueStore.put(ADJUST_NETWORK, attribution.network);
                }
                if (attribution.creative != null) {
                    keyValueStore.put(ADJUST_CREATIVE, attribution.creative);
                }
                if (attribution.adgroup != null) {
                    keyValueStore.put(ADJUST_ADGROUP, attribution.adgroup);
                }
                if (attribution.campaign != null) {
                    keyValueStore.put(ADJUST_CAMPAIGN, attribution.campaign);
                }
            }
        });

        Adjust.onCreate(adjustConfig);
        Adjust.setEnabled(true);
        // Adjust only gets pause and resume calls through these callbacks, so they are registered
        // for every activity in the app.
        registerActivityLifecycleCallbacks(new AdjustLifeCycleCallbacks());

        sendApplicationVersionToServer();
	}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by the rest
        // of startup.
        MultiDex.install(this);
    }

	private void initUncaughtExceptionHandler() {
		Intent intent = new Intent(getApplicationContext(),
				LauncherActivity.class);
		// A one-shot PendingIntent for LauncherActivity with request code 0, passed to
		// ExceptionHandler.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_ONE_SHOT);

		try {
			// An exception while installing the handler is printed to standard output and does not
			// stop startup.
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
					getApplicationContext(), pendingIntent));
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

    private void sendApplicationVersionToServer() {
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                // Runs off the calling thread so the registration network call does not block
                // onCreate.
                ServiceFactory.getConsumerUserService(DraneLioApplication.this).registerApplication();
            }
        });
    }

	private String getAppVersion() {
        String packageVer = null;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // If the package lookup fails, the stack trace is printed and null is returned.
            packageVer = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageVer;
	}

    /**
     * Only pause and resume are acted on; all other lifecycle events are empty.
     */
    private final static class AdjustLifeCycleCallbacks implements ActivityLifecycleCallbacks {

        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
