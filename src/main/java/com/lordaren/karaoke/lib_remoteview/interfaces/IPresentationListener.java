package com.lordaren.karaoke.lib_remoteview.interfaces;

import com.lordaren.karaoke.lib_remoteview.core.remote.PresentationRunningState;

/**
 * Implemented by presentations drawn on a virtual display, so their running state can be asked.
 */
public interface IPresentationListener {
    PresentationRunningState getPresentationRunningState();
}
