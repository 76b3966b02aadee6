package com.tencent.kg.evvivo.loader.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.kg.evvivo.loader.util.LogUtil;
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.kg.hippy.loader.EvvivoLoader;
import com.tencent.mtt.hippy.common.HippyMap;

/**
 * Makes and holds the view of one Evvivo (Hippy) page for its owner (EvvivoViewWrapper): it
 * reports to the create listener before creating (with the bundle's project name), when the
 * engine is up (init status and instance id) and the result (status, error, root view), and it
 * passes the owner's lifecycle and events to the page.
 * <p>
 * The Hippy engine and loader here are stand-ins that run no script (stubs/com/tencent/mtt/hippy,
 * stubs/com/tencent/kg/hippy/loader: EvvivoLoader is never initialised), so no engine starts and
 * no root view is made: every creation, and every reload, ends with a failure
 * result and no view, reported on the main thread after the constructor returns (as an engine
 * start would answer). No instance id exists then, and the lifecycle calls and events have no
 * page to reach.
 */
public class EvvivoRootViewController {
    private static final String TAG = "EvvivoRootViewController";

    /** The result status of a creation that failed (anything but the listener's SUCCESS). */
    public static final int RESULT_FAILED = -1;

    private final EvvivoBusinessBundleInfo bundleInfo;
    private final EvvivoViewCreateListener createListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The id of the engine instance that shows the page; null while no engine was created. */
    private Integer evvivoInstanceId;
    private boolean destroyed;

    public EvvivoRootViewController(Context context, EvvivoBusinessBundleInfo bundleInfo,
                                    EvvivoViewCreateListener createListener,
                                    EvvivoViewInteractiveCallBack interactiveCallBack) {
        // No page is shown (see above), so the context and the page's interactive callback have
        // nothing to serve.
        this.bundleInfo = bundleInfo;
        this.createListener = createListener;
        createView();
    }

    private void createView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                createListener.beforeCreateEvvivoView(bundleInfo.getProjectName());
                LogUtil.e(TAG, "createView: no script engine to run " + bundleInfo.getProjectName());
                createListener.onEvvivoViewCreateResult(RESULT_FAILED, EvvivoLoader.ERROR_LOADER_NOT_AVAILABLE,
                        "Hippy引擎不可用，无法展示页面", null);
            }
        });
    }

    /** The id of the engine instance showing the page, null when none was created. */
    public Integer getEvvivoInstancdID() {
        return evvivoInstanceId;
    }

    public void onResume() {
        LogUtil.i(TAG, "onResume: page shown " + (evvivoInstanceId != null));
    }

    public void onPause() {
        LogUtil.i(TAG, "onPause: page shown " + (evvivoInstanceId != null));
    }

    /** Creates the page again. */
    public void reload() {
        if (destroyed) {
            return;
        }
        createView();
    }

    /** Ends the page; no result is reported after this. */
    public void onDestroy(boolean keepEngine) {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        evvivoInstanceId = null;
    }

    /** Sends a named event with its arguments to the page; dropped while no page is shown. */
    public void sendEvent(String event, HippyMap params) {
        if (evvivoInstanceId == null) {
            LogUtil.e(TAG, "sendEvent: no page for " + event);
        }
    }
}
