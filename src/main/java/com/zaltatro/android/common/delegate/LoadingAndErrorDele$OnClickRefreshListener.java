/*
 * Declares a refresh-click listener interface that has no methods.
 */
package com.zaltatro.android.common.delegate;

public interface LoadingAndErrorDele$OnClickRefreshListener {
	
}
