package com.zaltatro.common.valrenix.mediastore.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listen part of a paid song: the byte and millisecond range of the file that may be played
 * without buying it, with the hash of the part's file (offset_hash) and of the whole song. The
 * server sends it as "hash_offset" ({start_byte, end_byte, start_ms, end_ms, file_type, hash,
 * offset_hash}); LorreRelPartDao keeps it per music hash and mix id.
 */
public class HashOffset implements Parcelable {
    private long startByte;
    private long endByte;
    private long startMs;
    private long endMs;
    private int fileType;
    private String fileHash;
    private String offsetHash;
    private String musicHash;
    private long mixId;

    /** The offset in a "hash_offset" object, or null when there is none. */
    public static HashOffset fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashOffset offset = new HashOffset();
        offset.startByte = json.optLong("start_byte");
        offset.endByte = json.optLong("end_byte");
        offset.startMs = json.optLong("start_ms");
        offset.endMs = json.optLong("end_ms");
        offset.fileType = json.optInt("file_type");
        offset.fileHash = json.optString("hash");
        offset.offsetHash = json.optString("offset_hash");
        return offset;
    }

    /** An offset of the song's own file (no range yet), with the given file type. */
    public static HashOffset create(String hash, int fileType) {
        HashOffset offset = new HashOffset();
        offset.fileHash = hash;
        offset.offsetHash = hash;
        offset.fileType = fileType;
        return offset;
    }

    /** An offset of the song's own file (no range yet). */
    public static HashOffset fromHash(String hash) {
        return create(hash, 0);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("start_byte", startByte);
            json.put("end_byte", endByte);
            json.put("start_ms", startMs);
            json.put("end_ms", endMs);
            json.put("file_type", fileType);
            json.put("hash", fileHash);
            json.put("offset_hash", offsetHash);
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers, which longs and ints are not
        }
        return json;
    }

    /** Whether the part has a playable range. */
    public boolean isValid() {
        return endMs > startMs && startMs >= 0;
    }

    /** Whether no range was set at all. */
    public boolean isEmpty() {
        return startMs == 0 && endMs == 0 && startByte == 0 && endByte == 0;
    }

    /** Length of the part in milliseconds. */
    public long getDuration() {
        return endMs - startMs;
    }

    public long getStartByte() {
        return startByte;
    }

    public void setStartByte(long startByte) {
        this.startByte = startByte;
    }

    public long getEndByte() {
        return endByte;
    }

    public void setEndByte(long endByte) {
        this.endByte = endByte;
    }

    public long getStartMs() {
        return startMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /** Hash of the part's own file; the song's hash when the server sent none. */
    public String getOffsetHash() {
        return TextUtils.isEmpty(offsetHash) ? fileHash : offsetHash;
    }

    public void setOffsetHash(String offsetHash) {
        this.offsetHash = offsetHash;
    }

    public String getMusicHash() {
        return musicHash;
    }

    public void setMusicHash(String musicHash) {
        this.musicHash = musicHash;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    /** Parcel layout: every field, in declaration order (read back by CREATOR in the same order). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startByte);
        dest.writeLong(endByte);
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeInt(fileType);
        dest.writeString(fileHash);
        dest.writeString(offsetHash);
        dest.writeString(musicHash);
        dest.writeLong(mixId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HashOffset> CREATOR = new Creator<HashOffset>() {
        @Override
        public HashOffset createFromParcel(Parcel in) {
            HashOffset offset = new HashOffset();
            offset.startByte = in.readLong();
            offset.endByte = in.readLong();
            offset.startMs = in.readLong();
            offset.endMs = in.readLong();
            offset.fileType = in.readInt();
            offset.fileHash = in.readString();
            offset.offsetHash = in.readString();
            offset.musicHash = in.readString();
            offset.mixId = in.readLong();
            return offset;
        }

        @Override
        public HashOffset[] newArray(int size) {
            return new HashOffset[size];
        }
    };

    @Override
    public String toString() {
        return "HashOffset{" + startMs + "-" + endMs + "ms, " + startByte + "-" + endByte + "B, hash=" + fileHash
                + ", offsetHash=" + offsetHash + ", musicHash=" + musicHash + ", mixId=" + mixId + "}";
    }
}
