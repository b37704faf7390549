/*
 * Builds a redirect-service URL from a bundle and an optional target URL, resolves it in the
 * background with RedirectResolver, then opens the result through UiLinkOpener. The static
 * activity and running flag are shared state: start sets both, and resolveAndOpen clears both once
 * opening has finished, so only one redirect is in flight at a time.
 */
package com.eltanor.sdk;

import android.app.Activity;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class DeepLinkRedirect {
	static Activity activity;
	
	static void start(String bundle, String url, Activity activity) {
		// A call made while a redirect is in flight is dropped, not queued.
		if (DeepLinkRedirect.running) {
			return;
		}
		
		if ((activity == null) || (bundle == null) || (bundle.length() == 0)) {
			return;
		}
		
		DeepLinkRedirect.activity = activity;
		StringBuilder sb = new StringBuilder();
		sb.append("https://redirect.example/");
		sb.append(bundle);
		sb.append("/redirect");
		if (url != null) {
			sb.append("?x=");
			try {
				// Encoded, so the target's own query and fragment stay inside x.
				sb.append(URLEncoder.encode(url, "UTF-8"));
			} catch (UnsupportedEncodingException e) {}
		}
		
		DeepLinkRedirect.running = true;
		new RedirectResolver().execute(sb.toString());
	}
	
	static void resolveAndOpen(String appUrl, String webUrl) {	
		if (appUrl != null) {
			boolean sync = (Looper.myLooper() == Looper.getMainLooper());
			
			UiLinkOpener opener = new UiLinkOpener(appUrl, webUrl, sync);
			
			if (sync) {
				opener.run();
			} else {
				// Run on the UI thread and wait until the opener has finished
				synchronized (opener) {
					activity.runOnUiThread(opener);
					try {
						opener.wait();
					} catch (InterruptedException e) {}
				}
			}
		}
		
		// Cleared only after the opener has returned, because the opener reads activity.
		DeepLinkRedirect.activity = null;
		DeepLinkRedirect.running = false;
	}
	
	private static boolean running = false;
}
