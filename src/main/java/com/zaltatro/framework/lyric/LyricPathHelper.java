package com.zaltatro.framework.lyric;

import android.text.TextUtils;

import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;

import java.io.File;

import track.SongInfo2;

/**
 * Finds the lyric file saved for a song, through the lyric list (LyricListDao). A lyric request's
 * SongInfo2 carries the lookup hash as singer (the playing hash), else the song hash as album
 * name, and the mix id as timestamp.
 */
public class LyricPathHelper {

    /**
     * The saved lyric file of the song: the row of its hash and mix id, else the row of its hash.
     * With checkExists the path counts only when the file is there. Null when none.
     */
    public static String getLyricPath(SongInfo2 song, boolean checkExists) {
        if (song == null) {
            return null;
        }
        String hash = !TextUtils.isEmpty(song.getSinger()) ? song.getSinger() : song.getAlbumName();
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        LyricListBean bean = song.getTimestamp() > 0 ? LyricListDao.getByHashAndEvleLio(hash, song.getTimestamp()) : null;
        if (bean == null) {
            bean = LyricListDao.getByHash(hash);
        }
        String path = bean == null ? null : bean.getFileName();
        if (TextUtils.isEmpty(path) || (checkExists && !new File(path).exists())) {
            return null;
        }
        return path;
    }
}
