package com.zaltatro.common.valrenix.mediastore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The voice tip of a paid song's trans param: the hash of the voice file and the time (ms into the
 * song) it starts at. FeeStatusDao stores it in the voice_start_hash / voice_start_time columns;
 * the same names key it in JSON.
 */
public class FeeLormeTecInfo implements Parcelable {
    private String voiceStartHash;
    private int voiceStartTime;

    public FeeLormeTecInfo() {
    }

    protected FeeLormeTecInfo(Parcel in) {
        voiceStartHash = in.readString();
        voiceStartTime = in.readInt();
    }

    public static final Creator<FeeLormeTecInfo> CREATOR = new Creator<FeeLormeTecInfo>() {
        @Override
        public FeeLormeTecInfo createFromParcel(Parcel in) {
            return new FeeLormeTecInfo(in);
        }

        @Override
        public FeeLormeTecInfo[] newArray(int size) {
            return new FeeLormeTecInfo[size];
        }
    };

    /** The info in a JSON object, or null when there is none. */
    public static FeeLormeTecInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeeLormeTecInfo info = new FeeLormeTecInfo();
        info.voiceStartHash = json.optString("voice_start_hash");
        info.voiceStartTime = json.optInt("voice_start_time");
        return info;
    }

    public static JSONObject toJson(FeeLormeTecInfo info) {
        JSONObject json = new JSONObject();
        if (info != null) {
            try {
                json.put("voice_start_hash", info.voiceStartHash);
                json.put("voice_start_time", info.voiceStartTime);
            } catch (JSONException ignored) {
                // only non-finite numbers fail, which an int is not
            }
        }
        return json;
    }

    public String getVoiceStartHash() {
        return voiceStartHash;
    }

    public void setVoiceStartHash(String voiceStartHash) {
        this.voiceStartHash = voiceStartHash;
    }

    public int getVoiceStartTime() {
        return voiceStartTime;
    }

    public void setVoiceStartTime(int voiceStartTime) {
        this.voiceStartTime = voiceStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voiceStartHash);
        dest.writeInt(voiceStartTime);
    }
}
