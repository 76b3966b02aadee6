/*
 * Holds song details for an MV entry: a list of image strings, two long ids, an audio hash and a
 * display tag. Gson maps each field from the JSON key in its @SerializedName. The class is both
 * Serializable and Parcelable, and the Parcel constructor and writeToParcel must agree on one
 * fixed field order. Each Parcelable callback, and also getImgList, first checks
 * SwordSwitches.switches3. When it is set and SwordProxy reports isSupported, the proxy's result
 * is used in place of the normal body.
 */
package com.zaltatro.android.mv.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.List;

public class MVSongInfo implements Serializable, Parcelable {
    @SerializedName("img_list")
    private List<String> imgList;

    @SerializedName("mixsongid")
    private long evleLioId;

    @SerializedName("audio_hash")
    private String audioHash;

    @SerializedName("singer_id")
    private long singerId;


    /**
     * Starts as an empty string, so it stays empty when Gson builds the object and the JSON omits
     * show_tag; the Parcel constructor overwrites it with whatever was read, which can be null.
     */
    @SerializedName("show_tag")
    private String showTag = "";

    /**
     * Leaves every field at its default: showTag is an empty string, the list and hash are null,
     * and the ids are zero.
     */
    public MVSongInfo() {
    }

    /**
     * Reads imgList, evleLioId, singerId, audioHash, showTag, matching writeToParcel, not the
     * field declaration order.
     */
    public MVSongInfo(Parcel in) {
        // Returns null when a null list was written, so imgList can be null after unparcelling.
        imgList = in.createStringArrayList();
        evleLioId = in.readLong();
        singerId = in.readLong();
        audioHash = in.readString();
        showTag = in.readString();
    }

    public static final Creator<MVSongInfo> CREATOR = new Creator<MVSongInfo>() {
        @Override
        public MVSongInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(in, this, 278807803102234L);
                if (localSwordProxyResult.isSupported) {
                    return (MVSongInfo) localSwordProxyResult.result;
                }
            }
            return new MVSongInfo(in);
        }

        @Override
        public MVSongInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(size, this, 278812098069531L);
                if (localSwordProxyResult.isSupported) {
                    return (MVSongInfo[]) localSwordProxyResult.result;
                }
            }
            return new MVSongInfo[size];
        }
    };


    /**
     * Returns the stored list itself, not a copy, so a caller that mutates it changes this object;
     * the result may be null.
     */
    public List<String> getImgList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 278730493689880L);
            if (localSwordProxyResult.isSupported) {
                return (List<String>) localSwordProxyResult.result;
            }
        }
        return imgList;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 278769148396057L);
            if (localSwordProxyResult.isSupported) {
                return (int) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 278773443363354L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        // The order must match the Parcel constructor exactly: the list, two longs, then two
        // strings. Swapping evleLioId and singerId here would silently exchange the two ids,
        // because both are longs.
        dest.writeStringList(imgList);
        dest.writeLong(evleLioId);
        dest.writeLong(singerId);
        dest.writeString(audioHash);
        dest.writeString(showTag);
    }
}
