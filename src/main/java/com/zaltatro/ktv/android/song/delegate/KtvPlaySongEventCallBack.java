/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.zaltatro.ktv.android.song.delegate;

public interface KtvPlaySongEventCallBack {
}
