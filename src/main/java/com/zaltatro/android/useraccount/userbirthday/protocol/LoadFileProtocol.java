/*
 * Downloads a zip with a GET request and unzips the response stream straight into a save path,
 * reporting unzip progress to a listener. downloadAndUnzip pairs a request property with a stream
 * handler, passes both to NetworkManager.requestStream, and tells the static error listener if
 * that call throws. It then clears the listener through release(). The listener is shared static
 * state, so it must be set before the download starts, and it is gone after every download,
 * whether the download failed or not.
 */
package com.zaltatro.android.useraccount.userbirthday.protocol;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.UnZip;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class LoadFileProtocol {
    /**
     * Shared by all downloads. setOnErrorListener sets it, a requestStream exception fires it, and
     * release() clears it.
     */
    private static OnErrorListener errorListener;

    public static void downloadAndUnzip(String url, String savePath, UnZip.UnZipProgressListener progressListener) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy3Arg(url, savePath, progressListener, null, 105870943887889L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        BirthdayRequestProperty property = new BirthdayRequestProperty(url);
        ZipStreamHandler streamHandler = new ZipStreamHandler(savePath, progressListener);
        NetworkManager networkManager = NetworkManager.getInstance();
        try {
            networkManager.requestStream(property, streamHandler);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null){
                errorListener.onError();
            }
        }
        // Runs after both success and failure. A listener registered for one download is therefore
        // never carried into the next one, and each call needs its own registration first.
        release();
    }

    /**
     * Clears the listener, which allows setOnErrorListener to store a new one.
     */
    public static void release() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy0Arg(null, 105879533822483L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        errorListener = null;
    }


    public static void setOnErrorListener(OnErrorListener listener) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(listener, null, 105875238855186L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        // only the first registered listener is kept until release()
        if (errorListener == null){
            errorListener = listener;
        }
    }

    public interface OnErrorListener {
        void onError();
    }

    /**
     * Describes a plain GET of the given url under the module name "birthday". It accepts every
     * status code, header array and value, and it supplies no post entity.
     */
    private static class BirthdayRequestProperty extends RequestBase implements AbsHttpClient.IHttpProperty{
        private String url;
        public BirthdayRequestProperty(String url) {
            this.url = url;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy0Arg(this, 105905303626769L);
                if (swordTrace.isSupported) {
                    return (String) swordTrace.result;
                }
            }
            return "GET";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy0Arg(this, 105901008659472L);
                if (swordTrace.isSupported) {
                    return (String) swordTrace.result;
                }
            }
            return url;
        }

        @Override
        public boolean acceptsValue(String s) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy1Arg(s, this, 105883828789780L);
                if (swordTrace.isSupported) {
                    return ((Boolean) swordTrace.result).booleanValue();
                }
            }
            return true;
        }

        @Override
        public boolean acceptsHeaders(Header[] errorHeaders) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy1Arg(errorHeaders, this, 105892418724374L);
                if (swordTrace.isSupported) {
                    return ((Boolean) swordTrace.result).booleanValue();
                }
            }
            return true;
        }


        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy0Arg(this, 105896713691671L);
                if (swordTrace.isSupported) {
                    return (HttpEntity) swordTrace.result;
                }
            }
            return null;
        }


        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy0Arg(this, 105909598594066L);
                if (swordTrace.isSupported) {
                    return (String) swordTrace.result;
                }
            }
            return "birthday";
        }

        @Override
        public boolean acceptsStatusCode(int i) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy1Arg(i, this, 105888123757077L);
                if (swordTrace.isSupported) {
                    return ((Boolean) swordTrace.result).booleanValue();
                }
            }
            return true;
        }
    }


    /**
     * Receives the response body stream and hands it to UnZip together with the save path and
     * progress listener from the constructor.
     */
    private static class ZipStreamHandler implements AbsHttpClient.IStreamHandler{
        private UnZip.UnZipProgressListener progressListener;
        private String savePath;

        public ZipStreamHandler(String savePath, UnZip.UnZipProgressListener progressListener) {
            this.savePath = savePath;
            this.progressListener = progressListener;
        }

        @Override
        public void handlerStream(InputStream stream, long size, AbsHttpClient.IContentBytes contentBytes) throws Exception {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult swordTrace = SwordProxy.proxy3Arg(stream, size, contentBytes, this, 105913893561363L);
                if (swordTrace.isSupported) {
                    return;
                }
            }
            UnZip unZip = new UnZip();
            if (DebugLog.anyLogEnabled) {
                // Logs the size of whatever already exists at savePath before unzipping begins.
                DebugLog.logDebugPair("player_dj_mode", "handlerStream: savePath=" + savePath + ", filesize=" + FileUtil.getFileSize(savePath));
            }
            unZip.unzipStream(stream, savePath, progressListener, false);
        }
    }

}
