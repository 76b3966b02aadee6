/*
 * Bridges a web page to native file picking, opening and uploading. JSON requests from the page
 * come in through the *Json methods and are parsed, and asynchronous results go back through the
 * abstract dispatchEvent as named events such as onSelectFile, onUploadFileProgress and
 * onUploadFileStatus. File picking goes through requestStoragePermission and the abstract
 * launchFileSelector. The chosen paths come back later as a FileSelectEvent on an EventBus
 * background thread, where the needVideoCover and videoCoverSize values stored by the last
 * startFileSelect decide whether cover images are added. Uploads go either to the shared
 * UploadTaskManager, which reports through its listener set, or to UploadTaskManager2 with this
 * handler as listener.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.account3.Base64Codec;
import app.artist.CollectionUtils;
import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.android.app.file.event.FileSelectEvent;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import voice.action.PlayMusicUtils;
import resids.StringRes2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 * 支持文件选择
 */
public abstract class FileUploadJsHandler implements UploadFileTask.UploadFileTaskListener {
    /**
     * Host activity used to start the video viewer intent and to build the permission request and
     * its rationale dialog.
     */
    private Activity activity;
    /**
     * Computed once from this instance and sent to the file selector as "source" in the selector
     * bundle.
     */
    private String sourceKey;
    /**
     * Set by startFileSelect and read on the EventBus background thread when a selection arrives,
     * so it applies to whichever selection event comes next.
     */
    private boolean needVideoCover; // 是否需要视频截图
    /**
     * Edge length in pixels of the square video cover. It is 240 unless the page sent
     * video_cover_size, and extractVideoCover turns zero or negative values back into 240.
     */
    private int videoCoverSize;

    public FileUploadJsHandler(Activity activity) {
        this.sourceKey = SystemUtils.describeObject(this);
        this.activity = activity;
        // Registration makes EventBus deliver FileSelectEvent to onEventBackgroundThread until
        // release unregisters it.
        EventBus.getDefault().register(this);
    }

    public void release() {
        // Every method here starts with this check. When SwordSwitches.switches1 is set and the
        // proxy reports the call as supported, the proxy result replaces the rest of the body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 73443941855755L);
            if (res.isSupported) {
                return;
            }
        }
        EventBus.getDefault().unregister(this);
        // Tasks started through UploadTaskManager2 are cancelled here. Tasks in the shared
        // UploadTaskManager are not cancelled; this handler is only removed from its listeners.
        UploadTaskManager2.getInstance().cancelAll();
        UploadTaskManager.getInstance().removeListener(this);
    }

    /**
     * 通知js层上传失败
     */
    public void notifyUploadFailed(final String source, final String bucket, String path, int code, String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy5Arg(source, bucket, path, code, msg, this, 73499776431624L);
            if (res.isSupported) {
                return;
            }
        }
        // Failures use status 0 and onSuccess2 uses status 1, both under onUploadFileStatus, so
        // the page tells them apart by this field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            jsonObject.put("bucket", bucket);
            jsonObject.put("file_path", path);
            jsonObject.put("status", 0);
            jsonObject.put("error_code", code);
            jsonObject.put("error_msg", msg);
        } catch (JSONException e) {
            DebugLog.logException("file_upload", e);
        }

        dispatchEvent("onUploadFileStatus", jsonObject);
    }

    /**
     * 文件选择后的回调
     */
    public void onEventBackgroundThread(final FileSelectEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(event, this, 73469711660041L);
            if (res.isSupported) {
                return;
            }
        }
        // A null event or an empty path list sends nothing to the page.
        if (event != null && !CollectionUtils.isEmpty(event.filePaths)) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (String path : event.filePaths) {
                    JSONObject file = new JSONObject();
                    file.put("path", path);
                    // selectAll also sets is_finish to 1, and only then is each file's name added.
                    if (event.selectAll) {
                        file.put("name", FileUtil.getFileName(path));
                    }
                    // Each path gets its own extractVideoCover call, which is synchronized and
                    // decodes a frame on this background thread. It yields a data URI, or "" on
                    // failure.
                    if (needVideoCover) {
                        file.put("video_cover", extractVideoCover(path));
                    }
                    jsonArray.put(file);
                }
                jsonObject.put("is_finish", event.selectAll ? 1 : 0);
                jsonObject.put("file_path_list", jsonArray);
            } catch (Exception e) {
                DebugLog.logException("file_upload", e);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("file_upload", ": " + jsonObject.toString());
            }
            dispatchEvent("onSelectFile", jsonObject);
        }
    }

    /**
     * 打开文件(被js层调用)
     */
    public String openFileFromJson(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(data, this, 73516956300812L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            // Malformed JSON only prints a stack trace, and the page still gets an empty string.
            JSONObject jsonObject = new JSONObject(data);
            openFile(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String openFile(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(jsonObject, this, 73521251268109L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            // Missing keys give "" for file_path and 0 for type. Type 0, or any value other than 1
            // and 2, does nothing.
            final String path = jsonObject.optString("file_path");
            int type = jsonObject.optInt("type");
            URLConnection.guessContentTypeFromName(path);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("file_upload",
                        "type: " + type + ", path:" + path + " , " + FileUtil.describeFile(path));
            }
            if (type == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(path);
                intent.setDataAndType(uri, "video/*");
                activity.startActivity(intent);
            } else if (type == 2) {
                // Type 2 plays the path as a local file through the playback service.
                PlaybackServiceUtil.playLocalFile(path, PlayMusicUtils.getValreNixInterface());
            }
        } catch (Exception e) {
            DebugLog.logException("file_upload", e);
        }
        return "";
    }

    public String startFileSelectJson(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(data, this, 73461121724943L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Unlike openFileFromJson, this passes on startFileSelect's return value, which is
            // always "" in its body.
            return startFileSelect(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String startFileSelect(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(jsonObject, this, 73465416692744L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        // These are reset first, so a request without these keys, or one whose parsing fails, does
        // not inherit the cover settings of an earlier selection.
        needVideoCover = false;
        videoCoverSize = 240;
        try {
            final Bundle bundle = new Bundle();
            // Example: {"suffix":["mp4","mov"],"need_video_cover":1} puts file_suffix [mp4, mov]
            // and sets needVideoCover. With no other keys, it puts 0 for max_size, min_size and
            // max_count, and false for sure_close.
            JSONArray jsonArray = jsonObject.optJSONArray("suffix");
            if (jsonArray != null) {
                ArrayList<String> stringArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A JSONException here skips both the permission request and the selector,
                    // with needVideoCover still false.
                    stringArrayList.add(jsonArray.getString(i));
                }
                bundle.putStringArrayList("file_suffix", stringArrayList);
            }

            needVideoCover = jsonObject.optInt("need_video_cover") == 1;
            videoCoverSize = jsonObject.optInt("video_cover_size", 240);
            bundle.putInt("max_size", jsonObject.optInt("max_size"));
            bundle.putInt("min_size", jsonObject.optInt("min_size"));
            bundle.putInt("max_count", jsonObject.optInt("max_file_count"));
            bundle.putBoolean("sure_close", jsonObject.optInt("sure_close") == 1);
            bundle.putString("source", sourceKey);
            // The bundle is complete before permission is asked. The Runnable captures it and
            // calls launchFileSelector only once storage access allows.
            requestStoragePermission(new Runnable() {
                @Override
                public void run() {
                    launchFileSelector(bundle);
                }
            });
        } catch (JSONException e) {
            DebugLog.logException("file_upload", e);
        }
        return "";
    }

    /**
     * Ignores the granted-permission details and only runs the pending action.
     */
    static private void runGrantedAction(Runnable runnable, String s, List permissions) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy3Arg(runnable, s, permissions, null, 73529841202703L);
            if (res.isSupported) {
                return;
            }
        }
        runnable.run();
    }

    /**
     * Apart from the proxy check this does nothing, so a denial drops the pending action without
     * telling the page.
     */
    static private void handleDenied(List permissions) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(permissions, null, 73525546235406L);
            if (res.isSupported) {
                return;
            }
        }
    }

    public void requestStoragePermission(final Runnable runnable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(runnable, this, 73448236823052L);
            if (res.isSupported) {
                return;
            }
        }
        // From API level 33 the action runs at once, with no storage permission request.
        if (Build.VERSION.SDK_INT >= 33) {
            runnable.run();
        } else {
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
            // Below API 33 the action runs only from the onGranted callback. Cancelling or
            // dismissing the rationale dialog, or denying the permission, leaves it unrun.
            KGPermission.with(activity).runtime().permission(permissions).rationale(new KGCommonRational.Builder(activity).setTitleResId(StringRes2.accc_authority_request_title).setContentResId(StringRes2.accc_authority_storage_request_hint).setBusinessCodeAndCallback(true, "b3138f8e-81ed-4b1c-9b3c-f748d8132d0f", null).setLocationResId(StringRes2.accc_app_upload_file_permission_location).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                @Override
                public void callback() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult res = SwordProxy.proxy0Arg(this, 73431056953864L);
                        if (res.isSupported) {
                            return;
                        }
                    }
                }
            }).setDismissRequestListener(new KGCommonRational.OnPermissionListener() {
                @Override
                public void callback() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult res = SwordProxy.proxy0Arg(this, 73439646888458L);
                        if (res.isSupported) {
                            return;
                        }
                    }
                }
            }).build()).onGranted((s, granted) -> runGrantedAction(runnable, s, granted)).onDenied((denied) -> handleDenied(denied)).start();
        }
    }

    /**
     * The bundle carries source, the optional file_suffix list, the size and count limits and
     * sure_close. The selected paths are handled when a FileSelectEvent reaches
     * onEventBackgroundThread.
     */
    public abstract void launchFileSelector(Bundle bundle);

    public synchronized String extractVideoCover(String videoPath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(videoPath, this, 73474006627338L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        ByteArrayOutputStream os = null;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            Bitmap bitmap = mmr.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Example: a stored size of 0 becomes 240 here and stays 240 in the field, so the
            // frame is scaled to 240 by 240.
            videoCoverSize = videoCoverSize <= 0 ? 240 : videoCoverSize;
            bitmap = BitmapCropUtils.scaleBitmap(bitmap, videoCoverSize, videoCoverSize);
            os = new ByteArrayOutputStream();
            // The frame is encoded as a quality-100 JPEG and Base64 text behind a data URI prefix,
            // so the page can use the string directly as an image source.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            StringBuilder sb = new StringBuilder("data:image/jpeg;base64,");
            return sb.append(Base64Codec.encode(os.toByteArray())).toString();
        } catch (Throwable e) {
            DebugLog.logException("file_upload", e);
        } finally {
            IoCloseUtils.closeStream(os);
            if (mmr != null) {
                try {
                    // Release runs even after a failure. An IOException from it is rethrown
                    // unchecked, out of this method.
                    mmr.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return "";
    }

    public String handleUploadActionJson(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(data, this, 73478301594635L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Returns handleUploadAction's value, which is the task list JSON for type 1 and ""
            // otherwise.
            return handleUploadAction(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Static bridge that the permission Runnable uses to reach the private startUpload on the
     * given handler.
     */
    static private void dispatchUpload(FileUploadJsHandler handler, String source, boolean bool, String bucket, String authorization, String path) {
        handler.startUpload(source, bool, bucket, authorization, path);
    }

    public String handleUploadAction(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(jsonObject, this, 73482596561932L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            // A missing type reads as 0, which is an upload request. Types other than 0, 1 and 2
            // do nothing and return "".
            int type = jsonObject.optInt("type", 0);
            if (type == 1) {
                // Type 1 subscribes this handler to the shared manager's callbacks and returns the
                // current tasks as JSON.
                UploadTaskManager.getInstance().addListener(this);
                return getTaskListJson();
            }
            if (type == 2) {
                UploadTaskManager.getInstance().removeListener(this);
                return "";
            }
            if (type == 0) {
                final String path = jsonObject.optString("file_path");
                final String bucket = jsonObject.optString("bucket");
                final String authorization = jsonObject.optString("authorization");
                boolean isInternal = jsonObject.optInt("is_inner_path") == 1;
                // A missing or 0 quit_cancel gives true, which routes the task to
                // UploadTaskManager2, whose tasks release cancels. A value of 1 gives false and
                // the shared UploadTaskManager.
                final boolean cancelWhenQuit = jsonObject.optInt("quit_cancel") == 0;
                final String source = jsonObject.optString("source");
                // Internal paths skip the storage permission request.
                if (isInternal) {
                    startUpload(source, cancelWhenQuit, bucket, authorization, path);
                } else {
                    requestStoragePermission(new Runnable() {
                        @Override
                        public void run() {
                            dispatchUpload(FileUploadJsHandler.this, source, cancelWhenQuit, bucket, authorization, path);
                        }
                    });
                }
            }
        } catch (Exception e) {
            DebugLog.logException("file_upload", e);
        }
        return "";
    }

    /**
     * 获取上传任务列表
     */
    public String getTaskListJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 73508366366218L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        // getTasks returns a copy, so tasks ending during this loop do not disturb it.
        List<UploadFileTask> tasks = UploadTaskManager.getInstance().getTasks();
        // No tasks gives "" rather than "[]".
        if (CollectionUtils.isNotEmpty(tasks)) {
            JSONArray jsonArray = new JSONArray();
            for (UploadFileTask task : tasks) {
                JSONObject json = new JSONObject();
                // The object is added before it is filled, so a failed put still leaves an entry
                // holding the fields that succeeded.
                jsonArray.put(json);
                try {
                    json.put("source", task.getTag());
                    json.put("bucket", task.getBucket());
                    json.put("file_path", task.getFilePath());
                    json.put("total_size", task.getFileSize());
                    json.put("upload_size", task.getUploadedSize());
                } catch (JSONException e) {
                    DebugLog.logException("file_upload", e);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("file_upload", "task list : " + jsonArray.toString());
            }
            return jsonArray.toString();
        }
        return "";
    }

    private void startUpload(String source, boolean quit_cancel, String bucket, String authorization, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy5Arg(source, quit_cancel, bucket, authorization, path, this, 73486891529229L);
            if (res.isSupported) {
                return;
            }
        }
        // Example: bucket "b", authorization "" and path "/x.mp4" report code -1 for "/x.mp4"
        // through onUploadFileStatus, and no upload starts.
        if (StringUtils2.isEmpty(bucket) || StringUtils2.isEmpty(authorization) || StringUtils2.isEmpty(path)) {
            notifyUploadFailed(source, bucket, StringUtils2.isEmpty(path) ? "" : path, -1, "参数错误");
        } else {
            if (quit_cancel) {
                UploadTaskManager2.getInstance().startUpload(source, bucket, authorization, path, this);
            } else {
                UploadTaskManager.getInstance().startUpload(source, bucket, authorization, path);
                // This handler is added after each start; the manager's listener set keeps a
                // single entry however often it is added.
                UploadTaskManager.getInstance().addListener(this);
            }
        }
    }

    public String cancelUploadJson(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(data, this, 73452531790349L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            cancelUpload(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String cancelUpload(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(jsonObject, this, 73456826757646L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        try {
            String path = jsonObject.optString("file_path");
            final String bucket = jsonObject.optString("bucket");
            // The shared manager needs both bucket and path to find a task. Only when it finds and
            // flags one is the path also cancelled in UploadTaskManager2.
            if (UploadTaskManager.getInstance().cancelTask(bucket, path)) {
                UploadTaskManager2.getInstance().cancelTask(path);
            }
        } catch (Exception e) {
            DebugLog.logException("file_upload", e);
        }
        return "";
    }

    /**
     * Once this handler is a listener of UploadTaskManager, it gets progress for every task held
     * there, including uploads started by other handlers. The source field comes from the task's
     * tag.
     */
    @Override
    public void onProgress(UploadFileTask task, String path, long total, long upload) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy4Arg(task, path, total, upload, this, 73504071398921L);
            if (res.isSupported) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", task.getTag());
            jsonObject.put("bucket", task.getBucket());
            jsonObject.put("file_path", path);
            jsonObject.put("total_size", total);
            jsonObject.put("upload_size", upload);
        } catch (JSONException e) {
            DebugLog.logException("file_upload", e);
        }

        dispatchEvent("onUploadFileProgress", jsonObject);
    }

    /**
     * The start callback is reported to the page as onUploadFileCancel, with source, bucket and
     * path.
     */
    @Override
    public void onStart(UploadFileTask task, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(task, path, this, 73512661333515L);
            if (res.isSupported) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", task.getTag());
            jsonObject.put("bucket", task.getBucket());
            jsonObject.put("file_path", path);
        } catch (JSONException e) {
            DebugLog.logException("file_upload", e);
        }

        dispatchEvent("onUploadFileCancel", jsonObject);
    }

    @Override
    public void onError(UploadFileTask task, String path, int code, String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy4Arg(task, path, code, message, this, 73495481463823L);
            if (res.isSupported) {
                return;
            }
        }
        // Errors reuse the failure report, with the task's tag and bucket and the code and message
        // passed in.
        notifyUploadFailed(task.getTag(), task.getBucket(), path, code, message);
    }

    @Override
    public void onSuccess2(UploadFileTask task, String path, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy3Arg(task, path, key, this, 73491186496526L);
            if (res.isSupported) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", task.getTag());
            jsonObject.put("bucket", task.getBucket());
            jsonObject.put("status", 1);
            jsonObject.put("file_path", path);
            jsonObject.put("file_name", key);
        } catch (JSONException e) {
            DebugLog.logException("file_upload", e);
        }

        dispatchEvent("onUploadFileStatus", jsonObject);
    }

    /**
     * Every notification to the page passes through here as an event name and a JSON payload.
     */
    public abstract void dispatchEvent(String event, JSONObject params);

}
