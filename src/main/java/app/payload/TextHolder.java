/*
 * Wraps a single mutable String text that is set through the constructor.
 */
package app.payload;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
