package com.lordaren.galnovel.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * What answers a session's page request (GalnoVelLocalJsServer): connect returns 0 when it got an
 * answer, else an error code; then the status, headers (lowercased keys), the html and its data.
 */
public interface IXSonicServer {
    int connect();

    void disconnect();

    int getResponseCode();

    Map<String, List<String>> getResponseHeaderFields();

    String getResponseHeaderField(String key);

    /** The full html of the page. */
    String getHtml();

    /** The html as a stream for the WebView; closing it reports back to the server. */
    InputStream getHtmlStream() throws IOException;

    /** The raw answer data. */
    String getResponseData();

    /** The data part the page updates itself with. */
    String getUpdatedData();

    /** Parses the answer; the getters above call it as needed. */
    void parseRespData();
}
