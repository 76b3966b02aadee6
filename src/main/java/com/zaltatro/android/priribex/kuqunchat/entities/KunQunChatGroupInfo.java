/*
 * Describes one chat group as a Parcelable. The package-private static setters assign private
 * fields on a given instance, and CREATOR uses them to rebuild an object field by field. CREATOR
 * and writeToParcel handle 20 values in the same order, so a field added to one must be added at
 * the same position in the other. The fields open and selectedIndex are not written to the parcel,
 * so a copy made through CREATOR has open false and selectedIndex -1.
 */
package com.zaltatro.android.priribex.kuqunchat.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.priribex.PriribexUtilsCommon;

public class KunQunChatGroupInfo implements Parcelable {
    private int groupId;// groupId

    private int role;// 用户在群组中的角色
    private String groupName;// 群名称
    private String groupIcon;// 群头像
    public String description;// 群组描述
    public int status;// 群组状态标识
    /**
     * Volatile, so a value written by one thread is seen by others without locking; muted is
     * handled the same way.
     */
    private volatile int level;// 群等级
    private int type;
    private boolean open;// 是否是开放群
    public int count;// 群成员数量
    public long timestamp;// 群加入时间
    private volatile boolean muted = false;// 是否被禁言
    private int sortOrder;// 排序字段
    private int index;// 排序字段用到
    private long lastActiveTime;// 最近活跃时间
    private int flag;// 群元标识
    private int mode;
    private int rank;//群的等级
    private boolean locked;//群房间锁帧
    private boolean hidden;//群房间隐藏

    private int maxMembers;//群最大容纳数量
    /**
     * Starts at -1 and is not parcelled, so an unparcelled copy is back at -1.
     */
    private int selectedIndex = -1;

    public KunQunChatGroupInfo() {
    }

    /**
     * The static setters write straight to the field of the instance passed in, with no
     * conversion, and are callable only from this package.
     */
    static void setMode(KunQunChatGroupInfo groupInfo, int mode) {
        groupInfo.mode = mode;
    }

    static void setLevel(KunQunChatGroupInfo groupInfo, int level) {
        groupInfo.level = level;
    }

    static void setRole(KunQunChatGroupInfo groupInfo, int role) {
        groupInfo.role = role;
    }

    static void setSortOrder(KunQunChatGroupInfo groupInfo, int sortOrder) {
        groupInfo.sortOrder = sortOrder;
    }

    static void setLocked(KunQunChatGroupInfo groupInfo, boolean locked) {
        groupInfo.locked = locked;
    }

    static void setHidden(KunQunChatGroupInfo groupInfo, boolean hidden) {
        groupInfo.hidden = hidden;
    }

    /**
     * Stores the URL unchanged. By contrast, the public instance setter passes the URL through
     * stripLogoSize first, so a parcelled icon is not stripped a second time when it is read back.
     */
    static void setGroupIcon(KunQunChatGroupInfo groupInfo, String groupIcon) {
        groupInfo.groupIcon = groupIcon;
    }

    static void setMuted(KunQunChatGroupInfo groupInfo, boolean muted) {
        groupInfo.muted = muted;
    }

    static void setFlag(KunQunChatGroupInfo groupInfo, int flag) {
        groupInfo.flag = flag;
    }

    static void setGroupName(KunQunChatGroupInfo groupInfo, String groupName) {
        groupInfo.groupName = groupName;
    }

    static void setGroupId(KunQunChatGroupInfo groupInfo, int groupId) {
        groupInfo.groupId = groupId;
    }

    static void setLastActiveTime(KunQunChatGroupInfo groupInfo, long active) {
        groupInfo.lastActiveTime = active;
    }

    static void setType(KunQunChatGroupInfo groupInfo, int type) {
        groupInfo.type = type;
    }

    static void setMaxMembers(KunQunChatGroupInfo groupInfo, int maxMembers) {
        groupInfo.maxMembers = maxMembers;
    }
    static void setRank(KunQunChatGroupInfo groupInfo,int rank){
        groupInfo.rank = rank;
    }

    static void setIndex(KunQunChatGroupInfo groupInfo, int index) {
        groupInfo.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Stores the URL only after PriribexUtilsCommon.stripLogoSize has processed it.
     */
    public void setGroupIcon(String url) {
        groupIcon = PriribexUtilsCommon.stripLogoSize(url);
    }

    /**
     * This flag is not part of the parcel, so it resets to false in a copy made through CREATOR.
     */
    public void setOpen(boolean status) {
        this.open = status;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel. An int
     * read where a long was written shifts every later field.
     */
    public static final Creator<KunQunChatGroupInfo> CREATOR = new Creator<KunQunChatGroupInfo>() {
        public KunQunChatGroupInfo createFromParcel(Parcel source) {
            KunQunChatGroupInfo values = new KunQunChatGroupInfo();
            setGroupId(values, source.readInt());
            setRole(values, source.readInt());
            setGroupName(values, source.readString());
            setGroupIcon(values, source.readString());
            values.description = source.readString();
            values.status = source.readInt();
            setLevel(values, source.readInt());
            setType(values, source.readInt());
            values.count = source.readInt();
            values.timestamp = source.readLong();
            // Booleans come back from ints: only 1 gives true, as locked and hidden also do below.
            setMuted(values, source.readInt() == 1);
            setSortOrder(values, source.readInt());
            setIndex(values, source.readInt());
            setLastActiveTime(values, source.readLong());
            setFlag(values, source.readInt());
            setMode(values, source.readInt());
            setRank(values,source.readInt());
            setLocked(values, source.readInt() == 1);
            setHidden(values, source.readInt() == 1);
            setMaxMembers(values, source.readInt());
            return values;
        }

        public KunQunChatGroupInfo[] newArray(int size) {
            return new KunQunChatGroupInfo[size];
        }
    };

    /**
     * Fixes the wire order that CREATOR depends on: groupId first, maxMembers last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeInt(this.role);
        dest.writeString(this.groupName);
        dest.writeString(this.groupIcon);
        dest.writeString(this.description);
        dest.writeInt(this.status);
        dest.writeInt(this.level);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeLong(this.timestamp);
        // Booleans are written as 1 or 0 so that CREATOR can test them with == 1.
        dest.writeInt(this.muted ? 1 : 0);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.index);
        dest.writeLong(this.lastActiveTime);
        dest.writeInt(this.flag);
        dest.writeInt(this.mode);
        dest.writeInt(this.rank);
        dest.writeInt(this.locked ? 1 : 0);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeInt(this.maxMembers);
    }

}
