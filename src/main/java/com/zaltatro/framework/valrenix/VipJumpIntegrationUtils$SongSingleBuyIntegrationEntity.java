/*
 * A Parcelable record of one song offered for single purchase: song id, hash, source id, name,
 * price, mix id, album id, whether the music can be shown, and dialog text. writeToParcel and
 * createFromParcel handle the same eight fields in the same order: songId, hash, name, sourceId,
 * canShowMusic, price, mixId, albumId. dialogText appears in toString but is neither written nor
 * read, so an instance rebuilt from a Parcel has it null. The parcel methods first defer to
 * SwordProxy when it reports support.
 */
package com.zaltatro.framework.valrenix;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity implements Parcelable {
    private int songId;
    private String hash;
    private String sourceId;

    private String name;
    private boolean canShowMusic;
    private int price;
    private long mixId;
    private String albumId;
    private String dialogText;

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 376827546656288L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 376823251688487L).isSupported) {
            dest.writeInt(this.songId);
            dest.writeString(this.hash);
            dest.writeString(this.name);
            dest.writeString(this.sourceId);
            // The boolean is written as one byte, 1 for true and 0 for false. The reader treats
            // any non-zero byte as true.
            dest.writeByte(this.canShowMusic ? (byte) 1 : 0);
            dest.writeInt(this.price);
            // mixId is a long and must be read back with readLong at this position, or every later
            // field would be misread.
            dest.writeLong(this.mixId);
            dest.writeString(this.albumId);
        }
    }

    @Override
    public String toString() {
        // All nine fields appear here, including dialogText, with albumId printed under the label
        // albumid.
        return "SongSingleBuyIntegrationEntity{" +
                "songId=" + songId +
                ", hash='" + hash + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", name='" + name + '\'' +
                ", canShowMusic=" + canShowMusic +
                ", price=" + price +
                ", mixId=" + mixId +
                ", albumid='" + albumId + '\'' +
                ", dialogText='" + dialogText + '\'' +
                '}';
    }

    public static final Parcelable.Creator<VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity> CREATOR = new Parcelable.Creator<VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity>() {
        @Override
        public VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 366536804861476L);
                if (swordProxyResult.isSupported) {
                    return (VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity) swordProxyResult.result;
                }
            }
            // The fields are assigned directly, in the write order. Reading them out of order
            // would shift every later value, for example putting name into hash.
            VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity entity = new VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity();
            entity.songId = source.readInt();
            entity.hash = source.readString();
            entity.name = source.readString();
            entity.sourceId = source.readString();
            entity.canShowMusic = source.readByte() != 0;
            entity.price = source.readInt();
            entity.mixId = source.readLong();
            entity.albumId = source.readString();
            return entity;
        }

        @Override
        public VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity[] newArray(int size) {
            // With no switches the array is allocated directly. Otherwise a supported proxy result
            // is returned in its place.
            if (SwordSwitches.switches4 == null) {
                return new VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity[size];
            }
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 366541099828773L);
            if (swordProxyResult.isSupported) {
                return (VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity[]) swordProxyResult.result;
            }
            return new VipJumpIntegrationUtils$SongSingleBuyIntegrationEntity[size];
        }
    };
}
