/*
 * Downloads one file over HTTP into its temp file on a worker thread and reports state, progress
 * and speed to an Engine.IDownloadCallback under a fixed key. start() records the RuntimeFileInfo,
 * creates an HttpFetcher, stores it in request and hands runRequestSafely to TaskExecutor.
 * download() then fetches the first mirror URL, checks the length, streams chunks through
 * writeChunk and calls the notify methods. Each notify method and writeChunk first compares its
 * fetcher with request, so work from a fetcher that start() has replaced or cancel() has cleared
 * is dropped. The methods open with a check: when SwordSwitches.switches5 is set and SwordProxy
 * reports the call as supported, the proxy result replaces the body.
 */
package download;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.utils.FileCleaner;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import app.context2.AppState;
import app.download6.DownloadState;
import app.download6.RuntimeFileInfo;

public class DownloadTask2 {
    /**
     * Target of every report; each call passes key as its first argument.
     */
    private Engine.IDownloadCallback callback;
    /**
     * Identifier sent with each report; DownloadTaskManager builds it from the file's start time.
     */
    private String key;
    /**
     * Open handle on the temp file while writing. It is null until writeChunk opens it for the
     * first chunk, and null again after closeFile.
     */
    private RandomAccessFile outputFile;
    /**
     * Fetcher of the current run. start() replaces it and cancel() clears it, and identity checks
     * against it decide whether a worker's call still counts.
     */
    private HttpFetcher request;
    private SpeedMeter speedMeter = new SpeedMeter();
    private RuntimeFileInfo taskInfo;
    /**
     * Taken from the constructor's streamable argument and passed to HttpFetcher, where it selects
     * the carrier proxy path.
     */
    private boolean useCarrierProxy;
    /**
     * Bytes in outputFile so far. writeChunk accepts a chunk only when its offset equals this
     * value, so writes stay contiguous.
     */
    private long writtenBytes;

    public DownloadTask2(String key, String tempFilePath, boolean streamable, Engine.IDownloadCallback callback) {
        this.key = key;
        this.useCarrierProxy = streamable;
        this.callback = callback;
    }

    /**
     * Yields the first mirror URL only while httpFetcher is the current request and taskInfo has
     * mirrors. Otherwise it returns null, and download() then stops without any report.
     */
    private synchronized String getUrl(HttpFetcher httpFetcher) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(httpFetcher, this, 513020960105518L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (this.request == httpFetcher && this.taskInfo != null && this.taskInfo.hasMirrorUrls()) ? this.taskInfo.getMirrorUrls()[0] : null;
    }

    /**
     * Expected size from taskInfo, which checkLength may have filled in from the response. Returns
     * 0 for a stale fetcher or when there is no taskInfo.
     */
    private synchronized long getFileSize(HttpFetcher httpFetcher) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(httpFetcher, this, 513025255072815L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return (this.request == httpFetcher && this.taskInfo != null) ? this.taskInfo.getFileSize() : 0;
    }

    /**
     * Builds a FAILED state that carries errorCode. For the current fetcher it closes the temp
     * file first, so writtenBytes is back to 0 before listeners react.
     */
    private synchronized void notifyFailed(HttpFetcher httpFetcher, int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(httpFetcher, errorCode, this, 513046729909804L).isSupported) {
            return;
        }
        DownloadStateInfo downloadStateInfo = new DownloadStateInfo();
        downloadStateInfo.setKey(this.key);
        downloadStateInfo.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal());
        downloadStateInfo.setError(errorCode);
        if (this.request == httpFetcher) {
            closeFile();
            this.callback.onStateChanged(this.key, downloadStateInfo);
        }
    }

    /**
     * Called after each accepted chunk. tick() recomputes speeds at most once a second, so reports
     * between ticks repeat the last computed speeds.
     */
    private synchronized void notifyProgress(HttpFetcher httpFetcher, long downloadedSize) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(httpFetcher, downloadedSize, this, 513042434942507L).isSupported) {
            return;
        }
        if (this.request == httpFetcher && this.taskInfo != null) {
            DownloadStatusInfo downloadStatusInfo = new DownloadStatusInfo();
            downloadStatusInfo.setKey(this.key);
            downloadStatusInfo.setFileSize(this.taskInfo.getFileSize());
            downloadStatusInfo.setDownloadSize(downloadedSize);
            downloadStatusInfo.setState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING.ordinal());
            // Must come before the speed reads so they include bytes added by writeChunk up to the
            // last full second.
            this.speedMeter.tick();
            downloadStatusInfo.setSpeedAvg(this.speedMeter.getAverageSpeed());
            downloadStatusInfo.setSpeedNow(this.speedMeter.getRecentSpeed());
            downloadStatusInfo.setSpeedRecent(this.speedMeter.getRecentSpeed());
            this.callback.onStatusChanged(this.key, downloadStatusInfo);
        }
    }

    /**
     * Reports a plain state with error 0, and only for the current fetcher. download() uses it
     * once, for DOWNLOADING, after the length check passes.
     */
    private synchronized void notifyState(HttpFetcher httpFetcher, DownloadState downloadState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(httpFetcher, downloadState, this, 513055319844398L).isSupported) {
            return;
        }
        DownloadStateInfo downloadStateInfo = new DownloadStateInfo();
        downloadStateInfo.setKey(this.key);
        downloadStateInfo.setState(downloadState.ordinal());
        downloadStateInfo.setError(0);
        if (this.request == httpFetcher) {
            this.callback.onStateChanged(this.key, downloadStateInfo);
        }
    }

    /**
     * For the current fetcher, attaches statistics with the final size and average speed, then
     * closes the file before reporting SUCCEEDED.
     */
    private synchronized void notifySucceeded(HttpFetcher httpFetcher) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(httpFetcher, this, 513051024877101L).isSupported) {
            return;
        }
        DownloadStateInfo downloadStateInfo = new DownloadStateInfo();
        downloadStateInfo.setKey(this.key);
        downloadStateInfo.setState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal());
        downloadStateInfo.setError(0);
        if (this.request == httpFetcher) {
            // Forces a speed update so bytes written since the last one-second tick count in the
            // average.
            this.speedMeter.forceUpdate();
            downloadStateInfo.createStatistics();
            downloadStateInfo.getStatistics().setFileSize(this.taskInfo.getFileSize());
            downloadStateInfo.getStatistics().setAvgSpeed(this.speedMeter.getAverageSpeed());
            closeFile();
            this.callback.onStateChanged(this.key, downloadStateInfo);
        }
    }

    /**
     * Not synchronized itself. Its callers notifyFailed, notifySucceeded and cancel already hold
     * the lock. A close failure is only reported, and the handle is dropped anyway.
     */
    private void closeFile() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513038139975210L).isSupported) {
            return;
        }
        if (this.outputFile != null) {
            try {
                this.outputFile.close();
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
            this.outputFile = null;
        }
        // Resetting to 0 matters because the next writeChunk reopens the file and measures
        // writtenBytes again.
        this.writtenBytes = 0;
    }

    /**
     * Runs on the executor thread. Anything download() throws is reported rather than reaching the
     * executor, and the boolean result is discarded.
     */
    private void runRequestSafely(HttpFetcher httpFetcher) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(httpFetcher, this, 513012370170924L).isSupported) {
            return;
        }
        try {
            download(httpFetcher);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Returns true only when a 200 response passes checkLength and the bytes written equal the
     * expected size. An empty URL returns false with no report. A null or non-200 response reports
     * 103, a length mismatch 102, and a refused write 104, which also stops reading. Any exception
     * reports 103.
     */
    private boolean download(HttpFetcher httpFetcher) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(httpFetcher, this, 513016665138221L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String url = getUrl(httpFetcher);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            ResponseData responseData = httpFetcher.get(url);
            if (responseData != null && responseData.getStatusCode() == 200) {
                if (checkLength(httpFetcher, responseData.getContentLength())) {
                    notifyState(httpFetcher, DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
                    InputStream stream = responseData.getStream();
                    long downloaded;
                    try {
                        // 16 KiB buffer. A read may fill only part of it, so read is the count
                        // passed on.
                        byte[] buffer = new byte[16384];
                        downloaded = 0;
                        while (true) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            } else if (writeChunk(httpFetcher, downloaded, buffer, read)) {
                                long next = downloaded + ((long) read);
                                notifyProgress(httpFetcher, next);
                                downloaded = next;
                            } else {
                                notifyFailed(httpFetcher, 104);
                                break;
                            }
                        }
                    } catch (Throwable error) {
                        // Closes the stream when a read or write fails, then rethrows. An
                        // exception then reaches the outer handler, which reports 103.
                        if (stream != null) {
                            stream.close();
                        }
                        throw error;
                    }
                    stream.close();
                    int i = 0;
                    // Completion is judged by count: 50,000 bytes read against a recorded size of
                    // 50,000 succeeds. Any other count, including after a 104 break, returns false
                    // with no success report.
                    if (downloaded == getFileSize(httpFetcher)) {
                        i = 1;
                    }
                    if (i != 0) {
                        notifySucceeded(httpFetcher);
                        return true;
                    }
                } else {
                    notifyFailed(httpFetcher, 102);
                }
            } else {
                notifyFailed(httpFetcher, 103);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            notifyFailed(httpFetcher, 103);
        }
        return false;
    }

    /**
     * Checks the response length for the current fetcher. A recorded size of 0 adopts
     * contentLength, so 0 becomes, for example, 2,048,000. A nonzero size must equal contentLength
     * exactly, or download() reports 102.
     */
    private synchronized boolean checkLength(HttpFetcher httpFetcher, long contentLength) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(httpFetcher, contentLength, this, 513029550040616L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean matches = true;
        if (this.request != httpFetcher || this.taskInfo == null) {
            matches = false;
        } else if (this.taskInfo.getFileSize() == 0) {
            this.taskInfo.setFileSize(contentLength);
        } else if (this.taskInfo.getFileSize() != contentLength) {
            matches = false;
        }
        return matches;
    }

    /**
     * Appends one chunk at offset to the temp file. The first call after a close opens the file
     * and aligns its length to offset, and later calls require offset to equal writtenBytes. A
     * false result, from a stale fetcher, a short file or a gap, makes download() call
     * notifyFailed with 104.
     */
    private synchronized boolean writeChunk(HttpFetcher httpFetcher, long offset, byte[] buffer, int count) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(httpFetcher, offset, buffer, count, this, 513033845007913L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.request != httpFetcher) {
            return false;
        }
        if (this.outputFile == null) {
            // a shorter file on disk cannot be resumed at this offset; a longer one is cut back to it
            RandomAccessFile randomAccessFile = new RandomAccessFile(this.taskInfo.getTempFilePath(), "rw");
            try {
                long length = randomAccessFile.length();
                if (length < offset) {
                    randomAccessFile.close();
                    return false;
                }
                if (length > offset) {
                    randomAccessFile.setLength(offset);
                }
            } catch (Throwable error) {
                randomAccessFile.close();
                throw error;
            }
            this.outputFile = randomAccessFile;
            // After the trim the length equals offset, so the contiguity count starts there.
            this.writtenBytes = randomAccessFile.length();
        }
        // For example, writtenBytes 16384 with offset 32768 means a chunk was skipped, so nothing
        // is written.
        if (this.writtenBytes != offset) {
            return false;
        }
        this.outputFile.write(buffer, 0, count);
        this.writtenBytes += (long) count;
        // Counted only while the meter is started; after cancel() resets it, addBytes ignores
        // bytes.
        this.speedMeter.addBytes((long) count);
        return true;
    }

    /**
     * Its own body always returns true. An existing temp file is first passed to FileCleaner.clean
     * with argument 90. The new fetcher becomes request before the worker is queued, so the
     * worker's first getUrl already matches it.
     */
    public synchronized boolean start(RuntimeFileInfo runtimeFileInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(runtimeFileInfo, this, 513003780236330L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        this.taskInfo = runtimeFileInfo;
        if (FileUtil.exists(this.taskInfo.getTempFilePath())) {
            new FileCleaner(this.taskInfo.getTempFilePath()).clean(90);
        }
        // Uses the plain proxy route when NetworkUtils reports a WAP network. The first mirror
        // URL, if any, goes to HttpFetcher for its carrier proxy setup.
        boolean useProxy = NetworkUtils.isWapNetwork(AppState.getContext());
        String[] mirrorUrls = this.taskInfo.getMirrorUrls();
        HttpFetcher httpFetcher = new HttpFetcher(useProxy, this.useCarrierProxy, (mirrorUrls == null || mirrorUrls.length <= 0) ? null : mirrorUrls[0]);
        this.request = httpFetcher;
        // Takes effect only if the meter is not running, so a restart without cancel() keeps the
        // earlier timing.
        this.speedMeter.start();
        // The worker captures the local httpFetcher, not the field, so a later start() or cancel()
        // makes its calls stale instead of redirecting them.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DownloadTask2.this.runRequestSafely(httpFetcher);
            }
        });
        return true;
    }

    /**
     * Does nothing when no request is active. Otherwise it shuts the fetcher's connections and
     * clears request so the worker's later calls are ignored. It then closes the temp file and
     * stops the speed meter, and no state is reported.
     */
    public synchronized void cancel() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513008075203627L).isSupported) {
            return;
        }
        if (this.request != null) {
            try {
                this.request.close();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            this.request = null;
            closeFile();
            this.speedMeter.reset();
        }
    }
}
