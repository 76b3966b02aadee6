/*
 * Declares an empty listener interface with no methods.
 */
package com.zaltatro.android.setting.adapter;

public interface MaxMusicCacheAdapter$OnItemClickListener {
}
