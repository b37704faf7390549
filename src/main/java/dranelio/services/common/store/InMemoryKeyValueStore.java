/*
 * Keeps KeyValueStore entries in a HashMap owned by this instance, so nothing outlives the object.
 * Each typed value is stored as its string form and parsed back on read. Objects are stored as
 * JSON via the serializer and deserializer singletons.
 */
package dranelio.services.common.store;

import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.serialize.ParameterSerializer;

import java.util.HashMap;
import java.util.Map;

public class InMemoryKeyValueStore implements KeyValueStore
{
	private Map<String, String> store;

	public InMemoryKeyValueStore()
	{
		super();
		store = new HashMap<String, String>();
	}

	@Override
	public void put(String key, String value)
	{
		store.put(key, value);
	}

	@Override
	public String get(String key)
	{
		return store.get(key);
	}

	@Override
	public void putInt(String key, int value)
	{
		// Stored as decimal text, so 42 becomes "42" and a plain get on the same key returns that
		// string.
		store.put(key, value + "");

	}

	@Override
	public int getInt(String key)
	{
		// A missing key gives null, which Integer.parseInt rejects with NumberFormatException;
		// getLong behaves the same way.
		return Integer.parseInt(store.get(key));
	}

	@Override
	public void putLong(String key, long value)
	{
		store.put(key, value + "");

	}

	@Override
	public long getLong(String key)
	{
		return Long.parseLong(store.get(key));
	}

	@Override
	public void putBoolean(String key, boolean value)
	{
		store.put(key, value + "");

	}

	@Override
	public boolean getBoolean(String key)
	{
		// A missing key, or any text other than "true" in any letter case, yields false.
		return Boolean.parseBoolean(store.get(key));
	}

	@Override
	public void putObject(String key, Object value)
	{
		String jsonString = ParameterSerializer.getInstance().toJson(value);
		store.put(key, jsonString);
	}

	@Override
	public <M> M getObject(String key, Class<M> clas)
	{
		String jsonStr = store.get(key);
		return ResponseDeserializer.getInstance().deserializeObject(jsonStr, clas);
	}

	@Override
	public boolean containsKey(String key)
	{
		return store.containsKey(key);
	}

	@Override
	public void remove(String key)
	{
		store.remove(key);
	}
}
