package app.playback.queue;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.MusicConInfo;

import java.util.ArrayList;

public class PlaybackQueue {

    /**
     * 播放歌曲列表
     */
    public ArrayList<KGSong> songs = new ArrayList<KGSong>();

    private int playCount;

    /**
     * 列表播放的状态，记录播放到那一首歌
     */
    private int currentIndex;


    /**
     * Package-private, so classes in this package can reach it without the getter.
     */
    ArrayList<MusicConInfo> conInfos = new ArrayList<MusicConInfo>();

    public ArrayList<KGSong> shuffledSongs = new ArrayList<KGSong>();

    /**
     * 播放来源名称
     */
    private String sourceName;

    /**
     * Getters return the live lists, not copies, so callers that change them change this queue.
     */
    public ArrayList<KGSong> getSongs() {
        return songs;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPlayCount() {
        return playCount;
    }

    public ArrayList<KGSong> getShuffledSongs() {
        return shuffledSongs;
    }

    public ArrayList<MusicConInfo> getConInfos() {
        return conInfos;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Setters keep the caller's list as given; nothing keeps songs, shuffledSongs and conInfos in
     * step.
     */
    public void setSongs(ArrayList<KGSong> songs) {
        this.songs = songs;
    }

    /**
     * No bounds check, so the index is stored even when it falls outside songs.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setShuffledSongs(ArrayList<KGSong> shuffledSongs) {
        this.shuffledSongs = shuffledSongs;
    }

    public void setConInfos(ArrayList<MusicConInfo> conInfos) {
        this.conInfos = conInfos;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    // ---- For a channel's (FM) answer: which channel it is, the paging offset to ask with next,
    // and the songs the server leaves to the local model to filter. The channel protocols keep the
    // fm id in currentIndex, the fm type in playCount and the next offset in sourceName. ----
    private ArrayList<KGSong> localFilterSongs = new ArrayList<KGSong>();

    public int getChannelId() {
        return currentIndex;
    }

    public void setChannelId(int channelId) {
        this.currentIndex = channelId;
    }

    /** The fm type as text (KugouMediaSongUpdater.update keys the channel row by it). */
    public String getChannelName() {
        return String.valueOf(playCount);
    }

    public String getOffset() {
        return sourceName;
    }

    public void setOffset(String offset) {
        this.sourceName = offset;
    }

    public ArrayList<KGSong> getLocalFilterSongs() {
        return localFilterSongs;
    }

    public void setLocalFilterSongs(ArrayList<KGSong> localFilterSongs) {
        this.localFilterSongs = localFilterSongs;
    }

    /** Mix ids of the songs of the answer, as the protocol that built the queue read them. */
    public long[] ids = new long[0];
}
