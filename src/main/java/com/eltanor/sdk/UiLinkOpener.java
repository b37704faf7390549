/*
 * Opens an app URL with a view intent on the shared activity, falling back to a web URL. In the
 * asynchronous case it then wakes the thread waiting in resolveAndOpen.
 */
package com.eltanor.sdk;

import android.content.Intent;
import android.net.Uri;

final class UiLinkOpener implements Runnable {
	UiLinkOpener(String appUrl, String webUrl, boolean sync) {
		this.appUrl = appUrl;
		this.webUrl = webUrl;
		this.sync = sync;
	}
	
	@Override
	public final void run() {
		boolean opened = false;
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.appUrl));
		// startActivity runs only when some activity resolves the intent; if neither URL resolves,
		// nothing opens.
		if (DeepLinkRedirect.activity.getPackageManager().resolveActivity(intent, 0) != null) {
			DeepLinkRedirect.activity.startActivity(intent);
			opened = true;
		}
		
		// Fall back to the web URL if the app URL can not be opened
		if (!opened && (this.webUrl != null)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.webUrl));
			if (DeepLinkRedirect.activity.getPackageManager().resolveActivity(intent, 0) != null) {
				DeepLinkRedirect.activity.startActivity(intent);
			}
		}
		
		// Only in the asynchronous case is a caller blocked in wait on this object.
		if (!this.sync) {
			try {
				this.notify();	
			} catch (IllegalMonitorStateException e) {}
		}
	}
	
	private String appUrl;
	private String webUrl;
	private boolean sync;
}
