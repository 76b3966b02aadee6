/*
 * Final class with no members.
 */
package com.zaltatro.android.common.delegate;

public final class DelegateUtils {
}
