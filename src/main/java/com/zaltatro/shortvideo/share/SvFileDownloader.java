/*
 * Downloads a file by HTTP GET through NetworkManager.requestStream and writes the response stream
 * to a local path. ImageRequestPackage supplies the URL with GET and no body; ImageStreamHandler
 * takes the stream, writes it if the path passes FileUtil.canAccess, then calls the listener. The
 * four-argument download starts its own thread; the three-argument one does not. A failure while
 * writing deletes the file and rethrows, and the download methods report exceptions rather than
 * passing them to the caller.
 */
package com.zaltatro.shortvideo.share;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.InputStream;

import bytepool.BatchPhase;

import org.apache.http.HttpEntity;

public class SvFileDownloader {
    /**
     * There is no failure callback; onSuccess is the only notice, and it comes only after a
     * finished write.
     */
    public interface DownloadGifListener{
        void onSuccess();
    }
    /**
     * Fixed-URL GET request with no body, under the module name AsyncImage.
     */
    static class ImageRequestPackage extends RequestBase {
        private String url;

        public ImageRequestPackage(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this,
                        310036509240865L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }

            return url;
        }

        @Override
        public HttpEntity getPostRequestEntity() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 310023624338470L);
                if (swordProxyResult.isSupported) {
                    return (HttpEntity) swordProxyResult.result;
                }
            }

            return null;
        }

        @Override
        public String getRequestType() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 310027919305767L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }

            return "GET";
        }

        @Override
        public String getRequestModuleName() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 310032214273568L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }

            return "AsyncImage";
        }
    }

    static class ImageStreamHandler implements AbsHttpClient.IStreamHandler {
        private BatchPhase pool;
        private String fullPath;

        private DownloadGifListener mListener;

        public ImageStreamHandler(BatchPhase pool, String fullPath, DownloadGifListener listener) {
            this.pool = pool;
            this.fullPath = fullPath;
            mListener = listener;
        }

        @Override
        public void handlerStream(InputStream is, long length,
                                  AbsHttpClient.IContentBytes bytes) throws Exception {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(is, length, bytes, this,
                        310251257608739L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }

            try {
                // If canAccess with mode 1 returns false, nothing is written, the listener is not
                // called, and nothing is reported.
                boolean result = (FileUtil.canAccess(fullPath, 1));

                if (result){
                    long s = System.currentTimeMillis();
                    // The write time is logged only when debug logging is enabled.
                    FileUtil.writeStream(fullPath,is);
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("arvin","write used:"+(System.currentTimeMillis()-s));
                    // A null listener throws here, inside the try, so the file just written is
                    // deleted and the exception rethrown.
                    mListener.onSuccess();
                }

            } catch (Exception e) {
                // Any failure removes what was written at fullPath before rethrowing, so a partial
                // file is not left behind.
                FileUtil.deleteFile(new PathFile(fullPath));
                throw e;
            }

        }
    }

    /**
     * 下载文件
     */
    public static void download(final String url, final String dir,
                                final String name, final DownloadGifListener listener) {

        // Returns at once; the request and write run on a new thread named FxFileDownloader, so
        // onSuccess is called on that thread.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(url, dir, name, listener, null,
                    310294207282213L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        new Thread("FxFileDownloader") {
            public void run() {
                try {
                    BatchPhase pool = new BatchPhase(4096);
                    NetworkManager networkManager = NetworkManager.getInstance();
                    ImageRequestPackage irp = new ImageRequestPackage(url);
                    // The target is dir, a separator and name joined as given; dir is not checked.
                    String filePath = dir + File.separator + name;
                    networkManager.requestStream(irp, new ImageStreamHandler(pool, filePath,listener));
                } catch (Exception e) {
                    // Any exception that reaches here is reported and dropped; the listener gets
                    // no call.
                    DebugLog.reportException(e);
                }
            }
        }.start();
    }


    /**
     * Same as the other download but takes a full path and starts no thread of its own, so the
     * request runs on the calling thread.
     */
    public static void download(final String url, final String path,  final DownloadGifListener listener) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(url, path, listener, null,
                    310298502249510L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        try {
            BatchPhase pool = new BatchPhase(4096);
            NetworkManager networkManager = NetworkManager.getInstance();
            ImageRequestPackage irp = new ImageRequestPackage(url);
            String filePath = path;
            networkManager.requestStream(irp, new ImageStreamHandler(pool, filePath,listener));
        } catch (Exception e) {
            // As above, exceptions are reported and never reach the caller or listener.
            DebugLog.reportException(e);
        }

    }
}
