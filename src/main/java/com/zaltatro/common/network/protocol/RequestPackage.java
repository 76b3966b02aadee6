package com.zaltatro.common.network.protocol;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * One request to a server, as NetworkManager sends it: the url, "GET" or "POST", the query appended
 * to the url for a GET (with its leading "?"), the body of a POST, and the module name used in
 * statistics.
 */
public interface RequestPackage {
    String getUrl();

    String getRequestType();

    String getGetRequestParams();

    HttpEntity getPostRequestEntity();

    String getRequestModuleName();

    /**
     * Headers of this request on top of the client's own; null adds none.
     */
    default Header[] getHttpHeaders() {
        return null;
    }
}
