/*
 * One cached page of song recommendations: the entity it came from, its songs, optional category
 * groups, and the request's status, last-page flag and error code. It is Parcelable, and the
 * parcel constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.zaltatro.android.recommend.songrec;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;

public class RecSongCachePage implements PtcBaseEntity, Parcelable {
    public static final Creator<RecSongCachePage> CREATOR = new Creator<RecSongCachePage>() {
        @Override
        public RecSongCachePage createFromParcel(Parcel in) {
            return new RecSongCachePage(in);
        }

        @Override
        public RecSongCachePage[] newArray(int size) {
            return new RecSongCachePage[size];
        }
    };
    public SongRecEntity songRecEntity;
    public ArrayList<KGMusic> kgSongs;
    public ArrayList<CategoryGroup> groups;
    //接口状态
    public int status;
    //是否是最后一页
    public boolean isLast;
    //请求失败错误码
    public int errorCode;

    /**
     * status, errorCode, isLast and groups keep their defaults (0, 0, false, null) until the
     * caller sets them.
     */
    public RecSongCachePage(SongRecEntity songRecEntity,
                            ArrayList<KGMusic> kgSongs) {
        this.songRecEntity = songRecEntity;
        this.kgSongs = kgSongs;
    }

    protected RecSongCachePage(Parcel in) {
        this.songRecEntity = in.readParcelable(SongRecEntity.class.getClassLoader());
        this.kgSongs = in.createTypedArrayList(KGMusic.CREATOR);
        this.groups = in.createTypedArrayList(CategoryGroup.CREATOR);
        this.status = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false, matching writeToParcel.
        this.isLast = in.readByte() != 0;
        this.errorCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @DontCheck int flags) {
        // Any change to the order or set of writes here needs the same change in the parcel
        // constructor, or later fields are read from the wrong place.
        dest.writeParcelable(this.songRecEntity, flags);
        dest.writeTypedList(this.kgSongs);
        dest.writeTypedList(this.groups);
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.isLast ? 1 : 0));
        dest.writeInt(this.errorCode);
    }
}
