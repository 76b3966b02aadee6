/*
 * Wraps a single mutable String title that is set through the constructor.
 */
package app.payload;

public class TitleHolder {

    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
