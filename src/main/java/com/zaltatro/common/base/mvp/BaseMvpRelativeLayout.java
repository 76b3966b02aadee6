/*
 * Abstract RelativeLayout that builds an MVP widget in two phases. The constructor calls init,
 * which stores the context and inflates the root view through inflateContentView. Later,
 * initParams binds views, creates the presenter and runs checkVisibility, and the initialized flag
 * limits this to once. initParams is reached from onFinishInflate, onAttachedToWindow or
 * ensureInitParams. Lifecycle, fragment, visibility and attach/detach calls are then forwarded to
 * the presenter, and resumed2 collapses repeated resumes and pauses into one of each.
 */
package com.zaltatro.common.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseMvpRelativeLayout<P extends BaseMvpPresenter> extends RelativeLayout implements IBaseViewLifeCycleExtra {

    protected Context context;
    protected View rootView;

    protected P presenter;
    /**
     * Several callbacks reach initParams, and this flag limits view binding and presenter creation
     * to the first of them.
     */
    private boolean initialized = false;
    /**
     * Only the one-argument constructor leaves this true; the three-argument one clears it before
     * init. Field initializers run after super(), so init always sees the constructor's value.
     */
    protected boolean byNewMethod = true;

    public BaseMvpRelativeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseMvpRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMvpRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        byNewMethod = false;
        init(context);
    }

    private void initParams() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420292614803496L).isSupported) {
            return;
        }
        if (!initialized) {
            initialized = true;

            long ts = System.currentTimeMillis();

            bindViews(rootView);
            // The presenter is created after bindViews, so createPresenter may use bound views;
            // until this runs presenter is null, which is why every forwarder checks it.
            presenter = createPresenter();

            checkVisibility();

            // Timing is logged only when DebugLog.anyLogEnabled is set: 2000 to 3999 ms logs a
            // warning and 4000 ms or more an error, e.g. 2500 ms warns.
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

    public abstract View inflateContentView(Context context);

    public abstract void bindViews(View rootView);

    public abstract void checkVisibility();

    public abstract P createPresenter();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach this may be the call that initializes; enable() then runs on every
        // attach, pairing with disable() in onDetachedFromWindow.
        initParams();
        if (presenter != null) {
            presenter.enable();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420326974542376L).isSupported) {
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
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420288319835695L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // XML-inflated instances normally initialize here, after their children are inflated and
        // before attachment.
        initParams();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420305499705387L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420301204738090L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onFragmentResume();
        }
    }

    /**
     * True between an onResume and the next onPause, so repeats are dropped: resume, resume, pause
     * calls beforeResume and presenter.onResume once, then beforePause and presenter.onPause once.
     */
    protected boolean resumed2 = false;

    @Override
    public void onResume() {
        // Unlike onPause, onResume has no proxy check and is not final.
        if (!resumed2) {
            resumed2 = true;
            beforeResume();
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @Override
    public final void onPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420314089639981L).isSupported) {
            return;
        }
        if (resumed2) {
            resumed2 = false;
            beforePause();
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420296909770793L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420322679574575L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 420331269509673L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);

        if (presenter != null) {
            // The presenter's default handler is empty apart from its proxy check, so the effect
            // depends on the subclass presenter.
            presenter.dispatchVisibilityChanged(changedView, visibility);
        }
    }

    /**
     * 在构造方法中调用，创建根视图。
     * 以 new 方式构造时，子类须实现 {@link OnConfirmRiskByNewMethod}，并在 super 之后主动完成初始化。
     */
    public void init(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 420279729901101L).isSupported) {
            return;
        }
        long ts = System.currentTimeMillis();

        this.context = context;
        // This runs from the constructor, before any subclass field initializer or constructor
        // body, so inflateContentView must not rely on subclass fields.
        rootView = inflateContentView(context);

        if (byNewMethod) {
            // A code-built instance fails immediately unless the subclass implements the
            // OnConfirmRiskByNewMethod marker.
            if (!(this instanceof OnConfirmRiskByNewMethod)) {
                throw new Error("请阅读注释，确保已充分理解 new 方式构造此MVP控件的风险, 须在 super 之后主动调用 initByNewMethod() 。");
            }
            // 稍后检查是否已完成初始化
            post(new Runnable() {
                @Override
                public void run() {
                    if (!BaseMvpRelativeLayout.this.initialized) {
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
     * Public route to initParams for code-built instances; repeat calls do nothing further because
     * of the initialized flag.
     */
    public void ensureInitParams() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420284024868398L).isSupported) {
            return;
        }
        initParams();
    }

    /**
     * Called by onPause just before the presenter's onPause; empty here apart from the proxy
     * check.
     */
    public void beforePause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420318384607278L).isSupported) {
            return;
        }
    }

    /**
     * Called by onResume just before the presenter's onResume; empty here apart from the proxy
     * check.
     */
    public void beforeResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420309794672684L).isSupported) {
            return;
        }
    }
}
