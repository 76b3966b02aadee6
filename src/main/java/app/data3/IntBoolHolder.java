/*
 * Mutable pair of an int value and a boolean flag; the one-argument constructor leaves the flag
 * false.
 */
package app.data3;

import androidx.annotation.IntRange;

public class IntBoolHolder {
    public int value;

    public boolean flag;

    public IntBoolHolder(@IntRange(from = Integer.MIN_VALUE) int i) {
        this(i, false);
    }

    public IntBoolHolder(@IntRange(from = Integer.MIN_VALUE) int i, boolean z) {
        this.value = i;
        this.flag = z;
    }
}
