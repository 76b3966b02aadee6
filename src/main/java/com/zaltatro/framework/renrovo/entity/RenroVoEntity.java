/*
 * Holds one special radio's identity and playback position, and carries it between components by
 * Parcel, by Java serialization and by JSON. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order. nextInfoQueue is not part of that pair, so it is
 * lost when the object is parcelled. readFromJson and toJson cover the scalar fields only and
 * leave hashSet and nextInfo untouched. Two entities count as the same radio when type and id
 * match, and getRadioKey joins the same two values into one string.
 */
package com.zaltatro.framework.renrovo.entity;

import app.playback.filter.RenroVoUtil;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特殊电台的Entity对象
 */
public class RenroVoEntity implements Parcelable, Serializable {
    private String type;
    private String id;
    private String name;
    private String reserved;
    private long albumAudioId;
    private int offset;
    /**
     * Kept as an int here, while RenroVoNextInfo uses a boolean for the same name; JSON stores it
     * under "isfinal".
     */
    private int isFinal;
    private long userId;

    /**
     * Travels only through the Parcel; JSON does not read or write it.
     */
    private ArrayList<String> hashSet;

    private RenroVoNextInfo nextInfo;

    public RenroVoEntity() {
    }

    public static final Parcelable.Creator<RenroVoEntity> CREATOR = new Parcelable.Creator<RenroVoEntity>() {
        public RenroVoEntity createFromParcel(Parcel source) {
            return new RenroVoEntity(source);
        }

        public RenroVoEntity[] newArray(int size) {
            return new RenroVoEntity[size];
        }
    };

    /**
     * Field order must stay in step with writeToParcel; adding a field means adding it to both at
     * the same position.
     */
    protected RenroVoEntity(Parcel in) {
        this.type = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.reserved = in.readString();
        this.albumAudioId = in.readLong();
        this.offset = in.readInt();
        this.isFinal = in.readInt();
        this.userId = in.readLong();
        this.hashSet = in.createStringArrayList();
        // nextInfo may be null; writeParcelable and readParcelable carry a null value through as
        // null.
        this.nextInfo = in.readParcelable(RenroVoNextInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.reserved);
        dest.writeLong(this.albumAudioId);
        dest.writeInt(this.offset);
        dest.writeInt(this.isFinal);
        dest.writeLong(this.userId);
        dest.writeStringList(this.hashSet);
        dest.writeParcelable(this.nextInfo, flags);
    }

    //特殊电台下一首的信息
    private Queue<RenroVoNextInfo> nextInfoQueue;

    /**
     * Appends rather than replaces. Null or empty input is ignored. On the first non-empty call
     * the queue is created as a ConcurrentLinkedQueue, so it can be filled and drained from
     * different threads; until then getNextInfoQueue returns null. The queue is not written to the
     * Parcel, so a parcelled copy starts without it.
     */
    public void addNextInfos(Queue<RenroVoNextInfo> nextInfos) {
        if (nextInfos != null && nextInfos.size() > 0) {
            if (nextInfoQueue == null) {
                nextInfoQueue = new ConcurrentLinkedQueue<>();
            }
            nextInfoQueue.addAll(nextInfos);
        }
    }

    public String getRadioKey() {
        return RenroVoUtil.joinStrings(id, type);
    }

    /**
     * Every key except reserved is required: a missing key or wrong type throws JSONException.
     * Because fields are assigned one by one, the earlier ones may already be overwritten when
     * that happens. reserved falls back to an empty string.
     */
    public void readFromJson(JSONObject json) throws JSONException {
        type = json.getString("renroVoType");//类型
        id = json.getString("renroVoId");//电台id
        name = json.getString("renroVoName");//名称
        reserved = json.optString("reserved", "");
        albumAudioId = json.getLong("albumAudioId");//albumAudioId
        offset = json.getInt("offset");//offset
        isFinal = json.getInt("isfinal");//isfinal
        userId = json.getLong("userid");//userId
    }

    public long getAlbumAudioId() {
        return albumAudioId;
    }

    public int getOffset() {
        return offset;
    }

    public Queue<RenroVoNextInfo> getNextInfoQueue() {
        return nextInfoQueue;
    }

    /**
     * Returns an empty string for null as well as empty, so callers can append it without a null
     * check.
     */
    public String getReserved() {
        if (TextUtils.isEmpty(reserved))
            return "";
        return reserved;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RenroVoNextInfo getNextInfo() {
        return nextInfo;
    }

    public String getType() {
        return type;
    }

    /**
     * Compares only type and id; name, position and next info are ignored. TextUtils.equals treats
     * two nulls as equal, so two entities with null type and id match.
     */
    public boolean isSameRadio(RenroVoEntity entity) {
        if (entity == null)
            return false;
        return TextUtils.equals(type, entity.getType()) && TextUtils.equals(id, entity.getId());
    }

    public void setAlbumAudioId(long albumAudioId) {
        this.albumAudioId = albumAudioId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * reserved is written only when non-empty, and readFromJson turns its absence back into an
     * empty string. A JSONException is caught and printed, so the caller may get a partly filled
     * object rather than an exception.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("renroVoType", type);//类型
            json.put("renroVoId", id);//电台id
            json.put("renroVoName", name);//名称
            json.put("albumAudioId", albumAudioId);//albumAudioId
            json.put("offset", offset);//offset
            json.put("isfinal", isFinal);//isfinal
            json.put("userid", userId);//userId
            if (!TextUtils.isEmpty(reserved)) {
                json.put("reserved", reserved);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "RenroVoEntity{" +
                "renroVoType='" + type + '\'' +
                ", renroVoId='" + id + '\'' +
                ", renroVoName='" + name + '\'' +
                ", albumAudioId=" + albumAudioId +
                ", offset=" + offset +
                ", reserved=" + reserved +
                ", isfinal=" + isFinal +
                ", userid=" + userId +
                ", hashSet=" + hashSet +
                ", renroVoNextInfo=" + nextInfo +
                '}';
    }

    public void setNextInfo(RenroVoNextInfo nextInfo) {
        this.nextInfo = nextInfo;
    }
}
