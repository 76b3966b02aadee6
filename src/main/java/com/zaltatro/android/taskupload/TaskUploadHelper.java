/*
 * Reports a finished song-share task to the server in the background and keeps task data on songs
 * consistent. uploadInBackground checks the entity, a cached rollout switch and the login state.
 * It then hands the work to a worker thread, which calls the protocol up to three times with a
 * pause between tries. The static helpers parse the server's task_upload JSON into an entity,
 * attach it to a KGMusic, and rewrite the song's source and mix id from it. One lazily created
 * shared instance holds the rollout flag.
 */
package com.zaltatro.android.taskupload;

import app.artist.CollectionUtils;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.taskupload.data.TaskUploadProtocol;
import com.zaltatro.android.taskupload.data.TaskUploadResponse;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.RolloutUtils;
import com.zaltatro.common.utils.ThreadUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskUploadHelper {

    /**
     * volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile TaskUploadHelper instance;

    public void uploadInBackground(TaskUploadEntity entity) {
        if (entity == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }

        // The network call and the retry sleeps block, so they run off the calling thread; the
        // response is dropped.
        ThreadUtils2.runOnWorkerThread(() -> doUpload(entity));
    }

    private void doUpload(TaskUploadEntity entity) {
        upload(entity);
    }

    private void upload(TaskUploadEntity entity) {
        uploadWithRetry(entity);
    }

    private TaskUploadResponse uploadWithRetry(TaskUploadEntity entity) {
        int MAX_RETRY_CNT = 3;//总共3次
        int doneTimes = 0;
        boolean needRetry = true;
        TaskUploadResponse result = null;
        // Login is checked before every attempt, so logging out stops further tries. If every call
        // fails with some other error code, doneTimes goes 1, 2, 3 and the loop ends after the
        // third call, with two waits between calls.
        while (needRetry && CommonEnvManager.isLoggedIn()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TaskUploadHelper.class.getSimpleName(), " doUploadShareTaskWithRetry 上报任务 " + "第 " + doneTimes + " 次");
            }
            result = TaskUploadProtocol.uploadShareTask2(entity);
            doneTimes++;
            // Stops on success, after the third call, or on error code 20017 or 20010, which are
            // never retried.
            needRetry = !result.isSuccess() &&
                    doneTimes < MAX_RETRY_CNT &&
                    result.errcode != 20017 &&
                    result.errcode != 20010;

            if (needRetry) {
                waitBeforeRetry();
            }
        }
        return result;
    }

    private void waitBeforeRetry() {
        try {
            // One second between tries when debug logging is on, five otherwise; an interrupted
            // sleep is ignored and the loop goes on.
            int interval = DebugLog.debugEnabled ? 1 * 1000 : 5 * 1000;
            Thread.sleep(interval);
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * Null until isEnabled first runs; after that the rollout answer is kept for the life of the
     * instance, so later config changes are not seen.
     */
    private Boolean enabled = null;

    public boolean isEnabled() {
        if (enabled == null) {
            enabled = RolloutUtils.matchesLastDigitOf(KGConfigKeysBase.UPLOAD_TASK_ENABLE, "0123456789");
        }
        return enabled;
    }

    public static TaskUploadHelper getInstance() {
        if (instance == null) {
            synchronized (TaskUploadHelper.class) {
                if (instance == null) {
                    instance = new TaskUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 修复KGSong/KGMusic上的taskupload数据缺失/不同步问题
     */
    public static void fixMusicTaskUploadSource(Parcelable musicOrSong) {
        if (musicOrSong instanceof KGMusic) {
            KGMusic music = ((KGMusic) musicOrSong);
            TaskUploadEntity taskUpload = music.getTaskUpload();
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("zbj_medal", "fixMusicTaskUploadSource: KGMusic before source = " + music.getSource());
            // Rewrites only when the source lacks the play path, and getSongSource's result always
            // contains it, so a second call leaves the song unchanged.
            if (music.getSource() != null && taskUpload != null &&
                    !music.getSource().contains(taskUpload.getPlaySplicePath())
            ) {
                music.setSource(taskUpload.getSongSource(music.getSource()));
                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("zbj_medal", "fixMusicTaskUploadSource: KGMusic after source = " + music.getSource());
            }
            // parseTaskUploadEntity never reads a mix id, so a zero here is filled from the song.
            if (taskUpload != null && taskUpload.getMixId() == 0) {
                taskUpload.setMixId(music.getMixId());
            }
        } else if (musicOrSong instanceof KGSong) {
            KGSong song = (KGSong) musicOrSong;
            TaskUploadEntity taskUpload = song.getTaskUpload();
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("zbj_medal", "fixMusicTaskUploadSource: KGSong before source = " + song.getSource());
            if (song.getSource() != null && taskUpload != null && !song.getSource().contains(taskUpload.getPlaySplicePath())) {
                song.setSource(taskUpload.getSongSource(song.getSource()));
                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("zbj_medal", "fixMusicTaskUploadSource: KGSong after source = " + song.getSource());
            }
            if (taskUpload != null && taskUpload.getMixId() == 0) {
                taskUpload.setMixId(song.getMixId());
            }
        }


    }

    @Nullable
    public static TaskUploadEntity parseTaskUploadEntity(String json) {
        try {
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("zbj_medal", "json2TaskUploadEntity: json = " + json);
            // Uses the server's long key names, not the a to d keys of toJSONObject, and reads no
            // mix id, so it stays zero; invalid JSON yields null.
            JSONObject taskUploadJson = new JSONObject(json);
            TaskUploadEntity taskUpload = new TaskUploadEntity();
            taskUpload.setFrom(taskUploadJson.optString("from"));
            taskUpload.setPlaySplicePath(taskUploadJson.optString("playSplicePath"));

            JSONArray singerIdJsonArray = taskUploadJson.optJSONArray("singer_id");
            if (CollectionUtils.isNotEmpty(singerIdJsonArray)) {
                long singerId[] = new long[singerIdJsonArray.length()];
                for (int i = 0; i < singerIdJsonArray.length(); i++) {
                    singerId[i] = singerIdJsonArray.optLong(i);
                }
                taskUpload.setSingerIds(singerId);
            }
            return taskUpload;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void attachTaskUpload(KGMusic km, JSONObject json) {
        if (json == null) return;
        if (km == null) return;
        if (!TaskUploadHelper.getInstance().isEnabled()) return;

        // A missing task_upload key gives an empty string, which fails to parse and sets the task
        // entity to null; the fix step then does nothing.
        km.setTaskUpload(parseTaskUploadEntity(json.optString("task_upload")));
        TaskUploadHelper.fixMusicTaskUploadSource(km);
    }
}
