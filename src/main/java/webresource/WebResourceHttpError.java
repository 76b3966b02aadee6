package webresource;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * A response an offline-bundle interceptor hands to the web view in place of the network one:
 * the platform WebResourceResponse (MIME type, encoding, body stream, headers).
 */
public class WebResourceHttpError extends WebResourceResponse {

    public WebResourceHttpError(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
