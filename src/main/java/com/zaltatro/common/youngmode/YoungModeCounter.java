/*
 * Holds a single integer count, set once at construction, with no accessors.
 */
package com.zaltatro.common.youngmode;

public class YoungModeCounter {
    private int count;

    public YoungModeCounter(int count) {
        this.count = count;
    }
}
