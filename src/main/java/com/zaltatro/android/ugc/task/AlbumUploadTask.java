/*
 * Upload task for a user-created album, built on UgcTask. It is built from a stored row whose
 * "content" column holds the album JSON, or from a Parcel. toContentValues writes that JSON back
 * into the same column. getMusicList exposes the album's songs, and verifyUpload makes one upload
 * attempt through the upload-layer AlbumUploadTask, passing any previous server id and recording
 * the new id on success.
 */
package com.zaltatro.android.ugc.task;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.ugc.enity.UgcAlbum;
import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.common.utils.DebugLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumUploadTask extends UgcTask<UgcAlbum> {

    public static final Parcelable.Creator<AlbumUploadTask> CREATOR = new Parcelable.Creator<AlbumUploadTask>() {
        @Override
        public AlbumUploadTask createFromParcel(Parcel in) {
            return new AlbumUploadTask(in);
        }

        @Override
        public AlbumUploadTask[] newArray(int size) {
            return new AlbumUploadTask[size];
        }
    };

    public AlbumUploadTask(ContentValues values) {
        super(values);
        String content = values.getAsString("content");
        try {
            // A JSON parse failure is reported and rethrown unchecked, so a row with unreadable
            // content never yields a task.
            entity = new UgcAlbum(new JSONObject(content));
        } catch (JSONException e) {
            DebugLog.reportException(e);
            throw new RuntimeException(e);
        }
    }

    protected AlbumUploadTask(Parcel src) {
        super(src);
    }

    protected AlbumUploadTask() {
        super();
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
    protected boolean verifyUpload(int count) {
        // The fully qualified name is required because this class shares the simple name
        // AlbumUploadTask.
        ugc.upload.AlbumUploadTask task = new ugc.upload.AlbumUploadTask(getEntity(), getOldServerId());
        task.upload();
        if (task.isSuccess()) {
            setServerId(task.getResultId());
        }else{
            // Only the attempt numbered 2 marks the task failed with the server's error code. An
            // earlier failing attempt just returns false.
            if (count == 2) {
                failTask(task.getErrorCode());
            }
        }
        return task.isSuccess();
    }

}
