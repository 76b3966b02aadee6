/*
 * Pairs a mutable text with an int count, both set at construction.
 */
package app.payload;

public class TextIntHolder {

    public String text;
    public int count;

    public TextIntHolder(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
