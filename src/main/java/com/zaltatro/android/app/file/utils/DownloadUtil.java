/*
 * Downloads a URL to a local file and, for files placed under cacheDir, moves the result into the
 * system media store. download picks one of two paths by a config switch. downloadByEngine builds
 * a DownloadTarget, skips the work when the final file already exists, and submits an engine job;
 * its EngineDownloadListener later calls back into processTerminalFile. downloadByManager repeats
 * the same naming rules and enqueues the system DownloadManager instead. processTerminalFile
 * watermarks videos, saves videos and images through MediaSaver and deletes the working copy,
 * while the remaining public helpers save images fetched through Glide and prepare watermark PNGs.
 */
package com.zaltatro.android.app.file.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download.WebDownloadManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.kugouplayer.FFMpegCmdUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.setting.operator.LMFileLog;

import app.filesystem.VideoFileUtils;
import app.realtime.ConfigManager2;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import download.DownloadParams;
import app.context2.AppState;
import mediasave.MediaInsertResult;
import mediasave.MediaSaver;
import mediarequest.ImageSaveRequest;
import mediarequest.VideoInsertRequest;
import app.util.mime.MimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadUtil {
    /**
     * Public Downloads directory, used when params.saveToAlbum is false; processTerminalFile only
     * media-scans files here and leaves them in place.
     */
    public static final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    /**
     * Base directory when params.saveToAlbum is true; a finished file under this prefix is saved
     * to the media store and then deleted.
     */
    public static final String cacheDir = VideoFileUtils.resolveStoragePath(GlobalEnv.MEDIA_SAVE_DIR);
    /**
     * Remote switch read by download; when no value is set it defaults to true, which selects
     * downloadByEngine.
     */
    public static final ConfigKey downloadByEngineKey = new ConfigKey("listen.switchparam.cylevel.download_by_engine");

    /**
     * Outcome callback for the image-saving helpers; both methods receive the original path or URL
     * that was passed in, not the saved location.
     */
    public interface IDownloadCallback {
        void onSuccess(String path);
        void onFailure(String path);
    }

    /**
     * Internal holder for resolved download destination information.
     */
    static class DownloadTarget {
        String sourceUrl;
        String fileName;
        /**
         * Mixes URL and write path, so the same URL saved under another name or folder gets
         * another key; EngineDownloadListener ignores callbacks whose file key differs.
         */
        String key;
        String fullPath;
        /**
         * Where bytes are actually written: fullPath, or fullPath plus .tmp when a watermark is
         * needed.
         */
        String downloadPath;
        String subPath;
        String extension;
        /**
         * Holds params.watermarkType, not params.fileType; processTerminalFile treats any value
         * above zero as a watermark request.
         */
        int fileType;
        boolean needWatermark;
        /**
         * True only when params.fileType is 1, independent of params.saveToAlbum, which picks the
         * base directory instead.
         */
        boolean saveToAlbum;
        String existingPath; // non-null if file already exists (dedup)

        /**
         * Instances are created only by buildDownloadTarget, which fills every field.
         */
        private DownloadTarget() {}
    }

    /**
     * Any Throwable from formatting or LMFileLog is swallowed, so a logging problem cannot
     * interrupt a download; logEvent does the same through logMessage.
     */
    private static void logInfo(String format, Object... args) {
        try {
            LMFileLog.logDefault("BraroTro", formatLog(format, args));
        } catch (Throwable t) {
            // Logging failures are ignored.
        }
    }

    private static void logEvent(String format, Object... args) {
        try {
            LMFileLog.logMessage("BraroTro", formatLog(format, args));
        } catch (Throwable t) {
            // Logging failures are ignored.
        }
    }

    /**
     * Formats only when args are present, so a message with a literal % and no args is logged
     * unchanged; a format/argument mismatch falls back to the raw format instead of throwing.
     */
    private static String formatLog(String format, Object... args) {
        String message = format;
        if (args != null && args.length != 0) {
            try {
                message = String.format(format, args);
            } catch (Throwable t) {
                message = format;
            }
        }
        return message;
    }

    /**
     * Returns -1 for an empty path, a missing file or any error, so logs can tell an absent file
     * from a zero-byte one.
     */
    private static long getFileLength(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1L;
        }
        try {
            PathFile file = new PathFile(path);
            return file.exists() ? file.length() : -1L;
        } catch (Throwable t) {
            return -1L;
        }
    }

    /**
     * Compares canonical paths so .. segments and symlinks are resolved before the prefix test;
     * the appended separator stops a sibling such as /base2/x from matching /base. A path equal to
     * the base itself, or any IOException, counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Clamps a long size into the int range the progress listener takes: negative sizes become 0,
     * anything above Integer.MAX_VALUE becomes Integer.MAX_VALUE.
     */
    private static int toIntSize(long length) {
        if (length > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (length < 0) {
            return 0;
        }
        return (int) length;
    }

    /**
     * Null or empty becomes an empty string; longer paths are cut to 180 chars, e.g. a 300-char
     * path keeps its first 120 and last 57 chars around "...".
     */
    private static String shortPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return truncate(path, 180);
    }

    private static String describeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            StringBuilder builder = new StringBuilder();
            builder.append(safe(uri.getScheme()))
                    .append("://")
                    .append(safe(uri.getHost()));
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                builder.append(truncate(path, 120));
            }
            boolean hasQuery = !TextUtils.isEmpty(uri.getQuery());
            builder.append(",query:")
                    .append(hasQuery ? "1" : "0")
                    .append(",hash:")
                    .append(url.hashCode());
            return builder.toString();
        } catch (Throwable t) {
            return "url_invalid,hash:" + url.hashCode();
        }
    }

    private static String safe(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return truncate(text, 120);
    }

    /**
     * Keeps two thirds of the limit from the head and the rest minus three from the tail, so the
     * result is exactly limit chars: limit 120 keeps 80 + "..." + 37. For limits of 9 or less the
     * tail works out to 0 and the text is simply cut.
     */
    private static String truncate(String text, int limit) {
        if (text == null) {
            return "";
        }
        if (text.length() <= limit) {
            return text;
        }
        int head = Math.max(0, limit * 2 / 3);
        int tail = Math.max(0, limit - head - 3);
        if (tail <= 0) {
            return text.substring(0, limit);
        }
        return text.substring(0, head) + "..." + text.substring(text.length() - tail);
    }

    /**
     * The returned values equal android DownloadManager's STATUS_PENDING (1), STATUS_RUNNING (2),
     * STATUS_SUCCESSFUL (8) and STATUS_FAILED (16). STOP counts as failed, and every state not
     * listed, null included, reports running.
     */
    private static int mapDownloadState(DownloadState state) {
        int status = 2; // running by default
        if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            status = 8; // finished
        } else if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED || state == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
            status = 16; // failed
        } else if (state == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                || state == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING) {
            status = 1; // pending
        }
        return status;
    }

    /**
     * Does nothing without both a listener and info; sizes go through toIntSize, so a negative
     * size is reported as 0.
     */
    private static void dispatchProgress(long jobId, KGDownloadingInfo info, int status,
                                         WebDownloadManager.OnProgressListener listener) {
        if (listener == null || info == null) {
            return;
        }
        listener.onProgress(jobId, toIntSize(info.getDownloadSize()), toIntSize(info.getFileSize()), status);
    }

    /**
     * Build a DownloadTarget from DownloadParams, resolving file path, dedup, and tmp path.
     */
    private static DownloadTarget buildDownloadTarget(DownloadParams params) {
        String url = params.url;
        // A missing folderName falls back to the cylevel subfolder, the same default
        // downloadByManager uses.
        String subFolderPath = StringUtils2.isEmpty(params.folderName) ? "cylevel" : params.folderName;

        // Derives name and suffix from the last URL segment: for .../clip.mp4?x=1 the segment is
        // clip.mp4?x=1, so fileNameRaw is clip and fileSuffix is .mp4 once the query is cut.
        // Without a dot in the segment both stay empty.
        int index = url.lastIndexOf("/");
        String fileNameRaw = "";
        String fileName;
        String fileSuffix = "";
        if (index >= 0) {
            String lastSegment = url.substring(index + 1, url.length());
            int i = lastSegment.lastIndexOf(".");
            if (i >= 0) {
                fileNameRaw = lastSegment.substring(0, i);
                fileSuffix = lastSegment.substring(i, lastSegment.length());
                int j = fileSuffix.indexOf("?");
                if (j >= 0) {
                    fileSuffix = fileSuffix.substring(0, j);
                }
            }
        }
        // An explicit fileName wins; otherwise a timestamp is inserted, e.g. clip_<millis>.mp4, or
        // just _<millis> when no dotted segment was found, so two calls without fileName in
        // different milliseconds get different names.
        fileName = !StringUtils2.isEmpty(params.fileName) ? params.fileName : (fileNameRaw + "_" + System.currentTimeMillis() + fileSuffix);

        int watermarkType = params.watermarkType;
        boolean isSaveToAlbum = params.fileType == 1;
        // Watermarking needs fileType 3 and a positive watermarkType, while the album flag needs
        // fileType 1, so the two flags are never both true.
        boolean needWatermark = watermarkType > 0 && (params.fileType == 3);
        if (needWatermark) {
            // Keeps watermarked and plain copies of one URL at different paths: type 2 inserts
            // _watermarked2, any other type _watermarked, before the last dot, so a.mp4 becomes
            // a_watermarked.mp4.
            String watermarkSuffix = (watermarkType == 2) ? "_watermarked2" : "_watermarked";
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                fileName = fileName.substring(0, dotIndex) + watermarkSuffix + fileName.substring(dotIndex);
            } else {
                fileName = fileName + watermarkSuffix;
            }
        }

        String subPath = subFolderPath + File.separator + fileName;
        // params.saveToAlbum, not fileType, chooses between cacheDir and the public Downloads
        // directory.
        String baseDir = params.saveToAlbum ? cacheDir : downloadDir;
        String fullPath = baseDir
                + File.separator + subPath;
        // A folderName or fileName that resolves outside baseDir, for example through .., yields
        // null, which downloadByEngine reports as status 16.
        if (!isInsideDir(baseDir, fullPath)) {
            return null;
        }

        // The check uses the final name, never the .tmp one, so a finished watermarked file stops
        // a new download; for cacheDir targets a file with the same name under Movies/cylevel also
        // counts.
        String existingPath = null;
        PathFile checkFile = new PathFile(fullPath);
        if (checkFile.exists()) {
            existingPath = fullPath;
        } else if (params.saveToAlbum) {
            File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "cylevel/" + fileName);
            if (oldFile.exists()) {
                existingPath = oldFile.getAbsolutePath();
            }
        }

        // Watermarked downloads land in a .tmp file that applyWatermark later turns into fullPath.
        String downloadPath = needWatermark ? (fullPath + ".tmp") : fullPath;
        // The extension has no dot and is empty when the name has no dot or ends with one;
        // a_watermarked.mp4 gives mp4.
        int extIndex = fileName.lastIndexOf(".");
        String extension = (extIndex >= 0 && extIndex < fileName.length() - 1)
                ? fileName.substring(extIndex + 1) : "";

        DownloadTarget target = new DownloadTarget();
        target.sourceUrl = url;
        target.fileName = fileName;
        target.key = "lsl_download_" + Math.abs((url + "_" + downloadPath).hashCode());
        target.fullPath = fullPath;
        target.downloadPath = downloadPath;
        target.subPath = subPath;
        target.extension = extension;
        target.fileType = watermarkType;
        target.needWatermark = needWatermark;
        target.saveToAlbum = isSaveToAlbum;
        target.existingPath = existingPath;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "build target, path=" + fullPath
                    + ", downloadPath=" + downloadPath
                    + ", exists=" + (existingPath != null)
                    + ", needWatermark=" + needWatermark
                    + ", fileName=" + fileName
                    + ", subPath=" + subPath
                    + ", url=" + url);
        }
        return target;
    }

    /**
     * Both paths return the local path being written or an existing file's path, and null when the
     * destination is rejected.
     */
    public static String download(DownloadParams params, WebDownloadManager.OnProgressListener onProgressListener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "DownloadUtil.download");
        }

        if (ConfigManager2.getInstance().getBoolean(downloadByEngineKey, true)) {
            return downloadByEngine(params, onProgressListener);
        } else {
            return downloadByManager(params, onProgressListener);
        }
    }

    /**
     * Returns before the download finishes; results reach onProgressListener later. The
     * existing-file check runs before anything is deleted, and the leftover file at the write path
     * is removed and the parent folder created before the job is submitted. The listener is handed
     * to startDownload before createDownloadJob runs.
     */
    public static String downloadByEngine(DownloadParams params, WebDownloadManager.OnProgressListener onProgressListener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "DownloadUtil.downloadByDownloadEngine");
        }

        // Start time shared with the listener; every log line reports cost relative to it.
        long headerElapse= System.currentTimeMillis();
        logEvent("engine_enter fileType:%d saveAlbum:%b watermark:%d folderEmpty:%b fileNameEmpty:%b listener:%b url:%s",
                params.fileType,
                params.saveToAlbum,
                params.watermarkType,
                StringUtils2.isEmpty(params.folderName),
                StringUtils2.isEmpty(params.fileName),
                onProgressListener != null,
                describeUrl(params.url));

        // ===== Build download target (path resolution, dedup, tmp path) =====
        DownloadTarget target = buildDownloadTarget(params);
        if (target == null) {
            logInfo("engine_invalid_path cost:%d", (System.currentTimeMillis() - headerElapse));
            // An invalid destination is reported synchronously on the calling thread with job id
            // -1 and status 16.
            if (onProgressListener != null) {
                onProgressListener.onProgress(-1L, 0, 0, 16);
                onProgressListener.onDownloadFinished(-1L, 16, null);
            }
            return null;
        }

        // ===== Dedup: if file already exists, skip download =====
        if (target.existingPath != null) {
            logEvent("engine_skip_exist key:%s existPath:%s length:%d cost:%d",
                    target.key, shortPath(target.existingPath), getFileLength(target.existingPath),
                    (System.currentTimeMillis() - headerElapse));
            // Success for an existing file is posted to the main looper rather than delivered
            // inline.
            notifyFileExists(target.existingPath, onProgressListener);
            return target.existingPath;
        }

        // Delete stale tmp file if exists
        PathFile downloadFile = new PathFile(target.downloadPath);
        // Removes a leftover file at the write path, such as a .tmp from an earlier watermark run
        // or an earlier partial download, so the job starts from an empty target.
        if (downloadFile.exists()) {
            FileUtil.deleteFile(downloadFile);
        }
        File parentDir = downloadFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        // The key ties engine callbacks to this call, and the file path is downloadPath, so
        // watermarked jobs write the .tmp name.
        KGFile file = new KGFile();
        file.setFileKey(target.key);
        file.setUserDownloadUrls(new String[]{target.sourceUrl});
        file.setFileName(target.fileName);
        file.setExtName(target.extension);
        file.setFilePath(target.downloadPath);
        file.setSourceType(0x00000011);

        // Register a listener for this holder
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(),
                "lsl_download_" + target.key);
        // The listener carries the whole target, so terminal handling knows the write path, album
        // flag and watermark type without another lookup.
        EngineDownloadListener listener = new EngineDownloadListener(target, onProgressListener, headerElapse, holder);
        // isRegister is only logged; the job is created whatever it returns.
        boolean isRegister = FileManagerFacade.startDownload(holder.getStatus(), listener, true);

        // Submit the download job
        long jobId = -1L;
        KGDownloadJob job = null;
        // An exception leaves job null and jobId at -1, which falls into the failure branch below.
        try {
            job = FileManagerFacade.createDownloadJob(file, holder, true);
            jobId = job != null ? job.getJobId() : -1L;
        } catch (Exception e) {
            logInfo("engine_add_job_exception key:%s register:%b path:%s cost:%d",
                    target.key, isRegister, shortPath(target.downloadPath),
                    (System.currentTimeMillis() - headerElapse));
            DebugLog.logException("lsl_download", e);
        }
        logEvent("engine_add_job key:%s holderType:%d register:%b jobNull:%b jobId:%d ext:%s target:%s url:%s",
                target.key,
                holder.getStatus(),
                isRegister,
                job == null,
                jobId,
                safe(target.extension),
                shortPath(target.downloadPath),
                describeUrl(target.sourceUrl));

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "start downloadengine, jobId="
                            + jobId
                            + ", url=" + target.sourceUrl
                            + ", downloadPath=" + target.downloadPath
                            + ", needWatermark=" + target.needWatermark
                            + ", isSaveToAlbum=" + params.saveToAlbum);
        }

        // Job id 0 is handled as already done: the engine's recorded path for this key is reported
        // as an existing file, or downloadPath when no info or path is recorded.
        if (jobId == 0L) {
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(target.key);
            String terminalPath = downloadInfo != null && !StringUtils2.isEmpty(downloadInfo.getFilePath())
                    ? downloadInfo.getFilePath() : target.downloadPath;
            logEvent("engine_job_already_done key:%s infoNull:%b path:%s length:%d cost:%d",
                    target.key, downloadInfo == null, shortPath(terminalPath), getFileLength(terminalPath),
                    (System.currentTimeMillis() - headerElapse));
            notifyFileExists(terminalPath, onProgressListener);
            FileManagerFacade.registerListener(holder.getStatus(), listener);
        } else if (jobId < 0L) {
            logInfo("engine_add_job_failed key:%s register:%b jobNull:%b path:%s cost:%d",
                    target.key, isRegister, job == null, shortPath(target.downloadPath),
                    (System.currentTimeMillis() - headerElapse));
            if (onProgressListener != null) {
                onProgressListener.onProgress(jobId, 0, 0, 16);
                onProgressListener.onDownloadFinished(jobId, 16, null);
            }
            FileManagerFacade.registerListener(holder.getStatus(), listener);
        }

        // For a positive job id nothing is reported here; EngineDownloadListener delivers progress
        // and the terminal result.
        return target.downloadPath;
    }

    // Package-level entry points used by the engine listener.
    static String processCompletedFile(String finalPath, boolean isSaveToAlbum, int fileType,
            WebDownloadManager.OnProgressListener onProgressListener) {
        return processTerminalFile(finalPath, isSaveToAlbum, fileType, onProgressListener);
    }

    static int toStatusCode(DownloadState state) {
        return mapDownloadState(state);
    }

    static void notifyProgress(long jobId, KGDownloadingInfo info, int status,
            WebDownloadManager.OnProgressListener listener) {
        dispatchProgress(jobId, info, status, listener);
    }

    static void logTerminal(String format, Object[] args) {
        logEvent(format, args);
    }

    static void logTerminalInfo(String format, Object[] args) {
        logInfo(format, args);
    }

    static int sizeToInt(long length) {
        return toIntSize(length);
    }

    static String abbreviatePath(String path) {
        return shortPath(path);
    }

    /**
     * Returns the path to report: the file's own path for downloads outside cacheDir, the media
     * store path for saved videos (empty when saveVideo finds none), and null for images, unknown
     * types, missing files or a null input. Under cacheDir the current working file is deleted at
     * the end, whatever the save outcome.
     */
    private static String processTerminalFile(String finalPath, boolean isSaveToAlbum, int fileType,
            WebDownloadManager.OnProgressListener onProgressListener) {
        if (finalPath == null) {
            logInfo("engine_terminal_path_null image:%b watermark:%d", isSaveToAlbum, fileType);
            return null;
        }
        PathFile file = new PathFile(finalPath);
        if (file.exists()) {
            // Only files under cacheDir are saved to the media store; files in the public
            // Downloads tree just get a media scan.
            if (finalPath.startsWith(cacheDir)) {
                // With a watermark type the path may end in .tmp, so the suffix is stripped before
                // the MIME lookup: x_watermarked.mp4.tmp is looked up as x_watermarked.mp4.
                String mimeTypePath = (fileType > 0 && finalPath.endsWith(".tmp"))
                        ? finalPath.substring(0, finalPath.length() - 4) : finalPath;
                String mimeType = MimeUtils.getMimeTypeFromPath(mimeTypePath);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_download", "terminal process, path=" + finalPath
                            + ", mimeTypePath=" + mimeTypePath
                            + ", mimeType=" + mimeType
                            + ", needWatermark=" + fileType
                            + ", isImageFile=" + isSaveToAlbum);
                }

                PathFile mediaFile = file;
                String newPath = null;
                // For album images whose name gives no MIME type, only the header is decoded to
                // read the real type, and the file is renamed with a matching extension; name_123
                // with image/png becomes name_123.png if the mapper returns png. If the rename
                // fails, mediaFile keeps the old name.
                if (isSaveToAlbum && TextUtils.isEmpty(mimeType)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(finalPath, options);
                    mimeType = options.outMimeType;
                    if (!TextUtils.isEmpty(mimeType)) {
                        String extension = MimeUtils.getExtensionFromMimeType(mimeType);
                        if (!TextUtils.isEmpty(extension)) {
                            if (!extension.startsWith(".")) {
                                extension = "." + extension;
                            }
                            newPath = finalPath + extension;
                            if (FileUtil.renameFile(finalPath, newPath)) {
                                mediaFile = new PathFile(newPath);
                                logEvent("engine_terminal_image_ext_fix oldPath:%s newPath:%s mime:%s",
                                        shortPath(finalPath),
                                        shortPath(newPath),
                                        safe(mimeType));
                            }
                        }
                    }
                }

                // Videos are watermarked first when fileType is above zero, with start and end
                // callbacks around it, then saved to the media store and scanned; the saved path
                // replaces finalPath.
                if (MimeUtils.isVideo(MimeUtils.getMediaType(mimeType))) {
                    if (fileType > 0 && onProgressListener != null) {
                        onProgressListener.onWatermarkStart();
                    }
                    mediaFile = applyWatermark(mediaFile, finalPath, fileType);
                    if (fileType > 0 && onProgressListener != null) {
                        onProgressListener.onWatermarkEnd();
                    }
                    // saveVideo never returns null, so a failed save yields an empty string, which
                    // scanMediaFile skips and which becomes the reported path.
                    String result = saveVideo(AppState.getContext(), mediaFile);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_download", "save video public result=" + result
                                + ", file=" + mediaFile.getAbsolutePath());
                    }
                    logEvent("engine_terminal_video_saved source:%s sourceLength:%d result:%s resultLength:%d",
                            shortPath(mediaFile.getAbsolutePath()),
                            getFileLength(mediaFile.getAbsolutePath()),
                            shortPath(result),
                            getFileLength(result));
                    scanMediaFile(result, "video_saved");
                    finalPath = result;
                } else if (MimeUtils.isImage(MimeUtils.getMediaType(mimeType))) {
                    // Images are saved but finalPath becomes null whether or not the save
                    // succeeded; the outcome only reaches the log.
                    boolean saved = saveImage(AppState.getContext(), mediaFile);
                    logEvent("engine_terminal_image_saved source:%s sourceLength:%d mime:%s saved:%b",
                            shortPath(mediaFile.getAbsolutePath()),
                            getFileLength(mediaFile.getAbsolutePath()),
                            safe(mimeType),
                            saved);
                    finalPath = null;
                } else {
                    logInfo("engine_terminal_unknown_type path:%s mime:%s image:%b watermark:%d",
                            shortPath(mediaFile.getAbsolutePath()),
                            safe(mimeType),
                            isSaveToAlbum,
                            fileType);
                    finalPath = null;
                }
                // Deletes whichever file ended up current: the renamed, watermarked or original
                // working file.
                FileUtil.deleteFile(mediaFile);
            } else {
                scanMediaFile(finalPath, "public_download");
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_download", "terminal file not exists, path=" + finalPath);
            }
            logInfo("engine_terminal_missing path:%s image:%b watermark:%d",
                    shortPath(finalPath), isSaveToAlbum, fileType);
            finalPath = null;
        }
        return finalPath;
    }

    /**
     * Runs only for a positive fileType. For a_watermarked.mp4.tmp the target is a_watermarked.mp4
     * and the ffmpeg output a_watermarked.mp4.watermarked. On success the input is deleted and the
     * output renamed to the target; on failure the unwatermarked input is renamed to the target
     * instead. The file that holds the content is returned so the caller can save and delete it.
     */
    private static PathFile applyWatermark(PathFile pathFile, String finalPath, int fileType) {
        if (fileType <= 0) {
            return pathFile;
        }
        String targetPath = (finalPath.endsWith(".tmp"))
                ? finalPath.substring(0, finalPath.length() - 4) : finalPath;
        String outPath = targetPath + ".watermarked";
        String watermarkImagePath = prepareWatermarkImage(fileType);
        int[] wmSize = getWatermarkSize(fileType);
        long startTime = System.currentTimeMillis();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "watermark start, input=" + finalPath
                    + ", png=" + watermarkImagePath + ", output=" + outPath);
        }

        // A log listener is attached only when debug logging is on, otherwise null is passed; a
        // return of 0 takes the success branch.
        int ret = FFMpegCmdUtil.addWatermarkToVideo(
                finalPath, watermarkImagePath, outPath,
                wmSize[0], wmSize[1],
                DebugLog.anyLogEnabled ? new FFMpegCmdUtil.LogListener() {
                    @Override
                    public void onError(int code, int subCode, String message) {
                        DebugLog.logDebugPair("lsl_download", "watermark ffmpeg error: " + message);
                    }

                    @Override
                    public void onReceivedLogMessage(String message) {
                        DebugLog.logDebugPair("lsl_download", "watermark ffmpeg log: " + message);
                    }

                    @Override
                    public void onSuccess(int code, int subCode, String message) {
                        DebugLog.logDebugPair("lsl_download", "watermark ffmpeg success: " + message);
                    }
                } : null);
        if (ret == 0) {
            boolean deleted = FileUtil.deleteFile(pathFile);
            boolean renamed = FileUtil.renameFile(outPath, targetPath);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_download", "watermark success, deletedTmp=" + deleted
                        + ", renamed=" + renamed + ", finalPath=" + targetPath);
            }
            pathFile = renamed ? new PathFile(targetPath) : new PathFile(outPath);
        } else {
            boolean renamed = FileUtil.renameFile(finalPath, targetPath);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_download", "watermark failed, ret=" + ret
                        + ", renamed=" + renamed + ", finalPath=" + targetPath);
            }
            logInfo("engine_watermark_failed ret:%d renamedOriginal:%b final:%s finalLength:%d inputExists:%b cost:%d",
                    ret, renamed, shortPath(targetPath), getFileLength(targetPath), new PathFile(finalPath).exists(),
                    (System.currentTimeMillis() - startTime));
            pathFile = renamed ? new PathFile(targetPath) : pathFile;
        }
        return pathFile;
    }

    /**
     * Reports a local file as finished: job id -1, status 8, and the file length as both
     * downloaded and total size, cast straight to int.
     */
    private static void reportLocalFile(String path, WebDownloadManager.OnProgressListener listener) {
        int localSize = (int) new PathFile(path).length();
        listener.onProgress(-1L, localSize, localSize, 8);
        listener.onDownloadFinished(-1L, 8, path);
    }

    /**
     * Same report as reportLocalFile, but the length goes through toIntSize, so a file over
     * Integer.MAX_VALUE bytes reports Integer.MAX_VALUE.
     */
    private static void reportLocalFileLength(String path, WebDownloadManager.OnProgressListener listener) {
        int localSize = toIntSize(new PathFile(path).length());
        listener.onProgress(-1L, localSize, localSize, 8);
        listener.onDownloadFinished(-1L, 8, path);
    }

    /**
     * Naming, watermark suffix, base-directory choice, containment check and existing-file check
     * repeat buildDownloadTarget. The differences are that an existing file is reported through
     * reportLocalFile, the destination is given to DownloadManager as a relative subPath, and the
     * download id, path and watermark type go to a WebDownloadManager built with the listener.
     */
    public static String downloadByManager(DownloadParams params, WebDownloadManager.OnProgressListener onProgressListener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "DownloadUtil.downloadByDownloadManager");
        }

        String downloadUrl = params.url;
        String subFolderPath = StringUtils2.isEmpty(params.folderName) ? "cylevel" : params.folderName;

        WebDownloadManager webDownloadManager = new WebDownloadManager(onProgressListener);
        DownloadManager downloadManager = (DownloadManager) AppState.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The system notification is shown while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        int index = downloadUrl.lastIndexOf("/");
        String fileNameRaw = "";
        String fileName;
        String fileSuffix = "";
        if (index >= 0) {
            String lastSegment = downloadUrl.substring(index + 1, downloadUrl.length());
            int i = lastSegment.lastIndexOf(".");
            if (i >= 0) {
                fileNameRaw = lastSegment.substring(0, i);
                fileSuffix = lastSegment.substring(i, lastSegment.length());
                int j = fileSuffix.indexOf("?");
                if (j >= 0) {
                    fileSuffix = fileSuffix.substring(0, j);
                }
            }
        }
        fileName = !StringUtils2.isEmpty(params.fileName) ? params.fileName : (fileNameRaw + "_" + System.currentTimeMillis() + fileSuffix);

        // Rename file when watermark is needed
        int watermarkType = params.watermarkType;
        boolean isSaveToAlbum = params.fileType == 1;
        boolean needWatermark = watermarkType > 0 && (params.fileType == 3);
        if (needWatermark) {
            String watermarkSuffix = (watermarkType == 2) ? "_watermarked2" : "_watermarked";
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                fileName = fileName.substring(0, dotIndex) + watermarkSuffix + fileName.substring(dotIndex);
            } else {
                fileName = fileName + watermarkSuffix;
            }
        }

        String subPath = subFolderPath + File.separator + fileName;
        String baseDir = params.saveToAlbum ? cacheDir : downloadDir;
        String fullPath = baseDir
                + File.separator + subPath;
        // A path outside baseDir is reported as failed synchronously with id -1 and status 16.
        if (!isInsideDir(baseDir, fullPath)) {
            if (onProgressListener != null) {
                onProgressListener.onProgress(-1L, 0, 0, 16);
                onProgressListener.onDownloadFinished(-1L, 16, null);
            }
            return null;
        }

        // Reuse the path rule and return early if the file already exists locally
        String existingPath = null;
        PathFile checkFile = new PathFile(fullPath);
        if (checkFile.exists()) {
            existingPath = fullPath;
        } else if (params.saveToAlbum) {
            File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "cylevel/" + fileName);
            if (oldFile.exists()) {
                existingPath = oldFile.getAbsolutePath();
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DownloadUtil", "watermark_debug: check final file, path=" + fullPath
                    + ", exists=" + (existingPath != null)
                    + ", needWatermark=" + needWatermark
                    + ", isSaveToAlbum=" + params.saveToAlbum
                    + ", fileName=" + fileName
                    + ", url=" + params.url);
        }

        if (existingPath != null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("DownloadUtil", "watermark_debug: final file already exists, skip download, path=" + existingPath);
            }
            if (onProgressListener != null) {
                // 回调进度
                final String finalPath = existingPath;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> reportLocalFile(finalPath, onProgressListener));
            }
            return existingPath;
        }

        // Removes any earlier file at the write path before the request is enqueued.
        String downloadPath = needWatermark ? (fullPath + ".tmp") : fullPath;

        PathFile downloadFile = new PathFile(downloadPath);
        if (downloadFile.exists()) {
            FileUtil.deleteFile(downloadFile);
        }

        // The destination mirrors downloadPath: with saveToAlbum the relative subPath goes under
        // the app's external files directory, otherwise under public Downloads, and watermarked
        // requests get the .tmp name.
        if (params.saveToAlbum) {
            request.setDestinationInExternalFilesDir(AppState.getContext(),
                    "", needWatermark ? (subPath + ".tmp") : subPath);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    needWatermark ? (subPath + ".tmp") : subPath);
        }
        request.allowScanningByMediaScanner();
        // Lets the download run without waiting for the device to be idle or charging.
        request.setRequiresDeviceIdle(false);
        request.setRequiresCharging(false);

        long downLoadId = downloadManager.enqueue(request);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadUtil", "downLoadId: " + downLoadId);
        }

        webDownloadManager.setDownloadId(downLoadId);
        // setTargetPath receives fileType == 1, not params.saveToAlbum, and setNeedWatermark
        // receives the raw watermarkType even when fileType is not 3.
        webDownloadManager.setTargetPath(downloadPath, isSaveToAlbum);
        webDownloadManager.setNeedWatermark(watermarkType);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DownloadUtil", "watermark_debug: enqueue download, url=" + params.url
                    + ", fileType=" + params.fileType
                    + ", needWatermark=" + needWatermark
                    + ", isSaveToAlbum=" + params.saveToAlbum
                    + ", downloadPath=" + downloadPath
                    + ", subPath=" + subPath);
        }
        return downloadPath;
    }

    /**
     * Returns at once; the task loads the path through Glide and GlideSaveTarget passes the
     * downloaded file to saveImageToAlbum, which reports to the callback with path as key.
     */
    public static void saveImageFromUrl(String path, IDownloadCallback iDownloadCallback) {
        TaskExecutor.post(new SaveImageTask(path, iDownloadCallback));
    }

    /**
     * Posts the success report to the main looper rather than calling the listener inline; with a
     * null listener it only logs.
     */
    private static void notifyFileExists(String path, WebDownloadManager.OnProgressListener listener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "file already exists, skip download, path=" + path);
        }
        if (listener != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> reportLocalFileLength(path, listener));
        }
    }

    /**
     * Empty paths, including an empty saveVideo result, and missing files are skipped with a log
     * line tagged by scene; the completion callback only logs.
     */
    private static void scanMediaFile(final String path, final String scene) {
        if (StringUtils2.isEmpty(path)) {
            logInfo("engine_scan_skip_empty scene:%s", safe(scene));
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            logInfo("engine_scan_skip_missing scene:%s path:%s", safe(scene), shortPath(path));
            return;
        }
        MediaScannerConnection.scanFile(
                AppState.getContext(),
                new String[]{file.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("lsl_download", "media scan completed, scene=" + scene
                                    + ", path=" + scannedPath
                                    + ", uri=" + uri);
                        }
                    }
                }
        );
    }

    public static boolean saveImage(Context context, File file) {
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownloadUtil", "targetFile: " + file.getAbsolutePath());
            }
            MediaInsertResult result = MediaSaver.create(context, new ImageSaveRequest
                    .ImageSaveRequestBuilder()
                    .setDateAdded(System.currentTimeMillis() / 1000)
                    .setDateModified(System.currentTimeMillis() / 1000)
                    .setMimeType("image/*")
                    .setRelativePath("/cylevel")
                    .setFile(file.getAbsoluteFile())
                    .setDisplayName(file.getName())
                    .build());
            result.execute();
            return result.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the TaskExecutor pool. A file whose length is zero or less fails at once with key.
     * The MIME type and display-name extension both come from FileUtil.getExtension(key), the
     * original URL or path, not from the downloaded file. onSuccess follows any execute call that
     * does not throw.
     */
    public static void saveImageToAlbum(String key, File file, IDownloadCallback iDownloadCallback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (file.length() <= 0) {
                    if (iDownloadCallback != null) {
                        iDownloadCallback.onFailure(key);
                    }
                    return;
                }
                try {
                    String ext = FileUtil.getExtension(key);
                    MediaSaver.create(AppState.getContext(),
                            new ImageSaveRequest.ImageSaveRequestBuilder()
                                    .setDateAdded(System.currentTimeMillis() / 1000)
                                    .setDateModified(System.currentTimeMillis() / 1000)
                                    .setMimeType("image/" + ext)
                                    .setRelativePath("/kugou")
                                    .setFile(file)
                                    .setDisplayName("kg_" + System.currentTimeMillis() + "." + ext)
                                    .build()).execute();
                    if (iDownloadCallback != null) {
                        iDownloadCallback.onSuccess(key);
                    }
                } catch (Exception e) {
                    if (iDownloadCallback != null) {
                        iDownloadCallback.onFailure(key);
                    }
                }
            }
        });
    }

    /**
     * Never returns null. Returns the path behind the inserted Uri, else Movies/cylevel/<name> if
     * that exists, else "" (also on any exception).
     */
    public static String saveVideo(Context context, File file) {
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownloadUtil", "targetFile: " + file.getAbsolutePath());
            }
            Uri uri = MediaSaver.create(context, new VideoInsertRequest
                    .VideoInsertRequestBuilder()
                    .setDateAdded(System.currentTimeMillis() / 1000)
                    .setDateModified(System.currentTimeMillis() / 1000)
                    .setMimeType("video/*")
                    .setRelativePath("/cylevel")
                    .setFile(file.getAbsoluteFile())
                    .setDisplayName(file.getName())
                    .build()).execute();
            String result = VideoFileUtils.getPathFromUri(context.getContentResolver(), uri);
            if (!StringUtils2.isEmpty(result) && new File(result).exists()) {
                return result;
            }
            File altFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    "cylevel/" + file.getName());
            if (altFile.exists()) {
                return altFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ================= AI Watermark PNG preparation =================

    /**
     * Copy watermark PNG template from Android resources to a file in the cache directory.
     * @param fileType 2 selects the cc template, any other value the AI template
     * @return path of the prepared watermark PNG file
     */
    public static String prepareWatermarkImage(int fileType) {
        int resId;
        String cachedName;
        if (fileType == 2) {
            resId = R.drawable.cc_water_template;
            cachedName = "cc_water_template.png";
        } else {
            resId = R.drawable.cc_ai_water_template;
            cachedName = "cc_ai_water_template.png";
        }
        String cachedPath = DownloadUtil.cacheDir + File.separator + cachedName;
        File cachedFile = new File(cachedPath);
        // The PNG is written once and reused while it exists; a failed decode or write still
        // returns cachedPath, which then may not exist.
        if (!cachedFile.exists()) {
            try {
                File parentDir = cachedFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                Bitmap bitmap = BitmapFactory.decodeResource(AppState.getContext().getResources(), resId);
                if (bitmap != null) {
                    try (FileOutputStream fos = new FileOutputStream(cachedFile)) {
                        // The quality value has no effect for PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    }
                    bitmap.recycle();
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("DownloadUtil", "watermark_debug: watermark PNG copied to " + cachedPath + " (size=" + cachedFile.length() + ")");
                    }
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("DownloadUtil", "watermark_debug: decodeResource returned null for " + cachedName);
                    }
                }
            } catch (Exception e) {
                DebugLog.logException("DownloadUtil", e);
            }
        }
        return cachedPath;
    }

    /**
     * Get watermark image size based on watermark type.
     */
    public static int[] getWatermarkSize(int fileType) {
        if (fileType == 2) {
            return new int[]{163, 52};
        } else {
            return new int[]{209, 52};
        }
    }
}
