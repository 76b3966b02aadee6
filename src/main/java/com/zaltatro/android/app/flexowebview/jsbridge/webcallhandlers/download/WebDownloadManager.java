/*
 * Watches one DownloadManager download and, once it ends, moves the downloaded file to its public
 * destination. The constructor registers a content observer on the downloads provider, and each
 * change notification starts a once-per-second poll on a single-thread scheduler. Each poll reads
 * the download's byte counts and status and forwards them to the listener. When the status becomes
 * successful or failed, polling and observing stop. A file under DownloadUtil.cacheDir is then
 * typed by MIME, watermarked if it is a video and a watermark type is set, handed to the album
 * save helpers and deleted. The download id, target path and watermark type are read at that
 * moment, so they must be set before the download ends.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.file.utils.DownloadUtil;
import com.zaltatro.common.player.kugouplayer.FFMpegCmdUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.broadcast.BroadcastUtils;

import app.context2.AppState;

import app.util.mime.MimeUtils;

/**
 * One instance tracks one download id; after a terminal status the scheduler is shut down and the
 * observer unregistered, so the instance does not resume tracking.
 */
public class WebDownloadManager {

    /**
     * Callbacks are invoked from reportProgress, which runs on the scheduler's worker thread
     * rather than the main thread.
     */
    public interface OnProgressListener {
        /**
         * Receives the three values of queryDownloadStatus unchanged, so bytesSoFar and totalBytes
         * arrive as -1 and status as 0 when the id is not found.
         */
        void onProgress(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long downloadId,
                        @IntRange(from = 0, to = Integer.MAX_VALUE) int bytesSoFar,
                        @IntRange(from = 0, to = Integer.MAX_VALUE) int totalBytes,
                        @IntRange(from = 0, to = Integer.MAX_VALUE) int status);

        /**
         * Called once after a terminal status; publicSavedPath is null when the file was missing
         * or was not a video, and otherwise is the original path or the value returned by the
         * video save helper.
         */
        default void onDownloadFinished(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long downloadId,
                @IntRange(from = 0, to = Integer.MAX_VALUE) int status,
                @Nullable String publicSavedPath) {
        }

        /**
         * onWatermarkStart and onWatermarkEnd bracket the FFmpeg run on the same thread, and End
         * follows whether FFmpeg returns success or an error code.
         */
        default void onWatermarkStart() {
        }

        default void onWatermarkEnd() {
        }
    }



    /**
     * May be null; every callback site checks it first.
     */
    private OnProgressListener listener;
    private final DownloadManager downloadManager;
    /**
     * Serves as the delivery handler for the observer, so onChange runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DownloadObserver observer;
    /**
     * Stays 0 until setDownloadId is called, so a poll before then queries id 0.
     */
    private long downloadId;
    /**
     * Created in DownloadObserver's constructor, which runs from this class's constructor, so it
     * is non-null before any notification can arrive.
     */
    private ScheduledExecutorService scheduler;

    /** The sandbox file path where the download was saved by DownloadManager */
    private String targetPath = "";

    /** Whether the downloaded file is an image (used to fix mimeType when missing) */
    private boolean isImageFile = false;

    /** Watermark type: 0 = no watermark */
    private int needWatermark = 0;

    /**
     * Must be called before the first poll that sees a terminal status, otherwise the finish
     * handling reads the wrong row.
     */
    public void setDownloadId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Set the sandbox file path for this download and whether it's an image.
     * Used when the download finishes to save the file to public album.
     */
    public void setTargetPath(String path, boolean isImage) {
        this.targetPath = path;
        this.isImageFile = isImage;
    }

    /**
     * Only values above 0 enable the watermark and the .tmp handling; the value also selects the
     * overlay image and its size in DownloadUtil.
     */
    public void setNeedWatermark(int needWatermark) {
        this.needWatermark = needWatermark;
    }

    public WebDownloadManager(OnProgressListener listener) {
        this.listener = listener;
        downloadManager = (DownloadManager) AppState.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Field initializers run before this body, so mainHandler already exists when the observer
        // passes it to its superclass.
        observer = new DownloadObserver();
        registerObserver();
    }

    /**
     * Under the executor's default policy, shutdown cancels later runs of the fixed-rate tasks
     * while the running one finishes, so reportProgress is not entered again after a terminal
     * status.
     */
    private void shutdownScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        stopMonitoring();
    }

    /**
     * Drops everything still queued on the main handler, including observer notifications not yet
     * delivered.
     */
    private void stopMonitoring() {
        unregisterObserver();
        // remove pending callbacks
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * return int:
     * [0] bytes downloaded so far, -1 if not found
     * [1] total size in bytes, -1 if not found
     * [2] status constant of DownloadManager, 0 if not found
     */
    private int[] queryDownloadStatus(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long downloadId) {
        // These defaults are returned when the row is missing or the cursor is null; status 0
        // matches neither terminal constant checked in reportProgress, so polling continues.
        int[] ret = new int[] {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // Only the first row is read; filtering by one id yields at most one row.
            if (cursor != null && cursor.moveToFirst()) {
                ret[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                ret[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                ret[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws for a missing column.
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * With notifyForDescendants false, changes reported only on individual download URIs below
     * this one do not reach the observer.
     */
    private void registerObserver() {
        if (observer != null) {
            AppState.getContext().getContentResolver()
                    .registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, observer);
        }
    }

    private void unregisterObserver() {
        if (observer != null) {
            AppState.getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Runs each second on the scheduler thread, and the terminal work below, including FFmpeg and
     * file copies, also runs there.
     */
    private void reportProgress() {
        int[] ret = queryDownloadStatus(downloadId);
        if (listener != null) {
            listener.onProgress(downloadId, ret[0], ret[1], ret[2]);
        }
        // Only these two statuses end monitoring; pending, running and paused keep the poll going.
        if (ret[2] == DownloadManager.STATUS_SUCCESSFUL || ret[2] == DownloadManager.STATUS_FAILED) {
            // download finished, no need to monitor progress anymore
            shutdownScheduler();
            // Stays null unless a branch below assigns it.
            String publicSavedPath = null;

            // Save the downloaded file to public album directory
            if (targetPath != null) {
                // If the file no longer exists, the only remaining step is onDownloadFinished with
                // a null path.
                File savedFile = new PathFile(targetPath);
                if (savedFile.exists()) {
                    // Notify MediaStore about the new file
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(savedFile));
                    // The scan uses the original path, before any extension fix, rename or
                    // watermark below.
                    BroadcastUtils.sendGlobalBroadcast(scanIntent);
                    // Save file to public album based on type
                    if (!targetPath.startsWith(DownloadUtil.cacheDir)) {
                        // Files outside the cache directory are reported as they are and are
                        // neither copied nor deleted.
                        publicSavedPath = targetPath;
                    } else {
                        String path = targetPath;
                        // Strip .tmp suffix before MIME detection (watermark temp files use .tmp extension)
                        if (needWatermark > 0 && path.endsWith(".tmp")) {
                            // Example: with needWatermark 1, a target ending in clip.mp4.tmp is
                            // looked up as clip.mp4; with needWatermark 0 the lookup sees the .tmp
                            // name.
                            path = path.substring(0, path.length() - 4);
                        }
                        String mimeType = MimeUtils.getMimeTypeFromPath(path);
                        // debug log: watermark flow diagnosis
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("WebDownloadManager",
                                    "watermark_debug: downloadTargetPath=" + targetPath
                                    + ", mimeTypePath=" + path
                                    + ", mimeType=" + mimeType
                                    + ", needWatermark=" + needWatermark
                                    + ", isImageFile=" + isImageFile
                                    + ", fileType=" + MimeUtils.getMediaType(mimeType)
                                    + ", downloadStatus=" + ret[2]);
                        }
                        // Fallback: if isImage but MIME unknown, decode content to detect the actual format
                        if (isImageFile && TextUtils.isEmpty(mimeType)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Bounds-only decoding reads the header to fill outMimeType without
                            // allocating pixel memory.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(targetPath, options);
                            // outMimeType stays null when the file cannot be decoded as an image,
                            // so no extension is added.
                            mimeType = options.outMimeType;
                            if (!TextUtils.isEmpty(mimeType)) {
                                String ext = MimeUtils.getExtensionFromMimeType(mimeType);
                                if (!TextUtils.isEmpty(ext)) {
                                    if (!ext.startsWith(".")) {
                                        ext = "." + ext;
                                    }
                                    // Example: for image/png, if the lookup gives png it becomes
                                    // .png and a file named foo is renamed foo.png; targetPath
                                    // keeps the old name.
                                    String newPath = targetPath + ext;
                                    // If the rename fails, savedFile keeps the original name and
                                    // is saved under it.
                                    if (FileUtil.renameFile(targetPath, newPath)) {
                                        savedFile = new PathFile(newPath);
                                    }
                                }
                            }
                        }
                        // When the fallback ran, this uses the MIME type found by the decoder.
                        int fileType = MimeUtils.getMediaType(mimeType);
                        if (MimeUtils.isVideo(fileType)) {
                            // debug log: entering video branch
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: isVideoType=true, entering video branch");
                            }
                            // Apply watermark for video if watermark type > 0
                            if (needWatermark > 0 && ret[2] == DownloadManager.STATUS_SUCCESSFUL) {
                                // debug log: watermark block entered
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: watermark block entered");
                                }
                                // notify listener that watermark processing is starting
                                if (listener != null) {
                                    listener.onWatermarkStart();
                                }

                                // The targetPath may carry a .tmp extension
                                // Write watermarked output to a separate file instead of in-place
                                String rawPath = targetPath;
                                // Example: a raw file clip.mp4.tmp gives finalPath clip.mp4 and
                                // watermarkedPath clip.mp4.watermarked; without .tmp, finalPath
                                // equals rawPath.
                                String finalPath = rawPath.endsWith(".tmp") ? rawPath.substring(0, rawPath.length() - 4) : rawPath;
                                String watermarkedPath = finalPath + ".watermarked";
                                String watermarkPngPath = DownloadUtil.prepareWatermarkImage(needWatermark);
                                // debug log: watermark input/output paths
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: input=" + targetPath
                                            + ", png=" + watermarkPngPath + " (exists=" + new File(watermarkPngPath).exists() + ")"
                                            + ", output=" + watermarkedPath);
                                }
                                // The two size values at index 0 and 1 are passed straight to
                                // FFmpeg with the overlay image.
                                int[] wmSize = DownloadUtil.getWatermarkSize(needWatermark);
                                // The FFmpeg log listener is attached only when report logging is
                                // on; the return code is read right after, before any file is
                                // moved.
                                int ret_ffmpeg = FFMpegCmdUtil.addWatermarkToVideo(rawPath, watermarkPngPath, watermarkedPath, wmSize[0], wmSize[1],
                                        DebugLog.getReportLogEnabled() ? new FFMpegCmdUtil.LogListener() {
                                            @Override
                                            public void onReceivedLogMessage(String message) {
                                                DebugLog.logDebugPair("WebDownloadManager", "watermark_ffmpeg_log: " + message);
                                            }

                                            @Override
                                            public void onSuccess(int writeFrameNum, int fps, String time) {
                                                DebugLog.logDebugPair("WebDownloadManager", "watermark_ffmpeg_success: " + time);
                                            }

                                            @Override
                                            public void onError(int writeFrameNum, int fps, String msg) {
                                                DebugLog.logDebugPair("WebDownloadManager", "watermark_ffmpeg_error: " + msg);
                                            }
                                        } : null);
                                // debug log
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: FFmpeg ret=" + ret_ffmpeg);
                                }
                                // 0 counts as success; any other value keeps the unwatermarked
                                // video.
                                if (ret_ffmpeg == 0) {
                                    // Watermark succeeded: delete tmp, rename watermarked -> finalPath
                                    boolean d = FileUtil.deleteFile(savedFile);
                                    // If this rename fails, the output is saved from its
                                    // .watermarked name instead.
                                    boolean r = FileUtil.renameFile(watermarkedPath, finalPath);
                                    // debug log
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: success path, deletedTmp=" + d + ", renamed=" + r + ", watermarkedExists=" + new File(watermarkedPath).exists() + ", finalExists=" + new File(finalPath).exists());
                                    }
                                    if (r) {
                                        savedFile = new PathFile(finalPath);
                                    } else {
                                        savedFile = new PathFile(watermarkedPath);
                                    }
                                } else {
                                    // Watermark failed: rename tmp -> finalPath, continue with original file
                                    boolean r = FileUtil.renameFile(rawPath, finalPath);
                                    // debug log
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: fail path, renamed=" + r + ", finalExists=" + new File(finalPath).exists());
                                    }
                                    // If the rename fails, savedFile keeps its earlier path, so
                                    // the file is saved under its raw name.
                                    if (r) {
                                        savedFile = new PathFile(finalPath);
                                    }
                                }
                                if (listener != null) {
                                    listener.onWatermarkEnd();
                                }
                            } else {
                                // debug log: watermark block skipped
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: watermark block skipped, needWatermark=" + needWatermark + ", status=" + ret[2]);
                                }
                            }
                            // debug log: save video to album
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: saving to album, file=" + savedFile.getAbsolutePath() + " (exists=" + savedFile.exists() + ")");
                            }
                            // The returned path is what onDownloadFinished reports; this runs for
                            // failed downloads too, since only the watermark requires success.
                            publicSavedPath = DownloadUtil.saveVideo(AppState.getContext(), savedFile);
                            // debug log: save video result
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("WebDownloadManager", "watermark_debug: saveVideoPublicPath result=" + publicSavedPath);
                            }
                        } else if (MimeUtils.isImage(fileType)) {
                            // The image save result is not kept, so publicSavedPath stays null for
                            // images.
                            DownloadUtil.saveImage(AppState.getContext(), savedFile);
                        }
                        // The sandbox copy is deleted whatever the type, including files that were
                        // neither video nor image and were never saved.
                        FileUtil.deleteFile(savedFile);
                    }
                }
            }

            // Runs for both terminal statuses, whether or not the file existed.
            if (listener != null) {
                listener.onDownloadFinished(downloadId, ret[2], publicSavedPath);
            }
        }
    }

    /**
     * Shared by every scheduled task, so each one runs the same poll against the current
     * downloadId.
     */
    private Runnable progressRunnable = () -> {
        reportProgress();
    };

    /**
     * Inner class so it can reach the enclosing instance's mainHandler and scheduler.
     */
    private class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            super(mainHandler);
            // Assigns the outer scheduler field as a side effect of construction.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // add callback only if scheduler is not shutdown
            if (!scheduler.isShutdown()) {
                // Each notification adds another fixed-rate task starting immediately; all of them
                // are cancelled together when the scheduler shuts down.
                scheduler.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
            }
        }
    }
}
