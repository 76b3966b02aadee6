package com.lordaren.lib_webcontain_core.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a container is built from and hands to its views, bridge and engine: the container's root
 * view, the parent that takes the web content, the host context, whether the engine runs in the
 * remote process, the init params, and the running container (set by WebContainWrapper once it
 * exists). A presentation in the remote process has no views.
 */
public class WebContainContext {
    private final View rootView;
    private final ViewGroup parentView;
    private final Context parentContext;
    private final boolean useRemote;
    private final WebInitParams webInitParams;
    private IWebContain iWebContain;

    public WebContainContext(View rootView, ViewGroup parentView, Context parentContext, boolean useRemote,
                             WebInitParams webInitParams, IWebContain iWebContain) {
        this.rootView = rootView;
        this.parentView = parentView;
        this.parentContext = parentContext;
        this.useRemote = useRemote;
        this.webInitParams = webInitParams;
        this.iWebContain = iWebContain;
    }

    public View getRootView() {
        return rootView;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public Context getParentContext() {
        return parentContext;
    }

    public boolean getUseRemote() {
        return useRemote;
    }

    public WebInitParams getWebInitParams() {
        return webInitParams;
    }

    public IWebContain getIWebContain() {
        return iWebContain;
    }

    public void setIWebContain(IWebContain iWebContain) {
        this.iWebContain = iWebContain;
    }
}
