/*
 * Final class with no members, so it offers nothing to call or subclass.
 */
package com.zaltatro.common.utils;

public final class CommonUtils {
}
