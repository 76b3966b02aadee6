/*
 * Plays an upgrade animation inside the given container once the target manager can be obtained.
 * The constructor starts the load only when a container is given. The load waits 500 ms on the
 * main handler, subscribes to KtvModule.observeManagerOnMain, asks the delivered manager for a
 * helper bound to the fragment and plays it in the container. A later DynamicMuteEvent retries the
 * load while no helper exists, and onDestroy releases whatever helper was created.
 */
package com.zaltatro.ktv.android.main.help;

import android.widget.RelativeLayout;

import app.dynamic.event.DynamicMuteEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.delegate.AbsUpgradeAnimationHelper;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

public class KtvSendGiftDelegate2 extends KtvBaseDelegate {
    /**
     * Set only inside the subscriber, so it stays null for at least the 500 ms delay and until a
     * manager is delivered.
     */
    private AbsUpgradeAnimationHelper upgradeHelper;
    private RelativeLayout container;

    public KtvSendGiftDelegate2(KtvBaseFragment fragment, RelativeLayout container) {
        super(fragment);
        this.container = container;
        if (container != null) {
            initUpgradeAnimation();
        }
    }

    /**
     * 初始化升级动画
     */
    private void initUpgradeAnimation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206802675311645L).isSupported) {
            return;
        }
        // Because the helper is assigned asynchronously, this check only skips the load once a
        // helper really exists.
        if (upgradeHelper == null) {
            //延时加载。
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the manager fails to load, DexLoadErrorAction receives the error and no
                    // helper is created.
                    KtvModule.observeManagerOnMain("KtvSendGiftDelegate1")
                            .subscribe(new Action1<IKtvTargetManager>() {
                                @Override
                                public void call(IKtvTargetManager iKtvTargetManager) {
                                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iKtvTargetManager, this, 206828445115931L).isSupported) {
                                        return;
                                    }
                                    upgradeHelper = iKtvTargetManager.createUpgradeAnimationHelper(getFragment());
                                    upgradeHelper.playAnimation(container);
                                }
                            }, new DexLoadErrorAction());
                }
            }, 500L);
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206811265246239L).isSupported) {
            return;
        }
        super.onDestroy();
        // Still null when destroy comes before the delayed load has delivered a manager.
        if (upgradeHelper != null) {
            upgradeHelper.onDestroy();
        }
    }


    public void onEventMainThread(DynamicMuteEvent mute) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mute, this, 206806970278942L).isSupported) {
            return;
        }
        // Retries only while the delegate and fragment are alive, the fragment is not paused, and
        // a handler and container exist.
        if (isAlive && getFragment() != null && !getFragment().paused3 && getMainHandler() != null && container != null) {
            if (upgradeHelper == null) {
                initUpgradeAnimation();
            }
        }
    }
}
