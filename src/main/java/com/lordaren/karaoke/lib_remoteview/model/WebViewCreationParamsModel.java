package com.lordaren.karaoke.lib_remoteview.model;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.util.List;

/**
 * Creation parameters of a remote web view as the remote side receives them: the outer surface id,
 * the physical size of the virtual display, the presentation class to build (by name), and the
 * page url, user agent and cookies.
 */
public class WebViewCreationParamsModel {
    private final int surfaceId;
    private final int physicalWidth;
    private final int physicalHeight;
    private final String remoteViewClassName;
    private final String url;
    private final String userAgent;
    private final List<WebCookieData> cookieDataList;

    public WebViewCreationParamsModel(int surfaceId, int physicalWidth, int physicalHeight, String remoteViewClassName,
                                      String url, String userAgent, List<WebCookieData> cookieDataList) {
        this.surfaceId = surfaceId;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
        this.remoteViewClassName = remoteViewClassName;
        this.url = url;
        this.userAgent = userAgent;
        this.cookieDataList = cookieDataList;
    }

    public int getSurfaceId() {
        return surfaceId;
    }

    public int getPhysicalWidth() {
        return physicalWidth;
    }

    public int getPhysicalHeight() {
        return physicalHeight;
    }

    public String getRemoteViewClassName() {
        return remoteViewClassName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<WebCookieData> getCookieDataList() {
        return cookieDataList;
    }
}
