/*
 * Wraps a single mutable String name that is set through the constructor.
 */
package app.payload;

public class NameHolder {

    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
