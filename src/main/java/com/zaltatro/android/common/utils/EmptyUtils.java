/*
 * Declares a final class with no members, so there is nothing to call.
 */
package com.zaltatro.android.common.utils;

public final class EmptyUtils {

}
