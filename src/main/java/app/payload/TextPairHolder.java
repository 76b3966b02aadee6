/*
 * Holds two mutable strings, first and second, in constructor argument order.
 */
package app.payload;

public class TextPairHolder {

    public String first;
    public String second;

    public TextPairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
