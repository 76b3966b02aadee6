/*
 * Downloads voice resources identified by their URL and checks whether a completed local copy
 * exists. enqueueDownload first asks findDownloadedFile about the URL, used as the file key. Only
 * when that yields no existing file does it build a job keyed by the URL and hand it to
 * FileManagerFacade under the shared resource holder. findDownloadedFile resolves a key through
 * KGFileDao and accepts the path only if the file exists and its download info reports state 1.
 * downloadVoiceFile chains these with a default target under the app's files directory.
 */
package app.fee.resource;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import ixvezo.Logger2;

public class LormeTecDownloader {

    /**
     * Holder for the resource file type; the one job creation in this class registers under it.
     */
    public static final FileHolder resourceHolder =
            new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(),
                    FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getHolderName());

    /**
     * Returns the local path of a completed download for the key, or null when the key is empty,
     * no record or file exists, the state is not 1, or a lookup throws.
     */
    public static String findDownloadedFile(String fileKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, null, 382569918016545L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(fileKey)) {
            return null;
        }
        try {
            KGFile kgFile = KGFileDao.findByUserKey(fileKey, null);
            Logger2.logForce("KGLormeTecPlayerDownloadUtilsLog",
                    "checkFileExist fileKey:" + fileKey + ", file " + (kgFile != null ? kgFile.getFilePath() : null));
            if (kgFile != null && FileUtil.isFileExist(kgFile.getFilePath())) {
                KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfoByPath(fileKey);
                Logger2.logForce("KGLormeTecPlayerDownloadUtilsLog",
                        "checkFileExist fileKey:" + fileKey + ", info state " + (info != null ? info.getDownloadState() : null));
                // Only state 1 makes the path count as found; a file on disk in any other state
                // still gives null.
                if (info != null && info.getDownloadState() == 1) {
                    return kgFile.getFilePath();
                }
            }
        } catch (Throwable e) {
            // Any lookup failure is logged and becomes a null result instead of propagating.
            Logger2.logForce("KGLormeTecPlayerDownloadUtilsLog",
                    "checkFileExist fileKey:" + fileKey + ", e:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Downloads the URL to the default cache path; an empty URL does nothing.
     */
    public static void downloadVoiceFile(String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(url, null, 382574212983842L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        enqueueDownload(url, cachePathFor(url));
    }

    public static void enqueueDownload(String url, String targetPath) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(url, targetPath, null, 382578507951139L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String existing = findDownloadedFile(url);
            // A job is created only when the lookup gives no path to an existing file.
            if (!FileUtil.isFileExist(existing)) {
                KGFile file = new KGFile();
                file.setUserDownloadUrls(new String[]{url});
                // The URL is the user key that findDownloadedFile later queries, so later calls
                // for the same URL find this job's file.
                file.setFileUserKey(url);
                // The name is the URL's hashCode as text, for example hash 42 gives "42"; distinct
                // URLs can share a hash.
                file.setMusicName(String.valueOf(url.hashCode()));
                file.setExtname(".kgtmp");
                file.setTargetPath(targetPath);
                file.setClassId(17);
                FileManagerFacade.createOrGetJob(file, resourceHolder, true, false);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KGLormeTecPlayerDownloadUtilsLog",
                            "downVoiceFile url:" + url + ", hash: " + url.hashCode());
                }
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGLormeTecPlayerDownloadUtilsLog",
                        "already down url:" + url + ",filePath:" + existing);
            }
        } catch (Throwable e) {
            // Exceptions are logged and swallowed, so callers never see an enqueue failure.
            Logger2.logForce("KGLormeTecPlayerDownloadUtilsLog",
                    "downVoiceFile url:" + url + ", e:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps the URL to filesDir/kgFeeRes_<hashCode>, for example hash 42 gives ".../kgFeeRes_42",
     * so the same URL always gets the same path; url must be non-null.
     */
    private static String cachePathFor(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 382582802918436L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return new File(AppState.getContext().getFilesDir(),
                "kgFeeRes_" + url.hashCode()).getAbsolutePath();
    }
}
