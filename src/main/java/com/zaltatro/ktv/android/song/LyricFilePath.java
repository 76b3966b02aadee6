/*
 * Carries a lyric type and a lyric version as a Parcelable. writeToParcel and the Parcel
 * constructor form a matched pair, and CREATOR rebuilds instances through that constructor. Each
 * of these methods defers to SwordProxy first when its switch array is set.
 */
package com.zaltatro.ktv.android.song;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricFilePath  implements Parcelable {
    public int lyricType;
    public int lyricVersion;

    @Override
    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 194931387064849L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(dest, flags, this, 194935682032146L).isSupported) {
            return;
        }
        // The write order must match the read order in the Parcel constructor. Swapping these two
        // ints would silently exchange type and version on the receiving side.
        dest.writeInt(this.lyricType);
        dest.writeInt(this.lyricVersion);
    }

    public static final Parcelable.Creator<LyricFilePath> CREATOR = new Parcelable.Creator<LyricFilePath>() {
        @Override
        public LyricFilePath createFromParcel(Parcel in) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 194939976999443L);
                if (proxyResult.isSupported) {
                    return (LyricFilePath) proxyResult.result;
                }
            }
            return new LyricFilePath(in);
        }

        @Override
        public LyricFilePath[] newArray(int size) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 194944271966740L);
                if (proxyResult.isSupported) {
                    return (LyricFilePath[]) proxyResult.result;
                }
            }
            return new LyricFilePath[size];
        }
    };

    /**
     * Leaves both fields at 0 until they are assigned directly.
     */
    public LyricFilePath() {
    }

    /**
     * Reads the two ints in the same order writeToParcel wrote them.
     */
    public LyricFilePath(Parcel in) {
        this.lyricType = in.readInt();
        this.lyricVersion = in.readInt();
    }
}
