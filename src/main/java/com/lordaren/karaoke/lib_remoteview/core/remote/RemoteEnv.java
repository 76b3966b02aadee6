package com.lordaren.karaoke.lib_remoteview.core.remote;

import android.content.Context;

/**
 * Application context of the remote view side, set when the remote side is loaded
 * (RemoteProcessEngine.loadRemote).
 */
public class RemoteEnv {
    public static final RemoteEnv INSTANCE = new RemoteEnv();

    private Context applicationContext;

    private RemoteEnv() {
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
