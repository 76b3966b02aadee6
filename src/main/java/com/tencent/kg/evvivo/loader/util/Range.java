/*
 * Holds a span of longs from mLeft to mRight in public, mutable fields and treats it as half-open.
 * A range is valid only when right is greater than left. In the intersection tests an empty or
 * reversed range meets nothing, and ranges that only share an end point do not intersect.
 */
package com.tencent.kg.evvivo.loader.util;

public class Range {
    public long mLeft;
    public long mRight;

    public Range(long left, long right) {
        mLeft = left;
        mRight = right;
    }

    public Range() {
    }

    public boolean isIntersect(long left, long right) {
        return isIntersect(mLeft, mRight, left, right);
    }

    public boolean isValidate() {
        return isValidate(mLeft, mRight);
    }

    public boolean isIntersect(Range other) {
        return isIntersect(other.mLeft, other.mRight);
    }

    /**
     * An invalid range has length 0, so for example 5 to 3 gives 0 rather than -2.
     */
    public long getLength() {
        long length = 0;
        if (isValidate()) {
            length = mRight - mLeft;
        }
        return length;
    }

    /**
     * result is written only when the method returns true, and on false it keeps its old values.
     * For example, 0 to 10 and 5 to 20 produce 5 to 10.
     */
    public boolean intersect(Range other, Range result) {
        boolean isIntersected = false;
        if (isIntersect(other)) {
            result.mLeft = Math.max(mLeft, other.mLeft);
            result.mRight = Math.min(mRight, other.mRight);
            isIntersected = true;
        }
        return isIntersected;
    }

    public void reset(long left, long right) {
        mLeft = left;
        mRight = right;
    }

    public static boolean isIntersect(long left1, long right1, long left2, long right2) {
        // Touching ranges fail the strict test below: for 0 to 5 and 5 to 9, 5 > 5 is false.
        if (left1 >= right1 || left2 >= right2)
            return false;
        return right1 > left2 && right2 > left1;
    }

    public static boolean isValidate(long left, long right) {
        return right > left;
    }

}
