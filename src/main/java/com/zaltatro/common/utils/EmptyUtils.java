/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.zaltatro.common.utils;

public final class EmptyUtils {
}
