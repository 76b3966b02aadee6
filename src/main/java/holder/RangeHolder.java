/*
 * Stores start and end ints given at construction in private fields.
 */
package holder;

public class RangeHolder {
    private int start;
    private int end;

    public RangeHolder(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
