package qmjob;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.ktv.qm.download.bean.QMSongUrl;

import app.download6.DownloadState;

/**
 * One QM KTV song download as QmDownloadManager tracks it: the file manager jobs of the original
 * and of the accompaniment, their urls and their latest download info.
 */
public class QmDownloadJob {

    private final String songId;
    private long oriJobId;
    private long accJobId;
    private QMSongUrl oriUrl;
    private QMSongUrl accUrl;
    private KGDownloadingInfo oriDownloadInfo;
    private KGDownloadingInfo accDownloadInfo;
    private int errorCode;

    public QmDownloadJob(String songId) {
        this.songId = songId;
    }

    public String getSongId() {
        return songId;
    }

    public long getOriJobId() {
        return oriJobId;
    }

    public void setOriJobId(long oriJobId) {
        this.oriJobId = oriJobId;
    }

    public long getAccJobId() {
        return accJobId;
    }

    public void setAccJobId(long accJobId) {
        this.accJobId = accJobId;
    }

    public QMSongUrl getOriUrl() {
        return oriUrl;
    }

    public void setOriUrl(QMSongUrl oriUrl) {
        this.oriUrl = oriUrl;
    }

    public QMSongUrl getAccUrl() {
        return accUrl;
    }

    public void setAccUrl(QMSongUrl accUrl) {
        this.accUrl = accUrl;
    }

    public KGDownloadingInfo getOriDownloadInfo() {
        return oriDownloadInfo;
    }

    public KGDownloadingInfo getAccDownloadInfo() {
        return accDownloadInfo;
    }

    /** Latest info of the accompaniment job (isAcc) or of the original job. */
    public synchronized void updateDownloadInfo(boolean isAcc, KGDownloadingInfo info) {
        if (isAcc) {
            accDownloadInfo = info;
        } else {
            oriDownloadInfo = info;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The song's download state code (DownloadState ordinal): failed if a job failed, succeeded when
     * every started job succeeded, else downloading if one is, else the state of the first job.
     */
    public synchronized int getState() {
        DownloadState ori = oriDownloadInfo != null ? oriDownloadInfo.getDownloadState2() : null;
        DownloadState acc = accDownloadInfo != null ? accDownloadInfo.getDownloadState2() : null;
        if (ori == DownloadState.FILE_DOWNLOAD_STATE_FAILED || acc == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
            return DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal();
        }
        if ((ori != null || acc != null)
                && (ori == null || ori == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED)
                && (acc == null || acc == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED)) {
            return DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal();
        }
        if (ori == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || acc == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            return DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING.ordinal();
        }
        DownloadState first = ori != null ? ori : acc;
        return first != null ? first.ordinal() : DownloadState.FILE_DOWNLOAD_STATE_NONE.ordinal();
    }

    /** Wakes threads waiting on this job after its info changed. */
    public synchronized void release() {
        notifyAll();
    }

    public String getDebugInfo() {
        return "songId:" + songId + " oriJobId:" + oriJobId + " accJobId:" + accJobId
                + " state:" + getState() + " errorCode:" + errorCode;
    }
}
