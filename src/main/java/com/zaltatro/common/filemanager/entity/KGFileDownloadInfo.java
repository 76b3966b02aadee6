/*
 * Keeps one file's download record (id, temp path, url, hashes, keys, sizes, int state and add
 * time) and moves it between processes as a Parcelable. Most accessors first consult SwordProxy
 * when SwordSwitches.switches5 is non-null, and use the field only when no supported result comes
 * back. getAvailablePath chooses the readable path. When PlayConfigUtil allows "tempTsdkPath", it
 * resolves a ResInfo for the resource key through FileManagerFacade, caches it in resInfo, and
 * returns its path; otherwise, or when there is no path, it falls back to tempPath. writeToParcel
 * and the Parcel constructor share one field order, which KGDownloadingInfo extends.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.degrade.PlayConfigUtil;
import app.download.manager.FileManagerFacade;

import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGFileDownloadInfo implements Parcelable {
    private long fileId;
    private String tempPath;
    private String downloadUrl;
    private String fileHash;
    private String musicHash;
    private String fileKey;
    private long fileSize;
    /**
     * Separate from KGDownloadingInfo's downloadedSize. This value is parceled and printed by
     * toString, while the other drives progress and speed.
     */
    private long downloadSize;
    private int downloadState;
    private long addTime;
    private String resourceKey;
    /**
     * Filled lazily by resolveResUrl and never parceled, so an instance rebuilt from a parcel
     * starts with null and loads it again. Once non-null it is reused; setResourceKey does not
     * clear it.
     */
    private volatile ResInfo resInfo = null;

    public long getDownloadSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500054453645867L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.downloadSize;
    }

    public int getDownloadState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500063043580461L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.downloadState;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500084518417450L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getDownloadUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500002914037295L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.downloadUrl;
    }

    public String getFileHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500011503972393L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.fileHash;
    }

    public long getFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 499981439200810L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.fileId;
    }

    public long getFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500020093906987L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.fileSize;
    }

    public String getFileKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500045863711273L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.fileKey;
    }

    public String getMusicHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500028683841581L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.musicHash;
    }

    private String resolveResUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 499990029135404L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        if (this.resInfo == null) {
            // Inside this branch the field is null, so loadResInfo always allocates a fresh
            // ResInfo. If loading fails, the field stays null and the next call tries again.
            this.resInfo = loadResInfo(this.resInfo);
        }
        if (this.resInfo != null) {
            // The path may still be null or empty; getAvailablePath treats either as no path and
            // uses tempPath.
            return this.resInfo.getPath();
        }
        return null;
    }

    public ResInfo loadResInfo(ResInfo resInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(resInfo, this, 500093108352044L);
            if (ret.isSupported) {
                return (ResInfo) ret.result;
            }
        }
        // A null or empty resource key returns null without calling the facade.
        if (TextUtils.isEmpty(this.resourceKey)) {
            return null;
        }
        // A caller may pass an existing ResInfo to have it used in place; only a null argument
        // gets a new object.
        if (resInfo == null) {
            resInfo = new ResInfo();
        }
        // The facade receives the key and the object. A false result makes this method return
        // null, even for a caller-supplied object.
        boolean result = FileManagerFacade.setResInfo(this.resourceKey, resInfo);
        if (result) {
            return resInfo;
        }
        return null;
    }

    public String getAvailablePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 499994324102701L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // When the flag is not allowed, the resource lookup is skipped entirely and resInfo is
        // never loaded. For example, if the flag is allowed and the key is set but the resolved
        // path is empty, tempPath is returned.
        if (PlayConfigUtil.INSTANCE.isSafeAllowed("tempTsdkPath")) {
            String resUrl = resolveResUrl();
            if (!TextUtils.isEmpty(resUrl)) {
                return resUrl;
            }
        }
        return this.tempPath;
    }

    public String getResourceKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500037273776175L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.resourceKey;
    }

    public boolean isCompleted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 500067338547758L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        // Only the int state 1 counts as completed; KGDownloadingInfo's enum state is not
        // consulted.
        return this.downloadState == 1;
    }

    public void setAddTime(long addTime2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(addTime2, this, 500080223450153L).isSupported) {
            return;
        }
        this.addTime = addTime2;
    }

    public void setResourceKey(String resourceKey2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resourceKey2, this, 500041568743976L).isSupported) {
            return;
        }
        this.resourceKey = resourceKey2;
    }

    public void setDownloadSize(long downloadSize2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadSize2, this, 500058748613164L).isSupported) {
            return;
        }
        this.downloadSize = downloadSize2;
    }

    public void setDownloadState(int downloadState2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadState2, this, 500071633515055L).isSupported) {
            return;
        }
        this.downloadState = downloadState2;
    }

    public void setDownloadUrl(String downloadUrl2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadUrl2, this, 500007209005096L).isSupported) {
            return;
        }
        this.downloadUrl = downloadUrl2;
    }

    public void setFileHash(String fileHash2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileHash2, this, 500015798939690L).isSupported) {
            return;
        }
        this.fileHash = fileHash2;
    }

    public void setFileId(long fileId2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileId2, this, 499985734168107L).isSupported) {
            return;
        }
        this.fileId = fileId2;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the proxied getters, and leaves out
        // resourceKey and resInfo.
        return "KGFileDownloadInfo{fileID=" + this.fileId + ", tempPath='" + this.tempPath + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", fileHash='" + this.fileHash + '\'' + ", musicHash='" + this.musicHash + '\'' + ", filekey='" + this.fileKey + '\'' + ", fileSize=" + this.fileSize + ", downloadSize=" + this.downloadSize + ", downloadState=" + this.downloadState + ", addTime=" + this.addTime + '}';
    }

    public void setFileSize(long fileSize2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileSize2, this, 500024388874284L).isSupported) {
            return;
        }
        this.fileSize = fileSize2;
    }

    public void setFileKey(String fileKey2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileKey2, this, 500050158678570L).isSupported) {
            return;
        }
        this.fileKey = fileKey2;
    }

    public void setMusicHash(String musicHash2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(musicHash2, this, 500032978808878L).isSupported) {
            return;
        }
        this.musicHash = musicHash2;
    }

    /** The path being downloaded to (the temp path). */
    public String getFilePath() {
        // Returns the tempPath field directly, without the proxy check and without the resource
        // lookup that getAvailablePath does.
        return tempPath;
    }

    public void setFilePath(String filePath) {
        // Goes through setTempPath, so that setter's proxy check applies.
        setTempPath(filePath);
    }

    /** The file hash. */
    public String getHash() {
        // Reads the field directly without the proxy check, while setHash writes through
        // setFileHash, which does check it.
        return fileHash;
    }

    public void setHash(String hash) {
        setFileHash(hash);
    }

    public void setTempPath(String tempPath2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tempPath2, this, 499998619069998L).isSupported) {
            return;
        }
        this.tempPath = tempPath2;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, parcelableFlags, this, 500088813384747L).isSupported) {
            return;
        }
        // This write order, with resourceKey before fileKey, differs from the declaration order.
        // The Parcel constructor must follow this order, not the declarations.
        dest.writeLong(this.fileId);
        dest.writeString(this.tempPath);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.fileHash);
        dest.writeString(this.musicHash);
        dest.writeString(this.resourceKey);
        dest.writeString(this.fileKey);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.downloadSize);
        dest.writeInt(this.downloadState);
        // addTime is the last base value; KGDownloadingInfo.writeToParcel appends its own fields
        // after it.
        dest.writeLong(this.addTime);
    }

    public KGFileDownloadInfo() {
    }

    /**
     * The constructor does not consult the proxy. It reads fields in writeToParcel order, and
     * resInfo stays null until getAvailablePath needs it.
     */
    public KGFileDownloadInfo(Parcel in) {
        this.fileId = in.readLong();
        this.tempPath = in.readString();
        this.downloadUrl = in.readString();
        this.fileHash = in.readString();
        this.musicHash = in.readString();
        this.resourceKey = in.readString();
        this.fileKey = in.readString();
        this.fileSize = in.readLong();
        this.downloadSize = in.readLong();
        this.downloadState = in.readInt();
        this.addTime = in.readLong();
    }

    /**
     * Reads only the base layout. A parcel written by KGDownloadingInfo and read through this
     * creator leaves the subclass values unread in the parcel.
     */
    public static final Parcelable.Creator<KGFileDownloadInfo> CREATOR = new Parcelable.Creator<KGFileDownloadInfo>() {
        @Override
        public KGFileDownloadInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(source, this, 500191892601387L);
                if (ret.isSupported) {
                    return (KGFileDownloadInfo) ret.result;
                }
            }
            return new KGFileDownloadInfo(source);
        }

        @Override
        public KGFileDownloadInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(size, this, 500196187568684L);
                if (ret.isSupported) {
                    return (KGFileDownloadInfo[]) ret.result;
                }
            }
            // The array elements are all null until filled.
            return new KGFileDownloadInfo[size];
        }
    };
}
