/*
 * Carries one group's details as a Parcelable so the object can be passed between Android
 * components. CREATOR reads the fields back in the same order that writeToParcel writes them, so
 * adding, removing or reordering a field means changing both methods together. Identity rests on
 * groupId alone: equals, hashCode and toString ignore every other field.
 */
package com.zaltatro.android.priribex.follow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MiniChildBean2 implements Parcelable {
    public static final Creator<MiniChildBean2> CREATOR = new Creator<MiniChildBean2>() {
        @Override
        public MiniChildBean2 createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, so tags already holds an empty list before
            // it is filled below.
            MiniChildBean2 miniChildBean2 = new MiniChildBean2();
            miniChildBean2.groupId = source.readInt();
            miniChildBean2.groupName = source.readString();
            miniChildBean2.groupAvatar = source.readString();
            miniChildBean2.memberCount = source.readInt();
            miniChildBean2.level = source.readInt();
            miniChildBean2.status = source.readInt();
            miniChildBean2.notice = source.readString();
            miniChildBean2.avatarUrl = source.readString();
            // Reverses the 1/0 encoding from writeToParcel: only the value 1 gives true.
            miniChildBean2.admin = source.readInt() == 1;
            // Reads into the existing list instead of assigning a new one, which relies on the
            // field initializer having created it.
            source.readStringList(miniChildBean2.tags);
            miniChildBean2.joinTime = source.readLong();
            miniChildBean2.role = source.readInt();
            miniChildBean2.remark = source.readString();
            return miniChildBean2;
        }

        @Override
        public MiniChildBean2[] newArray(int size) {
            return new MiniChildBean2[size];
        }
    };
    public int groupId;
    public String groupName;
    public String groupAvatar;
    public int memberCount;
    public int level;
    public int status;
    public String notice;
    public String avatarUrl;
    public boolean admin;
    /**
     * Initialized here so that CREATOR can read the tags into this list.
     */
    public List<String> tags = new ArrayList<>();
    public long joinTime;
    public int role;
    public String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MiniChildBean2 that = (MiniChildBean2) o;

        // Only groupId is compared. For example, two beans with groupId 5 but different groupName
        // values are equal, so a HashSet keeps just one of them.
        return groupId == that.groupId;
    }

    @Override
    public int hashCode() {
        // Uses groupId directly as the hash, which matches equals.
        return groupId;
    }

    @Override
    public String toString() {
        return "MiniChildBean2{" +
                "groupId=" + groupId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.groupAvatar);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.level);
        dest.writeInt(this.status);
        dest.writeString(this.notice);
        dest.writeString(this.avatarUrl);
        // Booleans go into the parcel as an int: 1 for true, 0 for false.
        dest.writeInt(this.admin ? 1 : 0);
        dest.writeStringList(this.tags);
        dest.writeLong(this.joinTime);
        dest.writeInt(this.role);
        dest.writeString(this.remark);
    }
}
