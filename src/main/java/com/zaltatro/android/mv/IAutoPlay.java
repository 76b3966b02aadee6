/*
 * Declares an empty marker interface with no methods for implementers to provide.
 */
package com.zaltatro.android.mv;

public interface IAutoPlay {
}
