/*
 * Holds the result of mapping a download file for playback: a URL plus flags telling the player
 * whether it is a local proxy, a raw local file or a download job. The no-argument constructor
 * gives an empty handler whose null URL makes it unplayable and whose cleanup methods do nothing.
 * closeJob and deleteTask release the proxy, the job and the downloaded data through
 * FileManagerFacade.
 */
package app.download.svplayer;

import android.text.TextUtils;

import app.download.manager.FileManagerFacade;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.svplayer.api.IDownloadHandler;

public class SvDownloadHandler implements IDownloadHandler {

    private boolean local;
    private KGDownloadJob job;
    private String url;
    private SvDownloadFile file;
    private long fileId;
    private boolean localRaw;

    public static IDownloadHandler createLocal(String url, SvDownloadFile svdf) {
        SvDownloadHandler obj = new SvDownloadHandler();
        obj.local = true;
        obj.url = url;
        obj.file = svdf;
        return obj;
    }

    /**
     * Both flags are set: the URL is a file path played directly, not a proxy URL.
     */
    public static IDownloadHandler createLocalRaw(String url, SvDownloadFile svdf) {
        SvDownloadHandler obj = new SvDownloadHandler();
        obj.local = true;
        obj.localRaw = true;
        obj.url = url;
        obj.file = svdf;
        return obj;
    }

    public static IDownloadHandler createForJob(String url, KGDownloadJob kgJob, SvDownloadFile svFile) {
        SvDownloadHandler obj = new SvDownloadHandler();
        obj.url = url;
        obj.job = kgJob;
        obj.file = svFile;
        // Requires svFile to have a KGFile; its id chooses the job-based branch in deleteTask.
        obj.fileId = svFile.getKgFile().getFileId();
        return obj;
    }

    @Override
    public boolean isPlayable() {
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    @Override
    public boolean isLocalRaw() {
        return localRaw;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void closeJob() {
        // Local handlers hold no job, so for them only the proxy is stopped.
        if (!TextUtils.isEmpty(url)) {
            FileManagerFacade.stopProxy(url);
        }
        if (job != null) {
            FileManagerFacade.cancelJob(job.getJobId());
        }
    }

    @Override
    public void deleteTask(boolean autoDelete) {
        // Local files are left in place; only job-based downloads are cleaned up.
        if (local) {
            return;
        }
        // A positive file id goes through checkJobWithFlag; otherwise the job's key is used to
        // delete the file, and nothing happens when there is neither.
        if (fileId > 0) {
            FileManagerFacade.checkJobWithFlag(fileId, 93, autoDelete);
        } else {
            String etag = null;
            if (job != null) {
                etag = job.getKey();
            }
            if (!TextUtils.isEmpty(etag)) {
                FileManagerFacade.deleteFileByKey(etag, 93);
            }
        }
    }
}
