/*
 * Holds one public mutable int count, set at construction.
 */
package holder;

public class CounterBox {
    public int count;

    public CounterBox(int count) {
        this.count = count;
    }
}
