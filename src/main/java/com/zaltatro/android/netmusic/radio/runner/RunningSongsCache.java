/*
 * Keeps fetched running songs per bpm so playback can continue without a new request. Each bpm
 * maps to one RunningSongList whose songs grow only by pages appended in order through addSongs,
 * and whose offset records the playback position set through setCacheOffset. clearCache drops
 * every bpm at once.
 */
package com.zaltatro.android.netmusic.radio.runner;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RunningSongsCache {
    private static Map<Integer, RunningSongList> cacheByBpm = new HashMap<>();

    /**
     * 将歌曲列表数据缓存进来
     */
    public static boolean addSongs(int bpm, int offset, List<KGSong> songList) {
        RunningSongList list = cacheByBpm.get(bpm);
        if (list == null) {
            list = new RunningSongList(bpm);
            cacheByBpm.put(bpm, list);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RunningSongsCache", "size=" + list.getSize() + "    offset:" + offset);
        }

        // A page is accepted only when its offset equals the current size, so pages must arrive in
        // order: with 20 cached songs, offset 20 appends and offset 0 is rejected. A rejected
        // first call still leaves an empty list for the bpm.
        if (list.getSize() == offset) {
            list.getSongs().addAll(songList);
            return true;
        }

        return false;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        cacheByBpm.clear();
    }

    /**
     * 返回一个缓存列表
     */
    public static RunningSongList getCache(int bpm) {
        return cacheByBpm.get(bpm);
    }

    /**
     * 设置缓存列表的新位置
     */
    public static void setCacheOffset(int bpm, int newOffset) {
        // Accepted range is 1 to size - 1; 0 or an index past the end leaves the offset unchanged.
        RunningSongList songList = cacheByBpm.get(bpm);
        if (songList != null
                && songList.getSongs() != null
                && songList.getSongs().size() > 0
                && newOffset > 0
                && newOffset < songList.getSongs().size()) {
            songList.setOffset(newOffset);
        }
    }

    public static class RunningSongList {
        private boolean complete;

        /**
         * 列表位置
         */
        private int offset;

        /**
         * 列表对应的BPM
         */
        private int bpm;

        private List<KGSong> songs;

        public RunningSongList(int bpm) {
            complete = false;
            offset = 0;
            songs = new ArrayList<>();
            this.bpm = bpm;
        }

        public int getOffset() {
            return offset;
        }

        public int getSize() {
            return songs != null ? songs.size() : 0;
        }

        public List<KGSong> getSongs() {
            return songs;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
