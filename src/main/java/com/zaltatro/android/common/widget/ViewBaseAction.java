/*
 * Declares an empty interface with no methods for views to implement.
 */
package com.zaltatro.android.common.widget;

public interface ViewBaseAction {

}
