package com.lordaren.lib_webcontain_core.engine;

/**
 * The container's lifecycle as its parts follow it (WebContainWrapper sends it on, WebBridgeCenter
 * and each WebEngineWrapper react to it): create, resume, pause, stop, destroy, and the back key.
 */
public interface IWebContainLifecycle {

    void onContainCreate();

    void onContainResume();

    void onContainPause();

    void onContainStop();

    void onContainDestroy();

    /** True when the back press was handled inside the container and must go no further. */
    boolean onContainBackPressed();
}
