/*
 * Wraps a single mutable String key that is set through the constructor.
 */
package app.payload;

public class KeyHolder {

    public String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
