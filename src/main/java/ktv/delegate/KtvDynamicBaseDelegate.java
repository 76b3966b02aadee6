/*
 * Base delegate for KTV screens that waits for a target manager delivered on the main thread,
 * keeps it along with the global play delegate it supplies, and reacts to opus event beans only
 * while the fragment is unpaused and alive. The constructor's subscription fills both fields
 * later, so until it fires checkPlayerReady reports the player as not ready. Feed events lead to
 * dispatchPrepared and share events to dispatchCompletion, which posts the subclass's onCompletion
 * to the UI thread. Each method first asks SwordProxy whether it handles the call and, if so,
 * returns without running its own body.
 */
package ktv.delegate;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

import app.opus.model.OpusLikeBean;
import app.opus.model.OpusShareBean;
import app.opus.model.OpusReportBean;
import app.opus.model.OpusRankBean;
import app.opus.model.OpusFeedBean;
import app.opus.model.OpusAudioBean;

public abstract class KtvDynamicBaseDelegate extends KtvBaseDelegate {
    /**
     * Both fields stay null until the constructor's subscription delivers a manager, so code that
     * reads them should go through checkPlayerReady first.
     */
    protected AbsKtvGlobalPlayDelegate playDelegate;
    protected IKtvTargetManager targetManager;

    public KtvDynamicBaseDelegate(KtvBaseFragment targetFragment) {
        super(targetFragment);
        //获取全局代理
        KtvModule.observeManagerOnMain("KtvDynamicBaseDelegate#init").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager iKtvTargetManager) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iKtvTargetManager, this, 206317344000028L).isSupported) {
                    return;
                }
                // Both fields are assigned on the main thread, and the play delegate is taken from
                // this manager for the host activity.
                targetManager = iKtvTargetManager;
                playDelegate = iKtvTargetManager.getGlobalPlayDelegate(mActivity);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 检查播放播放代理是否可用
     *
     * @param showTip true显示提示框
     * @return true正在初始化中不可用 false可用
     */
    public boolean checkPlayerReady(boolean showTip) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(showTip, this, 206265804391960L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Readiness is inverted here, so true means not ready. Example: before the manager
        // arrives, checkPlayerReady(true) shows the loading toast and returns true, and
        // dispatchPrepared stops early on that result.
        if (targetManager == null || playDelegate == null) {
            if (showTip) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }
        return false;
    }

    public void onEventMainThread(OpusFeedBean bean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bean, this, 206270099359257L).isSupported) {
            return;
        }
        // Events that arrive while paused or after the fragment has gone are dropped, not queued.
        if (!isPause && getFragment() != null && getFragment().isAlive()) {
            dispatchPrepared();
        }
    }

    public void onEventMainThread(OpusShareBean bean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bean, this, 206274394326554L).isSupported) {
            return;
        }
        if (!isPause && getFragment() != null && getFragment().isAlive()) {
            dispatchCompletion();
        }
    }

    public void onEventMainThread(OpusReportBean bean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bean, this, 206278689293851L).isSupported) {
            return;
        }
        if (!isPause && getFragment() != null && getFragment().isAlive()) {
            throw null;
        }
    }

    public void onEventMainThread(OpusLikeBean bean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bean, this, 206282984261148L).isSupported) {
            return;
        }
        if (!isPause && getFragment() != null) {
            getFragment().isAlive();
        }
    }

    public void onEventMainThread(OpusAudioBean opusAudioBean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusAudioBean, this, 206287279228445L).isSupported) {
            return;
        }
        if (!isPause && getFragment() != null && getFragment().isAlive()) {
            throw null;
        }
    }

    public void onEventMainThread(OpusRankBean opusRankBean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusRankBean, this, 206291574195742L).isSupported) {
            return;
        }
        if (!isPause && getFragment() != null && getFragment().isAlive()) {
            throw null;
        }
    }

    /**
     * Implemented by subclasses and invoked on the UI thread by dispatchCompletion.
     */
    public abstract void onCompletion();

    /**
     * Posting through runOnUiThread lets callers on any thread trigger onCompletion; when the
     * caller is already on the UI thread, Android runs the task at once instead of queuing it.
     */
    public void dispatchCompletion() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206300164130840L).isSupported) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("onCompletion...");
                }
                onCompletion();
            }
        });
    }

    public void dispatchPrepared() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206295869163039L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("onPrepared...");
        }

        // Nothing is posted while the manager or play delegate is missing, and no tip is shown
        // because showTip is false.
        if (checkPlayerReady(false)) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                targetManager.getRecommendHelper();
                throw null;
            }
        });
    }
}
