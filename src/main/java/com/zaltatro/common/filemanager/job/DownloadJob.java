/*
 * Tracks one download job: its state, its place in a DownloadQueue and its DownloadTask2 host, and
 * reports each state change it makes to a DownloadJobManager. startDownload either hands the job
 * straight to the host or, for download holders whose song URL is not yet valid, fetches the URL
 * first on the TaskExecutor. pause, resume, the stop methods and the reschedule methods move the
 * job in and out of the queue and set its state before the host is told. Each notify method builds
 * fresh KGDownloadingInfo snapshots from the job and its host, posts one by holder type, and posts
 * another by queue type when one is set. Most methods first ask SwordProxy and, when it reports
 * support, return its result instead of running their own body.
 */
package com.zaltatro.common.filemanager.job;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.IntRange;

import audio.AudioInfoLoader;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download6.DownloadState;
import app.download6.FileHolderType;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadJob {
    /**
     * Shared by the job's debug logs and handed to the rest of the package through accessLogTag.
     */
    private static final String LOG_TAG = "g";
    // Job ids start from a value derived from the device uptime
    private static AtomicLong sTimeSeed = new AtomicLong((SystemClock.elapsedRealtime() / 100 & 0x7fffffff) << 30);
    /**
     * Sequence counter shared by all jobs. The first nextSequence call returns 1, so a sequence of
     * 0 only ever means the job was resumed from a restart or has been stopped.
     */
    private static AtomicInteger sIdCounter = new AtomicInteger(0);
    private String queueType;
    private boolean queued;
    private DownloadState state;
    private FileHolder fileHolder;
    /**
     * Null until setFileClass is called. While it is null, isFileClassPending is false and
     * stopByDelete puts nothing into the file cache.
     */
    private app.download6.DownloadJob fileClass = null;
    /**
     * Cleared by pause, releaseActive and stopInternal. In this class it is set only by the
     * constructor.
     */
    private boolean active;
    private DownloadTask2 host;
    private DownloadQueue queue;
    private DownloadJobManager listener;
    /**
     * When present and valid, startDownload can skip the asynchronous URL fetch and start at once.
     */
    private CommNetSongUrlInfo songUrlInfo;
    private int authErrorCode;
    private int buyVipErrorCode;
    private boolean started = false;
    /**
     * Field initializers run in declaration order, so jobId must stay above uniqueId, which reads
     * it. If the two were swapped, uniqueId would see a jobId of 0.
     */
    private long jobId = nextJobId();
    // Wall-clock time combined with the low 16 bits of the job id
    private long uniqueId = System.currentTimeMillis() << 16 | jobId & 0xFFFF;
    /**
     * The queue order key. JobComparator puts higher values first, so a job with a fresh, larger
     * sequence moves ahead of older jobs.
     */
    private int sequence;
    private long fileId;
    private long[] trackTimes;
    private int trackIndex;

    /**
     * A job resumed from a restart keeps sequence 0, which sorts it after every job that drew a
     * sequence. A new job draws the next counter value.
     */
    public DownloadJob(long fileId, boolean resumedFromRestart, DownloadState state, FileHolder fileHolder, boolean active,
                       DownloadTask2 host, DownloadQueue downloadQueue, DownloadJobManager jobListener) {
        this.fileId = fileId;
        this.sequence = 0;
        if (!resumedFromRestart) {
            this.sequence = nextSequence();
        }
        this.state = state;
        this.fileHolder = fileHolder;
        this.active = active;
        this.host = host;
        this.queue = downloadQueue;
        this.listener = jobListener;
    }

    /**
     * Returns the next value of the shared counter (1, 2, 3, …), unless the proxy supplies one.
     */
    private int nextSequence() {
        // This guard appears in most methods. When the proxy reports the call as supported, its
        // result is returned and the body below is skipped.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504839047284781L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return sIdCounter.addAndGet(1);
    }

    /**
     * Starts the job on the host only while the queue still holds it; otherwise it returns false
     * and leaves the state alone. The result is true when host.startJob returns non-zero.
     */
    private boolean startDownloadNow(boolean forceStart) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(forceStart, this, 504783212709416L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.queue.containsJob(this)) {
            // A forced start first reports a mock-waiting state, so listeners get two
            // notifications: mock waiting, then downloading.
            if (forceStart) {
                this.state = DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING;
                notifyState(0);
            }
            // The state is set to downloading before host.startJob, so the host and any later
            // pause or stop already see the job as downloading.
            this.state = DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
            boolean started = this.host.startJob(this) != 0;
            notifyState(0);
            return started;
        }
        return false;
    }

    /**
     * Static accessors that give other classes in the package access to the job's private fields
     * and to startDownloadNow.
     */
    static CommNetSongUrlInfo accessSongUrlInfo(DownloadJob job) {
        return job.songUrlInfo;
    }

    static DownloadTask2 accessHost(DownloadJob job) {
        return job.host;
    }

    static DownloadJobManager accessListener(DownloadJob job) {
        return job.listener;
    }

    static int accessSequence(DownloadJob job) {
        return job.sequence;
    }

    static void accessSetSongUrlInfo(DownloadJob job, CommNetSongUrlInfo commNetSongUrlInfo) {
        job.songUrlInfo = commNetSongUrlInfo;
    }

    static boolean accessStartDownloadNow(DownloadJob job, boolean z) {
        return job.startDownloadNow(z);
    }

    static String accessLogTag() {
        return LOG_TAG;
    }

    /**
     * Returns true as soon as the URL fetch task is queued, not when the download really starts;
     * the start itself is left to UrlFetchTask, which gets the job, the maker and the force flag.
     * It returns false if the queue no longer holds the job.
     */
    private boolean startDownloadAsync(boolean forceStart, SongUrlMaker songUrlMaker) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(forceStart, songUrlMaker, this, 504774622774318L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "start asyncStartDownloadJob...");
        }
        if (!this.queue.containsJob(this)) {
            return false;
        }
        // The state becomes downloading here without a notification, so a pause or stop during the
        // fetch still calls host.stopJob.
        this.state = DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
        TaskExecutor.getInstance().execute(new UrlFetchTask(this, songUrlMaker, forceStart));
        return true;
    }

    /**
     * The id is the uptime seed plus one per call. For example, at an uptime of 12,345,600 ms the
     * seed is 123456 << 30 = 132,559,870,623,744, and the first job gets 132,559,870,623,745. The
     * low 30 bits leave room for about a billion jobs before the seed of the next tenth of a
     * second is reached.
     */
    private long nextJobId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504834752317484L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return sTimeSeed.addAndGet(1);
    }

    /**
     * Runs on the TaskExecutor from refreshUrlIfNeeded. It binds this job to the host and then
     * configures the host's SongUrlMaker, passing whether the host is a download task.
     */
    private void asyncRequestTracker() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504873407023661L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.host.bindJob(this);
        // The cast holds because refreshUrlIfNeeded schedules this method only after an instanceof
        // SongUrlMaker check.
        SongUrlMaker songUrlMaker = (SongUrlMaker) this.host.getUrlMaker();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "asyncRequest trackerUrl...");
        }
        songUrlMaker.configure(this.host.isDownloadTask(), true);
    }

    /**
     * Posts a stop with the given reason. The two codes passed in appear only in the log; the
     * snapshot carries the field values, so callers that want them exported must call the setters
     * first.
     */
    public void notifyErrorState(int reason, int authErrorCode, int buyVipErrCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(reason, authErrorCode, buyVipErrCode, this, 504830457350187L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "notifyErrorState jobID = " + this.jobId + ", holderType = " + this.fileHolder.getStatus() + ", queueType = " + this.queueType + ", fileID = " + this.fileId + ", state = " + this.state + ", error = " + reason + ", authErrorCode = " + authErrorCode + ", buyVipErrCode = " + buyVipErrCode + ", fileKey = " + this.host.getFileKey());
        }
        // A separate snapshot is built for each post, so the two listeners never receive the same
        // KGDownloadingInfo object.
        this.listener.postStopJob(this.jobId, this.fileHolder.getStatus(), toDownloadingInfo(), reason);
        if (!StringUtils2.isEmpty(this.queueType)) {
            this.listener.postStopJobByKey(this.jobId, this.queueType, toDownloadingInfo(), reason);
        }
    }

    /**
     * Posts a request message of the given type, first with the holder type and an empty key,
     * then, if queueType is set, again under that key.
     */
    public void notifyMessage(@IntRange(from = 0) int msgtype) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msgtype, this, 504821867415593L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "Notify info jobID = " + this.jobId + ", msgtype = " + msgtype + ", holderType = " + this.fileHolder.getStatus() + ", queueType = " + this.queueType + ", fileKey = " + this.host.getFileKey());
        }
        this.listener.postJobRequest(this.jobId, this.fileHolder.getStatus(), "", toDownloadingInfo(), msgtype);
        if (!StringUtils2.isEmpty(this.queueType)) {
            // The keyed post passes -1 in place of a holder type.
            this.listener.postJobRequest(this.jobId, -1, this.queueType, toDownloadingInfo(), msgtype);
        }
    }

    /**
     * Posts a start for the holder type and, when a queue type is set, refreshes the keyed
     * downloading info instead of posting a second start.
     */
    public void notifyIdle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504817572448296L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.listener.postStartJob(this.jobId, this.fileHolder.getStatus(), toDownloadingInfo());
        if (!StringUtils2.isEmpty(this.queueType)) {
            this.listener.updateDownloadingInfo(this.jobId, this.queueType, toDownloadingInfo());
        }
    }

    /**
     * The shared path for every state report in this class. It posts the current state as a stop
     * carrying the given error code, by holder type and then by queue type.
     */
    public void notifyState(int error) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(error, this, 504826162382890L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "Notify state jobID = " + this.jobId + ", holderType = " + this.fileHolder.getStatus() + ", queueType = " + this.queueType + ", state = " + this.state + ", error = " + error + ", fileKey = " + this.host.getFileKey());
        }
        this.listener.postStopJob(this.jobId, this.fileHolder.getStatus(), toDownloadingInfo(), error);
        if (!StringUtils2.isEmpty(this.queueType)) {
            this.listener.postStopJobByKey(this.jobId, this.queueType, toDownloadingInfo(), error);
        }
    }

    /**
     * Takes the job out of the queue and pauses it. Unless its file class is pending, it then
     * gives the job a new, higher sequence and pushes it back, so the job sorts ahead of older
     * jobs. A pending job stays out of the queue. The result is always true; the pause result is
     * not used.
     */
    public boolean resume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504796097611307L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        this.queue.removeJob(this);
        // Running pause while the job is out of the queue means the waiting state is reported and
        // any running transfer is stopped before the job is re-queued.
        pause();
        if (!isFileClassPending()) {
            refreshSequence();
            this.queue.pushJob(this);
        }
        return true;
    }

    /**
     * Moves the job to waiting, clears active and reports that. Unlike stopInternal, it keeps the
     * job's queue entry and sequence. The host is stopped with code 107 only if the job was
     * downloading; otherwise the result is true.
     */
    public boolean pause() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504813277480495L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The previous state must be read before it is overwritten, or the host stop below would
        // never run.
        DownloadState prevState = this.state;
        this.state = DownloadState.FILE_DOWNLOAD_STATE_WAITING;
        this.active = false;
        notifyState(0);
        if (DebugLog.getNetworkLogEnabled()) {
            PlayerLogger.logAuto(LOG_TAG, "pauseOnly exeC: " + prevState);
        }
        if (prevState == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            return this.host.stopJob(this, 107) != 0;
        }
        return true;
    }

    /**
     * Gives the job a fresh counter value, moving it ahead of every job with a lower sequence.
     */
    public void refreshSequence() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504671543557678L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.sequence = nextSequence();
    }

    /**
     * Clears active and takes the job out of the queue if it is there. Neither the state nor the
     * host is touched.
     */
    public void releaseActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504748852970536L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.active = false;
        if (this.queue.containsJob(this)) {
            this.queue.removeJob(this);
        }
    }

    /**
     * Makes sure the job is queued and asks the listener to run the queue. A newly pushed job is
     * set to waiting and reported. A job that was already queued only has queue.isDownloading
     * called for it.
     */
    public void reschedule() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504753147937833L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A pending file class first has the queue drop its other pre-cache jobs.
        if (isFileClassPending()) {
            this.queue.removeOtherPreCacheJobs(this);
        }
        if (!this.queue.containsJob(this)) {
            this.queue.pushJob(this);
            this.state = DownloadState.FILE_DOWNLOAD_STATE_WAITING;
            notifyState(0);
        } else {
            this.queue.isDownloading(this);
        }
        // The queue is started in every case, including when the job was already queued.
        this.listener.startQueue(this.queue);
    }

    /**
     * The same as reschedule but silent: a newly pushed job is set to waiting without a
     * notification, and nothing is called for a job that was already queued.
     */
    public void rescheduleNoNotify() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504757442905130L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isFileClassPending()) {
            this.queue.removeOtherPreCacheJobs(this);
        }
        if (!this.queue.containsJob(this)) {
            this.queue.pushJob(this);
            this.state = DownloadState.FILE_DOWNLOAD_STATE_WAITING;
        }
        this.listener.startQueue(this.queue);
    }

    /**
     * Hands the job to the queue's forced start, passing the flag through unchanged.
     */
    public void updateQueue(boolean startingDownload) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(startingDownload, this, 504761737872427L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.queue.forceStartJob(this, startingDownload);
    }

    public void setAuthErrorCode(@IntRange(from = 0) int authErrorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(authErrorCode, this, 504847637219375L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.authErrorCode = authErrorCode;
    }

    public void setBuyVipErrorCode(@IntRange(from = 0) int buyVipErrorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(buyVipErrorCode, this, 504856227154473L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.buyVipErrorCode = buyVipErrorCode;
    }

    /**
     * A valid value lets the next startDownload on a download holder start without fetching a URL.
     */
    public void setSongUrlInfo(CommNetSongUrlInfo songUrlInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songUrlInfo, this, 504860522121770L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.songUrlInfo = songUrlInfo;
    }

    public void setStarted(boolean started) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(started, this, 504864817089067L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.started = started;
    }

    /**
     * Its flag decides isFileClassPending, and its priority decides whether stopByDelete caches
     * the file.
     */
    public void setFileClass(app.download6.DownloadJob fileClass) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileClass, this, 504731673100844L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.fileClass = fileClass;
    }

    /**
     * A null or empty value turns off every keyed post in the notify methods.
     */
    public void setQueueType(String queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(queueType, this, 504697313361964L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.queueType = queueType;
    }

    public void setQueued(boolean queued) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(queued, this, 504714493231656L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.queued = queued;
    }

    /**
     * Sets the state without notifying anyone; the reschedule and start methods notify separately
     * where they need to.
     */
    public void setState(DownloadState state) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(state, this, 504680133492776L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.state = state;
    }

    public SimpleKGDownloadingInfo toSimpleInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504735968068141L);
            if (proxyResult.isSupported) {
                return (SimpleKGDownloadingInfo) proxyResult.result;
            }
        }
        SimpleKGDownloadingInfo dwi = new SimpleKGDownloadingInfo();
        dwi.setJobId(this.jobId);
        dwi.setFileId(this.fileId);
        dwi.setState(this.state);
        dwi.setPieceStart(this.host.getPieceStart());
        dwi.setResumable(this.host.isResumable());
        dwi.setPieceEnd(this.host.getPieceEnd());
        dwi.setFileName(this.host.getDownloadFile().getFileName());
        dwi.setAudioId(this.host.getAudioId());
        return dwi;
    }

    /**
     * Resets the timing slots, then chooses how to start. A download holder whose host uses a
     * SongUrlMaker starts at once only with a valid song URL and otherwise fetches one
     * asynchronously. Every other holder starts at once.
     */
    public boolean startDownload(boolean ignoreLimit) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ignoreLimit, this, 504766032839724L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("start download", " force:" + ignoreLimit);
        }
        this.trackTimes = new long[5];
        this.trackIndex = 1;
        this.trackTimes[0] = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            LMFileLog.logMessage("DownloadMusic", "jdoe tracker23 start ts:" + this.trackTimes[0] + " " + Log.getStackTraceString(new Throwable()));
        }
        if (this.fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() && this.host.getUrlMaker() instanceof SongUrlMaker) {
            if (this.songUrlInfo != null && this.songUrlInfo.isValid()) {
                return startDownloadNow(ignoreLimit);
            }
            return startDownloadAsync(ignoreLimit, (SongUrlMaker) this.host.getUrlMaker());
        }
        return startDownloadNow(ignoreLimit);
    }

    /**
     * Reports downloading first and then starts the job while holding the listener's monitor, so
     * it cannot run at the same time as other code locked on that listener. It returns true once
     * the job is found in the queue, whatever startDownloadNow returns, and listeners get the
     * downloading state twice.
     */
    boolean startDownloadForBatch() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504778917741615L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "start startDownloadForBatchPointDeducted...");
        }
        if (!this.queue.containsJob(this)) {
            return false;
        }
        this.state = DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
        notifyState(0);
        synchronized (this.listener) {
            startDownloadNow(false);
        }
        return true;
    }

    /**
     * Only for cache holders with a SongUrlMaker whose song URL is missing or invalid. The URL
     * request then runs on the TaskExecutor, off the calling thread.
     */
    public void refreshUrlIfNeeded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504770327807021L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (this.fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() && this.host.getUrlMaker() != null && (this.host.getUrlMaker() instanceof SongUrlMaker)) {
            if (this.songUrlInfo == null || !this.songUrlInfo.isValid()) {
                TaskExecutor.getInstance().execute(() -> {
                    asyncRequestTracker();
                });
            }
        }
    }

    /**
     * Returns false if the job is not queued. Otherwise it takes the job out of the queue and
     * stops it with code 107.
     */
    public boolean removeAndStop() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504787507676713L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!this.queue.containsJob(this)) {
            return false;
        }
        this.queue.removeJob(this);
        return stopOnly();
    }

    /**
     * Like removeAndStop, but it uses stop code 110 and may first put the file into the file
     * cache.
     */
    public boolean stopByDelete() {
        KGFile instance;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504791802644010L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!this.queue.containsJob(this)) {
            return false;
        }
        this.queue.removeJob(this);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("downloadApm_stopDelete");
            DebugLog.logErrorPair("downloadApm", "stopByDelete getStateNow: " + getState() + ", getFileClassID: " + getFileClass().getPriority());
        }
        // Jobs whose file class priority is 1 or 20, that have an audio id above 0 or are cached,
        // and whose file FileManager2 still knows, are put into DraneRaQueueManager's file cache
        // under their file key before the stop with code 110.
        if (this.fileClass != null && (this.fileClass.getPriority() == 1 || this.fileClass.getPriority() == 20) && this.host != null && (getHost().getAudioId() > 0 || this.host.isCached()) && (instance = FileManager2.getFileById(getFileId())) != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("downloadApm", "stopByDelete put: " + instance.getFileKey());
            }
            DraneRaQueueManager.INSTANCE.getFileCache().put(instance.getFileKey(), instance);
        }
        return stopWithCode(110);
    }

    /**
     * Stop with code 107, the same code pause uses for the host.
     */
    public boolean stopOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504800392578604L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("downloadApm_stopOnly");
        }
        return stopWithCode(107);
    }

    /**
     * Stops the job and always notifies listeners.
     */
    public boolean stopWithCode(int stopErrCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(stopErrCode, this, 504804687545901L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return stopInternal(stopErrCode, true);
    }

    /**
     * Marks the job stopped, resets its sequence to 0 so it sorts after all queued jobs, and
     * clears active. Listeners are notified before the host is told when notifyUI is true. Only a
     * job that was downloading reaches host.stopJob, whose non-zero result becomes true; any other
     * job returns true.
     */
    public boolean stopInternal(int stopErrCode, boolean notifyUI) {
        boolean isDownloading;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(stopErrCode, notifyUI, this, 504808982513198L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("downloadApm_stopOnly_" + stopErrCode);
            DebugLog.logErrorPair("downloadApm", "stopOnly： " + stopErrCode);
        }
        if (DebugLog.getNetworkLogEnabled() && !DebugLog.flag4Enabled) {
            PlayerLogger.logPlayerEvent(LOG_TAG, "stopOnly exeC: " + stopErrCode);
        }
        // Read before the state becomes stop, so the host call below still knows whether a
        // transfer was running.
        DownloadState prevState = this.state;
        this.state = DownloadState.FILE_DOWNLOAD_STATE_STOP;
        this.sequence = 0;
        this.active = false;
        if (notifyUI) {
            notifyState(0);
        }
        if (prevState == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            isDownloading = this.host.stopJob(this, stopErrCode) != 0;
        } else {
            isDownloading = true;
        }
        return isDownloading;
    }

    /**
     * Two jobs are equal when their jobIds match, whatever their state, host or queue.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadJob) || this.jobId != ((DownloadJob) o).jobId) {
            return false;
        }
        return true;
    }

    /**
     * Folds the two 32-bit halves of jobId together to match equals. For example, jobId
     * 0x1_0000_0005 gives 5 ^ 1 = 4, and 629 + 4 = 633.
     */
    @Override
    public int hashCode() {
        return 629 + ((int) (this.jobId ^ (this.jobId >>> 32)));
    }

    public int getAuthErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504843342252078L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.authErrorCode;
    }

    public int getBuyVipErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504851932187176L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.buyVipErrorCode;
    }

    /**
     * Unlike getTask and getFile, this getter goes through the proxy, so it may return a different
     * object when the proxy supports the call.
     */
    public DownloadTask2 getHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504723083166250L);
            if (proxyResult.isSupported) {
                return (DownloadTask2) proxyResult.result;
            }
        }
        return this.host;
    }

    /** The download task this job is bound to (the same as getHost). */
    public DownloadTask2 getTask() {
        return this.host;
    }

    /** The runtime file (download task) this job is bound to. */
    public DownloadTask2 getFile() {
        return this.host;
    }

    /** The KGFile of the download task this job is bound to. */
    public KGFile getDownloadFile() {
        return this.host.getDownloadFile();
    }

    public long getFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504662953623084L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return this.fileId;
    }

    public FileHolder getFileHolder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504684428460073L);
            if (proxyResult.isSupported) {
                return (FileHolder) proxyResult.result;
            }
        }
        return this.fileHolder;
    }

    public app.download6.DownloadJob getFileClass() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504727378133547L);
            if (proxyResult.isSupported) {
                return (app.download6.DownloadJob) proxyResult.result;
            }
        }
        return this.fileClass;
    }

    public long getJobId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504654363688490L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return this.jobId;
    }

    public long getUniqueId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504658658655787L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return this.uniqueId;
    }

    public String getQueueType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504688723427370L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.queueType;
    }

    public DownloadState getState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504675838524975L);
            if (proxyResult.isSupported) {
                return (DownloadState) proxyResult.result;
            }
        }
        return this.state;
    }

    /**
     * Builds a full snapshot for listeners from the job and its host. Several values go through
     * setters with other names: jobId as start time, uniqueId as end time, the auth code as
     * priority, the VIP code as thread count and queueType as local path. Readers must use the
     * matching getters.
     */
    public KGDownloadingInfo toDownloadingInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504740263035438L);
            if (proxyResult.isSupported) {
                return (KGDownloadingInfo) proxyResult.result;
            }
        }
        KGDownloadingInfo dwi = new KGDownloadingInfo();
        dwi.setStartTime(this.jobId);
        dwi.setEndTime(this.uniqueId);
        dwi.setFileId(this.fileId);
        dwi.setDownloadState(this.state);
        dwi.setPieceStart(this.host.getPieceStart());
        dwi.setRetryCount(this.host.getRetryCount());
        dwi.setResumable(this.host.isResumable());
        dwi.setPieceEnd(this.host.getPieceEnd());
        dwi.setTotalSize(this.host.getTotalSize());
        dwi.setDownloadedSize(this.host.getDownloadedSize());
        // The file record's pair too: listeners in other processes get only it, and most readers use it.
        dwi.setFileSize(this.host.getTotalSize());
        dwi.setDownloadSize(this.host.getDownloadedSize());
        dwi.setFilePath(this.host.getDownloadFile().getFilePath());
        dwi.setDownloadUrl(this.host.getDownloadUrl());
        dwi.setAudioId(this.host.getAudioId());
        dwi.setHash(this.host.getHash());
        dwi.setFileKey(this.host.getFileKey());
        dwi.setFileExt(this.host.getFileExt());
        dwi.setFileName(this.host.getDownloadFile().getFileName());
        dwi.setSizeLimit(this.host.getSizeLimit());
        dwi.setExtraInfo(this.host.getExtraInfo());
        dwi.setPriority(this.authErrorCode);
        dwi.setThreadCount(this.buyVipErrorCode);
        // Flags carry the URL maker's request type, or 0 when the host has no maker.
        dwi.setFlags(this.host.getUrlMaker() == null ? 0 : this.host.getUrlMaker().getRequestType());
        dwi.setMediaKey(this.host.getMediaKey());
        dwi.setQuality(this.host.getQuality());
        // Offsets are copied only after startDownload has created the slots and only when the host
        // has at least one offset; before the first start, null is exported.
        if (!(this.trackTimes == null || this.host.getSegmentOffsets() == null || this.host.getSegmentOffsets().length <= 0)) {
            long[] offsets = this.host.getSegmentOffsets();
            // Copying starts at trackIndex 1 and stops at whichever array ends first. With six
            // offsets, slots 1 to 4 get offsets 0 to 3. With two offsets, only slots 1 and 2
            // change, and slots 3 and 4 keep their earlier values.
            for (int i = this.trackIndex, j = 0; i < this.trackTimes.length && j < offsets.length; i++, j++) {
                this.trackTimes[i] = offsets[j];
            }
        }
        dwi.setSegmentOffsets(this.trackTimes);
        dwi.setPaused(this.host.isPaused());
        dwi.setLocalPath(this.queueType);
        dwi.setWifiOnly(this.host.getDownloadFile().isWifiOnly());
        dwi.setInitiator(this.fileHolder.getInitiator());
        // The error code field holds whatever AudioInfoLoader.classifyDownloadMode returns for the
        // host's statistics.
        dwi.setErrorCode(AudioInfoLoader.classifyDownloadMode(this.host.getStatistics()));
        return dwi;
    }

    public boolean isStarted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504869112056364L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.started;
    }

    public boolean isActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504705903296558L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.active;
    }

    /**
     * True only when a file class has been set and it is flagged. This holds resume back from
     * re-queueing and makes both reschedule methods drop the queue's other pre-cache jobs.
     */
    boolean isFileClassPending() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504718788198953L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.fileClass != null && this.fileClass.isFlagged();
    }

    public boolean isQueued() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504710198263855L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.queued;
    }

    // Orders jobs by descending sequence number
    static class JobComparator implements Comparator<DownloadJob> {
        JobComparator() {
        }

        /**
         * Subtracts the first job's sequence from the second's. For sequences 5 and 3, compare
         * returns 3 - 5 = -2, so the job with 5 sorts first, and jobs with sequence 0 come after
         * all others.
         */
        @Override
        public int compare(DownloadJob o1, DownloadJob o2) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(o1, o2, this, 506252091546158L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return DownloadJob.accessSequence(o2) - DownloadJob.accessSequence(o1);
        }
    }
}
