package com.lordaren.karaoke.lib_remoteview;

import android.app.Activity;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;

/**
 * Main-side owner of one remote view (registered in RemoteProcessEngine under its surface id): it
 * gives the host activity, handles the requests the remote view sends, and hears when the link to
 * the remote side comes up or goes down.
 */
public interface IRootView {
    Activity getActivity();

    void handleMethod(MethodAction action);

    void onIpcConnected();

    void onIpcDisconnected();
}
