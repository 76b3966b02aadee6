/*
 * Wraps one public, mutable label string that is set by the constructor.
 */
package com.zaltatro.common.base;

public class Label {
    public String label;
    
    public Label(String label){
        this.label = label;
    }
}
