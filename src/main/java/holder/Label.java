/*
 * Holds a package-private text string, read back through getText.
 */
package holder;

public class Label {

    String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
