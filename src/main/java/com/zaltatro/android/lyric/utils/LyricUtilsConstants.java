/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.android.lyric.utils;

public final class LyricUtilsConstants {}
