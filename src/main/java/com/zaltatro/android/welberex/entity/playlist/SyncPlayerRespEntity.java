/*
 * Turns the JSON reply of a player-sync request into an object holding play state, current
 * progress and the song list. parse reads the status first. When it is not 1, parse stores the
 * error details in inherited ItemInfo fields; otherwise it reads the data object and hands each
 * songs_info entry to parseSongInfo. ProgressInfo is a nested Parcelable for the progress block.
 * Most missing keys fall back to the org.json defaults of 0 or an empty string.
 */
package com.zaltatro.android.welberex.entity.playlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.model6.ItemInfo;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inherited index, title and total fields carry the response status, error text and error
 * code; see parse.
 */
public class SyncPlayerRespEntity extends ItemInfo {
    public int timestamp;
    public long serverTime;

    public int playMode;
    public int pause;

    public String listVersion;
    public ProgressInfo progressInfo;
    /**
     * Null when the status is not 1, when data is absent, or when parsing fails before the list is
     * created. Otherwise it is a list, possibly empty.
     */
    public List<SongInfo> songs;

    /**
     * Builds a SongInfo from one songs_info entry and never returns null. No tracker data is read,
     * so trackerInfo stays null.
     */
    public static SongInfo parseSongInfo(JSONObject opt) {
        SongInfo songInfo = new SongInfo();
        songInfo.canPlay = opt.optInt("canplay",0);
        songInfo.genting = opt.optInt("genting",0);
        // A missing anchor_play counts as 1, unlike canplay and genting, which default to 0.
        songInfo.anchorPlay = opt.optInt("anchor_play", 1);
        // The assignment inside the test stores the raw hash first. An empty or missing value
        // stays empty, and a value like AbC1 becomes abc1.
        if (!TextUtils.isEmpty(songInfo.hash = opt.optString("hash"))) {
            songInfo.hash = songInfo.hash.toLowerCase();
        }
        songInfo.albumAudioId = opt.optString("album_audio_id");
        // HashOffset is created only when hash_offset is a JSON object; otherwise the field stays
        // null.
        JSONObject optInfo = opt.optJSONObject("hash_offset");
        if (optInfo != null) {
            songInfo.hashOffset = new HashOffset();
            songInfo.hashOffset.setStartMs(optInfo.optInt("start_ms"));
            songInfo.hashOffset.setEndMs(optInfo.optInt("end_ms"));
            songInfo.hashOffset.setStartByte(optInfo.optInt("start_byte"));
            songInfo.hashOffset.setEndByte(optInfo.optInt("end_byte"));
            songInfo.hashOffset.setOffsetHash(optInfo.optString("offset_hash"));
        }
        return songInfo;
    }

    /**
     * Returns null only for null or empty input. Any other input yields an entity, even malformed
     * JSON, which is logged and leaves every field at its default with index 0.
     */
    public static SyncPlayerRespEntity parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SyncPlayerRespEntity entity = new SyncPlayerRespEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only status 1 means success. Any other value, including a missing key read as 0,
            // returns early with the error text and code.
            entity.index = jsonObject.optInt("status");
            if (entity.index != 1) {
                entity.title = jsonObject.optString("error");
                entity.total = jsonObject.optInt("errcode");
                return entity;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            // A successful reply without data returns with songs still null.
            if (data == null) {
                return entity;
            }
            entity.timestamp = data.optInt("timestamp");
            entity.serverTime = data.optLong("server_time");

            entity.playMode = data.optInt("play_mode");
            entity.pause = data.optInt("pause");

            entity.listVersion = data.optString("list_version");

            JSONObject progressObj = data.optJSONObject("progress_info");
            if (progressObj != null) {
                entity.progressInfo = new ProgressInfo();
                entity.progressInfo.curSong = progressObj.optString("cur_song");
                entity.progressInfo.albumAudioId = progressObj.optString("album_audio_id");
                // Negative progress is clamped, so -250 becomes 0 while 1200 is kept.
                entity.progressInfo.progress = Math.max(progressObj.optInt("progress"), 0);
            }

            JSONArray songsInfo = data.optJSONArray("songs_info");
            // Once this point is reached the list exists even without songs_info. Entries that are
            // not objects are skipped, so the list can be shorter than the array.
            entity.songs = new ArrayList<>();
            if (songsInfo != null) {
                for (int i = 0; i < songsInfo.length(); i++) {
                    JSONObject info = songsInfo.optJSONObject(i);
                    if (info != null) {
                        entity.songs.add(parseSongInfo(info));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and reported, and the partly filled entity is still returned
            // instead of null.
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return entity;
    }

    /**
     * Parcelable copy of the progress_info block, written and read in the order curSong,
     * albumAudioId, progress.
     */
    public static class ProgressInfo implements Parcelable {
        public String curSong;
        public String albumAudioId;
        public int progress;

        public ProgressInfo() {
        }


        protected ProgressInfo(Parcel in) {
            curSong = in.readString();
            albumAudioId = in.readString();
            progress = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(curSong);
            dest.writeString(albumAudioId);
            dest.writeInt(progress);
        }


        public static final Creator<ProgressInfo> CREATOR = new Creator<ProgressInfo>() {
            @Override
            public ProgressInfo createFromParcel(Parcel in) {
                return new ProgressInfo(in);
            }

            @Override
            public ProgressInfo[] newArray(int size) {
                return new ProgressInfo[size];
            }
        };
    }
}
