package com.eltanor.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

final class StringUtil {
	/**
	 * SHA-256 of the UTF-8 text, as lower-case hex.
	 */
	static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Parses "a=1&b=x+y&c" into {a: "1", b: "x y", c: null}, keeping the order of the query. A
	 * leading '?' is skipped; keys and values are URL-decoded, or kept as given if malformed.
	 */
	static Map parseQuery(String query) {
		Map map = new LinkedHashMap();
		if (query == null) {
			return map;
		}
		if (query.startsWith("?")) {
			query = query.substring(1);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			map.put(key, eq < 0 ? null : decode(pair.substring(eq + 1)));
		}
		return map;
	}
	
	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}
