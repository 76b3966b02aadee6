package com.lordaren.lib_webcontain_core.contain;

import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle;

/**
 * A web container attached to a page (LibWebContain.attacheWeb; WebContainWrapper is the one
 * implementation): the page reloads it and listens to its engine's page lifecycle.
 */
public interface IWebContainWrapper {

    /** Reloads the container's current page; false when there is none to reload. */
    boolean reloadWebContain();

    /** The listener of the container's engine lifecycle (page started/finished, progress, error). */
    void setIWebEngineLifecycle(IWebEngineLifecycle webEngineListener);
}
