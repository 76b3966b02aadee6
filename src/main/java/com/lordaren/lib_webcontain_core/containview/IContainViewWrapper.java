package com.lordaren.lib_webcontain_core.containview;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

/**
 * The view side of a container (ContainViewManager picks the in-process or the remote one): it
 * attaches to the container's views, loads and reloads pages, and carries requests and callbacks
 * to the web engine.
 */
public interface IContainViewWrapper {

    IContainViewWrapper attachView();

    void detachView();

    /** False when the page could not be loaded. */
    boolean loadPage(String url);

    boolean reloadPage();

    ResponseModel requestWeb(MethodAction methodAction);

    void callbackToWeb(String json);

    /** What the engine hands to the container's entry (its last constructor argument); may be null. */
    Object getExtraObject();
}
