/*
 * Declares an empty generic interface; no member uses its type parameter T.
 */
package com.zaltatro.ktv.android.oblerex.adapter;

public interface DownloadSongCallback<T> {
}
