/*
 * Holds the state of one floating task entry (type, state, label, icon, ids, play and visibility
 * flags, persistence settings, pause time) and carries it between components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in exactly the same order and with
 * the same types, because Parcel data carries no field names; CREATOR sends unparcelling to that
 * constructor. Every getter and setter, copy, describeContents, writeToParcel and both CREATOR
 * methods first check SwordSwitches.switches3. When it is non-null and SwordProxy reports the call
 * as supported, they return the proxy's result or skip the assignment instead of running their
 * plain body.
 */
package com.zaltatro.android.app.floattask;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TaskItemEntity implements Parcelable, INoProguard {
    @TaskType
    private int taskType;
    @TaskState
    private int taskState;
    private String label;//名称
    private String iconPath;//图标路径
    private int iconRecId;//图标
    private String desc;
    private String id;
    private int playStatus;//播放状态
    private boolean isGame;
    private int gameId;
    private boolean isAuto;
    private boolean isShow;
    private String appPath;
    private String decodePath;
    private int albumId;
    private String bookId;
    private String persistKey;
    /**
     * Only a value above zero counts as "persist" in isNeedPersistPage, so 0 and negative
     * durations both mean no persistence.
     */
    private long persistDuration;
    /**
     * Starts false and travels through the parcel as a single byte like the other flags.
     */
    private boolean isTempHide = false;
    private String currentProcessName;
    //触发了暂停操作的时间
    private long startPauseTime = -1;
    private boolean isOuter;
    @TaskLife
    private int taskLife = 0;

    /**
     * Leaves every field at its declared default (startPauseTime -1, taskLife 0, isTempHide false,
     * the rest Java defaults); copy starts from this state.
     */
    public TaskItemEntity() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, which differs from declaration order:
     * iconRecId comes after desc, and isOuter comes right after isShow. Moving or adding a read
     * here without the matching write shifts every later value, so for example a string would be
     * read where an int was written.
     */
    public TaskItemEntity(Parcel in) {
        taskType = in.readInt();
        taskState = in.readInt();
        label = in.readString();
        iconPath = in.readString();
        desc = in.readString();
        iconRecId = in.readInt();
        id = in.readString();
        playStatus = in.readInt();
        // A byte is turned back into a boolean by treating any non-zero value as true, matching
        // the 1/0 written by writeToParcel.
        isGame = in.readByte() != 0;
        gameId = in.readInt();
        isAuto = in.readByte() != 0;
        isShow = in.readByte() != 0;
        isOuter = in.readByte() != 0;
        appPath = in.readString();
        decodePath = in.readString();
        albumId = in.readInt();
        bookId = in.readString();
        isTempHide = in.readByte() != 0;
        persistDuration = in.readLong();
        persistKey = in.readString();
        startPauseTime = in.readLong();
        taskLife = in.readInt();
    }

    /**
     * Builds a new entity and transfers fields one at a time through the public setters, so each
     * value passes through the same proxy check as an outside call. Strings are shared by
     * reference, which is harmless because String is immutable.
     */
    public TaskItemEntity copy() {
        // If the proxy reports the call as supported, its object is returned and no fresh entity
        // is built.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252883380117022L);
            if (result.isSupported) {
                return (TaskItemEntity) result.result;
            }
        }
        TaskItemEntity entity = new TaskItemEntity();
        entity.setTaskType(this.taskType);
        entity.setTaskState(this.taskState);
        entity.setLabel(this.label);
        entity.setIconPath(this.iconPath);
        entity.setIconId(this.iconRecId);
        entity.setDesc(this.desc);
        entity.setId(this.id);
        entity.setPlayStatus(this.playStatus);
        entity.setGame(this.isGame);
        entity.setGameId(this.gameId);
        entity.setAuto(this.isAuto);
        entity.setShow(this.isShow);
        entity.setAppPath(this.appPath);
        entity.setOuter(this.isOuter);
        entity.setDecodePath(this.decodePath);
        entity.setAlbumId(this.albumId);
        entity.setBookId(this.bookId);
        entity.setTempHide(this.isTempHide);
        entity.setPersistDuration(this.persistDuration);
        entity.setPersistKey(this.persistKey);
        entity.setCurrentProcessName(this.currentProcessName);
        entity.setStartPauseTime(this.startPauseTime);
        return entity;
    }

    /**
     * Produces a one-line dump of the fields for logging; null strings appear as the text null
     * rather than throwing.
     */
    @Override
    public String toString() {
        return "TaskItemEntity{" +
                "taskType=" + taskType +
                ", taskState=" + taskState +
                ", label='" + label + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", iconRecId=" + iconRecId +
                ", desc='" + desc + '\'' +
                ", id='" + id + '\'' +
                ", playStatus=" + playStatus +
                ", isGame=" + isGame +
                ", gameId=" + gameId +
                ", isAuto=" + isAuto +
                ", isShow=" + isShow +
                ", appPath='" + appPath + '\'' +
                ", isOuter=" + isOuter +
                ", decodePath='" + decodePath + '\'' +
                ", albumId=" + albumId +
                ", bookId='" + bookId + '\'' +
                ", isTempHide=" + isTempHide +
                ", persistDuration=" + persistDuration +
                ", persistKey='" + persistKey + '\'' +
                ", currentProcessName='" + currentProcessName + '\'' +
                ", taskLife='" + taskLife + '\'' +
                '}';
    }

    /**
     * writeToParcel reads this getter rather than the field, so a value supplied by the proxy is
     * what gets parcelled.
     */
    public long getPersistDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252690106586137L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.persistDuration;
    }

    /**
     * When the proxy reports the call as supported, the method returns early and the field keeps
     * its old value.
     */
    public void setPersistDuration(long persistDuration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(persistDuration, this, 252707286455325L).isSupported) {
            return;
        }
        this.persistDuration = persistDuration;
    }

    public String getPersistKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252702991488028L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.persistKey;
    }

    public void setPersistKey(String persistKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(persistKey, this, 252698696520731L).isSupported) {
            return;
        }
        this.persistKey = persistKey;
    }

    public boolean isTempHide() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252711581422622L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isTempHide;
    }

    public void setTempHide(boolean isTempHide) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isTempHide, this, 252715876389919L).isSupported) {
            return;
        }
        this.isTempHide = isTempHide;
    }

    /**
     * Derived from the field directly, not through getPersistDuration, so the getter's proxy path
     * is not consulted. For example, persistDuration 3000 gives true, while 0 or -1 gives false.
     */
    public boolean isNeedPersistPage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252694401553434L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.persistDuration > 0;
    }

    public String getCurrentProcessName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252874790182428L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.currentProcessName;
    }

    public void setCurrentProcessName(String currentProcessName) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(currentProcessName, this, 252870495215131L).isSupported) {
            return;
        }
        this.currentProcessName = currentProcessName;
    }

    public String getBookId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252728761292314L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.bookId;
    }

    public void setBookId(String bookId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bookId, this, 252733056259611L).isSupported) {
            return;
        }
        this.bookId = bookId;
    }

    public String getDecodePath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252737351226908L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.decodePath;
    }

    public void setDecodePath(String decodePath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(decodePath, this, 252741646194205L).isSupported) {
            return;
        }
        this.decodePath = decodePath;
    }

    public int getAlbumId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252720171357720L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.albumId;
    }

    public void setAlbumId(int albumId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumId, this, 252724466325017L).isSupported) {
            return;
        }
        this.albumId = albumId;
    }

    public int getTaskLife() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252672926716445L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.taskLife;
    }

    /**
     * The range given spans the whole int type, so this annotation places no real limit on
     * callers.
     */
    public void setTaskLife(@IntRange(from = -2147483648L, to = 2147483647L) int taskLife) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskLife, this, 252677221683742L).isSupported) {
            return;
        }
        this.taskLife = taskLife;
    }

    public long getStartPauseTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252681516651039L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.startPauseTime;
    }

    /**
     * As with taskLife, the range is the full long type, so any value, including the default -1,
     * is accepted.
     */
    public void setStartPauseTime(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long startPauseTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startPauseTime, this, 252685811618840L).isSupported) {
            return;
        }
        this.startPauseTime = startPauseTime;
    }

    public int getTaskType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252745941161502L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.taskType;
    }

    public void setTaskType(int taskType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskType, this, 252750236128799L).isSupported) {
            return;
        }
        this.taskType = taskType;
    }

    public int getTaskState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252754531096600L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.taskState;
    }

    public void setTaskState(int taskState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskState, this, 252758826063897L).isSupported) {
            return;
        }
        this.taskState = taskState;
    }

    public String getLabel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252763121031194L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.label;
    }

    public void setLabel(String label) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(label, this, 252767415998491L).isSupported) {
            return;
        }
        this.label = label;
    }

    public String getIconPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252771710965788L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.iconPath;
    }

    public void setIconPath(String iconPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iconPath, this, 252776005933085L).isSupported) {
            return;
        }
        this.iconPath = iconPath;
    }

    /**
     * Returns the iconRecId field; the accessor names say "IconId" while the field is named
     * iconRecId.
     */
    public int getIconId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252780300900382L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.iconRecId;
    }

    public void setIconId(int iconRecId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iconRecId, this, 252784595867679L).isSupported) {
            return;
        }
        this.iconRecId = iconRecId;
    }

    public String getDesc() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252788890835480L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.desc;
    }

    public void setDesc(String desc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(desc, this, 252793185802777L).isSupported) {
            return;
        }
        this.desc = desc;
    }

    public String getId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252797480770074L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id;
    }

    public void setId(String id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 252801775737371L).isSupported) {
            return;
        }
        this.id = id;
    }

    public int getPlayStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252806070704668L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.playStatus;
    }

    public void setPlayStatus(int playStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playStatus, this, 252810365671965L).isSupported) {
            return;
        }
        this.playStatus = playStatus;
    }

    public boolean isGame() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252814660639262L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isGame;
    }

    public void setGame(boolean isGame) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isGame, this, 252818955606559L).isSupported) {
            return;
        }
        this.isGame = isGame;
    }

    public int getGameId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252823250574360L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.gameId;
    }

    public void setGameId(int gameId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gameId, this, 252827545541657L).isSupported) {
            return;
        }
        this.gameId = gameId;
    }

    public boolean isAuto() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252831840508954L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isAuto;
    }

    public void setAuto(boolean isAuto) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isAuto, this, 252836135476251L).isSupported) {
            return;
        }
        this.isAuto = isAuto;
    }

    public boolean isShow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252840430443548L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isShow;
    }

    public void setShow(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 252844725410845L).isSupported) {
            return;
        }
        this.isShow = isShow;
    }

    public String getAppPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252853315345439L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.appPath;
    }

    public void setAppPath(String appPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(appPath, this, 252857610313240L).isSupported) {
            return;
        }
        this.appPath = appPath;
    }

    public boolean isOuter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252861905280537L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isOuter;
    }

    public void setOuter(boolean isOuter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isOuter, this, 252866200247834L).isSupported) {
            return;
        }
        this.isOuter = isOuter;
    }

    /**
     * Returns 0 because the parcelled data holds no file descriptors, the only flag Parcelable
     * defines for this method.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252849020378142L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor mirrors. persistDuration
     * and persistKey go through their getters, so proxied values can enter the parcel, while every
     * other field is written straight from memory.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 252879085149725L).isSupported) {
            return;
        }
        dest.writeInt(this.taskType);
        dest.writeInt(this.taskState);
        dest.writeString(this.label);
        dest.writeString(this.iconPath);
        dest.writeString(this.desc);
        dest.writeInt(this.iconRecId);
        dest.writeString(this.id);
        dest.writeInt(this.playStatus);
        // Booleans are stored as 1 or 0 in a byte, which the Parcel constructor turns back with a
        // non-zero test.
        dest.writeByte(this.isGame ? (byte) 1 : 0);
        dest.writeInt(this.gameId);
        dest.writeByte(this.isAuto ? (byte) 1 : 0);
        dest.writeByte(this.isShow ? (byte) 1 : 0);
        dest.writeByte(this.isOuter ? (byte) 1 : 0);
        dest.writeString(this.appPath);
        dest.writeString(this.decodePath);
        dest.writeInt(this.albumId);
        dest.writeString(this.bookId);
        dest.writeByte(this.isTempHide ? (byte) 1 : 0);
        // The long is written with writeLong, so the reading side must use readLong at the same
        // position or the following reads are misaligned.
        dest.writeLong(getPersistDuration());
        dest.writeString(getPersistKey());
        dest.writeLong(this.startPauseTime);
        dest.writeInt(this.taskLife);
    }

    /**
     * Android finds this static field by its exact name CREATOR when unparcelling, so it must stay
     * public, static and named as is.
     */
    public static final Creator<TaskItemEntity> CREATOR = new Creator<TaskItemEntity>() {
        @Override
        public TaskItemEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 252544077695519L);
                if (result.isSupported) {
                    return (TaskItemEntity) result.result;
                }
            }
            // Delegates to the Parcel constructor, which consumes the fields in the order
            // writeToParcel produced them.
            return new TaskItemEntity(in);
        }

        @Override
        public TaskItemEntity[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 252548372663320L);
                if (result.isSupported) {
                    return (TaskItemEntity[]) result.result;
                }
            }
            // Returns an array of the requested size filled with nulls; the framework fills the
            // slots afterwards.
            return new TaskItemEntity[size];
        }
    };
}
