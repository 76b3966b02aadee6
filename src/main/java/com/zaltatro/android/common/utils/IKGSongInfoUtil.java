package com.zaltatro.android.common.utils;

/**
 * The song-info utility that the main module registers with CommonModuleFactory
 * (SongInfoUtilImpl) for other modules to look up.
 */
public interface IKGSongInfoUtil {
}
