/*
 * Holds the four edges of a rectangle in int coordinates, with an optional label.
 */
package app.geom;

public class LabeledRect {

    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Null unless the five-argument constructor is used.
     */
    private String label;

    /**
     * Stores the edges as given, without checking that left is at most right or that top is at
     * most bottom.
     */
    public LabeledRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public LabeledRect(int left, int top, int right, int bottom, String label) {
        this(left, top, right, bottom);
        this.label = label;
    }

}
