/*
 * Holds an int code fixed at construction; tag is always null.
 */
package app.slot;

public class Slot {

    public final int code;
    public final String tag = null;

    public Slot(int code) {
        this.code = code;
    }

}
