package com.lordaren.lib_webcontain_core.contain;

import android.app.Activity;

import com.lordaren.lib_webcontain_base.bean.WebContainParams;
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle;

/**
 * The host of a WebContainWrapper (WebContainFragment): its activity and fragment, its params,
 * the page's engine listener, and the window/finish requests the web side makes.
 */
public interface IWebContainRoot {

    void finishFragment();

    WebContainParams getWebContainParams();

    Activity getRootActivity();

    WebContainFragment getRootFragment();

    IWebEngineLifecycle getWebEngineListener();

    void setWebEngineListener(IWebEngineLifecycle lifeListener);

    void setWindow(String width, String height, String color);

    boolean isContainAlive();
}
