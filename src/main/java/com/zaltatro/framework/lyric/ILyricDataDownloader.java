package com.zaltatro.framework.lyric;

import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;

import app.ranklist.ChartItem;
import track.SongInfo2;

/**
 * A lyric download as LyricDownloadTask runs it (OnlineLyricDownloader searches the lyric server
 * by song, LyricDownloadTask2 fetches by the song's remark): options set before download(), which
 * returns the saved lyric path, then the outcome read back.
 */
public interface ILyricDataDownloader {

    /** A preload: only the returned path is kept. */
    void setPreload(boolean preload);

    /** Asks the server for a newer lyric even when one is saved. */
    void setUpdateRequested(boolean updateRequested);

    /** The lyric saved before, to fall back on during an update. */
    void setOldLyricPath(String oldLyricPath);

    void setLocalMatch(boolean localMatch);

    /** Also loads the study-mode vocabulary of the lyric. */
    void setLoadStudyVocab(boolean loadStudyVocab);

    /** Downloads and saves the lyric; the saved path, or null/empty when none was saved. */
    String download();

    boolean isNeedUpdate();

    boolean isSpecialOnly();

    /** The server answered that the song has no lyric. */
    boolean isServerNoLyric();

    boolean isCached();

    int getResultCode();

    LyricInfo2 getProtocolInfo();

    /** Where an earlier lyric of the song would be kept. */
    String getBackupLyricPath(SongInfo2 attrs);

    /** The placeholder path that marks the song as having no lyric. */
    String getNoLyricPath(SongInfo2 attrs);

    DownloadRequest getRequest();

    ChartItem getSearchResult();

    String getRemoteUrl();

    byte[] getLyricBytes();

    String getLyricUrl();

    /** 0, 1 or 2 for the kinds of lyric LyricDownloadTask.getLyricType tells apart. */
    int getContentType();
}
