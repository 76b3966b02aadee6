/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.common.utils;

public final class PlaceholderUtils2 {
}
