/*
 * Round trip through a Parcel: writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A field added to one
 * side must be added to the other at the same position, or every later field is read from the
 * wrong bytes. Between parcels the setters change the fields freely.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.download6.DownloadState;

/**
 * Light download record handed across processes by the file manager service: the download job
 * id, the file id, the job state, the piece range, whether the download can resume, the file
 * name and the audio id. The state travels as its ordinal.
 */
public class SimpleKGDownloadingInfo implements Parcelable {
    private long jobId;
    private long fileId;
    /**
     * A record built by the no-argument constructor reports NONE, not null, until setState is
     * called.
     */
    private DownloadState state = DownloadState.FILE_DOWNLOAD_STATE_NONE;
    private long pieceStart;
    private long pieceEnd;
    private boolean resumable;
    private String fileName;
    private long audioId;

    public SimpleKGDownloadingInfo() {
    }

    protected SimpleKGDownloadingInfo(Parcel in) {
        jobId = in.readLong();
        fileId = in.readLong();
        // The int read here is turned back into a DownloadState by DownloadState.fromCode.
        state = DownloadState.fromCode(in.readInt());
        pieceStart = in.readLong();
        pieceEnd = in.readLong();
        // Any value other than 1 reads as false, matching the 1/0 written by writeToParcel.
        resumable = in.readInt() == 1;
        // Parcel.readString gives back null when null was written, so a missing file name survives
        // the trip.
        fileName = in.readString();
        audioId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(jobId);
        dest.writeLong(fileId);
        // A null state is written as 0, so it can cross the parcel without a NullPointerException.
        dest.writeInt(state == null ? 0 : state.ordinal());
        dest.writeLong(pieceStart);
        dest.writeLong(pieceEnd);
        dest.writeInt(resumable ? 1 : 0);
        dest.writeString(fileName);
        dest.writeLong(audioId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<SimpleKGDownloadingInfo> CREATOR = new Creator<SimpleKGDownloadingInfo>() {
        @Override
        public SimpleKGDownloadingInfo createFromParcel(Parcel in) {
            return new SimpleKGDownloadingInfo(in);
        }

        @Override
        public SimpleKGDownloadingInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill when it unparcels an array of
            // records.
            return new SimpleKGDownloadingInfo[size];
        }
    };

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getPieceStart() {
        return pieceStart;
    }

    public void setPieceStart(long pieceStart) {
        this.pieceStart = pieceStart;
    }

    public long getPieceEnd() {
        return pieceEnd;
    }

    public void setPieceEnd(long pieceEnd) {
        this.pieceEnd = pieceEnd;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }
}
