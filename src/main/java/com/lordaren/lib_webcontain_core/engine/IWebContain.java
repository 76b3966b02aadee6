package com.lordaren.lib_webcontain_core.engine;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webcontain_core.contain.IWebContainWrapper;
import com.lordaren.lib_webcontain_core.event.EventManager;

/**
 * The running container as its engine, views and bridge see it through WebContainContext: where
 * it lives (activity, fragment), whether it is still alive, its event manager, and the way in for
 * engine requests to the main side.
 */
public interface IWebContain {

    /** Handles a request from the engine on the main side and answers it. */
    ResponseModel requestNative(MethodAction action);

    boolean isContainAlive();

    Activity getActivity();

    Fragment getFragment();

    EventManager getEventManager();

    /** The wrapper of this container; null where the container has none (a presentation). */
    IWebContainWrapper getIWebContainWrapper();
}
