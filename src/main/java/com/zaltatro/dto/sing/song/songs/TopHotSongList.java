/*
 * One page of a top or hot song list: the songs, a flag saying whether more pages follow, a total
 * count and a server timestamp.
 */
package com.zaltatro.dto.sing.song.songs;

import app.artist.CollectionUtils;

import androidx.annotation.IntRange;

import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

public class TopHotSongList {

    /**
     * 是否有下一页 0:无 1:有
     */
    private int hasNext;

    /**
     * 总条数
     */
    private int total;

    /**
     * 服务端返回时间戳
     */
    public long ts;

    private List<Song> songList;

    public int getHasNext() {
        return hasNext;
    }

    public List<Song> getSongList() {
        return songList;
    }

    public int getSongListCount() {
        return CollectionUtil.getSize(songList);
    }

    public void setHasNext(@IntRange(from = Integer.MIN_VALUE) int hasNext) {
        this.hasNext = hasNext;
    }

    public void setSongList(List<Song> songList) {
        this.songList = songList;
    }

    /**
     * Passing true flags every song in a non-empty list as a QM song. Passing false changes
     * nothing, so it never clears flags already set.
     */
    public void setUseQM(boolean isUseQM) {
        if (isUseQM && CollectionUtils.isNotEmpty(songList)) {
            for (Song song : songList) {
                song.setQMSong(true);
            }
        }
    }

}
