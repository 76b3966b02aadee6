/*
 * Holds two int values, first and second, set at construction.
 */
package com.zaltatro.common.base;

public class IntPair{
    private int first;
    private int second;
    
    public IntPair(int first, int second) {
        super();
        this.first = first;
        this.second = second;
    }

}
