/*
 * Holds the state of one download task (task id, progress and file download info) and carries it
 * across Android Parcels. writeToParcel writes taskId, fileInfo and progress in that order, and
 * the private Parcel constructor reads them back in the same order, so the two must change
 * together. Every method except the two constructors first passes the call to SwordProxy when
 * SwordSwitches.switches3 is non-null, and returns the proxy's result when it is supported.
 */
package com.zaltatro.ktv.android.common.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvDownloadInfo implements Parcelable {
        /**
         * Stored exactly as set; no range is enforced here.
         */
        private int progress;
        private long taskId;
        /**
         * May be null or any KGFileDownloadInfo subtype; getDownloadingInfo narrows it.
         */
        private KGFileDownloadInfo fileInfo;

        /**
         * Leaves progress and taskId at 0 and fileInfo null until the setters are called.
         */
        public KtvDownloadInfo() {

        }

        public int getProgress() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 223218040561691L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return progress;
        }

        public void setProgress(int progress) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 223222335528988L).isSupported) {
                return;
            }
            this.progress = progress;
        }

        public long getTaskId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 223226630496285L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return taskId;
        }

        public void setTaskId(long taskId) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskId, this, 223230925463582L).isSupported) {
                return;
            }
            this.taskId = taskId;
        }

        /**
         * Never returns null. It returns fileInfo itself when that is a KGDownloadingInfo, and a
         * new empty KGDownloadingInfo when fileInfo is null or another subtype. The new instance
         * is not stored, so changes made to it do not reach this object.
         */
        public KGDownloadingInfo getDownloadingInfo() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 223239515398680L);
                if (result.isSupported) {
                    return (KGDownloadingInfo) result.result;
                }
            }
            if (fileInfo == null) {
                return new KGDownloadingInfo();
            } else {
                if (fileInfo instanceof KGDownloadingInfo) {
                    return (KGDownloadingInfo) fileInfo;
                } else {
                    return new KGDownloadingInfo();
                }
            }
        }

        public KGFileDownloadInfo getFileInfo() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 223235220430879L);
                if (result.isSupported) {
                    return (KGFileDownloadInfo) result.result;
                }
            }
            return fileInfo;
        }

        public void setFileInfo(KGFileDownloadInfo fileInfo) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileInfo, this, 223243810365977L).isSupported) {
                return;
            }
            this.fileInfo = fileInfo;
        }

        /**
         * Reads in the order writeToParcel writes: long taskId, then the parcelable fileInfo, then
         * int progress. fileInfo is unparcelled with KGDownloadingInfo's class loader.
         */
        private KtvDownloadInfo(Parcel in) {
            taskId = in.readLong();
            fileInfo = in.readParcelable(KGDownloadingInfo.class.getClassLoader());
            progress = in.readInt();
        }

        /**
         * Android uses this to rebuild instances and arrays from a Parcel; newArray returns an
         * array of nulls of the requested size.
         */
        public static final Creator<KtvDownloadInfo> CREATOR = new Creator<KtvDownloadInfo>() {
            @Override
            public KtvDownloadInfo createFromParcel(Parcel in) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 223209450627097L);
                    if (result.isSupported) {
                        return (KtvDownloadInfo) result.result;
                    }
                }
                return new KtvDownloadInfo(in);
            }

            @Override
            public KtvDownloadInfo[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 223213745594394L);
                    if (result.isSupported) {
                        return (KtvDownloadInfo[]) result.result;
                    }
                }
                return new KtvDownloadInfo[size];
            }
        };

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 223256695267868L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // 0 means the contents carry no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 223260990235165L).isSupported) {
                return;
            }
            // The write order must match the Parcel constructor. A null fileInfo is recorded by
            // writeParcelable, so readParcelable gives null back.
            dest.writeLong(taskId);
            dest.writeParcelable(fileInfo, flags);
            dest.writeInt(progress);
        }
    }
