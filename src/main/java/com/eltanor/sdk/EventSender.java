/*
 * Sends one event over HTTP in the background and reports the outcome to EventManager. The request
 * URL is the fixed endpoint plus the event's signed query. A body, when present, is sent by POST;
 * otherwise GET is used.
 */
package com.eltanor.sdk;

import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class EventSender extends AsyncTask {
	@Override
	protected final Object doInBackground(Object[] args) {
		// Wait for the current retry delay before sending
		try {
			// The delay value is read when the sleep starts, so a change made during the sleep
			// does not shorten it.
			Thread.sleep(EventManager.retryDelayMs);
		} catch (InterruptedException e) {}
		Boolean success = false;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
		
		if (args != null) {
			this.event = (Event) args[0];
			String urlStr = URL_PROTOCOL_DOMAIN_PATH + this.event.buildUrlQuery();
			HttpURLConnection conn = null;
			
			try {
				conn = (HttpURLConnection) new URL(urlStr).openConnection();
				if (this.event.body != null) {
					// Encoded with the platform default charset, and the array length fixes the
					// streamed size.
					byte[] data = this.event.body.getBytes();
					if (data != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setFixedLengthStreamingMode(data.length);
						final OutputStream out = new BufferedOutputStream(conn.getOutputStream());
						out.write(data, 0, data.length);
						out.close();
					}
				} else {
					conn.setRequestMethod("GET");
				}
				
				conn.connect();
				
				// Only 200 counts as success; any other code and any exception leave it false.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					success = true;
				}
			} catch (MalformedURLException e) {
			} catch (Throwable e) {
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return success;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// Runs on the UI thread, per AsyncTask. A false result, including the case where no event
		// was given, calls onSendFailed, which doubles the delay.
		if ((Boolean) result) {
			EventManager.onSendSucceeded(this.event);
		} else {
			EventManager.onSendFailed();
		}
		
		this.event = null;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	private Event event = null;
	
	private static final String URL_PROTOCOL_DOMAIN_PATH = "https://events.example/e/?";
}
