/*
 * Base for fragment presenters. The constructor registers the instance on the default EventBus and
 * marks it alive, and onDestroy must be called to clear alive and unregister it; otherwise the bus
 * keeps holding the presenter. paused follows onPause and onResume, and getResources falls back to
 * the application context when no fragment is held. Several methods first consult SwordProxy and
 * return early when it reports the call as handled.
 */
package app.base;

import android.content.res.Resources;
import android.view.View;

import app.context2.AppState;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.fanxing.base.entity.EmptyEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

/**
 * 基类presenter
 */
public abstract class BaseFragmentPresenter {
    protected AbsFrameworkFragment fragment;
    private boolean viewDetached;
    /**
     * fragment 存活状态
     */
    protected volatile boolean alive = false;
    /**
     * fragment是否暂停
     */
    protected volatile boolean paused = false;
    /**
     * 是否已加载过
     */
    protected boolean hasLoaded = false;
    protected View rootView;

    public BaseFragmentPresenter(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
        EventBus.getDefault().register(this);
        alive = true;
    }

    /**
     * A subscriber for EmptyEvent. greenrobot EventBus 2 refuses to register an object that has no
     * onEvent method, so this keeps the constructor's register call valid for every subclass.
     */
    public void onEvent(EmptyEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(event, this, 255121058111519L);
        }
    }

    public void onPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255090993340440L).isSupported) {
            return;
        }
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public Resources getResources() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255142532948508L);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        AbsFrameworkFragment fragment = this.fragment;
        // A null fragment falls back to the application context's resources rather than failing.
        return fragment != null ? fragment.getResources() : AppState.getContext().getResources();
    }

    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255103878242331L).isSupported) {
            return;
        }
        alive = false;
        EventBus.getDefault().unregister(this);
    }

    public void attachView(View rootView) {
        this.rootView = rootView;
        viewDetached = false;
    }
}
