package com.lordaren.karaoke.lib_remoteview.core.remote;

/**
 * Running state a presentation reports through IPresentationListener. Only Idle is used: no code
 * moves a presentation to another state.
 */
public enum PresentationRunningState {
    Idle
}
