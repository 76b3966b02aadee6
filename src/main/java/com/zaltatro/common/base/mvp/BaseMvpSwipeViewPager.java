/*
 * Abstract swipe pager base with the same two-phase MVP setup as the layout base. The constructor
 * calls init, which creates the root view through createView. initParams then, once only, calls
 * initViews, creates the presenter and calls initData. After that, window attach and detach toggle
 * the presenter with enable and disable, and the lifecycle, fragment and visibility callbacks are
 * forwarded to it. Both onResume and onPause are final and deduplicated by resumed.
 */
package com.zaltatro.common.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseMvpSwipeViewPager<P extends BaseMvpPresenter> extends SwipeViewPage2 implements IBaseMVPViewLifeCycle {

    protected View rootView;
    protected Context context;

    protected P presenter;
    /**
     * True between onResume and the next onPause; both are final, so subclasses hook in only
     * through beforeResume and beforePause.
     */
    protected boolean resumed;
    /**
     * No constructor here sets this, so it is false when the constructor reaches init and the
     * marker check there does not fire.
     */
    protected boolean byNewMethod = false;
    /**
     * Limits initParams to one run, whichever of onFinishInflate or onAttachedToWindow comes
     * first.
     */
    private boolean initialized = false;

    public BaseMvpSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initParams() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420352744346158L).isSupported) {
            return;
        }
        if (!initialized) {
            initialized = true;
            long ts = System.currentTimeMillis();

            initViews(rootView);
            presenter = createPresenter();
            // initData runs after createPresenter, so it can use the presenter; views are already
            // bound by initViews.
            initData();

            if (DebugLog.anyLogEnabled) {
                long cost = System.currentTimeMillis() - ts;
                DebugLog.logDebugPair("BASE_MVP_TAG", "====== initParams " + getClass().getSimpleName() + " cost: " + cost);
                if (cost >= 2000 && cost < 4000) {
                    DebugLog.logWarning("BASE_MVP_TAG", "initParams cost more than 2s :" + getClass().getSimpleName());
                } else if (cost >= 4000) {
                    DebugLog.logErrorPair("BASE_MVP_TAG", "initParams cost more than 4s :" + getClass().getSimpleName());
                }
            }
        }
    }

    public abstract View createView(Context context);

    public abstract void initViews(View rootView);

    public abstract void initData();

    public abstract P createPresenter();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Initializes on first attach if inflation did not already, then re-enables the presenter
        // on every attach.
        initParams();
        if (presenter != null) {
            presenter.enable();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420387104085038L).isSupported) {
            return;
        }
        if (presenter != null) {
            // The presenter's onDestroy unregisters it from EventBus.
            presenter.onDestroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.disable();
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420348449378861L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // XML-inflated pagers normally initialize here, once their children exist.
        initParams();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420365629248553L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420361334281256L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onFragmentResume();
        }
    }

    @Override
    public final void onPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420374219183147L).isSupported) {
            return;
        }
        // Dropping a pause without a prior resume keeps presenter.onPause from running twice in a
        // row.
        if (resumed) {
            resumed = false;
            beforePause();
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    @Override
    public final void onResume() {
        // No proxy check here; the first resume calls beforeResume and presenter.onResume, and
        // repeats are ignored until onPause clears the flag.
        if (!resumed) {
            resumed = true;
            beforeResume();
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420357039313455L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420382809117741L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 420391399052335L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);

        if (presenter != null) {
            presenter.dispatchVisibilityChanged(changedView, visibility);
        }
    }

    /**
     * 因为 Java 构造的特性，这里的调用次序严格依赖于子类的 super 调用时机，切记！
     */
    public void init(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 420339859444267L).isSupported) {
            return;
        }
        long ts = System.currentTimeMillis();

        this.context = context;
        // This runs from the constructor, before subclass fields are initialized, so createView
        // must not depend on them.
        rootView = createView(context);

        // If a subclass sets this before init runs, it must implement OnConfirmRiskByNewMethod and
        // reach initParams before the posted check throws.
        if (byNewMethod) {
            if (!(this instanceof OnConfirmRiskByNewMethod)) {
                throw new Error("请阅读注释，确保已充分理解 new 方式构造此MVP控件的风险, 须在 super 之后主动调用 initByNewMethod() 。");
            }
            // 稍后检查是否已完成初始化
            post(new Runnable() {
                @Override
                public void run() {
                    if (!BaseMvpSwipeViewPager.this.initialized) {
                        throw new Error("请阅读注释，确保已充分理解 new 方式构造此MVP控件的风险。");
                    }
                }
            });
        }

        if (DebugLog.anyLogEnabled) {
            long cost = System.currentTimeMillis() - ts;
            DebugLog.logDebugPair("BASE_MVP_TAG", "====== init " + getClass().getSimpleName() + " cost: " + cost);
            if (cost >= 2000 && cost < 4000) {
                DebugLog.logWarning("BASE_MVP_TAG", "init cost more than 2s :" + getClass().getSimpleName());
            } else if (cost >= 4000) {
                DebugLog.logErrorPair("BASE_MVP_TAG", "init cost more than 4s :" + getClass().getSimpleName());
            }
        }
    }

    /**
     * Called by onPause just before the presenter's onPause; empty here apart from the proxy
     * check.
     */
    public void beforePause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420378514150444L).isSupported) {
            return;
        }
    }

    /**
     * Called by onResume just before the presenter's onResume; empty here apart from the proxy
     * check.
     */
    public void beforeResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420369924215850L).isSupported) {
            return;
        }
    }
}
