package com.zaltatro.android.common.uikit.mini.delegate;

/**
 * Marks the delegate that drives a mini song view (KGSongView's MiniSongDelegate). Nothing in the
 * tree calls a member through this type, so it declares none.
 */
public interface MiniViewDelegate {
}
