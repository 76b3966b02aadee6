/*
 * Mutable holder for a single int, passed by reference so callers can update it.
 */
package app.data3;

import androidx.annotation.IntRange;

public class IntHolder {
    public int value;

    public IntHolder(@IntRange(from = Integer.MIN_VALUE) int i) {
        this.value = i;
    }
}
