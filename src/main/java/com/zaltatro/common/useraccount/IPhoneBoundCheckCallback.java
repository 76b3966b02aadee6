/*
 * Receives a single boolean, isBound, as the result of a bound check.
 */
package com.zaltatro.common.useraccount;

public interface IPhoneBoundCheckCallback {
    void onResult(boolean isBound);
}
