/*
 * Moves one resolved song URL and its related values (key, extension, size, bit rate, cache key,
 * token, backup URLs) across an Android Parcel. writeToParcel and CREATOR.createFromParcel handle
 * the same eleven values in the same order. Every method here first offers the call to the
 * SwordProxy hook.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.filemanager.protocol.SongUrlInfoBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class KGNetSongUrlInfo extends SongUrlInfoBase implements Parcelable {

    /**
     * Rebuilds instances from a Parcel. Android looks up this static field by its name, CREATOR.
     */
    public static final Creator<KGNetSongUrlInfo> CREATOR = new Creator<KGNetSongUrlInfo>() {
        @Override
        public KGNetSongUrlInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 283678296088600L);
                if (result.isSupported) {
                    return (KGNetSongUrlInfo) result.result;
                }
            }
            // Reads must follow writeToParcel's order exactly, because a Parcel has no field
            // names. Swapping two reads of the same type would silently exchange their values.
            KGNetSongUrlInfo info = new KGNetSongUrlInfo();
            info.encKey = in.readString();
            info.fileExt = in.readString();
            info.url = in.readString();
            info.fileSize = in.readInt();
            info.bitRate = in.readInt();
            info.cacheKey = in.readString();
            info.extra = in.readString();
            info.playFlag = in.readInt();
            info.hashId = in.readString();
            info.token = in.readString();
            // The list is created first because readStringList fills a list it is given instead of
            // returning one.
            info.backupUrls = new ArrayList<String>();
            in.readStringList(info.backupUrls);
            return info;
        }

        @Override
        public KGNetSongUrlInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 283674001120799L);
                if (result.isSupported) {
                    return (KGNetSongUrlInfo[]) result.result;
                }
            }
            return new KGNetSongUrlInfo[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285628211269662L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(out, flags, this, 285632506236959L).isSupported) {
            return;
        }
        // Field order must stay in step with createFromParcel. Any field added here needs a
        // matching read at the same position.
        out.writeString(encKey);
        out.writeString(fileExt);
        out.writeString(url);
        out.writeInt(fileSize);
        out.writeInt(bitRate);
        out.writeString(cacheKey);
        out.writeString(extra);
        out.writeInt(playFlag);
        out.writeString(hashId);
        out.writeString(token);
        out.writeStringList(backupUrls);
    }

}
