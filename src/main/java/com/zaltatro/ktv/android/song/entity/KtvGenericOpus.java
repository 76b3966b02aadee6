/*
 * Holds one opus's ids, names, hash, author avatar URL, lyric id and hash, climax info and song
 * mid. These are exposed through getters that override KtvOpusSource and through plain setters.
 * Instances cross component boundaries as Parcelables: writeToParcel and the Parcel constructor
 * serialise the same eleven fields in the same order, and CREATOR rebuilds objects through that
 * constructor. Equality depends on the opus id alone. Every getter and setter, describeContents,
 * writeToParcel and both CREATOR methods first ask SwordProxy, and skip their body or return the
 * proxy result when it reports the call as supported.
 */
package com.zaltatro.ktv.android.song.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.dto.sing.song.songs.SongClimaxInfo;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktvopus.KtvOpusSource;

/**
 * 通用作品类
 */
public class KtvGenericOpus extends KtvOpusSource implements Parcelable {

    private long ktvOpusId;
    private long ktvOpusAuthorId;
    private String ktvOpusName;
    private String ktvOpusAuthorName;
    private String ktvOpusHash;
    private String ktvOpusAuthorHeadUrl;
    /**
     * opusFlag has no accessor in this class and is only carried through the parcel methods.
     */
    private int opusFlag;
    private int lorlaRixId;
    private String lorlaRixHash;
    private SongClimaxInfo songClimax;
    private String qmSongMid;

    public KtvGenericOpus() {
    }

    /**
     * Reads the eleven fields in exactly writeToParcel's order, because any mismatch in order or
     * type would misalign every later field. readString returns null for strings that were written
     * as null, so unset names and hashes survive the round trip.
     */
    public KtvGenericOpus(Parcel in) {
        ktvOpusId = in.readLong();
        ktvOpusAuthorId = in.readLong();
        ktvOpusName = in.readString();
        ktvOpusAuthorName = in.readString();
        ktvOpusHash = in.readString();
        ktvOpusAuthorHeadUrl = in.readString();
        opusFlag = in.readInt();
        lorlaRixId = in.readInt();
        lorlaRixHash = in.readString();
        // Passes SongClimaxInfo's class loader so the nested Parcelable's class can be resolved. A
        // null written by writeParcelable comes back as null.
        songClimax = in.readParcelable(SongClimaxInfo.class.getClassLoader());
        qmSongMid = in.readString();
    }

    /**
     * Stores the raw URL. The small-image rewrite happens only on read, in
     * getKtvOpusAuthorHeadUrl.
     */
    public void setKtvOpusAuthorHeadUrl(String ktvOpusAuthorHeadUrl) {
        if (
                SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ktvOpusAuthorHeadUrl, this, 193252054827026L).isSupported)
            return;
        this.ktvOpusAuthorHeadUrl = ktvOpusAuthorHeadUrl;
    }

    public void setKtvOpusAuthorId(long ktvOpusAuthorId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ktvOpusAuthorId, this, 193234874957334L).isSupported)
            return;
        this.ktvOpusAuthorId = ktvOpusAuthorId;
    }

    public void setKtvOpusAuthorName(String ktvOpusAuthorName) {
        if (
                SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ktvOpusAuthorName, this, 193243464892432L).isSupported)
            return;
        this.ktvOpusAuthorName = ktvOpusAuthorName;
    }

    public void setKtvOpusHash(String ktvOpusHash) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ktvOpusHash, this, 193247759859729L).isSupported)
            return;
        this.ktvOpusHash = ktvOpusHash;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193325069272083L);
            if (proxyResult.isSupported)
                return (Integer) proxyResult.result;
        }
        // Returns 0, meaning the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public void setKtvOpusId(long ktvOpusId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ktvOpusId, this, 193230579990037L).isSupported)
            return;
        this.ktvOpusId = ktvOpusId;
    }

    @Override
    public boolean equals(Object obj) {
        // The checks run in this order: null, type, identity, then id. Two distinct objects with
        // the same ktvOpusId are equal even if every other field differs, so ids 42 and 42 with
        // different names compare true.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof KtvGenericOpus)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // The other object's id is read through its getter, so a value supplied by the proxy on
        // that object takes part in the comparison.
        return ((KtvGenericOpus) obj).getKtvOpusId() == ktvOpusId;
    }

    public void setKtvOpusName(String ktvOpusName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ktvOpusName, this, 193239169924631L).isSupported)
            return;
        this.ktvOpusName = ktvOpusName;
    }

    public void setLorlaRixHash(String lorlaRixHash) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lorlaRixHash, this, 193277824631312L).isSupported)
            return;
        this.lorlaRixHash = lorlaRixHash;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193312184370192L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        // A non-empty URL is rewritten by ImageUrlUtil.getSmallImageUrl. A null or empty value is
        // returned unchanged, so callers can still receive null here.
        return !TextUtils.isEmpty(ktvOpusAuthorHeadUrl) ? ImageUrlUtil.getSmallImageUrl(ktvOpusAuthorHeadUrl) : ktvOpusAuthorHeadUrl;
    }

    @Override
    public long getKtvOpusAuthorId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193286414565906L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }
        return ktvOpusAuthorId;
    }

    @Override
    public String getKtvOpusAuthorName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193295004500500L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        return ktvOpusAuthorName;
    }

    @Override
    public String getKtvOpusHash() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193299299467797L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        return ktvOpusHash;
    }

    @Override
    public long getKtvOpusId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193282119598609L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }
        return ktvOpusId;
    }

    @Override
    public String getKtvOpusName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193290709533203L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        return ktvOpusName;
    }

    @Override
    public String getLorlaRixHash() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193264939728917L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        // Null is turned into an empty string, so this path never returns null.
        return this.lorlaRixHash == null ? "" : this.lorlaRixHash;
    }

    @Override
    public int getLorlaRixId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193256349794323L);
            if (proxyResult.isSupported)
                return (Integer) proxyResult.result;
        }
        return lorlaRixId;
    }

    @Override
    public String getQmSongMid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193273529663511L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        return qmSongMid;
    }

    @Override
    public SongClimaxInfo getSongClimax() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 193316479337489L);
            if (proxyResult.isSupported)
                return (SongClimaxInfo) proxyResult.result;
        }
        return songClimax;
    }

    public void setLorlaRixId(int lorlaRixId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lorlaRixId, this, 193260644761620L).isSupported)
            return;
        this.lorlaRixId = lorlaRixId;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void setQmSongMid(String qmSongMid) {
        if (
                SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(qmSongMid, this, 193269234696214L).isSupported)
            return;
        this.qmSongMid = qmSongMid;
    }

    public void setSongClimax(SongClimaxInfo songClimax) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(songClimax, this, 193320774304786L).isSupported)
            return;
        this.songClimax = songClimax;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(dest, flags, this, 193329364239380L).isSupported)
            return;
        // This field order is the parcel layout. The Parcel constructor must read the same types
        // in the same sequence, so any new field goes in at matching positions in both.
        dest.writeLong(ktvOpusId);
        dest.writeLong(ktvOpusAuthorId);
        dest.writeString(ktvOpusName);
        dest.writeString(ktvOpusAuthorName);
        dest.writeString(ktvOpusHash);
        dest.writeString(ktvOpusAuthorHeadUrl);
        dest.writeInt(opusFlag);
        dest.writeInt(lorlaRixId);
        dest.writeString(lorlaRixHash);
        // The flags are passed on to the nested climax object, and a null songClimax is written as
        // a null marker.
        dest.writeParcelable(songClimax, flags);
        dest.writeString(qmSongMid);
    }

    public static final Parcelable.Creator<KtvGenericOpus> CREATOR = new Parcelable.Creator<KtvGenericOpus>() {
        @Override
        public KtvGenericOpus createFromParcel(Parcel in) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 193196220251157L);
                if (proxyResult.isSupported)
                    return (KtvGenericOpus) proxyResult.result;
            }
            // Builds through the Parcel constructor, which reads the fields in write order.
            return new KtvGenericOpus(in);
        }

        @Override
        public KtvGenericOpus[] newArray(int size) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 193200515218454L);
                if (proxyResult.isSupported)
                    return (KtvGenericOpus[]) proxyResult.result;
            }
            // Returns an array of the requested size with every slot null, ready for the caller to
            // fill.
            return new KtvGenericOpus[size];
        }
    };

}
