package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which optional columns the localmusic table has, found by probing it (LocalMusicDao
 * updateLocalMusicFlags) and handed to the process that writes the table: the song-match columns
 * (old_sid, match_status, is_edit_album_info), the BPM columns, the corrected-name status column
 * and the genre columns. A feature's columns are read and written only when its flag is set.
 */
public class LocalDbUpdateEntity implements Parcelable {
    private boolean columnsChecked;
    private boolean fpMatchSuccess;
    private boolean bpmSuccess;
    private boolean correctNameStatusColumn;
    private boolean genreUpdateSuccess;

    public LocalDbUpdateEntity() {
    }

    protected LocalDbUpdateEntity(Parcel in) {
        columnsChecked = in.readByte() != 0;
        fpMatchSuccess = in.readByte() != 0;
        bpmSuccess = in.readByte() != 0;
        correctNameStatusColumn = in.readByte() != 0;
        genreUpdateSuccess = in.readByte() != 0;
    }

    public static final Creator<LocalDbUpdateEntity> CREATOR = new Creator<LocalDbUpdateEntity>() {
        @Override
        public LocalDbUpdateEntity createFromParcel(Parcel in) {
            return new LocalDbUpdateEntity(in);
        }

        @Override
        public LocalDbUpdateEntity[] newArray(int size) {
            return new LocalDbUpdateEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (columnsChecked ? 1 : 0));
        dest.writeByte((byte) (fpMatchSuccess ? 1 : 0));
        dest.writeByte((byte) (bpmSuccess ? 1 : 0));
        dest.writeByte((byte) (correctNameStatusColumn ? 1 : 0));
        dest.writeByte((byte) (genreUpdateSuccess ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isColumnsChecked() { return columnsChecked; }
    public void setColumnsChecked(boolean columnsChecked) { this.columnsChecked = columnsChecked; }
    public boolean isFpMatchSuccess() { return fpMatchSuccess; }
    public void setFpMatchSuccess(boolean fpMatchSuccess) { this.fpMatchSuccess = fpMatchSuccess; }
    public boolean isBpmSuccess() { return bpmSuccess; }
    public void setBpmSuccess(boolean bpmSuccess) { this.bpmSuccess = bpmSuccess; }
    public boolean isCorrectNameStatusColumn() { return correctNameStatusColumn; }
    public void setCorrectNameStatusColumn(boolean correctNameStatusColumn) { this.correctNameStatusColumn = correctNameStatusColumn; }
    public boolean isGenreUpdateSuccess() { return genreUpdateSuccess; }
    public void setGenreUpdateSuccess(boolean genreUpdateSuccess) { this.genreUpdateSuccess = genreUpdateSuccess; }

    /** Every optional column was found: no need to probe the table again. */
    public boolean isCompleted() {
        return fpMatchSuccess && bpmSuccess && correctNameStatusColumn && genreUpdateSuccess;
    }

    /** The song-match columns (old_sid, match_status, is_edit_album_info) exist. */
    public boolean isMatchStatusEnabled() { return fpMatchSuccess; }
    public boolean hasEditColumns() { return fpMatchSuccess; }
    public boolean isEditAlbumInfoSupported() { return fpMatchSuccess; }
    /** Album edits are in effect: the is_edit_album_info column exists. */
    public boolean isEnabled() { return fpMatchSuccess; }
    /** Matched songs are being written back (the match columns exist). */
    public boolean isUpdating() { return fpMatchSuccess; }
    public boolean isAudioBpmEnabled() { return bpmSuccess; }
    public boolean isCorrectNameEnabled() { return correctNameStatusColumn; }
    public boolean isGenreEnabled() { return genreUpdateSuccess; }
}
