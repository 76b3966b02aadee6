/*
 * Holds one public mutable int value, set at construction.
 */
package holder;

public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
