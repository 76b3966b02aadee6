/*
 * Wraps a single private long value that only the constructor sets.
 */
package com.zaltatro.common.userCenter;

public class LongHolder {
    private long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
