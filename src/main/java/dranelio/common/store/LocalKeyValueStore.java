/*
 * Stores strings, primitives and JSON-serialized objects in SharedPreferences. Every write opens
 * an editor and commits it right away. Each read supplies a fixed default when the key is absent.
 */
package dranelio.common.store;

import android.content.SharedPreferences;

import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.serialize.ParameterSerializer;
import dranelio.services.common.store.KeyValueStore;

/**
 * This is an implementation of {@link KeyValueStore} that uses the local
 * SharedPreferences to store and retrieve elements
 * 
 *
 */
public class LocalKeyValueStore implements KeyValueStore {

	private SharedPreferences preferences;

	public LocalKeyValueStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}

    @Override
    public void put(String key, String value) {
        // commit() writes synchronously, so callers on the UI thread wait for the disk write.
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

	@Override
	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	@Override
	public int getInt(String key) {
		// Absent keys give -1, so a stored -1 cannot be told apart from a missing key without
		// containsKey.
		return preferences.getInt(key, -1);
	}

	@Override
	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();		
	}

	@Override
	public long getLong(String key) {
		return preferences.getLong(key, -1l);
	}
	
    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean getBoolean(String key) {
        // Absent keys read as false.
        return preferences.getBoolean(key, false);
    }

    @Override
    public void putObject(String key, Object value) {
        // Objects are kept as JSON strings, so getObject must be given a class the deserializer
        // can rebuild from that JSON.
        String json = ParameterSerializer.getInstance().toJson(value);
        preferences.edit().putString(key, json).commit();
    }

	@Override
	public <M> M getObject(String key, Class<M> clazz) {
		String json = preferences.getString(key, null);
        return ResponseDeserializer.getInstance().deserializeObject(json, clazz);
	}

	@Override
	public boolean containsKey(String key) {
		return preferences.contains(key);
	}

	@Override
	public void remove(String key) {
		// The containsKey check skips opening and committing an editor when there is nothing to
		// remove.
		if (containsKey(key))
			preferences.edit().remove(key).commit();
	}
	
}
