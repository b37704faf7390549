/*
 * Requests a redirect URL without following redirects and passes what it finds to
 * DeepLinkRedirect. A 302 with a Location header gives the app URL, and the request URL is kept as
 * the web fallback. Any other outcome opens the request URL itself.
 */
package com.eltanor.sdk;

import android.os.AsyncTask;
import android.os.Build;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class RedirectResolver extends AsyncTask {
	@Override
	protected final Object doInBackground(Object[] args) {
		Boolean success = false;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
		
		if (args != null) {
			this.url = (String) args[0];
			HttpURLConnection connection = null;
			
			try {
				connection = (HttpURLConnection) new URL(this.url).openConnection();
				// Without this, the connection would follow the redirect and the Location header
				// would never be seen.
				connection.setInstanceFollowRedirects(false);
				connection.setRequestMethod("GET");
				connection.connect();
				
				// A redirect carries the app URL in its Location header
				if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
					this.location = connection.getHeaderField("Location");
					
					if (this.location != null) {
						success = true;
					}
				}
			} catch (MalformedURLException e) {
			} catch (Throwable e) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return success;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    super.onPostExecute(result);
	    if ((Boolean) result) {
	    	// onPostExecute runs on the UI thread, so resolveAndOpen takes its synchronous branch.
	    	DeepLinkRedirect.resolveAndOpen(this.location, this.url);
	    } else {
	    	DeepLinkRedirect.resolveAndOpen(this.url, null);
	    }
	    this.url = null;
	    this.location = null;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	private String url;
	private String location;
}
