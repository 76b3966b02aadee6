/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.zaltatro.android.app.floattask;

public final class FloatTaskPlaceholder {
}
