/*
 * Does the disk work for a downloaded lyric on the IO thread, between LyricDownloadCallback and
 * LyricSavedAction.
 */
package com.zaltatro.segue.utils;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ACache;

import rx.functions.Func1;

class LyricSaveFunc implements Func1<String, String> {
    final LyricDownloadCallback outer;
    final byte[] data;

    LyricSaveFunc(LyricDownloadCallback outer, byte[] data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public String call(String s) {
        // Write the lyric file, then cache its adjust offset and the song-to-lyric mapping
        FileUtil.writeBytes(SegueLyricHelper.getLyricPath(outer.lyricId), data);
        ACache.get(outer.context, "ACACHE_SEGUE").putInt(outer.lyricId, outer.info.getAdjust());

        // Song 42 is stored under key "songId42", with the lyric id as its value.
        ACache.get(outer.context, "ACACHE_SEGUE").put("songId" + outer.info.getSongId(), outer.lyricId);
        // The return value is ignored and only signals that saving finished.
        return "";
    }
}
