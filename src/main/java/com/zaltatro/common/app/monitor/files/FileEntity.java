package com.zaltatro.common.app.monitor.files;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file the monitor is told of (IMonitor.reportFiles, a typed list). No code in the tree builds or reads its fields, so it carries none: it crosses the
 * process boundary as an empty record.
 */
public class FileEntity implements Parcelable {

    public FileEntity() {
    }

    protected FileEntity(Parcel in) {
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
