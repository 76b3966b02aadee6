package com.lordaren.karaoke.lib_remoteview;

import android.content.Context;
import android.util.SparseArray;

import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteEnv;
import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.utils.HandlerUtil;
import com.lordaren.karaoke.lib_remoteview.utils.RLog;

/**
 * Link between the main side and the remote view side. Main-side owners register under their
 * surface id; loadRemote brings the remote side up (in this process) and tells every registered
 * owner the link is connected; requests of a remote view go to the owner of its surface id.
 */
public class RemoteProcessEngine {
    private static final String TAG = "RemoteProcessEngine";
    private static final SparseArray<IRootView> ROOTS = new SparseArray<>();

    public static void register(int surfaceId, IRootView rootView) {
        ROOTS.put(surfaceId, rootView);
    }

    public static void loadRemote(Context context) {
        RemoteEnv.INSTANCE.setApplicationContext(context.getApplicationContext());
        for (int i = 0; i < ROOTS.size(); i++) {
            ROOTS.valueAt(i).onIpcConnected();
        }
    }

    /** A request of the remote view on surfaceId for its main-side owner (dropped when none is registered). */
    public static void requestMain(int surfaceId, MethodAction action) {
        final IRootView rootView = ROOTS.get(surfaceId);
        if (rootView == null) {
            RLog.w(TAG, "requestMain: no root view for surface " + surfaceId);
            return;
        }
        HandlerUtil.runOnUiThread(() -> rootView.handleMethod(action));
    }
}
