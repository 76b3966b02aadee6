/*
 * Declares one method that toggles nested scrolling and takes an extra int argument.
 */
package com.zaltatro.ktv.android.oblerex.delegate;

public interface IControlNestedScroll {
    void setNestedScrollEnabled(boolean enable, int stop);
}
