/*
 * Holds a lyric position as an int type tag and a long offset, and passes them between components
 * as a Parcelable. Both values start at 0, so a new instance has the SongLyric type and no offset.
 * Most methods first offer the call to SwordProxy and use its result instead of the local body
 * when it reports isSupported.
 */
package com.zaltatro.common.player.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 歌词动态位置
 */
public class KGLyricPositionEntity implements Parcelable {
    public static final Creator<KGLyricPositionEntity> CREATOR = new Creator<KGLyricPositionEntity>() {
        @Override
        public KGLyricPositionEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 449476918014507L);
                if (result.isSupported) {
                    return (KGLyricPositionEntity) result.result;
                }
            }
            // Rebuilt through the setters, so each setter's proxy check runs during unparceling
            // too; the read order, int then long, must match writeToParcel.
            KGLyricPositionEntity item = new KGLyricPositionEntity();
            item.setLyricType(in.readInt());
            item.setOffset(in.readLong());
            return item;
        }

        @Override
        public KGLyricPositionEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 449481212981804L);
                if (result.isSupported) {
                    return (KGLyricPositionEntity[]) result.result;
                }
            }
            return new KGLyricPositionEntity[size];
        }
    };
    /**
     * setLyricType stores any int as given; nothing checks it against the KGLyricType constants.
     */
    private int lyricType = 0;
    private long offset = 0;

    /**
     * With SOURCE retention the annotation is used only for compile-time checks and is absent at
     * run time, while the int constants inside it stay usable as normal fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KGLyricType {
        public static final int SongLyric = 0;//歌词本身返回的
        public static final int PriribexLyric = 1;//酷群片段返回的
    }

    public int getLyricType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451435423130667L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return lyricType;
    }

    public long getOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451444013065261L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return offset;
    }

    public void setLyricType(int lyricType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lyricType, this, 451439718097964L).isSupported) {
            return;
        }
        this.lyricType = lyricType;
    }

    public void setOffset(long offset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(offset, this, 451448308032558L).isSupported) {
            return;
        }
        this.offset = offset;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451452602999855L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 451456897967656L).isSupported) {
            return;
        }
        // Layout is the int type followed by the long offset; createFromParcel reads them back in
        // this same order.
        dest.writeInt(this.lyricType);
        dest.writeLong(this.offset);
    }

    @Override
    public String toString() {
        return "KGLyricPositionEntity [ LyricType=" + this.lyricType + ", Offset=" + this.offset + " ]";
    }
}
