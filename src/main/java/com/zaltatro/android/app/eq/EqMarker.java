/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zaltatro.android.app.eq;

public final class EqMarker {
}
