/*
 * Holds an int size whose setter returns this for chaining.
 */
package app.config7;

public class SizeConfig {
    private int size;

    public SizeConfig setSize(int size) {
        this.size = size;
        return this;
    }
}
