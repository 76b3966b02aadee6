/*
 * Downloads a file over HTTP into a temporary .tmp path and moves it into place only after the
 * stream ends, and unpacks zip archives into target folders. downloadFile and
 * downloadFileWithStatus share one flow. They check the path and the network, create the temp file
 * and delete any old target. Then they run ZipDownloadRequest through NetworkManager with
 * ZipStreamHandler, which streams into the temp file and renames it to the target; success is
 * judged afterwards by whether the target exists. unzipFile and unzipToTarget extract next to the
 * zip and, once extraction completes, rename the extracted folder to the target path.
 */
package com.zaltatro.android.app.eq.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UnZip;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;
import app.context2.AppState;
import exception.report.ErrorCodeHelper;
import app.logging.Logger2;
import stream.StreamWriteMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.UndeclaredThrowableException;

import org.apache.http.HttpEntity;

public class ZipDownloadHelper {
    /**
     * Returns false without a request for an empty path or when no network is available. Otherwise
     * it returns true only if the target file exists after the stream call, because any exception
     * is recorded in netApmData and swallowed.
     */
    public boolean downloadFile(String sourceUrl, String filePath, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(sourceUrl, filePath, netApmData,
                    this, 241802364328474L);
            if (proxyThreeArg.isSupported) {
                return (boolean) proxyThreeArg.result;
            }
        }
        if(TextUtils.isEmpty(filePath)){
            return  false;
        }
        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) return false;

        // The download lands in filePath plus .tmp, such as a/b.zip.tmp for a/b.zip, and only the
        // handler's rename makes it appear at filePath.
        String tmpPath = filePath + ".tmp";
        FileUtil.createFile(tmpPath, 1);
        File file = new File(filePath);
        // The old target is deleted before the request so that file.exists() at the end reflects
        // only this download.
        FileUtil.deleteFile(file);
        ZipDownloadRequest zipDownloadRequest = new ZipDownloadRequest(sourceUrl);
        ZipStreamHandler zipStreamHandler = new ZipStreamHandler(tmpPath,filePath);
        try {
            NetworkManager.getInstance().requestStream(zipDownloadRequest,zipStreamHandler);
        } catch (Exception e) {
            // netApmData must not be null when the request throws, because the error code derived
            // from the exception is stored in it here.
            netApmData.setErrorCode(ErrorCodeHelper.getErrorCode(e));
            e.printStackTrace();
        }
        // true here means ZipStreamHandler renamed the temp file into place.
        return file.exists();
    }

    /**
     * 下载文件,返回状态码
     * @return  1：下载成功，2：失败，3：拒绝，4：未请求到数据
     */
    public int downloadFileWithStatus(String sourceUrl, String filePath, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(sourceUrl, filePath, netApmData,
                    this, 241810954263068L);
            if (proxyThreeArg.isSupported) {
                return (int) proxyThreeArg.result;
            }
        }

        // The checks run in order: an empty path gives 4, a disabled or disallowed network gives
        // 3, and no available network gives 2. After the download, the result is 1 if the target
        // exists and 4 otherwise, so a request that throws also ends as 4.
        if(TextUtils.isEmpty(filePath)){
            return  4;
        }
        if (!SystemUtils.isNetworkEnabled() || !SystemUtils.isNetworkAllowed()) {
            return  3;
        }
        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) return 2;

        // Same temp-file and delete-first flow as downloadFile, so the existence check below again
        // reflects only this download.
        String tmpPath = filePath + ".tmp";
        FileUtil.createFile(tmpPath, 1);
        File file = new File(filePath);
        FileUtil.deleteFile(file);
        ZipDownloadRequest zipDownloadRequest = new ZipDownloadRequest(sourceUrl);
        ZipStreamHandler zipStreamHandler = new ZipStreamHandler(tmpPath,filePath);
        try {
            NetworkManager.getInstance().requestStream(zipDownloadRequest,zipStreamHandler);
        } catch (Exception e) {
            // As in downloadFile, the exception is recorded in netApmData, which must not be null,
            // and the status is then decided by the file check.
            netApmData.setErrorCode(ErrorCodeHelper.getErrorCode(e));
            e.printStackTrace();
        }
        if(file.exists()){
            return 1;
        }else{
            return 4;
        }
    }

    /**
     * Strips the last .zip from a path that ends in .zip, so /d/effect.zip gives /d/effect. It
     * returns null for an empty path, when unzipDir is false, or for any other ending. endsWith is
     * case-sensitive, so /d/effect.ZIP also gives null.
     */
    public String getUnzipDirPath(String filepath, boolean unzipDir) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyThreeArg = SwordProxy.proxy2Arg(filepath, unzipDir, this, 241798069361177L);
            if (proxyThreeArg.isSupported) {
                return (String) proxyThreeArg.result;
            }
        }

        if (TextUtils.isEmpty(filepath)) {
            return null;
        }

        if (!unzipDir) {
            return null;
        }
        if (filepath.endsWith(".zip")) {
            return filepath.substring(0, filepath.lastIndexOf(".zip"));
        }
        return null;
    }

    public String buildTargetPath(String url, String localPath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyThreeArg = SwordProxy.proxy2Arg(url, localPath,
                    this, 241793774393880L);
            if (proxyThreeArg.isSupported) {
                return (String) proxyThreeArg.result;
            }
        }

        if(!(TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath))){
            int lastSlantingLineIndead = url.lastIndexOf("/");
            if(lastSlantingLineIndead > 0 && lastSlantingLineIndead < url.length()){
                String fileName = url.substring(lastSlantingLineIndead + 1, url.length());
                if(localPath.endsWith(File.separator)){
                    return localPath +fileName;
                }else{
                    return  localPath + File.separator + fileName;
                }
            }
        }
        return null;
    }

    public void unzipFile(final String zipPath, final String targetPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(zipPath, targetPath, this,
                241806659295771L).isSupported) {
            return;
        }
        // An existing target is removed first so the rename in onComplete does not run into an
        // existing folder.
        File checkFile = new File(targetPath);
        if (checkFile.exists()) {
            FileUtil.delete(targetPath);
        }
        // The extraction folder comes from FileUtil.getPathWithoutExtension here, while onComplete
        // and the catch block recompute it with getUnzipDirPath. Both must name the same folder
        // for the rename and the cleanup to find the extracted files.
        final String unzipPath = FileUtil.getPathWithoutExtension(zipPath);
        UnZip unzip = new UnZip();
        try {
            unzip.unzipFile(zipPath, unzipPath, new UnZip.UnZipProgressListener() {
                @Override
                public void onStart() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241944098251291L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(progress, this, 241939803283994L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241935508316697L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }

                    // The rename result is only logged, and the zip is deleted whether or not the
                    // rename succeeded.
                    String unzipDir = getUnzipDirPath(zipPath, true);
                    boolean rename = FileUtil.rename(unzipDir, targetPath);
                    Logger2.info("player_dj_mode", "unZipFinish: [unZipPath %s, filePath %s, rename %s]",
                            unzipDir,
                            zipPath,
                            rename);

                    FileUtil.deleteFile(new File(zipPath));
                }

                @Override
                public void onCancel() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241948393218588L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onError2(Exception e) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(e, this, 241931213349400L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                    // Errors are only logged: the stack trace goes to the debug log when debugging
                    // is enabled and always to Logger2. The listener does no cleanup here.
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.logDebugFormat("xj2", "unZipFinish: [unZipError error %s]",
                                Log.getStackTraceString(e));

                    }
                    Logger2.info("player_dj_mode",
                            "unZipError error " + Log.getStackTraceString(e));
                }
            }, false);
        } catch (UndeclaredThrowableException e) {
            // An UndeclaredThrowableException from the unzip removes both the extraction folder
            // and the zip. zipPath is expected to end in .zip here, because getUnzipDirPath
            // otherwise returns null and new File does not accept null.
            String unzipDir = getUnzipDirPath(zipPath, true);
            File checkDirFile = new File(unzipDir);
            FileUtil.deleteFile(checkDirFile);
            FileUtil.deleteFile(new File(zipPath));
        }
    }

    // 解压到 目标的 目录下,
    public void unzipToTarget(final String zipPath, String targetPath, final boolean deleteZipFile) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(zipPath, targetPath, deleteZipFile,
                this, 241815249230365L).isSupported) {
            return;
        }
        // Works like unzipFile, with three differences: the extraction folder comes from
        // getUnzipDirPath, the target folder is created if it is missing before the rename, and
        // the zip is deleted only when deleteZipFile is true.
        File checkFile = new File(targetPath);
        if (checkFile.exists()) {
            FileUtil.delete(targetPath);
        }
        // unzipPath is final so the listener can reuse the same folder in onComplete; for
        // /d/pack.zip it is /d/pack.
        final String unzipPath = getUnzipDirPath(zipPath, true);
        UnZip unzip = new UnZip();
        try {
            unzip.unzipFile(zipPath, unzipPath, new UnZip.UnZipProgressListener() {
                @Override
                public void onStart() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241901148577817L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(progress, this, 241896853610520L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241892558642719L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                    String unzipDir = unzipPath;

                    // targetPath was deleted above, so it is normally absent at this point and is
                    // created with mkdirs before the extracted folder is renamed onto it.
                    boolean isExitsTargetPath = FileUtil.exists(targetPath);
                    if(!isExitsTargetPath){
                        new PathFile(targetPath).mkdirs();
                    }
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.logDebugFormat("DownloadManager", "unZipFinish: [isExitsTargetPath %s, unZipPathExits %s, deleteZipFile %s]",
                                isExitsTargetPath,
                                FileUtil.exists(unzipDir),
                                deleteZipFile);
                    }
                    boolean rename = FileUtil.rename(unzipDir, targetPath);
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.logDebugFormat("DownloadManager", "unZipFinish: [rename result %s, unZipPath %s, targetPath %s]",
                                rename,
                                unzipDir,
                                targetPath
                        );
                    }
                    // Whether the zip is kept is left to the caller; the rename result does not
                    // affect it.
                    if (deleteZipFile) {
                        FileUtil.deleteFile(new File(zipPath));
                    }
                }

                @Override
                public void onCancel() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241905443545114L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onError2(Exception e) {
                    // Extraction errors reported through this callback do nothing beyond the proxy
                    // guard. Only the UndeclaredThrowableException path below cleans up.
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(e, this, 241888263675422L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                }
            }, false);
        } catch (UndeclaredThrowableException e) {
            String unzipDir = getUnzipDirPath(zipPath, true);
            File checkDirFile = new File(unzipDir);
            FileUtil.deleteFile(checkDirFile);
            FileUtil.deleteFile(new File(zipPath));
        }
    }

    /**
     * Describes a plain GET of the given url for NetworkManager, under the module name dj and with
     * no POST body.
     */
    private class ZipDownloadRequest extends RequestBase {


        private String url;

        public ZipDownloadRequest(String url) {
            this.url = url;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241926918381599L);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }

            return "dj";
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241909738512411L);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            if (!TextUtils.isEmpty(url)) {
                int index = url.indexOf("?");
                if(index >= 0){
                    return url.substring(index);
                }
            }
            return "";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241914033479708L);
                if (proxyOneArg.isSupported) {
                    return (HttpEntity) proxyOneArg.result;
                }
            }

            return null;
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241918328447005L);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }

            return url;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241922623414302L);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return "GET";
        }
    }

    /**
     * Writes one response stream to tempPath and renames it to targetPath once it is complete.
     * Both paths are fixed per download by the constructor.
     */
    private class ZipStreamHandler implements AbsHttpClient.IStreamHandler {

        private String tempPath;

        private String targetPath;

        public ZipStreamHandler(String tempPath, String targetPath) {
            this.tempPath = tempPath;
            this.targetPath = targetPath;
        }

        @Override
        public void handlerStream(InputStream inputStream, long l, AbsHttpClient.IContentBytes iContentBytes) throws Exception {
            if (SwordSwitches.switches3 != null) {
                // If the proxy guard reports support, nothing is written and the streams are not
                // closed here.
                SwordProxyResult proxyFourArg = SwordProxy.proxy3Arg(inputStream, l, iContentBytes, this, 242103012043800L);
                if (proxyFourArg.isSupported) {
                    return;
                }
            }
            PathFile tmpFile = new PathFile(tempPath);
            // Reads in 4096-byte chunks, reporting each chunk's size to iContentBytes when one is
            // given and to StreamWriteMode.
            int readLength = 4096;
            byte[] bts = new byte[readLength];
            int read = 0;
            // total is an int, so a body above Integer.MAX_VALUE bytes wraps it and then fails the
            // length comparison below.
            int total = 0;
            FileOutputStream outputStream = null;
            try {
                // Passing false opens the temp file for overwrite, so bytes left from an earlier
                // attempt are replaced rather than appended to.
                outputStream = new FileOutputStream(tmpFile, false);
                while ((read = inputStream.read(bts)) != -1) {
                    total += read;
                    if (iContentBytes != null) {
                        iContentBytes.addBytes(read);
                    }
                    outputStream.write(bts, 0, read);
                    StreamWriteMode.onWrite(read);
                }
                outputStream.flush();
                // a byte count that differs from the announced length means an incomplete download
                if (l > 0 && total != l) {
                    FileUtil.deleteFile(tmpFile);
                } else {
                    // When l is 0 or negative, no length was announced and whatever arrived is
                    // renamed into place. With l 1000 and total 800, the delete branch runs
                    // instead and no target file appears.
                    FileUtil.rename(tempPath, targetPath);
                }
            } catch (Exception e) {
                // Exceptions go back to requestStream's caller, where the download methods record
                // them. The finally block closes both streams in either case, including a null
                // output stream if opening failed.
                throw e;
            } finally {
                IoCloseUtils.closeStream(inputStream);
                IoCloseUtils.closeStream(outputStream);
            }
        }
    }
}
