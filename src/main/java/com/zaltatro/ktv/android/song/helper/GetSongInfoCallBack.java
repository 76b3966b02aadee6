/*
 * Declares an empty interface in the song helper package; it has no members.
 */
package com.zaltatro.ktv.android.song.helper;

public interface GetSongInfoCallBack
{
}
