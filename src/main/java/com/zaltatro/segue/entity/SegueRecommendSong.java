/*
 * Holds one recommended song. Song details come from a SongInfo, which is built from the raw Song
 * the first time any song-detail getter or setter runs, and then cached in songInfo. When neither
 * is present, the string getters return an empty string, getPlayTime returns 0 and getSongId
 * returns the plain songId field. krcId, adjust, token and segItems are stored directly.
 */
package com.zaltatro.segue.entity;

import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.List;

import app.util8.SongInfoUtils;

public class SegueRecommendSong implements PtcBaseEntity {
    /**
     * KRC歌词Id
     */
    private int krcId;
    /**
     * 调谐信息
     */
    private int adjust;
    private List<SegItemsBean> segItems;
    private String token;
    /**
     * 歌曲信息，未设置时由song转换而来
     */
    private SongInfo songInfo;
    private Song song;
    private int songId;

    public int getAdjust() {
        return adjust;
    }

    /**
     * With song set and songInfo null, the first call converts song and caches the result; later
     * calls reuse it.
     */
    public String getHashKey() {
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (songInfo != null) {
            return songInfo.getHashKey();
        }
        return "";
    }

    public int getKrcId() {
        return krcId;
    }

    /**
     * Returns 0 both when there is no song data and when SongInfo reports a play time of 0.
     */
    public long getPlayTime() {
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (songInfo != null) {
            return songInfo.getPlayTime();
        }
        return 0;
    }

    public List<SegItemsBean> getSegItems() {
        return segItems;
    }

    public String getSingerName() {
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (songInfo != null) {
            return songInfo.getSingerName();
        }
        return "";
    }

    public Song getSong() {
        return song;
    }

    /**
     * SongInfo's id takes priority; the local field is used only when there is no song data. For
     * example, songId 5 with song and songInfo both null returns 5.
     */
    public int getSongId() {
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (songInfo != null) {
            return songInfo.getSongId();
        } else {
            return this.songId;
        }
    }

    /**
     * Returns null when neither songInfo nor song has been set.
     */
    public SongInfo getSongInfo() {
        if (songInfo == null && null != song) {
            songInfo = SongInfoUtils.fromSong(song);
        }

        return songInfo;
    }

    public String getSongName() {
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (songInfo != null) {
            return songInfo.getSongName();
        }
        return "";
    }

    public String getToken() {
        return token;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }

    /**
     * With no song data the hash key is dropped, because there is no local field to hold it.
     */
    public void setHashKey(String hashKey) {
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (null != songInfo) {
            songInfo.setHashKey(hashKey);
        }
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public void setSegItems(List<SegItemsBean> segItems) {
        this.segItems = segItems;
    }

    /**
     * Does not clear a cached songInfo, so once a getter has converted a song, the detail getters
     * ignore a new Song until setSongInfo(null) is called.
     */
    public void setSong(Song song) {
        this.song = song;
    }

    /**
     * Always stores into the local field only and never changes SongInfo's id. Because getSongId
     * reads SongInfo first, this value is read back only when there is no song data.
     */
    public void setSongId(int songId) {
        this.songId = songId;
        if (songInfo == null && song != null) {
            songInfo = SongInfoUtils.fromSong(song);
        }
        if (null != songInfo) {
            this.songId = songId;
        }
    }

    /**
     * Setting songInfo directly skips conversion; setting it to null lets the next getter convert
     * song again.
     */
    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** A segment item of the recommended song, as the server lists them; nothing reads its fields. */
    public static class SegItemsBean implements PtcBaseEntity {
    }
}
