package com.lordaren.karaoke.lib_remoteview.core.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordaren.karaoke.lib_remoteview.factory.RemoteViewFactory;
import com.lordaren.karaoke.lib_remoteview.utils.RLog;

/**
 * Host activity of the remote view side: while it lives, RemoteViewFactory uses it as its context;
 * when it is destroyed the factory is released.
 */
public class RemoteZygoteActivity extends Activity {
    private static final String TAG = "RemoteZygoteActivity";

    /** Starts the host activity from the remote side's application context (nothing when unset). */
    public static void startZygoteActivity() {
        Context context = RemoteEnv.INSTANCE.getApplicationContext();
        if (context == null) {
            RLog.w(TAG, "startZygoteActivity: no application context");
            return;
        }
        Intent intent = new Intent(context, RemoteZygoteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteViewFactory.singleton.initFactory(this);
    }

    @Override
    protected void onDestroy() {
        RemoteViewFactory.singleton.releaseFactory();
        super.onDestroy();
    }
}
