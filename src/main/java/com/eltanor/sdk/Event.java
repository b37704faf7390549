/*
 * Holds one analytics event and turns it into a signed URL query. The constructor fixes a
 * signature over the parameter text, the optional body and the secret key. buildUrlQuery later
 * rebuilds the parameters and appends a send time and that signature.
 */
package com.eltanor.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

final class Event {
	Event(String eventName, Map eventParams, String body) {
		this(-1L, eventName, eventParams, body, System.currentTimeMillis(), EltanorSDK.bundleId, EltanorSDK.appVersion, "2.6");
	}
	
	Event(long rowId, String eventName, Map eventParams, String body, long timestamp,
			String bundleId, String appVersion, String sdkVersion) {
		this.rowId = rowId;
		this.eventName = eventName;
		this.params = eventParams;
		this.body = body;
		this.timestamp = timestamp;
		this.bundleId = bundleId;
		this.appVersion = appVersion;
		this.sdkVersion = sdkVersion;
		
		// With a body the signature is hash(hash(params) + hash(body)), without one it is
		// hash(params), and either is then hashed once more with the secret key. It is computed
		// only once, while buildUrlQuery rebuilds params from the current static fields, so the
		// two match only while those fields are unchanged.
		String tmpSignature = StringUtil.hash(this.buildParams());
		if (this.body != null) {
			tmpSignature = StringUtil.hash(tmpSignature + StringUtil.hash(this.body));
		}
		this.signature = StringUtil.hash(tmpSignature + EltanorSDK.secretKey);
	}
	
	final String buildUrlQuery() {
		String query = this.buildParams();
		// ct is added after signing, so the send time is not covered by the signature.
		query += "&ct=" + System.currentTimeMillis();
		query += "&cs=" + this.signature;
		
		return query;
	}
	
	private String buildParams() {
		String params = "en=";
		try {
			params += URLEncoder.encode(this.eventName, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		params += "&lt=" + this.timestamp;
		params += "&av=" + this.appVersion;
		params += "&sv=" + this.sdkVersion;
		params += "&bu=" + this.bundleId;
		params += "&oi=" + EltanorSDK.organizationId;
		params += "&uu=" + EltanorSDK.uniqueUserId;
		params += "&hu=" + EltanorSDK.hardwareUserId;
		params += "&es=a";
		if (this.params != null) {
			try {
				// The joined pair string is encoded a second time as a whole: the map {a: "b c"}
				// becomes a=b+c and is sent as ep=a%3Db%2Bc.
				params += "&ep=" + URLEncoder.encode(this.encodeParams(), "UTF-8");
			} catch (UnsupportedEncodingException e) {}
		}
		return params;
	}
	
	final void setRowId(long rowId) {
		this.rowId = rowId;
	}
	
	private String encodeParams() {
		if (this.params == null) {
			return null;
		}
		
		String encoded = "";
		final Set entries = this.params.keySet();
		
		// Pairs are joined with ';' in the map's iteration order, and that order is part of the
		// signed text. Entries without a value and entries that fail to encode are skipped.
		for (Object key : entries) {
			if (this.params.get(key) == null) {
				continue;
			}
			try {
				// Keys and values must be Strings; any other type throws ClassCastException out of
				// the constructor.
				String value = URLEncoder.encode((String) this.params.get(key), "UTF-8");
				String key_str = URLEncoder.encode((String) key, "UTF-8");
				
				if (encoded.length() > 0) {
					encoded += ";";
				}
				encoded += key_str + "=" + value;
			} catch (UnsupportedEncodingException e) {}
		}
		
		return encoded;
	}
	
	long rowId;
	String eventName;
	Map params;
	String body;
	long timestamp; 
	String bundleId;
	String appVersion;
	String sdkVersion;

	private String signature;
}
