/*
 * Upload task for a user-created song list, built on UgcTask. It is built from a stored row whose
 * "content" column holds the song-list JSON, or from a Parcel. toContentValues writes that JSON
 * back into the same column. getMusicList returns the list's songs. verifyUpload makes one attempt
 * through SongListUpload, passing any previous server id and keeping the returned id when it
 * succeeds.
 */
package com.zaltatro.android.ugc.task;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.android.ugc.enity.UgcSongList;
import com.zaltatro.common.utils.DebugLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import upload.SongListUpload;

/**
 * 歌单上传task
 */

public class SongListUploadTask extends UgcTask<UgcSongList> {
    public static final Parcelable.Creator<SongListUploadTask> CREATOR = new Parcelable.Creator<SongListUploadTask>() {
        @Override
        public SongListUploadTask createFromParcel(Parcel source) {
            return new SongListUploadTask(source);
        }

        @Override
        public SongListUploadTask[] newArray(int size) {
            return new SongListUploadTask[size];
        }
    };

    public SongListUploadTask(ContentValues values) {
        super(values);
        String content = values.getAsString("content");
        try {
            entity = new UgcSongList(new JSONObject(content));
        } catch (JSONException e) {
            DebugLog.reportException(e);
            // A parse failure is reported and rethrown unchecked, so a row with malformed content
            // never becomes a task.
            throw new RuntimeException(e);
        }
    }

    protected SongListUploadTask() {
        super();
    }

    protected SongListUploadTask(Parcel src) {
        super(src);
    }

    @Override
    protected List<UgcMusic> getMusicList() {
        return getEntity().getSongs();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("content", getEntity().toJson().toString());
        return cv;
    }

    @Override
    public boolean verifyUpload(int count) {
        // getOldServerId is passed along, presumably so the server can tie the upload to an
        // earlier copy of this list.
        SongListUpload task = new SongListUpload(getEntity(), getOldServerId());
        task.upload();
        if (task.isSuccess()) {
            setServerId(task.getResultId());
        }else{
            // Only the attempt numbered 2 records the failure with the server's error code.
            // Earlier failures just return false.
            if (count == 2) {
                failTask(task.getErrorCode());
            }
        }
        return task.isSuccess();
    }

}
