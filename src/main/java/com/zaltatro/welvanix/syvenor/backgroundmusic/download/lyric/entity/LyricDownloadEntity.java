package com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.entity;

/**
 * Response data of AudioLyricDownloadProtocol's lyric download request. No code of the tree reads a
 * member of it, so it declares none.
 */
public class LyricDownloadEntity {
}
