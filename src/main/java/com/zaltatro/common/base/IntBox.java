/*
 * Holds a single int value set at construction.
 */
package com.zaltatro.common.base;

public class IntBox {
    private int value;
    
    public IntBox(int initValue) {
        this.value = initValue;
    }
}
