/*
 * Stores a start and end integer from the constructor, without any ordering check.
 */
package app.data.model;

public class RangeHolder {
    private int startValue;
    private int endValue;

    public RangeHolder(int start, int end) {
        this.startValue = start;
        this.endValue = end;
    }
}
