/*
 * Wraps an int array with its minimum, its maximum and a value-to-index map, so indexOf is a map
 * lookup instead of a scan.
 */
package app.numeric;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import math.MathUtils2;

public class IndexedIntArray implements Serializable {
    public final int[] values;

    public final int minValue;

    public final  int maxValue;

    // 值 -> 下标
    protected final Map<Integer, Integer> indexMap;

    public IndexedIntArray(int[] values) {
        this.values = values;
        minValue = MathUtils2.min(values);
        maxValue = MathUtils2.max(values);
        indexMap = new HashMap<>();
        // Later duplicates overwrite earlier ones, so for {4, 7, 4} indexOf(4) returns 2.
        for (int i = 0; i < values.length; i++) {
            indexMap.put(values[i], i);
        }
    }

    /**
     * The value must be present; a missing key yields null, and unboxing it throws
     * NullPointerException.
     */
    public int indexOf(int value) {
        return indexMap.get(value);
    }

    public int valueAt(int index) {
        return values[index];
    }

    public int size() {
        return values.length;
    }
}
