package com.zaltatro.framework.share.entity;

/**
 * Share data of a lyric card (the selected lyric lines of a song, shared through
 * CalroVioDelegate2). Its fields keep the slots its only filler (SelectLyricActivity) uses: the
 * song's hash travels in albumName, its album audio id in coverUrl and its file name in
 * singerName; songName holds the selected lyric text, isVip whether the lyric itself is shared.
 */
public class ShareSongInfo {
    public ShareSong song;
    public String songName;
    public String singerName;
    public String albumName;
    public String coverUrl;
    public long duration;
    public boolean isVip;
    public String apmPara;
    public String apmTab;
}
