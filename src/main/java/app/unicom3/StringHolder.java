/*
 * Mutable box for one String, whose field can be read and written only within this package.
 */
package app.unicom3;

public class StringHolder {
    String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
