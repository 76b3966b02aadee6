/*
 * Declares an empty marker interface with no methods for classes to implement.
 */
package com.zaltatro.android.useraccount.H5FragentStack;

public interface IIgnoreCancelPayCall {
}
