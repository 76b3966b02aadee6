package com.lordaren.lib_webcontain_core.containview;

import com.lordaren.lib_webcontain_core.engine.WebContainContext;

/**
 * Base of the container view wrappers (RemoteViewWrapper, MainViewWrapper): they work on the
 * container's context.
 */
public abstract class ContainViewWrapper implements IContainViewWrapper {
    protected WebContainContext mWebContainContext;

    public ContainViewWrapper(WebContainContext webContainContext) {
        mWebContainContext = webContainContext;
    }
}
