/*
 * Saves each queued Event as a row of the events table and rebuilds Event objects from those rows.
 * insertEvent writes the row and gives its new id back to the event, deleteEvent removes the row
 * by that id, and readEvents recreates every stored event. Each recreated event signs itself again
 * from the stored columns, so those columns have to carry all of the event's own signed fields.
 */
package com.eltanor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps unsent events in SQLite, one row each. The row id becomes the event's rowId, and the
 * params are stored as a query string that StringUtil.parseQuery reads back.
 */
final class EventStorage extends SQLiteOpenHelper {
	EventStorage(Context context) {
		super(context, "eltanor_events.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, params TEXT, body TEXT,"
				+ " timestamp INTEGER, bundle_id TEXT, app_version TEXT, sdk_version TEXT)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	void insertEvent(Event event) {
		ContentValues values = new ContentValues();
		values.put("name", event.eventName);
		values.put("params", encodeParams(event.params));
		values.put("body", event.body);
		values.put("timestamp", event.timestamp);
		values.put("bundle_id", event.bundleId);
		values.put("app_version", event.appVersion);
		values.put("sdk_version", event.sdkVersion);
		// If the insert fails, insertOrThrow throws and the event keeps its rowId of -1, which
		// deleteEvent then matches to no row.
		event.setRowId(getWritableDatabase().insertOrThrow("events", null, values));
	}
	
	void deleteEvent(Event event) {
		getWritableDatabase().delete("events", "_id = ?", new String[]{String.valueOf(event.rowId)});
	}
	
	ArrayList readEvents() {
		ArrayList events = new ArrayList();
		Cursor cursor = getReadableDatabase().query("events", new String[]{"_id", "name", "params", "body",
				"timestamp", "bundle_id", "app_version", "sdk_version"}, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// Indexes follow the projection above. A null column means there were no params.
				// An empty column, written for an empty map, parses back to an empty map, so ep
				// stays in the signed text.
				Map params = cursor.isNull(2) ? null : StringUtil.parseQuery(cursor.getString(2));
				events.add(new Event(cursor.getLong(0), cursor.getString(1), params, cursor.getString(3),
						cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
			}
		} finally {
			cursor.close();
		}
		return events;
	}
	
	private static String encodeParams(Map params) {
		if (params == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(String.valueOf(key)));
			// A null value is stored as the bare key, for example {a: "1", b: null} becomes
			// "a=1&b". parseQuery reads the bare key back as null, and Event skips it.
			if (value != null) {
				sb.append('=').append(encode(String.valueOf(value)));
			}
		}
		return sb.toString();
	}
	
	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
