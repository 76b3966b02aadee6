/*
 * Saves a downloaded small avatar for an author. The body is written to a temporary .png inside a
 * fresh per-download folder and is kept only if its byte count matches the declared content
 * length. It is then renamed to the id-based avatar path from AvatarPathHelper. On success the
 * task receives that path and the temporary folder is removed; on failure the partial files are
 * deleted and false is returned.
 */
package image.download;

import android.os.SystemClock;
import android.util.Pair;

import app.avatar.download.AbstractAvatarDownloader;
import avatar.util.AvatarFileUtil;
import avatar.util.AvatarPathHelper;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;

import java.io.File;
import java.io.InputStream;

import org.apache.http.Header;

import stream.StreamWriteMode;
import headers.HeaderFactory;

public class SmallAvatarDownloader extends AbstractAvatarDownloader {
    @Override
    protected Header[] buildHeaders() {
        return HeaderFactory.createHeaders(10003);
    }

    @Override
    public PathFile getCacheFile() {
        return null;
    }

    @Override
    public boolean saveStream(InputStream inputStream, long contentLength, AbsHttpClient.IContentBytes contentBytes) {
        if (inputStream == null) {
            return false;
        }

        int authorId = this.task.c();
        String downloadUrl = this.task.f();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerFragment_LOG", "checkHasLocalPhoto: handleDownStream");
        }
        // The temporary folder is named by uptime in milliseconds, for example GlobalEnv.b +
        // 123456 + separator, and the file inside it is named after the author id.
        String etmpFilePath = GlobalEnv.b + SystemClock.uptimeMillis() + File.separator;
        String etmpFile = etmpFilePath + String.valueOf(authorId) + ".png";
        String avatarPath = AvatarPathHelper.getImagePathById(authorId);
        // If the temporary file cannot be created, nothing is read from the stream and the method
        // returns false.
        if (FileUtil.createFile(etmpFile, 1).exists()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerFragment_LOG", "checkHasLocalPhoto: handleDownStream222");
            }
            Pair responseResult = AvatarFileUtil.writeStreamToFile(etmpFile, inputStream, contentBytes, StreamWriteMode::onWrite);
            // Both conditions must hold. A write that succeeds but yields 900 bytes against a
            // declared 1,000 takes the failure path below.
            if ((Boolean) responseResult.first && ((Long) responseResult.second).longValue() == contentLength) {
                FileUtil.rename(etmpFile, avatarPath);
                this.task.u(avatarPath);
                // Deletes the per-download temporary folder once its file has been renamed away.
                FileUtil.delete(etmpFilePath);
                BaseImageDownloader.checkDownloadedFile("SmallAvatarDownloader", avatarPath, this.task);
                // The same message is logged twice, once under a fixed tag and once under the
                // class name.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("PlayerFragment_LOG", String.format("小头像下载成功:\nurl:%s\npath:%s", downloadUrl, avatarPath));
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(getClass().getSimpleName(), String.format("小头像下载成功:\nurl:%s\npath:%s", downloadUrl, avatarPath));
                }
                return true;
            }

            FileUtil.delete(avatarPath);
            FileUtil.delete(etmpFile);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("PlayerFragment_LOG", String.format("小头像下载失败:\nurl:%s\npath:%s", downloadUrl, avatarPath));
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(getClass().getSimpleName(), String.format("小头像下载失败:\nurl:%s\npath:%s", downloadUrl, avatarPath));
            }
        }
        return false;
    }
}
