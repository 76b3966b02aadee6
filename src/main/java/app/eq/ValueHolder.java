/*
 * Mutable pair of strings: key and value are settable, but only value has a getter.
 */
package app.eq;

public class ValueHolder {
    private String key;
    private String value;

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
