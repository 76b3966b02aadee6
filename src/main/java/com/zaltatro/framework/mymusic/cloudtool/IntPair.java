/*
 * Holds two public, mutable int values, both set by the constructor.
 */
package com.zaltatro.framework.mymusic.cloudtool;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

}
