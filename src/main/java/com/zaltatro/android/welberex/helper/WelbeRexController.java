package com.zaltatro.android.welberex.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the listen-together room the user is in: the room info (host, play mode, song count and
 * progress limits, follow state), the room's song list, the queue configs already reported and the
 * saved play state of songs. No room means not playing, not following and no host.
 */
public class WelbeRexController implements ISand {

    private static final WelbeRexController INSTANCE = new WelbeRexController();

    private volatile WelbeRexInfo roomInfo;
    private volatile int sourceType;
    private final Map<String, String> configs = new HashMap<>();
    private final Map<String, Integer> savedValues = new HashMap<>();

    public static WelbeRexController getInstance() {
        return INSTANCE;
    }

    public WelbeRexInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(WelbeRexInfo info) {
        roomInfo = info;
    }

    /** In a room. */
    public boolean isPlaying() {
        return roomInfo != null;
    }

    /** The listen id: the room host's user id, 0 without a room. */
    public long getTime() {
        WelbeRexInfo info = roomInfo;
        return info != null ? info.creatorId : 0;
    }

    /** The user whose playback the room follows (the host), 0 without a room. */
    public long getPosition() {
        return getTime();
    }

    /** Largest progress difference the room tolerates before seeking/sending. */
    public int getState() {
        WelbeRexInfo info = roomInfo;
        return info != null ? info.maxPlayProgressDiff : 0;
    }

    /** Largest number of songs in the room queue. */
    public int getMode() {
        WelbeRexInfo info = roomInfo;
        return info != null ? info.maxSongCount : 0;
    }

    /** Source type of the room queue. */
    public void setMode(int sourceType) {
        this.sourceType = sourceType;
    }

    /** The room's play mode. */
    public int getIndex() {
        WelbeRexInfo info = roomInfo;
        return info != null ? info.playMode : 0;
    }

    /** The room's extra flag (the queue extras' VIP fallback). */
    public boolean isReady() {
        WelbeRexInfo info = roomInfo;
        return info != null && info.extraFlag == 1;
    }

    public boolean isFollowing() {
        WelbeRexInfo info = roomInfo;
        return info != null && info.followed == 1;
    }

    public boolean isFollowListening() {
        return isFollowing();
    }

    public boolean isFollowPlaying() {
        return isFollowing();
    }

    /** Version of the room's song list. */
    public void setName(String listVersion) {
        WelbeRexInfo info = roomInfo;
        if (info != null) {
            info.listVersion = listVersion;
        }
    }

    public void setPlaylist(ArrayList<SongInfo> songs) {
        WelbeRexInfo info = roomInfo;
        if (info != null) {
            info.syncSongInfos = songs;
        }
    }

    /** The room's song with this hash, or else with this album audio id. */
    public SongInfo findSong(String hash, String albumAudioId) {
        WelbeRexInfo info = roomInfo;
        List<SongInfo> songs = info != null ? info.syncSongInfos : null;
        if (songs == null) {
            return null;
        }
        for (SongInfo song : songs) {
            if (song != null && !TextUtils.isEmpty(hash) && hash.equalsIgnoreCase(song.hash)) {
                return song;
            }
        }
        for (SongInfo song : songs) {
            if (song != null && !TextUtils.isEmpty(albumAudioId) && albumAudioId.equals(song.albumAudioId)) {
                return song;
            }
        }
        return null;
    }

    public SongInfo getSong(String albumAudioId, String hash) {
        return findSong(hash, albumAudioId);
    }

    /** The detail already reported for this queue type and id, null if none. */
    public String getConfig(int type, String id) {
        synchronized (configs) {
            return configs.get(type + "_" + id);
        }
    }

    /** Records the reported detail of a queue type and id, so it is not reported again. */
    public void reportEvent(int type, String id, String detail) {
        synchronized (configs) {
            configs.put(type + "_" + id, detail);
        }
    }

    /** Saves the play state of a song (1 playing, 2 not). */
    public void saveValue(String mixId, int state) {
        synchronized (savedValues) {
            savedValues.put(mixId, state);
        }
    }

    /** Catches up with the room after playback resumes. */
    public void next() {
        app.welberex.control.WelbeRexPlayerMsgProcessor.getInstance().postRefreshRoomInfo();
    }

    /** Leaves the room state. */
    public void stop() {
        roomInfo = null;
        synchronized (savedValues) {
            savedValues.clear();
        }
    }

    public ISand asSand() {
        return this;
    }

    /** No command for this sand stands in the tree. */
    @Override
    public void onCommand(int command, Bundle args) {
    }
}
