/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.android.evvivo.util;

public final class EvvivoUtilHolder {
}
