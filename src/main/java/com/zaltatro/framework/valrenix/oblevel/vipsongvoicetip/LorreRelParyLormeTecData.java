/*
 * Holds two ints and three arrays (song ids in mixid, image URLs and song keys) and moves them
 * across a Parcel. Setters store values as given, and getters hand back the stored arrays, so the
 * arrays are shared with callers rather than copied. The Parcel constructor and writeToParcel use
 * one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.zaltatro.framework.valrenix.oblevel.vipsongvoicetip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public class LorreRelParyLormeTecData implements Parcelable {

    private int notlimitsong; //是否不受传唱限制
    private int playSongNum; //传唱通过的已传唱的次数
    private long[] mixid; //已传唱的歌
    private String[] imgUrls; //关联作品的横向封面图
    /** song keys of the songs in mixid, same order */
    private String[] songKeys;

    public LorreRelParyLormeTecData() {
    }

    /**
     * Reads int, int, long[], String[], String[] in the same order writeToParcel writes them. A null array
     * written there comes back as null here, not as an empty array.
     */
    public LorreRelParyLormeTecData(Parcel in) {
        notlimitsong = in.readInt();
        playSongNum = in.readInt();
        mixid = in.createLongArray();
        imgUrls = in.createStringArray();
        songKeys = in.createStringArray();
    }

    /**
     * Returns 0 when no proxy answers, which declares no file descriptors among the parceled
     * values.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 383252817826848L);
            if (proxy0Arg.isSupported)
                return (int) proxy0Arg.result;
        }
        return 0;
    }

    /**
     * Parcel readers rebuild this type through CREATOR. newArray gives an array of nulls of the
     * requested size.
     */
    public static final Creator<LorreRelParyLormeTecData> CREATOR = new Creator<LorreRelParyLormeTecData>() {
        @Override
        public LorreRelParyLormeTecData createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(in, this, 382986529850402L);
                if (proxy1Arg.isSupported)
                    return (LorreRelParyLormeTecData) proxy1Arg.result;
            }
            return new LorreRelParyLormeTecData(in);
        }

        @Override
        public LorreRelParyLormeTecData[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(size, this, 382990824817699L);
                if (proxy1Arg.isSupported)
                    return (LorreRelParyLormeTecData[]) proxy1Arg.result;
            }
            return new LorreRelParyLormeTecData[size];
        }
    };

    /**
     * Returns the array held in imgUrls, which may be null. Changing its elements changes this
     * object's data.
     */
    public String[] getImgUrls() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 383235637957156L);
            if (proxy0Arg.isSupported)
                return (String[]) proxy0Arg.result;
        }
        return imgUrls;
    }

    /**
     * Behaves like getImgUrls, but for mixid: it returns the held array or null.
     */
    public long[] getMixid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 383227048022562L);
            if (proxy0Arg.isSupported)
                return (long[]) proxy0Arg.result;
        }
        return mixid;
    }

    /** The stored array itself, possibly null, like getMixid. */
    public String[] getSongKeys() {
        return songKeys;
    }

    /**
     * Stores the reference without comparing it to mixid. Nothing here checks that its length or
     * order matches mixid, so keeping the two arrays aligned rests on the caller.
     */
    public void setSongKeys(String[] songKeys) {
        this.songKeys = songKeys;
    }

    public void setImgUrls(String[] imgUrls) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(imgUrls, this, 383239932924453L).isSupported) {
            return;
        }
        this.imgUrls = imgUrls;
    }

    /**
     * Replaces mixid alone and leaves songKeys as it was. When the song list changes, set both so
     * that positions in the two arrays still match.
     */
    public void setMixid(@IntRange(from = Integer.MIN_VALUE) long[] mixid) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixid, this, 383231342989859L).isSupported) {
            return;
        }
        this.mixid = mixid;
    }

    public void setNotlimitsong(@IntRange(from = Integer.MIN_VALUE) int notlimitsong) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(notlimitsong, this, 383214163120167L).isSupported) {
            return;
        }
        this.notlimitsong = notlimitsong;
    }

    public void setPlaySongNum(@IntRange(from = Integer.MIN_VALUE) int playSongNum) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playSongNum, this, 383222753055265L).isSupported) {
            return;
        }
        this.playSongNum = playSongNum;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array and [] for an empty one, so the two
        // cases stay distinct in logs.
        return "LorreRelParyLormeTecData{" +
                "notlimitsong=" + notlimitsong +
                ", playSongNum=" + playSongNum +
                ", mixid=" + Arrays.toString(mixid) +
                ", imgUrls=" + Arrays.toString(imgUrls) +
                ", songKeys=" + Arrays.toString(songKeys) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 383248522859047L).isSupported) {
            return;
        }
        // This write order is the contract the Parcel constructor reads back. A new field has to
        // be appended at the same position in both places.
        dest.writeInt(notlimitsong);
        dest.writeInt(playSongNum);
        dest.writeLongArray(mixid);
        dest.writeStringArray(imgUrls);
        dest.writeStringArray(songKeys);
    }
}
