/*
 * Holds an entity's detail record, with its name, counts, owner data, tags and a nested Singer
 * list. It moves between components as a Parcelable or through Java serialization. writeToParcel
 * and CREATOR mirror each other field by field, including the two typed lists written with
 * writeList and read back with readList using the element classes' loaders. Singer follows the
 * same pattern for its own six fields.
 */
package com.zaltatro.android.priribex.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.priribex.create.PriribexTagEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PriribexBaseDetailEntity implements Parcelable, Serializable {
    public static final Creator<PriribexBaseDetailEntity> CREATOR = new Creator<PriribexBaseDetailEntity>() {
        public PriribexBaseDetailEntity createFromParcel(Parcel in) {
            // The new instance already has empty tags and singers lists, which readList fills in
            // place; groupId, isFavorite and isPrivate are not in the parcel and stay at their
            // defaults.
            PriribexBaseDetailEntity detail = new PriribexBaseDetailEntity();
            // Every read must match writeToParcel in position and width; reading an int where a
            // long was written misaligns all later fields.
            detail.name = in.readString();
            detail.type = in.readInt();
            detail.status = in.readInt();
            detail.categoryId = in.readInt();
            detail.level = in.readInt();
            detail.memberCount = in.readInt();
            detail.coverUrl = in.readString();
            detail.playCount = in.readInt();
            detail.fansCount = in.readInt();
            detail.songCount = in.readInt();
            detail.likeCount = in.readInt();
            detail.shareCount = in.readInt();
            detail.rank = in.readInt();
            detail.description = in.readString();
            detail.ownerName = in.readString();
            detail.ownerAvatar = in.readString();
            detail.ownerId = in.readString();
            detail.background = in.readString();
            detail.announcement = in.readString();
            detail.privacy = in.readInt();
            detail.joinMode = in.readInt();
            detail.verified = in.readInt();
            detail.extra = in.readString();
            // The lists come after extra and before the timestamps; the class loader lets the
            // parcel rebuild PriribexTagEntity and Singer objects.
            in.readList(detail.tags, PriribexTagEntity.class.getClassLoader());
            in.readList(detail.singers, Singer.class.getClassLoader());
            detail.startTime = in.readLong();
            detail.endTime = in.readLong();
            detail.flag = in.readInt();

            return detail;
        }

        public PriribexBaseDetailEntity[] newArray(int size) {
            return new PriribexBaseDetailEntity[size];
        }
    };
    public String background;
    public String announcement;
    public int categoryId;
    public String description;
    public long endTime;
    /**
     * Defaults to an empty string, so a freshly built entity writes a non-null extra.
     */
    public String extra = "";
    public int fansCount;
    public int flag;
    public int groupId;
    public boolean isFavorite;
    public boolean isPrivate;
    public int joinMode;
    public int level;
    public int likeCount;
    public int memberCount;
    public String name;
    public String ownerAvatar;
    public String ownerId;
    public String ownerName;
    public String coverUrl;
    public int playCount;
    public int privacy;
    public int rank;
    public int shareCount;
    /**
     * Initialized with capacity 0 rather than left null, so readList has a target and a new
     * instance never hands writeList a null list.
     */
    public ArrayList<Singer> singers = new ArrayList<>(0);
    public long startTime;
    public int songCount;
    public int status;
    public ArrayList<PriribexTagEntity> tags = new ArrayList<>(0);
    public int type;
    public int verified;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.level);
        dest.writeInt(this.memberCount);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.playCount);
        dest.writeInt(this.fansCount);
        dest.writeInt(this.songCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.rank);
        dest.writeString(this.description);
        dest.writeString(this.ownerName);
        dest.writeString(this.ownerAvatar);
        dest.writeString(this.ownerId);
        dest.writeString(this.background);
        dest.writeString(this.announcement);
        dest.writeInt(this.privacy);
        dest.writeInt(this.joinMode);
        dest.writeInt(this.verified);
        dest.writeString(this.extra);
        // writeList stores each element together with its class, so the reading side needs the
        // matching class loader in readList.
        dest.writeList(this.tags);
        dest.writeList(this.singers);
        // startTime and endTime are written as longs and must be read with readLong.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.flag);
    }

    /**
     * A nested performer record carried inside the singers list; its parcel order is nickName,
     * avatarUrl, gender, followCount, songCount, level.
     */
    public static class Singer implements Parcelable, Serializable {
        public static final Creator<Singer> CREATOR = new Creator<Singer>() {
            public Singer createFromParcel(Parcel in) {
                // Reads back in the same six-field order that writeToParcel below uses.
                Singer singer = new Singer();
                singer.nickName = in.readString();
                singer.avatarUrl = in.readString();
                singer.gender = in.readInt();
                singer.followCount = in.readInt();
                singer.songCount = in.readInt();
                singer.level = in.readInt();
                return singer;
            }

            public Singer[] newArray(int size) {
                return new Singer[size];
            }
        };
        public String nickName;
        public String avatarUrl;
        public int gender;
        public int followCount;
        public int songCount;
        public int level;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickName);
            dest.writeString(this.avatarUrl);
            dest.writeInt(this.gender);
            dest.writeInt(this.followCount);
            dest.writeInt(this.songCount);
            dest.writeInt(this.level);
        }
    }
}
