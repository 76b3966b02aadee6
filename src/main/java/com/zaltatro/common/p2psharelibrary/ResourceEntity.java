/*
 * Holds what is known about one shared file: path, parent directory, size, modification time, hash
 * and hash type, class id, database id and the operate type that FileProcess merges and
 * dispatches. Most accessors first ask the SwordProxy hook and return its result when it reports
 * isSupported; the priority pair and toString have no such guard. updateIfChanged refreshes size
 * and time from disk, and setParentPath normalizes the parent directory.
 */
package com.zaltatro.common.p2psharelibrary;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.HashType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class ResourceEntity {
    private long fileId;//数据库id
    /**
     * Numeric code read and rewritten by FileProcess while it merges the events for one path.
     */
    private int operateType;
    private String filePath;//绝对路径
    /**
     * Zero until set; FileProcess treats a size of 0 or less as unknown and reads the file length
     * instead.
     */
    private long fileSize = 0;
    private int fileClassId = 0;//分类ID
    private boolean isCompleted = true;

    /**
     * Milliseconds as returned by File.lastModified when filled by updateIfChanged or FileProcess;
     * 0 until then.
     */
    private long lastModifiedTime = 0;

    /**
     * Always ends with File.separator once set through setParentPath.
     */
    private String parentPath;
    /**
     * FileProcess sets this to the empty string when the file's size changes before dispatch.
     */
    private String fileHash;
    @HashType
    private int hashType = 0;
    /**
     * Hashed ahead of the idle queue when set.
     */
    private boolean priority;

    public boolean updateIfChanged() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404104884359207L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Compares the file on disk with the stored size and time; if either differs, both are
        // stored and true is returned. Example: stored 100 bytes at T, file now 120 bytes at T:
        // stores 120 and T, returns true, and a second call returns false. A null path throws
        // NullPointerException in new File.
        File file = new File(getFilePath());
        long modifiedTime = file.lastModified();
        long size = FileUtil.getFileLength(file);
        if (size != getFileSize() || modifiedTime != getLastModifiedTime()) {
            setFileSize(size);
            setLastModifiedTime(modifiedTime);
            return true;
        }
        return false;
    }

    public int getFileClassId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404018985012259L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return fileClassId;
    }

    public String getFileHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404027574946853L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return fileHash;
    }

    public long getFileId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404010395077665L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return fileId;
    }

    public String getFileName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404040459849248L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Last element of the stored path, e.g. "/a/b/c.mp3" gives "c.mp3"; a null path throws.
        return new File(filePath).getName();
    }

    public String getFilePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404036164881447L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return filePath;
    }

    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404049049783842L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return fileSize;
    }

    @HashType
    public int getHashType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404066229653030L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return hashType;
    }

    public long getLastModifiedTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404057639718436L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return lastModifiedTime;
    }

    public int getOperateType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404074819588128L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return operateType;
    }

    public String getParentPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404083409522722L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return parentPath;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public boolean isApk() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404087704490019L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Case-sensitive suffix test: "x.apk" is true, while "X.APK" and a null or empty path are
        // false; FileProcess uses it to set its hasApk flag.
        if(TextUtils.isEmpty(filePath)){
            return false;
        }else {
            return filePath.endsWith(".apk");
        }
    }

    public void setFileClassId(int fileClassId) {
        // Setters skip the assignment entirely when the hook handles the call.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileClassId, this, 404023279979556L).isSupported) {
            return;
        }

        this.fileClassId = fileClassId;
    }

    public void setFileHash(String fileHash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileHash, this, 404031869914150L).isSupported) {
            return;
        }

        this.fileHash = fileHash;
    }

    public void setFileId(long fileId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileId, this, 404014690044962L).isSupported) {
            return;
        }

        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(filePath, this, 404044754816545L).isSupported) {
            return;
        }

        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileSize, this, 404053344751139L).isSupported) {
            return;
        }

        this.fileSize = fileSize;
    }

    public void setHashType(@HashType int hashType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hashType, this, 404070524620327L).isSupported) {
            return;
        }

        this.hashType = hashType;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lastModifiedTime, this, 404061934685733L).isSupported) {
            return;
        }

        this.lastModifiedTime = lastModifiedTime;
    }

    public void setOperateType(int operateType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(operateType, this, 404079114555425L).isSupported) {
            return;
        }

        this.operateType = operateType;
    }

    @Override
    public String toString() {
        // Lists every field except priority, for log lines such as those in FileProcess.
        return "ResourceEntity{" +
                "operateType=" + operateType +
                ", fileSize=" + fileSize +
                ", fileId=" + fileId +
                ", fileClassId=" + fileClassId +
                ", hashType=" + hashType +
                ", filePath=" + filePath +
                ", parentPath=" + parentPath +
                ", fileHash=" + fileHash +
                ", isCompleted=" + isCompleted +
                ", lastModifiedTime=" + lastModifiedTime +
                '}';
    }

    public void setParentPath(String parentPath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(parentPath, this, 404091999457316L).isSupported) {
            return;
        }

        // Appends File.separator when missing, so "/sdcard/Music" is stored as "/sdcard/Music/"
        // and logged; a null argument throws NullPointerException.
        if (!parentPath.endsWith(File.separator)) {
            parentPath += File.separator;
            DebugLog.logDebugPair("ResourceEntity", "parent path=" + parentPath);
        }

        this.parentPath = parentPath;
    }

}
