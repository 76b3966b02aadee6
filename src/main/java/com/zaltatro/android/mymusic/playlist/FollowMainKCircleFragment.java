/*
 * Gets a KTV manager off the main thread and finishes the tab load on the main thread.
 * loadLiveFragment runs KtvModule.loadManager on the background executor, then posts a ManagerTask
 * holding the result back to the main thread. ManagerTask reads only the manager it was built with
 * and reports back through the enclosing fragment's showErrorView.
 */
package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import app.util4.BackgroundExecutor;
import com.zaltatro.ktv.android.common.util.MainThreadHelper;
import com.zaltatro.ktv.android.main.activity.LiveMainXTabFragment;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.KtvModule;

@PageInfoAnnotation(id = 337257499)
public class FollowMainKCircleFragment extends LiveMainXTabFragment {

    @Override
    public void loadLiveFragment() {
        // When the switch table is set and the proxy reports this call as handled, the method
        // returns before any of its own work runs.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 272927992786457L).isSupported) {
            return;
        }
        // The manager lookup runs on the background executor, so the calling thread returns at
        // once and the result arrives later.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IKtvTargetManager loadManager = KtvModule.loadManager("FollowMainKCircleFragment");
                // A zero delay still queues ManagerTask on the main thread, so it runs after the
                // main-thread work already pending.
                MainThreadHelper.postDelayedOnMain(new ManagerTask(loadManager), 0L);
            }
        });
    }

    /**
     * Runs on the main thread and always ends in showErrorView, whether the manager is null or
     * the getRecommendHelper probe throws.
     */
    private class ManagerTask implements Runnable {
        private IKtvTargetManager manager;

        ManagerTask(IKtvTargetManager iKtvTargetManager) {
            this.manager = iKtvTargetManager;
        }

        @Override
        public void run() {
            IKtvTargetManager manager = this.manager;
            if (manager == null) {
                FollowMainKCircleFragment.this.showErrorView();
            } else {
                try {
                    manager.getRecommendHelper();
                    // the result is discarded; a NullPointerException is always raised and logged below
                    throw null;
                } catch (Exception e) {
                    // Exception and Error are both caught, so anything the probe throws is only
                    // logged and the showErrorView call below still runs.
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                FollowMainKCircleFragment.this.showErrorView();
            }
        }
    }

}
