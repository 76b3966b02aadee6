/*
 * Mutable holder with no checks: every field starts at 0 or null until it is set. The setters
 * store what they are given, so a list or Bundle changed later still shows through.
 * LibRemoteView.viewCreate reads it once when building the view.
 */
package com.lordaren.karaoke.lib_remoteview;

import android.os.Bundle;
import android.view.SurfaceView;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.util.List;

/**
 * What the main side gives LibRemoteView.viewCreate: the outer SurfaceView (and its id), the
 * physical size, the presentation class to build by name, and the page url, settings, user agent
 * and cookies.
 */
public class RemoteViewParams {
    /**
     * Width and height go unchanged into the creation model.
     */
    private int physicalWidth;
    private int physicalHeight;
    /**
     * When null, viewCreate draws on MySurfaceHolder.surface instead of this view's holder
     * surface.
     */
    private SurfaceView surfaceView;
    /**
     * Passed into the creation model; RemoteProcessEngine routes a remote view's requests to the
     * owner registered under the same surface id.
     */
    private int surfaceId;
    private String url;
    private Bundle settings;
    private String userAgent;
    private List<WebCookieData> cookieData;
    /**
     * Passed to RemoteViewFactory with the rest of the model; when the factory returns null,
     * viewCreate replies -1 instead of 200.
     */
    private String remoteViewClassName;

    public int getPhysicalWidth() {
        return physicalWidth;
    }

    public void setPhysicalWidth(int physicalWidth) {
        this.physicalWidth = physicalWidth;
    }

    public int getPhysicalHeight() {
        return physicalHeight;
    }

    public void setPhysicalHeight(int physicalHeight) {
        this.physicalHeight = physicalHeight;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public int getSurfaceId() {
        return surfaceId;
    }

    public void setSurfaceId(int surfaceId) {
        this.surfaceId = surfaceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bundle getSettings() {
        return settings;
    }

    public void setSettings(Bundle settings) {
        this.settings = settings;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public List<WebCookieData> getCookieData() {
        return cookieData;
    }

    public void setCookieData(List<WebCookieData> cookieData) {
        this.cookieData = cookieData;
    }

    public String getRemoteViewClassName() {
        return remoteViewClassName;
    }

    public void setRemoteViewClassName(String remoteViewClassName) {
        this.remoteViewClassName = remoteViewClassName;
    }
}
