/*
 * Deprecated Parcelable record of one file download: task id, file size, local path, URL and bytes
 * downloaded. writeToParcel writes the three longs and two strings in one fixed order. CREATOR
 * reads them back in that same order onto a fresh default instance, through the package-private
 * static setters. Those setters skip the SwordProxy check that the other methods make first
 * whenever SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@Deprecated
public class FileDownloadInfo implements Parcelable {

    public static final Creator<FileDownloadInfo> CREATOR = new Creator<FileDownloadInfo>() {
        public FileDownloadInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 500307856719918L);
                if (proxyResult.isSupported) {
                    return (FileDownloadInfo) proxyResult.result;
                }
            }
            // Fields are read in exactly writeToParcel's order: taskId, fileSize, filePath, url,
            // downloadedSize. Any change on one side must be mirrored on the other, or the values
            // land in the wrong fields.
            FileDownloadInfo info = new FileDownloadInfo();
            FileDownloadInfo.setTaskId(info, in.readLong());
            FileDownloadInfo.setFileSize(info, in.readLong());
            FileDownloadInfo.setFilePath(info, in.readString());
            FileDownloadInfo.setUrl(info, in.readString());
            FileDownloadInfo.setDownloadedSize(info, in.readLong());
            return info;
        }

        public FileDownloadInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 500312151687215L);
                if (proxyResult.isSupported) {
                    return (FileDownloadInfo[]) proxyResult.result;
                }
            }
            return new FileDownloadInfo[size];
        }
    };
    private long downloadedSize;
    private long fileSize;
    private String filePath;
    private long taskId;
    private String url;

    /**
     * Writes the field straight onto the given instance with no proxy check. A null info throws
     * NullPointerException.
     */
    static void setDownloadedSize(FileDownloadInfo info, long downloadedSize) {
        info.downloadedSize = downloadedSize;
    }

    static void setFileSize(FileDownloadInfo info, long fileSize) {
        info.fileSize = fileSize;
    }

    static void setFilePath(FileDownloadInfo info, String filePath) {
        info.filePath = filePath;
    }

    static void setTaskId(FileDownloadInfo info, long taskId) {
        info.taskId = taskId;
    }

    static void setUrl(FileDownloadInfo info, String url) {
        info.url = url;
    }

    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 497275609763884L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        // No file descriptors are written, so the plain path reports no content flags.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 497279904731181L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        dest.writeLong(this.taskId);
        dest.writeLong(this.fileSize);
        // Parcel's writeString accepts null and readString returns null for it, so a missing path
        // or URL round-trips as null.
        dest.writeString(this.filePath);
        dest.writeString(this.url);
        dest.writeLong(this.downloadedSize);
    }
}
