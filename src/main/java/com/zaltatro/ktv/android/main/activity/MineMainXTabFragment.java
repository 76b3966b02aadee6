/*
 * Replaces the parent's live load path. A target manager is loaded on a TaskExecutor thread under
 * this class's tag, and the result is posted to the main thread, where MineTargetManagerRunnable
 * updates the parent's views.
 */
package com.zaltatro.ktv.android.main.activity;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.ktv.android.common.util.MainThreadHelper;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.KtvModule;

/**
 * Only the live load path differs from the parent. The priribex path, view handling and retry are
 * inherited.
 */
@PageInfoAnnotation(id = 912439635)
public class MineMainXTabFragment extends LiveMainXTabFragment {

    public MineMainXTabFragment() {
    }

    /**
     * The proxy check returns early instead of wrapping the body, with the same effect. The
     * parent's retry tap and its loadMergeFragment fallback both dispatch to this override.
     */
    @Override
    public void loadLiveFragment() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208718230754331L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IKtvTargetManager manager = KtvModule.loadManager("MineMainXTabFragment");
                MainThreadHelper.postDelayedOnMain(new MineTargetManagerRunnable(manager), 0L);
            }
        });
    }

    /**
     * Mirrors the parent's TargetManagerRunnable, which is private and so not visible here. A null
     * manager shows the error view.
     */
    private class MineTargetManagerRunnable implements Runnable {
        private IKtvTargetManager manager;

        MineTargetManagerRunnable(IKtvTargetManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (this.manager == null) {
                MineMainXTabFragment.this.showErrorView();
            } else {
                // Every outcome of the probe falls back to the error view.
                try {
                    this.manager.getRecommendHelper();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    MineMainXTabFragment.this.showErrorView();
                } catch (Error e) {
                    e.printStackTrace();
                    MineMainXTabFragment.this.showErrorView();
                }

            }
        }
    }
}
