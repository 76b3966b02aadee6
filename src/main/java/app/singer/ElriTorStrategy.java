/*
 * Fetches one image file through AvatarP2PDownloader into a DiskFileCache and returns its local
 * path, or null when nothing usable was fetched. load() calls downloadFile. downloadFile has
 * elriTor write into a temporary cache entry keyed by url plus "tmp", then copies that file to the
 * entry keyed by url itself. The downloader field holds the running downloader only while elriTor
 * runs, and that is what cancel() reads. Each method except the constructor first offers its call
 * to SwordProxy when SwordSwitches.switches3 is non-null, and returns the proxy's result instead
 * when it reports support.
 */
package app.singer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.cache2.DiskFileCache;
import com.zaltatro.common.filemanager.p2phelper.P2POfURL;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import image.download.AvatarP2PDownloader;

import java.io.File;

public class ElriTorStrategy extends AbstractImageLoadStrategy {

    private String url;
    private String hash;
    /**
     * Non-null only while elriTor is inside downloadAvatar; cancel() acts on it only then.
     */
    private AvatarP2PDownloader downloader;
    private DiskFileCache storage;

    public ElriTorStrategy(String url, String hash, DiskFileCache storage) {
        this.url = url;
        this.hash = hash;
        this.storage = storage;
    }

    /**
     * Returns the final cache path when the download and the copy both succeed, and the temporary
     * path when the copy failed. It returns null when hash is empty, the download failed or no
     * file was left. The temporary file is deleted in every case except a failed copy, so a
     * non-null result never names a deleted file.
     */
    @Nullable
    private String downloadFile(final String url, String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, hash, this, 257139692770845L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (TextUtils.isEmpty(hash))
            return null;

        long startTime = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("P2PDownloadStrategy", "elriTor start : " + url + " hash:" + hash);

        // Downloading into a separate "tmp" entry keeps a half-written file out of the url's own
        // cache key.
        File downFile = storage.getFile(url + "tmp");
        boolean p2pLoad = elriTor(url, hash, downFile);

        String destPath = null;
        boolean removeTmp = true;

        if (downFile != null) {
            if (p2pLoad) {
                if (FileUtil.isFileExist(downFile.getAbsolutePath())) {
                    File desDir = storage.getFile(url);
                    if (FileUtil.copyFile(downFile, desDir, Boolean.valueOf(false))) {
                        destPath = desDir.getAbsolutePath();
                    } else {
                        destPath = downFile.getAbsolutePath();
                        removeTmp = false;
                    }
                }
            }
        }

        if (removeTmp)
            FileUtil.deleteFile(downFile);

        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("P2PDownloadStrategy", "elriTor end : " + url + " hash:" + hash
                    + " costTime:" + (System.currentTimeMillis() - startTime) + " fileSize = " + FileUtil.getFileSize(destPath)
                    + " p2pLoad:" + p2pLoad + " destPath:" + destPath);

        return destPath;
    }

    /**
     * Deletes any file already at targetFile first, so a stale file from an earlier attempt cannot
     * count as this download's output. Returns true only when downloadAvatar returns 0; a null
     * targetFile returns false without downloading.
     */
    private boolean elriTor(String url, String hash, File targetFile) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, hash, targetFile, this, 257143987738142L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }

        boolean downloadSuc = false;
        boolean success = false;
        if (targetFile != null) {
            if (DebugLog.isDebug)
                DebugLog.logDebugPair(P2POfURL.TAG, "P2P download avatar " + url + " to " + targetFile.getAbsolutePath());

            // Stored in the field before the blocking call and cleared after it, so cancel() can
            // reach the downloader only during the call.
            downloader = new AvatarP2PDownloader("720avatar");
            int downRet = downloader.downloadAvatar(url, hash, false, true, targetFile, "");
            downloader = null;

            if (downRet == 0)
                downloadSuc = true;

            success = downloadSuc;
        }

        return success;
    }

    /**
     * Any exception from downloadFile is printed, reported through DebugLog and turned into a null
     * result, so callers see a failure as null rather than as a throw.
     */
    @Override
    public String load() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257126807868954L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            DebugLog.logInfoWithStack("P2PDownloadStrategy", "loadImageToCache: 开始下载 " + url);
            return downloadFile(url, hash);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return null;
    }

    @Override
    public void cancel() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 257135397803548L).isSupported) {
            return;
        }
        // Reads the field once into a local, so it cannot turn null between the check and the call
        // when elriTor clears it.
        AvatarP2PDownloader downloader = this.downloader;
        if (downloader != null)
            downloader.isReady();
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257131102836251L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }
}
