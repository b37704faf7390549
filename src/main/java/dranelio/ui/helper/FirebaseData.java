/*
 * Holds one key and one value, both fixed at construction and read back through getters; neither
 * is checked for null.
 */
package dranelio.ui.helper;

/**
 * One parameter of a Firebase event.
 */
public class FirebaseData {
    private String key;
    private String value;

    public FirebaseData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
