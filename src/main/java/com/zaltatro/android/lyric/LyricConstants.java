/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.android.lyric;

public final class LyricConstants {
}
