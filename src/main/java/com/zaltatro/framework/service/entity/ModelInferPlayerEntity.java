/*
 * Describes one playable item for model-based voice inference. It holds ids and names for the
 * voice and the piece, paths to the npz and json model files and to an accompaniment, a repeat
 * flag and a gender value. It extends Media and sends the inherited initiator along when
 * parcelled. getPcmFileName and getToneOffsetFileName combine these ids with the current user id
 * into per-user output file names. Two entities count as equal when their json and npz paths
 * match, whatever their ids.
 */
package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;

import app.user.CommonEnvManager;

/**
 * Parcel layout is voiceId, evleLioId, npzPath, jsonPath, accompanyPath, ext, repeat flag, gender,
 * the inherited initiator, songName, voiceName. writeToParcel and CREATOR must match this order.
 */
public class ModelInferPlayerEntity extends Media {

    private String voiceId;
    private String voiceName;
    private String evleLioId;
    private String songName;
    private String npzPath;
    private String jsonPath;
    private String accompanyPath;
    /**
     * ext and isRepeat have no public setter. Here they are set only by the static setters CREATOR
     * uses, so an object built in code keeps them at null and false.
     */
    private String ext;
    private boolean isRepeat;
    /**
     * Public and mutable, and not written to the parcel, so a copy read back always starts at
     * false. toString still prints it.
     */
    public boolean isInferEnd = false;
    /**
     * Stored as a plain int with no range check, and the parcel carries it unchanged.
     */
    private int gender;

    public String getVoiceId() {
        return voiceId;
    }

    public String getEvleLioId() {
        return evleLioId;
    }

    public String getNpzPath() {
        return npzPath;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setEvleLioId(String evleLioId) {
        this.evleLioId = evleLioId;
    }

    
    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setNpzPath(String npzPath) {
        this.npzPath = npzPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    public String getAccompanyPath() {
        return accompanyPath;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        dest.writeString(voiceId);
        dest.writeString(evleLioId);
        dest.writeString(npzPath);
        dest.writeString(jsonPath);
        dest.writeString(accompanyPath);
        dest.writeString(ext);
        // Written as 1 or 0, and the reader maps only 1 to true.
        dest.writeInt(isRepeat ? 1 : 0);
        dest.writeInt(gender);
        // Passes flags through so the initiator parcels itself under the same write flags.
        // writeParcelable also records the class name, which readParcelable needs on the other
        // side.
        dest.writeParcelable(initiator, flags);
        dest.writeString(songName);
        dest.writeString(voiceName);
    }

    /**
     * Returns "" when voiceId is empty, or when both evleLioId and songName are empty. evleLioId
     * wins when present. Otherwise songName is used with an "s_" prefix. Example: user 1001,
     * voiceId "v7", no evleLioId, songName "abc" gives "1001_v7_s_abc.pcm". The user id is read on
     * every call.
     */
    public String getPcmFileName() {
        String userId = String.valueOf(CommonEnvManager.getUserId());
        if (TextUtils.isEmpty(voiceId) || (TextUtils.isEmpty(evleLioId) && TextUtils.isEmpty(songName))) {
            return "";
        }
        String evleLioIdStr = TextUtils.isEmpty(evleLioId) ? "s_" + songName : evleLioId;
        return userId + "_" + voiceId + "_" + evleLioIdStr + ".pcm";
    }

    /**
     * Uses the same key rules as getPcmFileName, so both files share one prefix. Example: user
     * 1001, voiceId "v7", evleLioId "m42" gives "1001_v7_m42_tone_offset.txt". Keep the two
     * methods in step.
     */
    public String getToneOffsetFileName() {
        String userId = String.valueOf(CommonEnvManager.getUserId());
        if (TextUtils.isEmpty(voiceId) || (TextUtils.isEmpty(evleLioId) && TextUtils.isEmpty(songName))) {
            return "";
        }
        String evleLioIdStr = TextUtils.isEmpty(evleLioId) ? "s_" + songName : evleLioId;
        return userId + "_" + voiceId + "_" + evleLioIdStr + "_tone_offset.txt";
    }

    /**
     * Fills a fresh instance through the static setters, in the order the class comment lists.
     */
    public static final Creator<ModelInferPlayerEntity> CREATOR = new Creator<ModelInferPlayerEntity>() {
        @Override
        public ModelInferPlayerEntity createFromParcel(Parcel source) {
            ModelInferPlayerEntity modelInferPlayerEntity = new ModelInferPlayerEntity();
            setVoiceId(modelInferPlayerEntity, source.readString());
            setEvleLioId(modelInferPlayerEntity, source.readString());
            setNpzPath(modelInferPlayerEntity, source.readString());
            setJsonPath(modelInferPlayerEntity, source.readString());
            setAccompanyPath(modelInferPlayerEntity, source.readString());
            setExt(modelInferPlayerEntity, source.readString());
            setRepeat(modelInferPlayerEntity, source.readInt() == 1);
            setGender(modelInferPlayerEntity, source.readInt());
            // Uses Initiator's class loader so the recorded class name resolves to the right type.
            Initiator initiator = (Initiator) source.readParcelable(Initiator.class.getClassLoader());
            // Copies the read values into the initiator the new instance already holds, instead of
            // assigning the read object to the field.
            modelInferPlayerEntity.initiator.copyFrom(initiator);
            // songName and voiceName come after the initiator, matching the last two writes.
            setSongName(modelInferPlayerEntity, source.readString());
            setVoiceName(modelInferPlayerEntity, source.readString());
            return modelInferPlayerEntity;
        }

        @Override
        public ModelInferPlayerEntity[] newArray(int size) {
            return new ModelInferPlayerEntity[size];
        }
    };

    /**
     * These overload the public setters of the same name by taking the instance first, and CREATOR
     * uses them. setExt and setRepeat exist only in this form.
     */
    static void setVoiceId(ModelInferPlayerEntity modelInferPlayerEntity, String voiceId) {
        modelInferPlayerEntity.voiceId = voiceId;
    }

    static void setEvleLioId(ModelInferPlayerEntity modelInferPlayerEntity, String evleLioId) {
        modelInferPlayerEntity.evleLioId = evleLioId;
    }

    static void setNpzPath(ModelInferPlayerEntity modelInferPlayerEntity, String npzPath) {
        modelInferPlayerEntity.npzPath = npzPath;
    }

    static void setJsonPath(ModelInferPlayerEntity modelInferPlayerEntity, String jsonPath) {
        modelInferPlayerEntity.jsonPath = jsonPath;
    }

    static void setAccompanyPath(ModelInferPlayerEntity modelInferPlayerEntity, String accompanyPath) {
        modelInferPlayerEntity.accompanyPath = accompanyPath;
    }

    static void setExt(ModelInferPlayerEntity modelInferPlayerEntity, String ext) {
        modelInferPlayerEntity.ext = ext;
    }

    static void setRepeat(ModelInferPlayerEntity modelInferPlayerEntity, boolean isRepeat) {
        modelInferPlayerEntity.isRepeat = isRepeat;
    }

    static void setSongName(ModelInferPlayerEntity modelInferPlayerEntity, String songName) {
        modelInferPlayerEntity.songName = songName;
    }

    static void setVoiceName(ModelInferPlayerEntity modelInferPlayerEntity, String voiceName) {
        modelInferPlayerEntity.voiceName = voiceName;
    }


    static void setGender(ModelInferPlayerEntity modelInferPlayerEntity, int gender) {
        modelInferPlayerEntity.gender = gender;
    }

    /**
     * Leaves out songName, voiceName and the initiator.
     */
    @Override
    public String toString() {
        return "ModelInferPlayerEntity{" +
                "voiceId='" + voiceId + '\'' +
                ", evleLioId='" + evleLioId + '\'' +
                ", npzPath='" + npzPath + '\'' +
                ", jsonPath='" + jsonPath + '\'' +
                ", accompanyPath='" + accompanyPath + '\'' +
                ", ext='" + ext + '\'' +
                ", isRepeat=" + isRepeat +
                ", isInferEnd=" + isInferEnd +
                ", gender=" + gender +
                '}';
    }

    /**
     * Identity is the pair of json and npz paths only. For example, two entities with the same two
     * paths but different voiceId or songName are equal. This object's jsonPath and npzPath must
     * be set, since equals is called on them; null paths in the other object just compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !(obj instanceof ModelInferPlayerEntity)) {
            return false;
        }
        ModelInferPlayerEntity other = (ModelInferPlayerEntity) obj;
        return jsonPath.equals(other.jsonPath) && npzPath.equals(other.npzPath);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
