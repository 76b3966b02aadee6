package com.lordaren.lib_webcontain_core.contain;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.lib_webcontain_base.bean.WebContainParams;
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle;

import java.util.List;

/**
 * A web container attached to a page (LibWebContain.attacheWeb; WebContainWrapper is the one
 * implementation): the page reloads it and listens to its engine's page lifecycle.
 */
public interface IWebContainWrapper {

    /** Reloads the container's current page; false when there is none to reload. */
    boolean reloadWebContain();

    /** The listener of the container's engine lifecycle (page started/finished, progress, error). */
    void setIWebEngineLifecycle(IWebEngineLifecycle webEngineListener);

    /** Loads another page into the container; false when there is no view to load it. */
    boolean loadNewWebContain(String url);

    /** Closes the container (its host fragment/activity finishes). */
    void finishWebContain();

    /** Hands fresh login cookies to the container's page. */
    void updateWebContainCookie(List<WebCookieData> dataArrayList);

    /** An activity result arrived at the host; only the container running in that activity takes it. */
    void dispatchActivityOnResult(Activity activity, int requestCode, int resultCode, Intent data);

    void dispatchConfigurationChanged(Configuration newConfig);

    void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void dispatchWindowResize(int newWidth, int newHeight);

    void setBackGroundColor(int backGroundColor);

    /** The container's load-time report. */
    String getReportData();

    Fragment getWebContainFragment();

    WebContainParams getWebContainParams();
}
