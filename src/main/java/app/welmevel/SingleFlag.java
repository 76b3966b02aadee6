/*
 * Keeps one boolean from its constructor in a private field.
 */
package app.welmevel;

public class SingleFlag {
    private boolean flag;

    public SingleFlag(boolean flag) {
        this.flag = flag;
    }
}
