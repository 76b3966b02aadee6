/*
 * Turns an SvDownloadFile into an IDownloadHandler the short-video player can use. createProxy
 * first asks FileManagerFacade for a download job. When that job has a nonzero id, playback goes
 * through the job's proxy URL; otherwise it falls back to a local path, which mapLocalMVProxy uses
 * directly. createHandler then decides whether a plain file is played as it is or a cache file is
 * mapped through a local proxy URL keyed by hash and suffix. A case that yields no URL returns a
 * bare SvDownloadHandler, which reports itself unplayable.
 */
package app.download.svplayer;

import android.text.TextUtils;

import app.download.manager.FileManagerFacade;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.helper.MvPlayFileHolderFactory;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.svplayer.api.IDownloadCore;
import com.zaltatro.svplayer.api.IDownloadFile;
import com.zaltatro.svplayer.api.IDownloadHandler;

public class SvDownloadCore implements IDownloadCore {

    @Override
    public IDownloadHandler createProxy(IDownloadFile file) {
        if (file == null) {
            throw new NullPointerException("IDownloadFile is null");
        }
        if (!(file instanceof SvDownloadFile)) {
            throw new IllegalArgumentException("IDownloadFile is not SVDownloadFile");
        }
        SvDownloadFile svdf = (SvDownloadFile) file;

        KGFile kgfile = svdf.getKgFile();
        FileHolder fh = svdf.getFileHolder();
        // When the file carries no holder, one built by MvPlayFileHolderFactory is used instead.
        FileHolder fileHolder = (fh == null ? MvPlayFileHolderFactory.createMvPlayFileHolder(false) : fh);
        KGDownloadJob kgJob = FileManagerFacade.createOrGetJob(kgfile, fileHolder, true, true);
        // A missing job is not an error: the caller gets an empty handler whose null URL makes
        // isPlayable false.
        if (kgJob == null) {
            return new SvDownloadHandler();
        }
        String url;
        if (kgJob.getJobId() == 0) {
            // no job id: use the file's local path
            String filepath = kgfile.getFilePath();
            if (TextUtils.isEmpty(filepath)) {
                return new SvDownloadHandler();
            }
            // Takes the KGFile's path, not SvDownloadFile.getFilepath as mapLocalMVProxy does.
            return createHandler(filepath, svdf);
        } else {
            // play through the proxy url of the download job
            url = FileManagerFacade.getProxyUrl(kgJob.getJobId());
            return SvDownloadHandler.createForJob(url, kgJob, svdf);
        }
    }


    @Override
    public IDownloadHandler mapLocalMVProxy(IDownloadFile file) {
        if (file == null) {
            throw new NullPointerException("IDownloadFile is null");
        }
        if (!(file instanceof SvDownloadFile)) {
            throw new IllegalArgumentException("IDownloadFile is not SVDownloadFile");
        }
        SvDownloadFile svdf = (SvDownloadFile) file;
        // Skips the job lookup; an empty or null path becomes an unplayable handler inside
        // createHandler.
        return createHandler(svdf.getFilepath(), svdf);
    }

    private IDownloadHandler createHandler(String filepath, SvDownloadFile svdf) {
        if (TextUtils.isEmpty(filepath)) {
            return new SvDownloadHandler();
        }
        if (!FileUtil.isCacheFile(filepath)) {
            // not a cache file: played as it is
            return SvDownloadHandler.createLocalRaw(filepath, svdf);
        } else {
            // cache file: mapped through the proxy with hash and suffix
            String suffix = svdf.getExtension();
            // The suffix is made to start with a dot: an empty extension gives ".mp4", "mp4" gives
            // ".mp4", and ".flv" stays as it is.
            if (TextUtils.isEmpty(suffix)) {
                suffix = ".mp4";
            } else if (!suffix.startsWith(".")) {
                suffix = "." + suffix;
            }
            String hash = svdf.getFileHash();
            // Only a non-empty hash gets the suffix, e.g. hash "abc" with extension "mp4" becomes
            // "abc.mp4"; an empty or null hash is passed on unchanged.
            if (!TextUtils.isEmpty(hash)) {
                hash += suffix;
            }
            filepath = FileManagerFacade.getLocalProxyUrl(filepath, hash);
            return SvDownloadHandler.createLocal(filepath, svdf);
        }
    }


    @Override
    public void stopProxy(String path) {
        FileManagerFacade.stopProxy(path);
    }
}
