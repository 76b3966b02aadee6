/*
 * Holds an int index paired with a double scale, set once by the constructor and read back through
 * the two getters.
 */
package com.zaltatro.android.app.flexowebview;

public class IndexScalePair {
    private int index;
    private double scale;

    public IndexScalePair(int index, double scale) {
        this.index = index;
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public int getIndex() {
        return index;
    }
}
