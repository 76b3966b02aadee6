/*
 * Wraps one public int; the constructor's @IntRange marks 0 to 2 as allowed values.
 */
package app.range;

import androidx.annotation.IntRange;

public class RangedInt {

    public int rangeValue;

    public RangedInt(@IntRange(from = 0, to = 2) int rangeValue) {
        this.rangeValue = rangeValue;
    }

}
