/*
 * Empty interface with no methods, so implementers need supply nothing.
 */
package com.zaltatro.android.priribex.util;

public interface PlayerBgUtil$ResultListener {
}
