/*
 * Holds one HTTP response for the caller. The status code and unread body stream come from the
 * constructor, and HttpFetcher.buildResponse sets the content length and type afterwards.
 */
package download;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.InputStream;

public class ResponseData {
    private long contentLength;
    private String contentType;
    private int statusCode;
    /**
     * Left open here. Whoever reads it closes it, as DownloadTask2.download does.
     */
    private InputStream stream;

    public ResponseData(int statusCode, InputStream stream) {
        this.statusCode = statusCode;
        this.stream = stream;
    }

    /**
     * Defaults to 0 until setContentLength runs. HttpFetcher stores the entity's value, which is
     * negative when the length is unknown.
     */
    public long getContentLength() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 513124039322158L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.contentLength;
    }

    public InputStream getStream() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 513115449387564L);
            if (result.isSupported) {
                return (InputStream) result.result;
            }
        }
        return this.stream;
    }

    /**
     * DownloadTask2 streams the body only when this is 200.
     */
    public int getStatusCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 513106859452970L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.statusCode;
    }

    public void setContentLength(long contentLength) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(contentLength, this, 513128334289455L).isSupported) {
            return;
        }
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(contentType, this, 513136924224553L).isSupported) {
            return;
        }
        this.contentType = contentType;
    }
}
