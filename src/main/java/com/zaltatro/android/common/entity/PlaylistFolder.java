/*
 * A Playlist subclass that overrides several Playlist accessors so they read and write fields of
 * this class instead. Calls made through a Playlist reference therefore reach these fields:
 * setLastUpdateDate and getLastUpdate use name, setUpdateSeq and getUpdateSeq use createTime2,
 * setTrackCount and getTrackCount use songCount2, and setCount and getCount use sortIndex2.
 * writeToParcel emits seven values, and CREATOR.createFromParcel reads them back in the same order
 * through these setters. Each method first defers to SwordProxy when SwordSwitches.switches3 is
 * non-null.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class PlaylistFolder extends Playlist implements Serializable, Parcelable {
    public static final Creator<PlaylistFolder> CREATOR = new Creator<PlaylistFolder>() {
        // Each Parcel value goes to a setter whose target field differs from its name: the second
        // string, written from name, comes back through setLastUpdateDate into name, and the first
        // long comes back through setUpdateSeq into createTime2.
        public PlaylistFolder createFromParcel(Parcel source) {
            // Delegate to the Sword proxy when it handles this method.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 286014758332440L);
                if (proxyResult.isSupported) {
                    return (PlaylistFolder) proxyResult.result;
                }
            }
            // Only the seven fields of this class are restored, because writeToParcel writes
            // nothing else; a setter that the proxy intercepts leaves its field at the Java
            // default.
            PlaylistFolder result = new PlaylistFolder();
            result.setFolderId(source.readString());
            result.setLastUpdateDate(source.readString());
            result.setFolderType(source.readInt());
            result.setTrackCount(source.readInt());
            result.setUpdateSeq(source.readLong());
            result.setUpdateTime2(source.readLong());
            result.setCount(source.readInt());
            return result;
        }

        // Returns an array of nulls of the requested length, for Parcel code that unmarshals
        // arrays of this type.
        public PlaylistFolder[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 286019053299737L);
                if (proxyResult.isSupported) {
                    return (PlaylistFolder[]) proxyResult.result;
                }
            }
            return new PlaylistFolder[size];
        }
    };
    /**
     * The fields below back the overridden accessors, and names such as createTime2 and sortIndex2
     * do not match the accessors that use them, so trace the mapping before renaming any of them.
     */
    private int folderType;
    private String folderId;
    private long createTime2;
    private long updateTime2;
    private int songCount2;
    private String name;
    private int sortIndex2;

    /**
     * Zero tells Parcel the flattened form holds no special objects such as file descriptors.
     */
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284219461975582L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 284223756942879L).isSupported) {
                return;
            }
        }
        // Write order is the wire format: folderId, name, folderType, songCount2, createTime2,
        // updateTime2, sortIndex2. Reordering either side shifts values; for example, swapping the
        // two longs would load updateTime2's value into createTime2.
        dest.writeString(this.folderId);
        dest.writeString(this.name);
        dest.writeInt(this.folderType);
        dest.writeInt(this.songCount2);
        dest.writeLong(this.createTime2);
        dest.writeLong(this.updateTime2);
        dest.writeInt(this.sortIndex2);
    }

    public void setFolderId(String folderId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(folderId, this, 284232346877977L).isSupported) {
                return;
            }
        }
        this.folderId = folderId;
    }

    /**
     * Stores into createTime2, which getUpdateSeq returns and writeToParcel writes as the first
     * long.
     */
    @Override
    public void setUpdateSeq(long updateSeq) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(updateSeq, this, 284262411649560L).isSupported) {
                return;
            }
        }
        this.createTime2 = updateSeq;
    }

    public void setFolderType(int folderType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(folderType, this, 284245231779868L).isSupported) {
                return;
            }
        }
        this.folderType = folderType;
    }

    @Override
    public String getLastUpdate() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284236641845274L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }

    @Override
    public void setLastUpdateDate(String date) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(date, this, 284240936812571L).isSupported) {
                return;
            }
        }
        this.name = date;
    }

    @Override
    public int getTrackCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284249526747165L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.songCount2;
    }

    @Override
    public int getCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284275296551451L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.sortIndex2;
    }

    @Override
    public long getUpdateSeq() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284258116681759L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.createTime2;
    }

    @Override
    public void setTrackCount(int trackCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(trackCount, this, 284253821714462L).isSupported) {
                return;
            }
        }
        this.songCount2 = trackCount;
    }

    @Override
    public void setCount(int count) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(count, this, 284279591518748L).isSupported) {
                return;
            }
        }
        this.sortIndex2 = count;
    }

    /**
     * No getter in this class reads updateTime2; it reaches callers only through the Parcel, as
     * the second long.
     */
    public void setUpdateTime2(long updateTime2) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(updateTime2, this, 284271001584154L).isSupported) {
                return;
            }
        }
        this.updateTime2 = updateTime2;
    }
}
