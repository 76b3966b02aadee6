package com.zaltatro.ktv.accessiblity;

/**
 * The list cell that keeps the accessibility focus across a refresh: its row and column.
 */
public interface IKtvListPersistAccessibilityFocus {

    int getFocusRow();

    int getFocusColumn();
}
