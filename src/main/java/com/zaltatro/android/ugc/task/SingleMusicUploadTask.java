/*
 * Upload task for one user-created song, built on UgcTask. The song is kept as JSON in the
 * "content" column of ContentValues, or carried in a Parcel. verifyUpload makes one attempt
 * through SongUploadTask, reusing any earlier server id, and saves the returned song id on
 * success. A remote config switch can skip the upload and report success.
 */
package com.zaltatro.android.ugc.task;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ugc.upload.SongUploadTask;

/**
 * 单首音乐上传task
 */

public class SingleMusicUploadTask extends UgcTask<UgcMusic> {

    public static final Parcelable.Creator<SingleMusicUploadTask> CREATOR = new Parcelable.Creator<SingleMusicUploadTask>() {
        @Override
        public SingleMusicUploadTask createFromParcel(Parcel source) {
            return new SingleMusicUploadTask(source);
        }

        @Override
        public SingleMusicUploadTask[] newArray(int size) {
            return new SingleMusicUploadTask[size];
        }
    };

    protected SingleMusicUploadTask() {
        super();
    }

    public SingleMusicUploadTask(ContentValues values) {
        super(values);
        String content = values.getAsString("content");
        try {
            entity = new UgcMusic(new JSONObject(content));
        } catch (JSONException e) {
            DebugLog.reportException(e);
            // Bad JSON is reported and rethrown as IllegalArgumentException, so no task exists
            // without a parsed song.
            throw new IllegalArgumentException(e);
        }
    }

    protected SingleMusicUploadTask(Parcel src) {
        super(src);
    }

    @Override
    protected List<UgcMusic> getMusicList() {
        // This wraps the single song in a one-element list, so it is exposed through the same
        // list-returning method as the album and song-list tasks.
        return Arrays.asList(getEntity());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("content", getEntity().toJson().toString());
        return cv;
    }

    @Override
    public boolean verifyUpload(int count) {
        // The constant is on the left, so a null config value fails the check and the upload
        // proceeds.
        if("0".equals(ConfigManager2.getInstance().getConfig(new ConfigKey("listen.switchparam.ugc_upload_opus_style")))){
            //配置为 "0" 时不上传，直接返回成功
            return true;
        }
        SongUploadTask task = new SongUploadTask(getEntity(), getOldServerId());
        SongUploadTask.SongUploadResponse response = task.upload();
        if (task.isSuccess()) {
            setServerId(task.getSongId());
        }else{
            // Only the attempt numbered 2 is treated as final. Any earlier failure returns false
            // without touching the result.
            if (count == 2) {
                // The response's APM data is attached to the result and given position 3 before
                // failTask runs.
                result.setApmData(response.getApmData());
                result.getApmData().setPosition(3);
                failTask(task.getErrorCode());
            }
        }
        return task.isSuccess();
    }
}
