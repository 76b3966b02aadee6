/*
 * Holds one page of a cloud sync: page size and index, the song ids in that page, and a MusicInfo
 * list that is attached later through setMusicInfos rather than by the constructor.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.framework.database.utils.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudSyncBatch {
    private List<Integer> songIds;
    private int pageIndex;
    private int pageSize;
    private ArrayList<MusicInfo> musicInfos;

    public CloudSyncBatch(int pageSize, int pageIndex, List<Integer> songIds) {
        this.songIds = songIds;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

}
