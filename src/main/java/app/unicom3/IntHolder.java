/*
 * Mutable box whose public int can be changed by any code holding it, so a value can be handed
 * back through a parameter.
 */
package app.unicom3;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
