package com.zaltatro.datashow;

/**
 * A value the data-show overlay draws on a tagged view: its text and colour.
 */
public interface DataHolder {
    String getText();

    int getColor();
}
