/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltatro.android.musiczone.util;

public class ReservedHolder {
}
