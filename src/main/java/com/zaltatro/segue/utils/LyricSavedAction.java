/*
 * Runs on the main thread after LyricSaveFunc succeeds and reports the path that was fixed when
 * the request started.
 */
package com.zaltatro.segue.utils;

import rx.functions.Action1;

class LyricSavedAction implements Action1<String> {
    final LyricDownloadCallback outer;

    LyricSavedAction(LyricDownloadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void call(String s) {
        if (outer.listener != null) {
            outer.listener.onLyricReady(outer.lyricPath, outer.lyricId);
        }
    }
}
