/*
 * Receives the install referrer broadcast, parses its query-string value and stores each non-null
 * pair in a private preferences file, replacing whatever was stored before. referrerValues reads
 * those pairs back, and EltanorSDK is told after each store.
 */
package com.eltanor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.net.URLDecoder;
import java.util.Map;

public final class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Forces the extras to unparcel so that malformed extras are caught here
				extras.containsKey(null);
			}
		} catch (Exception e) {
			return;
		}
		if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			return;
		}
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			if (referrer.length() == 0) {
				return;
			}
			
			// The referrer may arrive URL-encoded
			if (referrer.contains("=") == false) {
				try {
					referrer = URLDecoder.decode(referrer, "UTF-8");
				} catch (Exception e) {}
			}
			
			Map map = StringUtil.parseQuery(referrer);
			SharedPreferences preferences = context.getSharedPreferences(REFERRER_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			// Clearing first means keys missing from the new referrer do not survive from an
			// earlier one.
			editor.clear();
			
			for (Object key : map.keySet()) {
				String value = (String) map.get(key);
				if (value == null) continue;
				editor.putString((String) key, value);
			}
			
			// commit writes synchronously, so the values are stored before EltanorSDK is notified.
			editor.commit();
			
			try {
				EltanorSDK.onInstallReferrer(context);
			} catch (Exception e) {
				return;
			}
		}
	}
	
	static Map referrerValues(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(REFERRER_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getAll();
	}
	
	private static final String REFERRER_PREFERENCES = "pSBv5PukhoJz4TVu9Ga7";
}
