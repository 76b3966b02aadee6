/*
 * Keeps daily upload counters for albums, single songs and song lists in the cached preferences
 * file named "UgcSetting". Each counter is stored under a fixed key name plus the current
 * account's user id, so accounts keep separate counts. The stored value is "date#count". A read
 * returns the count only when that date is today, so each counter starts again from zero every
 * day. Callers reach it through the shared instance from getInstance.
 */
package com.zaltatro.android.ugc.setting;

import android.text.TextUtils;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Singleton;

import app.user.CommonEnvManager;

/**
 * 用户通用设置
 */

public class UgcSettingPrfs extends CachedSharedPreferences {

    private static Singleton<UgcSettingPrfs> instance = new Singleton<>(new Singleton.Creator<UgcSettingPrfs>() {
        @Override
        public UgcSettingPrfs create() {
            return new UgcSettingPrfs("UgcSetting");
        }
    });

    protected UgcSettingPrfs(String preferenceName) {
        super(preferenceName);
    }

    interface Keys {
        String KEY_UPLOAD_SINGLE_MUSIC_COUNT = "key_upload_single_music_count";
        String KEY_UPLOAD_ALBUM_COUNT = "key_upload_album_count";
        String KEY_UPLOAD_SONG_LIST_COUNT = "key_upload_song_list_count";
    }

    // 计数按当天日期区分，存储格式为 "日期#次数"
    private String getUserId() {
        // Despite its name, this returns today's date string, used both to stamp writes and to
        // check freshness on reads.
        return DateUtils2.getTodayDate();
    }

    public static UgcSettingPrfs getInstance() {
        return instance.get();
    }

    private int readCount(String key) {
        // A missing entry comes back as the empty-string default, so a user who never uploaded
        // reads 0.
        String ret = getString(key + CommonEnvManager.getUserId(), "");
        if (TextUtils.isEmpty(ret)) {
            return 0;
        }
        try {
            String[] split = ret.split("#");
            // For example, a stored "D#3" read on day D returns 3, and on any later day the date
            // differs so 0 is returned. A non-numeric count throws, is reported, and also falls
            // through to 0.
            if (split.length == 2 && getUserId().equals(split[0])) {
                return Integer.valueOf(split[1]);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return 0;
    }

    private void writeCount(String key,int count) {
        String userId = getUserId();
        String key2 = key + CommonEnvManager.getUserId();
        // This overwrites the previous value whatever its date, so a write on a new day replaces
        // yesterday's entry.
        putString(key2, userId + "#" + count);
    }

    public int getUploadAlbumCount() {
        return readCount(Keys.KEY_UPLOAD_ALBUM_COUNT);
    }

    public int getUploadSingleMusicCount() {
        return readCount(Keys.KEY_UPLOAD_SINGLE_MUSIC_COUNT);
    }

    public int getUploadSongListCount() {
        return readCount(Keys.KEY_UPLOAD_SONG_LIST_COUNT);
    }

    public void setUploadAlbumCount(int count) {
        writeCount(Keys.KEY_UPLOAD_ALBUM_COUNT, count);
    }

    public void setUploadSingleMusicCount(int count) {
        writeCount(Keys.KEY_UPLOAD_SINGLE_MUSIC_COUNT, count);
    }

    public void setUploadSongListCount(int count) {
        writeCount(Keys.KEY_UPLOAD_SONG_LIST_COUNT,count);
    }

}
