/*
 * Holds one ringtone's playback data as a Media subclass that can be sent through an Android
 * Parcel: its URL, id, name, extension, hash, start and end times, and source tags. Every getter
 * and setter, along with describeContents, toKGFile, writeToParcel and both CREATOR methods, first
 * checks SwordSwitches.switches5. When that is non-null, the call goes to SwordProxy, and a result
 * marked isSupported replaces the normal body. Otherwise each accessor reads or writes its field
 * directly. writeToParcel and CREATOR must handle the same fields in the same order, and CREATOR
 * fills private fields through static assign helpers that skip the proxy check.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimpleRingtone extends Media {

    /**
     * <p><b>铃声来源<b></p>
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Enum_PlaySourceType {
        /**
         * These are constants of a source-retention annotation, so they exist only as compile-time
         * ints. setPlaySourceType accepts any int, and nothing in this class limits playSourceType
         * to the values 1 through 8.
         */
        int DIY_PAGE = 1;//铃声制作-成功页
        int RINGTONE_MODULE = 2;//铃声小组件功能模块
        int SEARCH_TAB = 3;//歌手搜索试听
        int VIDEO_RINGTONE_PREVIEW = 4;//视频铃声提取引导页试听
        int RANK_LIST = 5;//榜单-铃声组件
        int OTHER = 6;//其他
        int KUGOU_RINGTONE_APP = 7;	//铃声APP
        int KUGOU_RINGTONE_TAB = 8;	//铃声聚合tab
    }

    /**
     * backup_url, createTime and url_valid_duration are public fields with no accessors. They are
     * written to and read from the parcel, but they are never routed through SwordProxy.
     */
    public String backup_url;
    public long createTime;
    private long endMs;
    private String extName;
    private String hash;
    private int is_kugou;
    private int is_np;
    /**
     * equals compares instances only by mId, while hashCode also mixes in mUrl.
     */
    private String mId;
    private String mUrl;
    private long mixId;
    private String name;
    private int playSourceType;
    private int ringtoneType;
    private long startMs;
    public int url_valid_duration;

    /**
     * This returns 0 unless the proxy supplies a value, which tells Android that the parcel holds
     * no file descriptors.
     */
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            // The long is a fixed numeric argument that differs for each method. If the proxy
            // result reports isSupported, its result object is cast to the return type and
            // returned instead of the local behaviour.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413416372059695L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (other == null || !(other instanceof SimpleRingtone)) {
            return false;
        }

        SimpleRingtone that = (SimpleRingtone) other;
        // TextUtils.equals treats two nulls as equal, so the isEmpty check is what stops two
        // ringtones with null or empty ids from comparing equal. Such an instance equals only
        // itself, through the identity check above.
        return TextUtils.equals(mId, that.mId) && !TextUtils.isEmpty(mId);
    }

    public long getEndMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413403487157804L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return endMs;
    }

    public String getExtName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413360537484330L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extName;
    }

    public String getHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413308997875758L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    public String getId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413317587810856L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mId;
    }

    public int getIs_kugou() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413386307288616L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_kugou;
    }

    public int getIs_np() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413377717353518L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_np;
    }

    public long getMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413326177745450L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mixId;
    }

    public String getName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413351947549736L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public int getPlaySourceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413334767680044L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playSourceType;
    }

    public int getRingtoneType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413369127418924L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ringtoneType;
    }

    public long getStartMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413394897223210L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startMs;
    }

    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413343357614638L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mUrl;
    }

    public int hashCode() {
        // When both strings are present, the hash is mId's hash plus 37 times mUrl's hash. For
        // example, an id of "a" (hash 97) and a URL of "b" (hash 98) give 97 + 98 * 37 = 3723. If
        // either string is null, the inherited hashCode is used instead.
        return (mId == null || mUrl == null) ? super.hashCode() : mId.hashCode() + mUrl.hashCode() * 37;
    }

    public void setEndMs(@IntRange(from = 0) long endMs) {
        // When the proxy is active and reports isSupported, the method returns early and the field
        // keeps its previous value. Every setter below follows this same pattern.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(endMs, this, 413407782125101L).isSupported) {
            return;
        }
        this.endMs = endMs;
    }

    public void setExtName(String extName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extName, this, 413364832451627L).isSupported) {
            return;
        }
        this.extName = extName;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hash, this, 413313292843055L).isSupported) {
            return;
        }
        this.hash = hash;
    }

    public void setId(String id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 413321882778153L).isSupported) {
            return;
        }
        mId = id;
    }

    /**
     * A lower bound of Integer.MIN_VALUE places no real restriction, so any int is accepted.
     */
    public void setIs_kugou(@IntRange(from = Integer.MIN_VALUE) int is_kugou) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(is_kugou, this, 413390602255913L).isSupported) {
            return;
        }
        this.is_kugou = is_kugou;
    }

    public void setIs_np(@IntRange(from = Integer.MIN_VALUE) int is_np) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(is_np, this, 413382012320815L).isSupported) {
            return;
        }
        this.is_np = is_np;
    }

    /**
     * A lower bound of Long.MIN_VALUE likewise accepts any long.
     */
    public void setMixId(@IntRange(from = Long.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixId, this, 413330472712747L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    public void setName(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 413356242517033L).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setPlaySourceType(int playSourceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playSourceType, this, 413339062647341L).isSupported) {
            return;
        }
        this.playSourceType = playSourceType;
    }

    public void setRingtoneType(int ringtoneType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ringtoneType, this, 413373422386221L).isSupported) {
            return;
        }
        this.ringtoneType = ringtoneType;
    }

    public void setStartMs(@IntRange(from = 0) long startMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startMs, this, 413399192190507L).isSupported) {
            return;
        }
        this.startMs = startMs;
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 413347652581935L).isSupported) {
            return;
        }
        mUrl = url;
    }

    /**
     * Only the name, the extension and the URL are carried over, with the URL stored as the
     * KGFile's file user key. The id, the hash, the timing fields and the source type are dropped.
     */
    public KGFile toKGFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413412077092398L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // A new KGFile is built on each call, so changes to the returned object do not affect this
        // ringtone.
        KGFile mKgFile = new KGFile();

        mKgFile.setMusicName(name);
        mKgFile.setExtname(extName);
        mKgFile.setFileUserKey(mUrl);

        return mKgFile;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(parcel, flags, this, 413420667027496L).isSupported) {
            return;
        }
        // The write order here is the format that createFromParcel reads back. Adding, removing or
        // reordering a field on one side without the other shifts every later read and corrupts
        // the restored object.
        parcel.writeString(mUrl);
        parcel.writeString(mId);
        parcel.writeString(name);
        parcel.writeString(extName);
        parcel.writeInt(ringtoneType);
        parcel.writeLong(createTime);
        parcel.writeInt(url_valid_duration);
        parcel.writeString(backup_url);
        parcel.writeInt(is_np);
        parcel.writeInt(is_kugou);
        // initiator is inherited from Media and is written as a nested Parcelable between is_kugou
        // and startMs.
        parcel.writeParcelable(initiator, flags);
        parcel.writeLong(startMs);
        parcel.writeLong(endMs);
        parcel.writeLong(mixId);
        parcel.writeInt(playSourceType);
        parcel.writeString(hash);
    }

    /**
     * This rebuilds a SimpleRingtone by reading values in exactly the order that writeToParcel
     * wrote them.
     */
    public static final Parcelable.Creator<SimpleRingtone> CREATOR = new Parcelable.Creator<SimpleRingtone>() {
        public SimpleRingtone createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 414030552392238L);
                if (result.isSupported) {
                    return (SimpleRingtone) result.result;
                }
            }

            SimpleRingtone simpleRingtone = new SimpleRingtone();

            // The assign helpers set private fields directly, so restoring from a parcel never
            // passes through the setters' proxy check and cannot be skipped by it.
            assignUrl(simpleRingtone, parcel.readString());
            assignId(simpleRingtone, parcel.readString());
            assignName(simpleRingtone, parcel.readString());
            assignExtName(simpleRingtone, parcel.readString());
            assignRingtoneType(simpleRingtone, parcel.readInt());
            simpleRingtone.createTime = parcel.readLong();
            simpleRingtone.url_valid_duration = parcel.readInt();
            simpleRingtone.backup_url = parcel.readString();
            assignIsNp(simpleRingtone, parcel.readInt());
            assignIsKugou(simpleRingtone, parcel.readInt());
            // Initiator's class loader is passed so that the nested Parcelable class can be
            // resolved. The value read is handed to copyFrom on the new object's existing
            // initiator, rather than being assigned to the field.
            Initiator initiator = parcel.readParcelable(Initiator.class.getClassLoader());
            simpleRingtone.initiator.copyFrom(initiator);
            assignStartMs(simpleRingtone, parcel.readLong());
            assignEndMs(simpleRingtone, parcel.readLong());
            assignMixId(simpleRingtone, parcel.readLong());
            assignPlaySourceType(simpleRingtone, parcel.readInt());
            assignHash(simpleRingtone, parcel.readString());

            return simpleRingtone;
        }

        // This returns an array of the requested size with every slot null, unless the proxy
        // supplies the array.
        public SimpleRingtone[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 414034847359535L);
                if (result.isSupported) {
                    return (SimpleRingtone[]) result.result;
                }
            }
            return new SimpleRingtone[size];
        }
    };

    /**
     * These package-private static setters write private fields with no proxy check, and they
     * exist so that CREATOR, an anonymous class, can fill the fields.
     */
    static void assignEndMs(SimpleRingtone simpleRingtone, long endMs) {
        simpleRingtone.endMs = endMs;
    }

    static void assignExtName(SimpleRingtone simpleRingtone, String extName) {
        simpleRingtone.extName = extName;
    }

    static void assignHash(SimpleRingtone simpleRingtone, String hash) {
        simpleRingtone.hash = hash;
    }

    static void assignIsKugou(SimpleRingtone simpleRingtone, int isKugou) {
        simpleRingtone.is_kugou = isKugou;
    }

    static void assignIsNp(SimpleRingtone simpleRingtone, int isNp) {
        simpleRingtone.is_np = isNp;
    }

    /**
     * This sets the identity used by equals and, together with the URL, by hashCode.
     */
    static void assignId(SimpleRingtone simpleRingtone, String id) {
        simpleRingtone.mId = id;
    }

    /**
     * This sets the URL that hashCode combines with the id and that toKGFile copies into the file
     * user key.
     */
    static void assignUrl(SimpleRingtone simpleRingtone, String url) {
        simpleRingtone.mUrl = url;
    }

    static void assignMixId(SimpleRingtone simpleRingtone, long mixId) {
        simpleRingtone.mixId = mixId;
    }

    static void assignName(SimpleRingtone simpleRingtone, String name) {
        simpleRingtone.name = name;
    }

    static void assignPlaySourceType(SimpleRingtone simpleRingtone, int playSourceType) {
        simpleRingtone.playSourceType = playSourceType;
    }

    static void assignRingtoneType(SimpleRingtone simpleRingtone, int ringtoneType) {
        simpleRingtone.ringtoneType = ringtoneType;
    }

    /**
     * Like setStartMs without its proxy check, this helper stores the value as given, negative
     * values included.
     */
    static void assignStartMs(SimpleRingtone simpleRingtone, long startMs) {
        simpleRingtone.startMs = startMs;
    }
}
