/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zaltatro.common.utils;

public final class PlaceholderUtils3 {
}
