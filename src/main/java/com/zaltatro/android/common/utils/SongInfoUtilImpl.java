package com.zaltatro.android.common.utils;

/**
 * Declares no members of its own beyond what IKGSongInfoUtil provides.
 */
public class SongInfoUtilImpl implements IKGSongInfoUtil {
}
