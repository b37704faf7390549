package com.eltanor.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The SDK's shared identity, read by every event. An install referrer starts the event queue once
 * and tracks an "install_referrer" event with the stored referrer values.
 */
public final class EltanorSDK {
	static String bundleId;
	static String appVersion;
	static String secretKey;
	static String organizationId;
	static String uniqueUserId;
	static String hardwareUserId;
	
	private static boolean started = false;
	
	static void onInstallReferrer(Context context) {
		start(context.getApplicationContext());
		EventManager.enqueue(new Event("install_referrer", InstallReferrerReceiver.referrerValues(context), null));
	}
	
	private static synchronized void start(Context context) {
		if (started) {
			return;
		}
		bundleId = context.getPackageName();
		try {
			appVersion = context.getPackageManager().getPackageInfo(bundleId, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		hardwareUserId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		EventManager.start(context);
		started = true;
	}
}
