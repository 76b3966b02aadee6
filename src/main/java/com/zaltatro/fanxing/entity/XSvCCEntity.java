/*
 * Entry carrying song, cover, video and link fields plus an optional FeeGoods, usable as a
 * PtcBaseEntity, Java-serializable and Parcelable. Its type code selects how it is read: 2 marks
 * an H5 link, 3 top mode, and an mvid on any type but 2 marks an MV. convertSvpLvItem copies it
 * into an SvpLvOpus.SvpLvItem that keeps the original as orgData.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus;

import java.io.Serializable;
import java.util.Objects;

import app.mediastore.FeeGoods;

public class XSvCCEntity implements PtcBaseEntity, Serializable, Parcelable {
    /**
     * Fixed explicitly, so serialized instances still load after compatible field changes;
     * changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -8351244714448349918L;

    public String cover;
    public String from;
    public String hash;
    public int likes;
    public String link;
    public long mixid;
    public String mvid;
    public String singer;
    public String song;
    public String tag;
    public int top_max;
    public int top_mode;
    public int type;
    public String video_id;
    public String enable;
    public String floor;
    public int index; //视频列表index

    public FeeGoods goods;

    /**
     * Copies video id, song, singer, cover, likes, mix id and hash, and links back to the source
     * through orgData so callers can reach the remaining fields.
     */
    public static SvpLvOpus.SvpLvItem convertSvpLvItem(XSvCCEntity orgData) {
        SvpLvOpus.SvpLvItem item = new SvpLvOpus.SvpLvItem();
        item.lvidstr = orgData.video_id;
        item.songName = orgData.song;
        item.singer = orgData.singer;
        item.cover = orgData.cover;
        item.likes = orgData.likes;
        item.mixid = (int) orgData.mixid;
        item.hash = orgData.hash;
        item.orgData = orgData;
        return item;
    }

    /**
     * Reads seventeen fields in exactly the order writeToParcel writes them; both must change
     * together.
     */
    protected XSvCCEntity(Parcel in) {
        cover = in.readString();
        from = in.readString();
        hash = in.readString();
        likes = in.readInt();
        link = in.readString();
        mixid = in.readLong();
        mvid = in.readString();
        singer = in.readString();
        song = in.readString();
        tag = in.readString();
        top_max = in.readInt();
        top_mode = in.readInt();
        type = in.readInt();
        video_id = in.readString();
        enable = in.readString();
        floor = in.readString();
        index = in.readInt();
    }

    public static final Creator<XSvCCEntity> CREATOR = new Creator<XSvCCEntity>() {
        @Override
        public XSvCCEntity createFromParcel(Parcel in) {
            return new XSvCCEntity(in);
        }

        @Override
        public XSvCCEntity[] newArray(int size) {
            return new XSvCCEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(from);
        dest.writeString(hash);
        dest.writeInt(likes);
        dest.writeString(link);
        dest.writeLong(mixid);
        dest.writeString(mvid);
        dest.writeString(singer);
        dest.writeString(song);
        dest.writeString(tag);
        dest.writeInt(top_max);
        dest.writeInt(top_mode);
        dest.writeInt(type);
        dest.writeString(video_id);
        dest.writeString(enable);
        dest.writeString(floor);
        dest.writeInt(index);
    }

    /**
     * Type 2 is kept for H5 entries, so an mvid there does not count; a type-3 entry with an mvid
     * is both an MV and top mode.
     */
    public boolean isMvType() {
        return this.type != 2 && !TextUtils.isEmpty(this.mvid);
    }

    public boolean isH5Type() {
        return this.type == 2 && !TextUtils.isEmpty(this.link);
    }

    public boolean isTopMode() {
        return this.type == 3;
    }

    /**
     * Two entries are equal when mixid, cover, hash, mvid and link match, nulls matching nulls;
     * likes, index, type and the other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XSvCCEntity)) {
            return false;
        }
        XSvCCEntity entity = (XSvCCEntity) o;
        return mixid == entity.mixid && Objects.equals(cover, entity.cover) && Objects.equals(hash, entity.hash) && Objects.equals(mvid, entity.mvid) && Objects.equals(link, entity.link);
    }

    /**
     * Hashes the same five fields that equals compares, so equal entries share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mixid, cover, hash, mvid, link);
    }
}
