package com.norratra.ad.viewability;

/**
 * One rectangle of the areas OverlapAreaCalculator unites: its edges in screen coordinates, with
 * left < right and top < bottom.
 */
public final class OverlapRect {
    public double left;
    public double top;
    public double right;
    public double bottom;
}
