/*
 * Carries a folder path, a select-all flag and a list of selected file paths between Android
 * components as a Parcelable.
 */
package com.zaltatro.android.app.file.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import java.util.ArrayList;

public class FileSelectEvent implements Parcelable {
    public String folderPath;
    public boolean selectAll;
    public ArrayList<String> filePaths;

    /**
     * selectAll keeps its default of false with this constructor.
     */
    public FileSelectEvent(String folderPath, ArrayList<String> filePaths) {
        this.folderPath = folderPath;
        this.filePaths = filePaths;
    }

    public FileSelectEvent(String folderPath, boolean selectAll, ArrayList<String> filePaths) {
        this.folderPath = folderPath;
        this.selectAll = selectAll;
        this.filePaths = filePaths;
    }

    /**
     * Reads in the same order writeToParcel writes: the folder path, the flag as one byte, then
     * the list. Changing one order without the other misreads the parcel.
     */
    protected FileSelectEvent(Parcel in) {
        folderPath = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written below.
        selectAll = in.readByte() != 0;
        filePaths = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int flags) {
        dest.writeString(folderPath);
        dest.writeByte((byte) (selectAll ? 1 : 0));
        dest.writeStringList(filePaths);
    }

    public static final Creator<FileSelectEvent> CREATOR = new Creator<FileSelectEvent>() {
        @Override
        public FileSelectEvent createFromParcel(Parcel in) {
            return new FileSelectEvent(in);
        }

        @Override
        public FileSelectEvent[] newArray(int size) {
            return new FileSelectEvent[size];
        }
    };
}
