package com.zaltatro.ktv.android.song.entity;

/**
 * Marks a ktv song record kept locally (LocalSongInfo). No code of the tree calls a member through
 * it, so it declares none.
 */
public interface ILocalSongExt {
}
