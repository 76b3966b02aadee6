/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.common.utils;

public final class PlaceholderUtils {
}
