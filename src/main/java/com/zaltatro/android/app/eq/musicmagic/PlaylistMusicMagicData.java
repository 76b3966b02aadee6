/*
 * Wraps a MusicMagicData together with a playlist collection id, and adds the id to equality,
 * hashing, text and Parcel form. buildMagicInfo returns QUALITY_NONE for statuses 1, 2 and 3 and
 * hands every other status to the wrapper. The id is written after the wrapper's own fields, and
 * the Parcel constructor reads it back in that order, so the two must change together.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaylistMusicMagicData extends MusicMagicDataWrapper {

    private String globalCollectionId;

    public PlaylistMusicMagicData(MusicMagicData musicMagicData, String globalCollectionId) {
        super(musicMagicData);
        this.globalCollectionId = globalCollectionId;
    }

    public String getGlobalCollectionId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244963460305434L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return globalCollectionId;
    }

    /**
     * super(source) must consume the wrapper's fields first, so that the next string read is the
     * id that writeToParcel wrote last.
     */
    public PlaylistMusicMagicData(Parcel source) {
        super(source);
        globalCollectionId = source.readString();
    }

    @Override
    public AudioQuality buildMagicInfo(KGTalleRel playableSource, @IntRange(from = Integer.MIN_VALUE) int status,
                                       @IntRange(from = Integer.MIN_VALUE) int retryCount) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(playableSource, status, retryCount, this, 244967755272731L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        // Statuses 1 to 3 return QUALITY_NONE without asking the wrapper. E.g. status 0 or 4
        // reaches super.buildMagicInfo with the same arguments.
        if (status == 1) {
            return AudioQuality.QUALITY_NONE;
        }
        if (status == 2) {
            return AudioQuality.QUALITY_NONE;
        }
        if (status == 3) {
            return AudioQuality.QUALITY_NONE;
        }
        return super.buildMagicInfo(playableSource, status, retryCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so this never equals a RankMusicMagicData, even when both
        // wrap equal data.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PlaylistMusicMagicData that = (PlaylistMusicMagicData) o;
        // Compares ids while allowing null: two null ids are equal, and a null id never equals a
        // non-null one.
        return globalCollectionId != null ? globalCollectionId.equals(that.globalCollectionId)
                : that.globalCollectionId == null;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, with 0 for null. Objects equal under equals have equal ids, so
        // their hashes match.
        return globalCollectionId != null ? globalCollectionId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PlaylistMusicMagicData{" + "musicMagicData=" + musicMagicData + ", globalCollectionId='" + globalCollectionId + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 244959165338137L).isSupported) {
            return;
        }
        // Same order as the Parcel constructor: wrapper fields first, then the id.
        super.writeToParcel(dest, flags);
        dest.writeString(globalCollectionId);
    }

    /**
     * Android's Parcelable machinery looks up this creator to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PlaylistMusicMagicData> CREATOR = new Parcelable.Creator<PlaylistMusicMagicData>() {
        @Override
        public PlaylistMusicMagicData createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 244972050240028L);
                if (result.isSupported) {
                    return (PlaylistMusicMagicData) result.result;
                }
            }
            return new PlaylistMusicMagicData(source);
        }

        @Override
        public PlaylistMusicMagicData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 244976345207325L);
                if (result.isSupported) {
                    return (PlaylistMusicMagicData[]) result.result;
                }
            }
            return new PlaylistMusicMagicData[size];
        }
    };
}
