package dranelio.services.common.store;

/**
 * String key-value storage. Objects are kept as JSON (ParameterSerializer on write,
 * ResponseDeserializer on read).
 */
public interface KeyValueStore {
    void put(String key, String value);

    String get(String key);

    void putInt(String key, int value);

    int getInt(String key);

    void putLong(String key, long value);

    long getLong(String key);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key);

    void putObject(String key, Object value);

    <M> M getObject(String key, Class<M> clazz);

    boolean containsKey(String key);

    void remove(String key);
}
