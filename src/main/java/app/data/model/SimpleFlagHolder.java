/*
 * Stores one package-private boolean flag given at construction time.
 */
package app.data.model;

public class SimpleFlagHolder {
    boolean flag;

    public SimpleFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
