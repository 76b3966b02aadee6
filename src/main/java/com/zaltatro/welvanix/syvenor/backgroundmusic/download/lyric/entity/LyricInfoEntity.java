package com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.entity;

/**
 * Reply of the lyric search (AudioLyricSearchProtocol); no caller reads a member of it yet.
 */
public class LyricInfoEntity {
}
