/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.zaltatro.android.common.utils;

public final class AppConfig {
}
