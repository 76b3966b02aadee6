/*
 * Holds the data sent when a song-share task finishes: singer ids, a source id, a play-page source
 * path and a mix id. It moves between components as a Parcelable and is stored as JSON with keys a
 * to d, which match its Gson names. fromJSONObject reads back what toJSONObject writes.
 * TaskUploadHelper uses getSongSource to repair a song's source string.
 */
package com.zaltatro.android.taskupload;

import app.artist.CollectionUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.pro.base.JsonUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskUploadEntity implements PtcBaseEntity, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected TaskUploadEntity(Parcel in) {
        singerIds = in.createLongArray();
        from = in.readString();
        playSplicePath = in.readString();
        mixId = in.readLong();
    }

    public static final Creator<TaskUploadEntity> CREATOR = new Creator<TaskUploadEntity>() {
        @Override
        public TaskUploadEntity createFromParcel(Parcel in) {
            return new TaskUploadEntity(in);
        }

        @Override
        public TaskUploadEntity[] newArray(int size) {
            return new TaskUploadEntity[size];
        }
    };

    /**
     * The one-letter Gson names are the same keys toJSONObject and fromJSONObject use by hand, so
     * renaming one set breaks data read by the other.
     */
    @SerializedName("a")
    private long[] singerIds;//歌手id
    @SerializedName("b")
    private String from;//单曲为播放页来源ID
    @SerializedName("c")
    private String playSplicePath;////单曲为播放页来源路径
    /**
     * Zero means unset; TaskUploadHelper.fixMusicTaskUploadSource fills it from the song in that
     * case.
     */
    @SerializedName("d")
    private long mixId;

    public TaskUploadEntity() {

    }

    public long[] getSingerIds() {
        return singerIds;
    }

    public void setSingerIds(@IntRange(from = Long.MIN_VALUE) long[] singerIds) {
        this.singerIds = singerIds;
    }

    /**
     * 单曲为播放页来源ID
     */
    public String getFrom() {
        return from;
    }

    /**
     * 单曲为播放页来源ID
     */
    public void setFrom(String from) {
        this.from = from;
    }


    /**
     * 播放页来源路径
     */
    public String getPlaySplicePath() {
        return playSplicePath;
    }

    public void setPlaySplicePath(String playSplicePath) {
        this.playSplicePath = playSplicePath;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(@IntRange(from = Long.MIN_VALUE) long mixId) {
        this.mixId = mixId;
    }

    public static TaskUploadEntity fromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            TaskUploadEntity taskUploadEntity = new TaskUploadEntity();
            // Key a holds the ids as JSON text, as toJSONObject writes them, so it is parsed
            // again. A missing key gives an empty string and the parse throws. singerIds then
            // stays null, but the other fields are still read.
            String singerIdArrayString = jsonObject.optString("a");
            try {
                JSONArray singerIdsJsonArray = new JSONArray(singerIdArrayString);
                // An empty array also leaves singerIds null rather than zero-length.
                if (CollectionUtils.isNotEmpty(singerIdsJsonArray)) {
                    long[] singerIdArray = new long[singerIdsJsonArray.length()];
                    for (int i = 0; i < singerIdsJsonArray.length(); i++) {
                        singerIdArray[i] = singerIdsJsonArray.optLong(i);
                    }
                    taskUploadEntity.setSingerIds(singerIdArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            taskUploadEntity.setFrom(jsonObject.optString("b"));
            taskUploadEntity.setPlaySplicePath(jsonObject.optString("c"));
            taskUploadEntity.setMixId(jsonObject.optLong("d"));
            return taskUploadEntity;
        }
        // Null input yields null, not an empty entity.
        return null;
    }

    /**
     * An empty path gives "". The path alone is returned when it already contains originSource, or
     * contains it minus a trailing slash, or contains 听首页: path "A/B" with origin "A/" gives
     * "A/B". Otherwise the two are joined, adding a slash only when neither side has one. Origin
     * "A" with path "B" gives "A/B", and origin "A/" with path "B" also gives "A/B".
     */
    public String getSongSource(String originSource) {
        String result = "";
        if (!TextUtils.isEmpty(playSplicePath)) {
            result = playSplicePath;

            if (playSplicePath.contains(originSource)) {
                result = playSplicePath;
            } else if ((originSource.endsWith("/") && playSplicePath.contains(originSource.substring(0, originSource.length() - 1)))
                    || playSplicePath.contains("听首页")) {
                result = playSplicePath;
            } else if (originSource.endsWith("/") || playSplicePath.startsWith("/")) {
                result = originSource + playSplicePath;
            } else {
                result = originSource + "/" + playSplicePath;
            }
        }
        return result;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", JsonUtils2.toJson(this.singerIds));
            jsonObject.put("b", this.from);
            jsonObject.put("c", this.playSplicePath);
            jsonObject.put("d", mixId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Long.MIN_VALUE) int flags) {
        dest.writeLongArray(singerIds);
        dest.writeString(from);
        dest.writeString(playSplicePath);
        dest.writeLong(mixId);
    }
}
