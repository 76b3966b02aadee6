/*
 * Persists playback state (current song, position, seek point, play mode, queue details,
 * long-audio mode) in the cached preference store tagged Music_v7, one key per value. Getters
 * supply fixed defaults or take one from the caller; most setters write straight through, while
 * setCurPos and setSeekPos first reject negative values.
 */
package com.zaltatro.framework.setting.operator;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.framework.service.util.PlayerLogger;

public class MusicPrefs extends CachedSharedPreferences {
    public MusicPrefs(String tag) {
        super(tag);
    }

    public static MusicPrefs getInstance() {
        return MusicPrefsHolder.getInstance();
    }

    public String getChannel() {
        return getString(Keys.channel, "");
    }

    /**
     * Defaults to null rather than empty, so callers must handle a missing id.
     */
    public String getCurSongId() {
        return getString(Keys.cur_song_id, null);
    }

    public int getCurPos() {
        return getInt(Keys.curpos, 0);
    }

    public String getHistoryQueue() {
        return getString(Keys.historyqueue, "");
    }

    public long getLastPlayMusicTime() {
        return getLong(Keys.lastplaymusictime, 0);
    }

    /**
     * Defaults to 0 and, unlike getPlayMode, returns a stored 0 unchanged.
     */
    public int getEvbeVikPlayMode() {
        return getInt(Keys.long_audio_play_mode, 0);
    }

    public int getMusicType(int defValue) {
        return getInt(Keys.musictype, defValue);
    }

    /**
     * A stored 0 and a missing key both read as 1; e.g. stored 0 gives 1, stored 3 gives 3.
     */
    public int getPlayMode() {
        int playMode = getInt(Keys.playmode, 1);
        return playMode == 0 ? 1 : playMode;
    }

    public int getPlayMusicDay() {
        return getInt(Keys.playmusicday, 0);
    }

    /**
     * When no queue was saved, QueueInfo.fromJson receives an empty string.
     */
    public QueueInfo getQueueInfo() {
        return QueueInfo.fromJson(getString(Keys.queue_info, ""));
    }

    public long getSeekPos() {
        return getLong(Keys.seekpos, 0);
    }

    public boolean isQueueFromDb() {
        return getBoolean(Keys.get_queue_from_db, false);
    }

    public boolean isEvbeVikMode() {
        return getBoolean(Keys.is_long_audio_mode, false);
    }

    /**
     * defValue 是否是在线
     */
    public boolean isNetPlay(boolean defValue) {
        return getBoolean(Keys.isnetplay, defValue);
    }

    public boolean setCurSongId(String songId) {
        return putString(Keys.cur_song_id, songId);
    }

    /**
     * A negative position is logged through PlayerLogger and rejected with false; nothing is
     * written.
     */
    public boolean setCurPos(int seek) {
        if (seek < 0) {
            PlayerLogger.logPlayerEvent("playerPxy", "setCurrentPos:" + seek);
            return false;
        }

        return putInt(Keys.curpos, seek);
    }

    public boolean setPlayMode(int playMode) {
        return putInt(Keys.playmode, playMode);
    }

    public void setLastPlayMusicTime(long lastTime) {
        putLong(Keys.lastplaymusictime, lastTime);
    }

    public void setPlayMusicDay(int playmusicDay) {
        putInt(Keys.playmusicday, playmusicDay);
    }

    /**
     * Negative seek points are rejected with false and are not logged.
     */
    public boolean setSeekPos(long seekpos) {
        if (seekpos < 0) return false;
        return putLong(Keys.seekpos, seekpos);
    }

    /**
     * The range annotation only warns callers; this method writes any value it gets, and this
     * class has no getter for play_count.
     */
    public boolean setPlayCount(@IntRange(from = 0) int playCount) {
        return putInt(Keys.play_count, playCount);
    }

    public void setQueueFromDb(boolean fromDB) {
        putBoolean(Keys.get_queue_from_db, fromDB);
    }

    public void setEvbeVikMode(boolean isEvbeVikMode) {
        putBoolean(Keys.is_long_audio_mode, isEvbeVikMode);
    }

    public void setEvbeVikPlayMode(int playMode) {
        putInt(Keys.long_audio_play_mode, playMode);
    }

    /**
     * Queue key of the song the restored queue should start at; "" when none.
     */
    public String getRepeatSongKey() {
        return getString(Keys.repeat_song_key, "");
    }

    public void setRepeatSongKey(String queueKey) {
        putString(Keys.repeat_song_key, queueKey);
    }

    /**
     * Public so other code can use these keys directly; each value is the stored key name.
     */
    public interface Keys {
        String isnetplay = "isnetplay";
        String lastplaymusictime = "lastplaymusictime";
        String musictype = "musictype";
        String channel = "channel";
        String seekpos = "seekpos";
        String curpos = "curpos";
        String cur_song_id = "cur_song_id";
        String queue_info = "queue_info";
        String historyqueue = "historyqueue";
        String playmode = "playmode";
        String playmusicday = "playmusicday";
        String get_queue_from_db = "get_queue_from_db";
        String is_long_audio_mode = "is_long_audio_mode";
        String long_audio_play_mode = "long_audio_play_mode";
        String play_count = "play_count";
        String repeat_song_key = "repeat_song_key";
    }

    /**
     * The holder builds the shared store on first getInstance; the constructor is public, so other
     * MusicPrefs with other tags can also exist.
     */
    private static class MusicPrefsHolder {
        private static MusicPrefs instance = new MusicPrefs("Music_v7");

        static MusicPrefs getInstance() {
            return instance;
        }
    }
}
